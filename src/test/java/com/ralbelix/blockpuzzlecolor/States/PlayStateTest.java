/*
 * Checks CubesMatrix's rules by writing a board, a tray and a score into the transfer fields,
 * pushing a PlayState that resumes them, dragging shapes with place and reading the fields that
 * saveGame writes back. The board array is the test's own; play clones it into the fields, so
 * edits made after play only count for the next play.
 */
package com.ralbelix.blockpuzzlecolor.States;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import com.ralbelix.blockpuzzlecolor.BlockPuzzleColor;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The board game that PlayState runs through its CubesMatrix, started from the transfer fields
 * as the menu resumes an unfinished game.
 */
class PlayStateTest {
    /**
     * Assumes a 10 x 10 board, the size of the transfer matrix.
     */
    private static final int SIZE = 10;

    private final TestGame game = new TestGame();
    private final int[][] board = new int[SIZE][SIZE];

    @AfterEach
    void exit() {
        game.app.exit();
    }

    /** Gives slot k a shape of one colour on the cells given as column, row pairs. */
    private void slot(int k, int color, int... cells) {
        // Slot k's column i is row k * 4 + i of the flattened array, as CubesMatrix reads it.
        for (int i = 0; i < 4; i++)
            for (int j = 0; j < 4; j++)
                BlockPuzzleColor.shapesColorsToTransfer[k * 4 + i][j] = 0;
        for (int c = 0; c < cells.length; c += 2)
            BlockPuzzleColor.shapesColorsToTransfer[k * 4 + cells[c]][cells[c + 1]] = color;
    }

    private void used(int k) {
        // All 16 cells set to 6, the value isAvailable treats as placed.
        slot(k, 6, 0, 0, 0, 1, 0, 2, 0, 3, 1, 0, 1, 1, 1, 2, 1, 3, 2, 0, 2, 1, 2, 2, 2, 3, 3, 0, 3, 1, 3, 2, 3, 3);
    }

    /** Resumes the game that the board, the slots and these values describe. */
    private void play(int score, int shapesLeft) {
        // false makes the new CubesMatrix rebuild from the fields instead of dealing new shapes.
        BlockPuzzleColor.aGameHasEnded = false;
        for (int i = 0; i < SIZE; i++)
            BlockPuzzleColor.matrixColorsToTransfer[i] = board[i].clone();
        BlockPuzzleColor.scoreToTransfer = score;
        BlockPuzzleColor.numberOfShapesToTransfer = shapesLeft;
        game.gsm().push(new PlayState(game.gsm()));
    }

    /** Drags slot k's shape, held centred on the finger, so that its (0,0) cell drops on (column, row). */
    private void place(int k, int width, int column, int row) {
        // Inverts CubesMatrix.update: with the finger at MATRIX_X + (column + width / 2) x
        // CUBE_WIDTH the held shape's left edge is MATRIX_X + column x CUBE_WIDTH, and lowering
        // the finger by Y_DISTANCE_FROM_FINGER puts the (0,0) cell on the row, so rounding lands
        // on (column, row) despite the pixel rounding of touch. width is the shape's width in
        // cells.
        game.drag(BlockPuzzleColor.SHAPES_START_POSITIONS[k].x, BlockPuzzleColor.SHAPES_START_POSITIONS[k].y,
                BlockPuzzleColor.MATRIX_X + (column + width / 2f) * BlockPuzzleColor.CUBE_WIDTH,
                BlockPuzzleColor.MATRIX_Y + row * BlockPuzzleColor.CUBE_HEIGHT - BlockPuzzleColor.Y_DISTANCE_FROM_FINGER);
    }

    private void fillRow(int row, int color) {
        for (int i = 0; i < SIZE; i++)
            board[i][row] = color;
    }

    @Test
    void aShapeDraggedOntoEmptyCellsIsPlacedAndItsSlotFreed() {
        slot(0, 1, 0, 0);
        slot(1, 2, 0, 0);
        slot(2, 2, 0, 0);
        play(0, 3);
        place(0, 1, 3, 4);
        assertEquals(1, BlockPuzzleColor.matrixColorsToTransfer[3][4]);
        assertEquals(6, BlockPuzzleColor.shapesColorsToTransfer[0][0]);
        assertEquals(2, BlockPuzzleColor.numberOfShapesToTransfer);
        assertFalse(BlockPuzzleColor.gameOverFlag);
        // The stored preferences change only on the next frame, after the save request raised by
        // saveGame.
        game.frames(1);
        assertEquals(1, game.preferences().getInteger("matrixColors3_4"));

        // A used slot cannot be picked again.
        place(0, 1, 5, 5);
        assertEquals(0, BlockPuzzleColor.matrixColorsToTransfer[5][5]);
    }

