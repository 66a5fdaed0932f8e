/*
 * Drives the whole game through taps and drags on TestGame and checks the results in the static
 * transfer fields, the stacked states, the stored preferences and the mocked services. Each test
 * builds a new TestGame with its own preferences, and restart keeps those preferences to act as a
 * second start.
 */
package com.ralbelix.blockpuzzlecolor.States;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.contains;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import com.ralbelix.blockpuzzlecolor.BlockPuzzleColor;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Each thing the game offers, through the whole program: BlockPuzzleColor with the desktop
 * launcher as its handler.
 */
class GameJobsTest {
    /**
     * Button centres in world coordinates, the space TestGame.touch converts to window pixels.
     */
    private static final float[] PLAY = {810, 1329}, STAR = {510, 973}, DIFFICULTY = {810, 973}, MUSIC = {1110, 973};
    private static final float[] EASY = {810, 1333}, HARD = {810, 837}, TICK = {640, 960}, CROSS = {980, 960};
    private static final float[] PAUSE = {1335, 2265}, PAUSE_MENU = {560, 1280}, PAUSE_REPLAY = {810, 1280}, RESUME = {1060, 1280};

    private TestGame game = new TestGame();

    @AfterEach
    void exit() {
        // Stops the headless application so the next test starts with a new one.
        game.app.exit();
    }

    private void tap(float[] point) {
        game.tap(point[0], point[1]);
    }

    @Test
    void startShowsTheSplashUntilTheSettingsAreReadyThenTheMenu() {
        game.frames(1);
        assertInstanceOf(LogoState.class, game.top());
        // One frame is enough for the handler's code 0 to mark the settings ready.
        assertTrue(BlockPuzzleColor.finishedInitializingSharedPref);
        game.frames(1);
        assertInstanceOf(MenuState.class, game.top());
    }

    @Test
    void playStartsAGameAndResumesItAfterTheMenu() {
        game.toMenu();
        tap(PLAY);
        assertInstanceOf(PlayState.class, game.top());
        assertFalse(BlockPuzzleColor.aGameHasEnded);
        // Drags slot 0's shape from its tray point onto the board.
        game.drag(BlockPuzzleColor.SHAPES_START_POSITIONS[0].x, BlockPuzzleColor.SHAPES_START_POSITIONS[0].y, 800, 1300);
        int[][] board = TestGame.copy(BlockPuzzleColor.matrixColorsToTransfer);
        int[][] shapes = TestGame.copy(BlockPuzzleColor.shapesColorsToTransfer);

        tap(PAUSE);
        tap(PAUSE_MENU);
        tap(PLAY);
        assertInstanceOf(PlayState.class, game.top());
        // Going back to the menu and pressing Play again rebuilds the same board and tray, because
        // the game was not marked ended.
        assertArrayEquals(board, BlockPuzzleColor.matrixColorsToTransfer);
        assertArrayEquals(shapes, BlockPuzzleColor.shapesColorsToTransfer);
    }

    @Test
    void pauseResumesTheSameGameAndReplayCountsTheScore() {
        game.toMenu();
        tap(PLAY);
        State playing = game.top();
        // As if the game had scored.
        BlockPuzzleColor.scoreToTransfer = 120;

        tap(PAUSE);
        assertInstanceOf(PauseState.class, game.top());
        tap(RESUME);
        // Resume removes the pause overlay and leaves the very same PlayState on top.
        assertSame(playing, game.top());

        tap(PAUSE);
        tap(PAUSE_REPLAY);
        assertInstanceOf(PlayState.class, game.top());
        assertNotSame(playing, game.top());
        // Replay starts a new game at score 0 and, through the handler, stores 120 as the record
        // under highScore1.
        assertEquals(0, BlockPuzzleColor.scoreToTransfer);
        assertEquals(120, game.preferences().getInteger("highScore1"));
    }

    @Test
    void difficultyAppliesAtOnceWithNoGameAndAsksWhileOneRuns() {
        game.toMenu();
        tap(DIFFICULTY);
        tap(EASY);
        assertEquals(3, BlockPuzzleColor.difficulty);
        // With no game running, the choice applies and is stored at once.
        assertEquals(3, game.preferences().getInteger("difficulty"));

        // As with an unfinished game.
        BlockPuzzleColor.aGameHasEnded = false;
        tap(DIFFICULTY);
        tap(HARD);
        // The cross keeps the old difficulty and the unfinished game.
        tap(CROSS);
        assertEquals(3, BlockPuzzleColor.difficulty);
        assertFalse(BlockPuzzleColor.aGameHasEnded);

        tap(DIFFICULTY);
        tap(HARD);
        assertEquals(3, BlockPuzzleColor.difficulty);
        // Only the tick applies the new difficulty and ends the running game.
        tap(TICK);
        assertEquals(5, BlockPuzzleColor.difficulty);
        assertTrue(BlockPuzzleColor.aGameHasEnded);
    }

    @Test
    void theMusicChoiceIsKeptForTheNextStart() {
        game.toMenu();
        tap(MUSIC);
        assertTrue(BlockPuzzleColor.musicIsOn);

        // restart reuses the preferences directory, so the stored music choice survives while the
        // static fields start over.
        game = game.restart();
        game.frames(1);
        assertTrue(BlockPuzzleColor.musicIsOn);
    }

    @Test
    void theStarButtonOpensTheStorePage() {
        game.toMenu();
        tap(STAR);
        // The Net mock records the address asked for; only the package name in it is checked.
        verify(game.net).openURI(contains("com.ralbelix.blockpuzzlecolor"));
    }

    @Test
    void anUnfinishedGameHighScoresAndDifficultyComeBackAtTheNextStart() {
        game.toMenu();
        BlockPuzzleColor.difficulty = 5;
        // The write flags ask BlockPuzzleColor to store these values through the handler.
        BlockPuzzleColor.writeDifficulty = true;
        BlockPuzzleColor.highScoresToTransfer[2] = 340;
        BlockPuzzleColor.writeHighScore = true;
        tap(PLAY);
        game.drag(BlockPuzzleColor.SHAPES_START_POSITIONS[0].x, BlockPuzzleColor.SHAPES_START_POSITIONS[0].y, 800, 1300);
        // One more frame lets the save request raised by saveGame reach the preferences before the
        // restart.
        game.frames(1);
        int[][] board = TestGame.copy(BlockPuzzleColor.matrixColorsToTransfer);
        int[][] shapes = TestGame.copy(BlockPuzzleColor.shapesColorsToTransfer);

        game = game.restart().toMenu();
        assertEquals(5, BlockPuzzleColor.difficulty);
        assertEquals(340, BlockPuzzleColor.highScoresToTransfer[2]);
        assertFalse(BlockPuzzleColor.aGameHasEnded);
        tap(PLAY);
        assertArrayEquals(board, BlockPuzzleColor.matrixColorsToTransfer);
        assertArrayEquals(shapes, BlockPuzzleColor.shapesColorsToTransfer);
    }

    @Test
    void theBannerShowsOnlyDuringPlayAndReplayAsksForAnInterstitial() {
        game.toMenu();
        tap(PLAY);
        // The ads report through the application logger, which TestGame mocks.
        verify(game.logger).log("Ads", "banner shown");
        verify(game.logger, never()).log("Ads", "banner hidden");
        tap(PAUSE);
        verify(game.logger).log("Ads", "banner hidden");
        tap(PAUSE_REPLAY);
        verify(game.logger).log("Ads", "interstitial requested");
    }
}
