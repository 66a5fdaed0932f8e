/*
 * Runs the main menu, which holds three panels that are switched by moving their buttons on or off
 * screen with moveTo: the main buttons (parked at negative x when hidden), the difficulty list
 * (parked at x 2120) and a confirmation box (parked at y -1000). Every button is updated and drawn
 * each frame, whatever its position. A difficulty pick is applied at once when aGameHasEnded is
 * set or the pick equals the current difficulty. Otherwise the pick waits in difficultyToApply
 * while the confirmation box offers V to confirm or X to cancel.
 */
package com.ralbelix.blockpuzzlecolor.States;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.ralbelix.blockpuzzlecolor.BlockPuzzleColor;
import com.ralbelix.blockpuzzlecolor.Sprites.Button;

public class MenuState extends State {
    private Button playButton;
    private Button starButton;
    private Button difficultyButton;
    private Button musicButton;
    private Button easyButton;
    private Button mediumButton;
    private Button hardButton;
    private Button vBox;
    private Button difficultyBox;
    private Button vButton;
    private Button xButton;
    /**
     * Difficulty picked but not yet applied: 3 for easy, 4 for medium or 5 for hard. On cancel it
     * falls back to the current difficulty.
     */
    private int difficultyToApply;

    protected MenuState(GameStateManager gsm) {
        super(gsm);
        difficultyToApply = BlockPuzzleColor.difficulty;
        cam.setToOrtho(false, BlockPuzzleColor.deviceWidth, BlockPuzzleColor.deviceHeight);
        cam.position.x = 810.0F;
        cam.position.y = 1280.0F;
        cam.zoom = BlockPuzzleColor.finalRatio;
        cam.update();
        playButton = new Button(0, BlockPuzzleColor.buttonsImages[0], BlockPuzzleColor.buttonsImages[1]
                ,664, 1183, false);
        starButton = new Button(0, BlockPuzzleColor.buttonsImages[4], BlockPuzzleColor.buttonsImages[5]
                ,414, 877, false);
        difficultyButton = new Button(0, BlockPuzzleColor.buttonsImages[2], BlockPuzzleColor.buttonsImages[3]
                ,714, 877, false);
        musicButton = new Button(1, BlockPuzzleColor.buttonsImages[26], BlockPuzzleColor.buttonsImages[27],
                1014, 877, false);
        easyButton = new Button(0, BlockPuzzleColor.buttonsImages[6], BlockPuzzleColor.buttonsImages[7],
                2120, 1233, false);
        mediumButton = new Button(0, BlockPuzzleColor.buttonsImages[8], BlockPuzzleColor.buttonsImages[9],
                2120, 983, false);
        hardButton = new Button(0, BlockPuzzleColor.buttonsImages[10], BlockPuzzleColor.buttonsImages[11],
                2120, 737, false);
        // The check mark row follows the difficulty as y = 1262 - (difficulty - 3) * 250, so 3
        // gives 1262, 4 gives 1012 and 5 gives 762, just above the easy, medium and hard rows at
        // 1233, 983 and 737.
        vBox = new Button(0, BlockPuzzleColor.buttonsImages[20], BlockPuzzleColor.buttonsImages[20],
                2670, 1262 - ((BlockPuzzleColor.difficulty - 3) * 250), false);
        // The confirmation box and its V and X buttons start below the screen and are raised only
        // by bringDifficultyBox.
        difficultyBox = new Button(0, BlockPuzzleColor.buttonsImages[21], BlockPuzzleColor.buttonsImages[21],
                370, -1000, false);
        vButton = new Button(0, BlockPuzzleColor.buttonsImages[22], BlockPuzzleColor.buttonsImages[23],
                565, -965, false);
        xButton = new Button(0, BlockPuzzleColor.buttonsImages[24], BlockPuzzleColor.buttonsImages[25],
                905, -965, false);
        musicButton.isOn = !BlockPuzzleColor.musicIsOn;
        BlockPuzzleColor.canShowBanner = false;
    }

    @Override
    protected void handleInput() {

    }

