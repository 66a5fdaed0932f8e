/*
 * Starts the desktop window and serves as the game's AdHandler: BlockPuzzleColor passes a numeric
 * code to active, and each code copies a group of its static fields into or out of libGDX
 * preferences, or forwards an ad request to the ads field. Every store flushes at once, and loads
 * keep the field's value when no key exists. Saved matrices take one integer key per cell.
 */
package com.ralbelix.blockpuzzlecolor.desktop;

import ads.AdStandIn;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.ralbelix.blockpuzzlecolor.AdHandler;
import com.ralbelix.blockpuzzlecolor.BlockPuzzleColor;

/**
 * Desktop start. As the game's handler it keeps the settings in libGDX preferences (even codes
 * store, odd codes load) and passes the ad codes on to the ad stand-in.
 */
public class DesktopLauncher implements AdHandler {
    /**
     * Preferences name that the tests also open to read what was written.
     */
    private static final String PREFERENCES_NAME = "BlockPuzzleColor";

    private final AdStandIn ads = new AdStandIn();
    /**
     * Fetched on first use in active, since Gdx.app exists only once the application started by
     * main runs, after this object was built.
     */
    private Preferences prefs;

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle(BlockPuzzleColor.TITLE);
        // The design's 1620:2560 ratio.
        config.setWindowedMode(540, 853);
        // The launcher is built before the application and handed to the game as its handler.
        new Lwjgl3Application(new BlockPuzzleColor(new DesktopLauncher()), config);
    }

    /**
     * A load that finds nothing stored keeps the field's value.
     */
    @Override
    public void active(int activeTask) {
        if (prefs == null)
            prefs = Gdx.app.getPreferences(PREFERENCES_NAME);
        switch (activeTask) {
            // Saves the whole unfinished game, the values CubesMatrix.saveGame copies, with a
            // single flush.
            case -1:
                storeMatrix("matrixColors", BlockPuzzleColor.matrixColorsToTransfer);
                storeMatrix("shapesColors", BlockPuzzleColor.shapesColorsToTransfer);
                prefs.putInteger("score", BlockPuzzleColor.scoreToTransfer);
                prefs.putInteger("numberOfShapes", BlockPuzzleColor.numberOfShapesToTransfer);
                prefs.putBoolean("aGameHasEnded", BlockPuzzleColor.aGameHasEnded);
                prefs.flush();
                break;
            case 0:
                // Answers the start-up request by marking the settings ready; no preference is
                // read here.
                BlockPuzzleColor.finishedInitializingSharedPref = true;
                break;
            case 1:
                // Record i, the one CubesMatrix keeps for difficulty i + 3, has the key highScore
                // followed by i.
                for (int i = 0; i < BlockPuzzleColor.highScoresToTransfer.length; i++)
                    BlockPuzzleColor.highScoresToTransfer[i] = prefs.getInteger("highScore" + i, BlockPuzzleColor.highScoresToTransfer[i]);
                break;
            case 2:
                for (int i = 0; i < BlockPuzzleColor.highScoresToTransfer.length; i++)
                    prefs.putInteger("highScore" + i, BlockPuzzleColor.highScoresToTransfer[i]);
                prefs.flush();
                break;
            case 3:
                ads.showInterstitial();
                break;
            case 4:
                ads.showBanner(false);
                break;
            case 5:
                ads.showBanner(true);
                break;
            case 6:
                prefs.putInteger("difficulty", BlockPuzzleColor.difficulty);
                prefs.flush();
                break;
            case 7:
                BlockPuzzleColor.difficulty = prefs.getInteger("difficulty", BlockPuzzleColor.difficulty);
                break;
            case 8:
                storeMatrix("matrixColors", BlockPuzzleColor.matrixColorsToTransfer);
                prefs.flush();
                break;
            case 9:
                loadMatrix("matrixColors", BlockPuzzleColor.matrixColorsToTransfer);
                break;
            case 10:
                storeMatrix("shapesColors", BlockPuzzleColor.shapesColorsToTransfer);
                prefs.flush();
                break;
            case 11:
                loadMatrix("shapesColors", BlockPuzzleColor.shapesColorsToTransfer);
                break;
            case 12:
                prefs.putInteger("score", BlockPuzzleColor.scoreToTransfer);
                prefs.flush();
                break;
            case 13:
                BlockPuzzleColor.scoreToTransfer = prefs.getInteger("score", BlockPuzzleColor.scoreToTransfer);
                break;
            case 14:
                prefs.putInteger("numberOfShapes", BlockPuzzleColor.numberOfShapesToTransfer);
                prefs.flush();
                break;
            case 15:
                BlockPuzzleColor.numberOfShapesToTransfer = prefs.getInteger("numberOfShapes", BlockPuzzleColor.numberOfShapesToTransfer);
                break;
            case 16:
                prefs.putBoolean("aGameHasEnded", BlockPuzzleColor.aGameHasEnded);
                prefs.flush();
                break;
            case 17:
                BlockPuzzleColor.aGameHasEnded = prefs.getBoolean("aGameHasEnded", BlockPuzzleColor.aGameHasEnded);
                break;
            case 18:
                prefs.putBoolean("musicIsOn", BlockPuzzleColor.musicIsOn);
                prefs.flush();
                break;
            case 19:
                BlockPuzzleColor.musicIsOn = prefs.getBoolean("musicIsOn", BlockPuzzleColor.musicIsOn);
                break;
        }
    }

    /**
     * Keys join the name, column and row with an underscore, so (1,10) gives matrixColors1_10 and
     * (11,0) gives matrixColors11_0, never the same key.
     */
    private void storeMatrix(String key, int[][] values) {
        for (int i = 0; i < values.length; i++)
            for (int j = 0; j < values[i].length; j++)
                prefs.putInteger(key + i + "_" + j, values[i][j]);
    }

    /**
     * Cells with no stored key keep their current value, so a first start leaves the arrays as
     * they were.
     */
    private void loadMatrix(String key, int[][] values) {
        for (int i = 0; i < values.length; i++)
            for (int j = 0; j < values[i].length; j++)
                values[i][j] = prefs.getInteger(key + i + "_" + j, values[i][j]);
    }
}