    @Test
    void aDropOnACubeOrOffTheBoardSendsTheShapeBack() {
        board[3][4] = 2;
        slot(0, 1, 0, 0, 1, 0);
        slot(1, 2, 0, 0);
        slot(2, 2, 0, 0);
        play(0, 3);
        // The first drop puts the second cell on the cube at (3,4); the second puts it in column
        // 10, past the edge.
        place(0, 2, 2, 4);
        place(0, 2, 9, 0);
        assertArrayEquals(board, BlockPuzzleColor.matrixColorsToTransfer);
        assertEquals(1, BlockPuzzleColor.shapesColorsToTransfer[1][0]);
        // A refused drop keeps the count and leaves the shape in its slot.
        assertEquals(3, BlockPuzzleColor.numberOfShapesToTransfer);
    }

    @Test
    void fullRowsAndColumnsClearTogetherScoredByColour() {
        // Row 0 of colour 1 and column 0 of colour 2 meet at the empty (0,0): 9 + 10 cubes.
        fillRow(0, 1);
        for (int j = 0; j < SIZE; j++)
            board[0][j] = 2;
        board[0][0] = 0;
        slot(0, 2, 0, 0);
        slot(1, 1, 0, 0);
        slot(2, 1, 0, 0);
        play(0, 3);
        // Placing colour 2 at (0,0) fills both lines: colour 1 has 9 removed cubes worth 45 each,
        // colour 2 has 10 worth 50 each.
        place(0, 1, 0, 0);
        assertArrayEquals(new int[SIZE][SIZE], BlockPuzzleColor.matrixColorsToTransfer);
        assertEquals(9 * 45 + 10 * 50, BlockPuzzleColor.scoreToTransfer);
        // One sound for the move, though a row and a column cleared.
        verify(game.popSound, times(1)).play();

        // Three rows of colour 1, 30 cubes each scored as 20, and the rest of column 0 of colour 2.
        fillRow(0, 1);
        fillRow(1, 1);
        fillRow(2, 1);
        board[0][0] = 0;
        slot(0, 1, 0, 0);
        // A new PlayState is pushed over the first; slots 1 and 2 keep the one-cube shapes it
        // saved.
        play(0, 3);
        place(0, 1, 0, 0);
        // Column 0 then holds 0 at row 0, colour 1 at rows 1 and 2 and colour 2 below: 30 colour-1
        // cubes capped at 20 pay 100 each, and the 7 colour-2 cubes pay 35 each, 3000 + 245.
        assertEquals(30 * 100 + 7 * 35, BlockPuzzleColor.scoreToTransfer);
    }

    @Test
    void placingTheLastShapeRefillsTheTray() {
        used(0);
        used(1);
        slot(2, 3, 0, 0);
        play(0, 1);
        place(2, 1, 5, 5);
        // Placing the last slot's shape brings the count to 0, so the tray is dealt again and the
        // count reset.
        assertEquals(3, BlockPuzzleColor.numberOfShapesToTransfer);
        for (int k = 0; k < 3; k++)
            assertNotEquals(6, BlockPuzzleColor.shapesColorsToTransfer[k * 4][0]);
    }

    @Test
    void whenNothingFitsTheGameEndsAndTheHighScoreRises() {
        // Only the diagonal and (5,0) are empty: no line fills and no 2 x 2 fits.
        for (int j = 0; j < SIZE; j++)
            fillRow(j, 1);
        for (int i = 0; i < SIZE; i++)
            board[i][i] = 0;
        board[5][0] = 0;
        slot(0, 2, 0, 0);
        // A 2 x 2 square, which needs two empty cells side by side; no two of the empty cells are
        // neighbours.
        slot(1, 3, 0, 0, 1, 0, 0, 1, 1, 1);
        used(2);
        // Index 1 is the record placeShape reads at difficulty 4.
        BlockPuzzleColor.highScoresToTransfer[1] = 500;
        play(700, 2);
        // The single cube fills (5,0) without completing row 0 or column 5, which keep (0,0) and
        // (5,5) empty.
        place(0, 1, 5, 0);
        assertEquals(700, BlockPuzzleColor.highScoresToTransfer[1]);
        // The game-over state and the stored record appear only after the next frame.
        game.frames(1);
        assertInstanceOf(GameOverState.class, game.top());
        assertTrue(BlockPuzzleColor.aGameHasEnded);
        assertEquals(700, game.preferences().getInteger("highScore1"));
    }

    @Test
    void aGameRebuiltFromTheTransferFieldsIsTheSavedOne() {
        game.gsm().push(new PlayState(game.gsm()));
        place(1, 1, 4, 3);
        int[][] board = TestGame.copy(BlockPuzzleColor.matrixColorsToTransfer);
        int[][] shapes = TestGame.copy(BlockPuzzleColor.shapesColorsToTransfer);

        // The second PlayState is expected to rebuild from the fields the first saved and write
        // them back through its own saveGame, so the copies must match and the count must show the
        // drop was taken.
        game.gsm().push(new PlayState(game.gsm()));
        assertArrayEquals(board, BlockPuzzleColor.matrixColorsToTransfer);
        assertArrayEquals(shapes, BlockPuzzleColor.shapesColorsToTransfer);
        assertEquals(2, BlockPuzzleColor.numberOfShapesToTransfer);
    }
}