    @Override
    public void update(float dt) {

        if (Gdx.input.isTouched()) {
            BlockPuzzleColor.mouse.set(Gdx.input.getX(), Gdx.input.getY(), 0);
            cam.unproject(BlockPuzzleColor.mouse);
        }

        //update menu buttons
        playButton.update(dt);
        difficultyButton.update(dt);
        starButton.update(dt);
        musicButton.update(dt);

        //update difficulty levels buttons
        easyButton.update(dt);
        mediumButton.update(dt);
        hardButton.update(dt);
        vBox.update(dt);

        //update difficulty box buttons
        difficultyBox.update(dt);
        vButton.update(dt);
        xButton.update(dt);

        //update menu receive clicks
        if (playButton.released) {
            playButton.released = false;
            // Play pushes a new PlayState whose constructor clears aGameHasEnded, so a difficulty
            // pick from a menu opened over that game asks for confirmation.
            gsm.push(new PlayState(gsm));
        }

        if (difficultyButton.released){
            difficultyButton.released = false;
            hideMenuButtons();
            bringDifficultyLevels();
        }

        if(starButton.released){
            starButton.released = false;
            // Opens the app's store page through the platform's URI handler; the menu layout is
            // left unchanged.
            Gdx.net.openURI("https://play.google.com/store/apps/details?id=com.ralbelix.blockpuzzlecolor");
        }

        //update music button receive clicks
        if(musicButton.released){
            musicButton.released = false;
            // Flips the shared music setting and raises writeMusicStatus for the code that watches
            // that flag.
            BlockPuzzleColor.musicIsOn = !BlockPuzzleColor.musicIsOn;
            BlockPuzzleColor.writeMusicStatus = true;
        }
        //update difficulty levels receive clicks
        if(easyButton.released){
            easyButton.released = false;
            // Each level click first stores its value as pending, so the V button can apply it
            // later if confirmation is needed.
            difficultyToApply = 3;
            if(BlockPuzzleColor.aGameHasEnded || BlockPuzzleColor.difficulty == 3) {//if a game has already ended or user selected the same difficulty that he currently has selected
                // Difficulty is set before hideDifficultyLevels, so the check mark is parked at
                // the new row's height and is already in place when the list opens again.
                BlockPuzzleColor.difficulty = difficultyToApply;
                BlockPuzzleColor.writeDifficulty = true;
                hideDifficultyLevels();
                bringMenuButtons();
            }else{
                // During an unfinished game, a change goes through the confirmation box; the check
                // mark is parked at the old row because difficulty has not changed yet.
                hideDifficultyLevels();
                bringDifficultyBox();
            }
        }

        if(mediumButton.released){
            mediumButton.released = false;
            difficultyToApply = 4;
            if(BlockPuzzleColor.aGameHasEnded || BlockPuzzleColor.difficulty == 4) {//if a game has already ended or user selected the same difficulty that he currently has selected
                BlockPuzzleColor.difficulty = difficultyToApply;
                BlockPuzzleColor.writeDifficulty = true;
                hideDifficultyLevels();
                bringMenuButtons();
            }else{
                hideDifficultyLevels();
                bringDifficultyBox();
            }
        }

        if(hardButton.released){
            hardButton.released = false;
            difficultyToApply = 5;
            if(BlockPuzzleColor.aGameHasEnded || BlockPuzzleColor.difficulty == 5) {//if a game has already ended or user selected the same difficulty that he currently has selected
                BlockPuzzleColor.difficulty = difficultyToApply;
                BlockPuzzleColor.writeDifficulty = true;
                hideDifficultyLevels();
                bringMenuButtons();
            }else{
                hideDifficultyLevels();
                bringDifficultyBox();
            }
        }

        //update difficulty box buttons receive clicks
        if(vButton.released){
            vButton.released= false;
            hideDifficultyBox();
            bringMenuButtons();
            // Confirm applies the pending level and raises writeDifficulty; vBox is moved again
            // because hideDifficultyLevels parked it at the old difficulty's row.
            BlockPuzzleColor.difficulty = difficultyToApply;
            BlockPuzzleColor.writeDifficulty = true;
            vBox.moveTo(2670, 1262 - ((BlockPuzzleColor.difficulty - 3) * 250));
            // Setting aGameHasEnded makes further difficulty changes in this menu apply without
            // another confirmation.
            BlockPuzzleColor.aGameHasEnded = true;
        }

        if(xButton.released){
            xButton.released = false;
            hideDifficultyBox();
            bringMenuButtons();
            // Cancel drops the pending choice by resetting it to the current difficulty, and
            // nothing is written.
            difficultyToApply = BlockPuzzleColor.difficulty;
        }
    }

    @Override
    public void render(SpriteBatch sb) {
        sb.setProjectionMatrix(cam.combined);
        sb.begin();

        // The background is drawn first and then every button in order, so later buttons appear
        // over earlier ones where they overlap; the confirmation box is drawn before its V and X
        // buttons.
        sb.draw(BlockPuzzleColor.commonImages[0],0,0);
        playButton.draw(sb);
        starButton.draw(sb);
        difficultyButton.draw(sb);
        musicButton.draw(sb);
        easyButton.draw(sb);
        mediumButton.draw(sb);
        hardButton.draw(sb);
        vBox.draw(sb);
        difficultyBox.draw(sb);
        vButton.draw(sb);
        xButton.draw(sb);
        sb.end();
    }

    @Override
    public void dispose() {

    }

    /**
     * Sends the level buttons back to x 2120 and the check mark to x 2670, each at its own row
     * height.
     */
    private void hideDifficultyLevels() {
        easyButton.moveTo(2120, 1233);
        mediumButton.moveTo(2120, 983);
        hardButton.moveTo(2120, 737);
        vBox.moveTo(2670, 1262 - ((BlockPuzzleColor.difficulty - 3) * 250));
    }

    /**
     * Uses the same heights as hideDifficultyLevels, so only x differs between the hidden and
     * shown layouts of the list.
     */
    private void bringDifficultyLevels() {
        easyButton.moveTo(560, 1233);
        mediumButton.moveTo(560, 983);
        hardButton.moveTo(560, 737);
        //the check mark sits beside the currently selected difficulty
        vBox.moveTo(1110, 1262 - ((BlockPuzzleColor.difficulty - 3) * 250));
    }

    /**
     * Parks each main button 1620 units left of its shown x (664 becomes -956, 1014 becomes -606),
     * the same offset that bringMenuButtons undoes.
     */
    private void hideMenuButtons() {
        playButton.moveTo(-956, 1183);
        starButton.moveTo(-1206, 877);
        difficultyButton.moveTo(-906, 877);
        musicButton.moveTo(-606, 877);
    }

    private void bringMenuButtons() {
        playButton.moveTo(664, 1183);
        starButton.moveTo(414, 877);
        difficultyButton.moveTo(714, 877);
        musicButton.moveTo(1014, 877);
    }

    /**
     * Drops the box and its V and X buttons by the same 1850 units (850 to -1000, 885 to -965),
     * keeping the buttons 35 units above the box's y.
     */
    private void hideDifficultyBox() {
        difficultyBox.moveTo(370, -1000);
        vButton.moveTo(565, -965);
        xButton.moveTo(905, -965);
    }
    private void bringDifficultyBox(){
        difficultyBox.moveTo(370, 850);
        vButton.moveTo(565, 885);
        xButton.moveTo(905, 885);
    }
}
