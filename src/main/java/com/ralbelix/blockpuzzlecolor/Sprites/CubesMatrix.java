/*
 * Runs one game of dropping small shapes onto a grid of coloured cells. The constructor either
 * deals a fresh tray or rebuilds an unfinished game from BlockPuzzleColor's static transfer
 * fields. update turns a press on a tray slot into a held shape, and its release into placeShape,
 * which copies the cells onto the board, clears full lines through clearFullLines, refills the
 * tray, checks for the end and calls saveGame. Each construction and each accepted move writes the
 * state back to those fields and raises saveAllPlayStateData, so a new CubesMatrix can resume
 * where the last one stopped.
 */
package com.ralbelix.blockpuzzlecolor.Sprites;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.ralbelix.blockpuzzlecolor.BlockPuzzleColor;

/**
 * The board, the tray of shapes beneath it and the score: the game that PlayState runs. The
 * transfer fields of BlockPuzzleColor always hold the running game.
 */
public class CubesMatrix {
    /**
     * Scale of the shapes resting in the tray; a held shape draws at scale 1.
     */
    private final static float SHAPES_SIZE = 0.5f;
    private final static int SCORE_Y = 2040;
    /**
     * Cap on the colour count that scores a removed cube, so a clear of 30 cubes of one colour
     * still pays 5 x 20 = 100 per cube.
     */
    private final static int MAX_SAME_COLOR = 20;

    /**
     * Indexed [column][row] like a shape's cells: 0 is empty, 1 to difficulty a colour.
     */
    private int[][] matrixColors;
    /**
     * One score pop-up per cell, placed on that cell and animated by update after a clear.
     */
    private CubeScore[][] cubesScores;
    private Shape[] shapes;
    private Rectangle[] shapesBounds;
    private Score score;
    private Score highScore;
    /**
     * Slots not yet placed since the last refill; when it reaches 0 the tray is dealt again.
     */
    private int numberOfShapes;
    /**
     * Index of the held slot, or -1 while nothing is held.
     */
    private int selectedShape = -1;
    /**
     * Touch state of the previous frame, so a press is seen only on the frame it starts.
     */
    private boolean wasTouched = false;

    public CubesMatrix() {
        matrixColors = new int[BlockPuzzleColor.NUMBER_OF_COLUMNS][BlockPuzzleColor.NUMBER_OF_ROWS];
        cubesScores = new CubeScore[BlockPuzzleColor.NUMBER_OF_COLUMNS][BlockPuzzleColor.NUMBER_OF_ROWS];
        for (int i = 0; i < BlockPuzzleColor.NUMBER_OF_COLUMNS; i++) {
            for (int j = 0; j < BlockPuzzleColor.NUMBER_OF_ROWS; j++) {
                cubesScores[i][j] = new CubeScore(BlockPuzzleColor.MATRIX_X + i * BlockPuzzleColor.CUBE_WIDTH, BlockPuzzleColor.MATRIX_Y + j * BlockPuzzleColor.CUBE_HEIGHT);
            }
        }
        // A slot can be picked anywhere inside the 4 x 4 cells a shape can fill, centred on it.
        float slotSize = 4 * BlockPuzzleColor.CUBE_WIDTH * SHAPES_SIZE;
        shapes = new Shape[BlockPuzzleColor.NUMBER_OF_SHAPES];
        shapesBounds = new Rectangle[BlockPuzzleColor.NUMBER_OF_SHAPES];
        for (int k = 0; k < BlockPuzzleColor.NUMBER_OF_SHAPES; k++) {
            shapes[k] = new Shape((int) BlockPuzzleColor.SHAPES_START_POSITIONS[k].x, (int) BlockPuzzleColor.SHAPES_START_POSITIONS[k].y);
            shapesBounds[k] = new Rectangle(BlockPuzzleColor.SHAPES_START_POSITIONS[k].x - slotSize / 2, BlockPuzzleColor.SHAPES_START_POSITIONS[k].y - slotSize / 2, slotSize, slotSize);
        }
        // The score ends at the board's right edge, the high score starts at its left edge.
        score = new Score(false, BlockPuzzleColor.MATRIX_X + BlockPuzzleColor.NUMBER_OF_COLUMNS * BlockPuzzleColor.CUBE_WIDTH, SCORE_Y);
        highScore = new Score(true, BlockPuzzleColor.MATRIX_X, SCORE_Y);

        // A finished game deals a new tray and keeps the value Score starts with; newShapes sets
        // numberOfShapes.
        if (BlockPuzzleColor.aGameHasEnded) {
            newShapes();
        } else {
            // The unfinished game comes back from the transfer fields.
            for (int i = 0; i < BlockPuzzleColor.NUMBER_OF_COLUMNS; i++) {
                for (int j = 0; j < BlockPuzzleColor.NUMBER_OF_ROWS; j++) {
                    matrixColors[i][j] = BlockPuzzleColor.matrixColorsToTransfer[i][j];
                }
            }
            for (int k = 0; k < BlockPuzzleColor.NUMBER_OF_SHAPES; k++) {
                for (int i = 0; i < 4; i++) {
                    for (int j = 0; j < 4; j++) {
                        // Slot k's column i sits in row k * 4 + i of the flattened transfer array,
                        // the layout saveGame writes.
                        shapes[k].setColor(i, j, BlockPuzzleColor.shapesColorsToTransfer[k * 4 + i][j]);
                    }
                }
                // The restored cells change the shape's extent, which returnShapes and the held
                // position read.
                shapes[k].updateWidthAndHeight();
            }
            score.set(BlockPuzzleColor.scoreToTransfer);
            numberOfShapes = BlockPuzzleColor.numberOfShapesToTransfer;
        }
        // Both paths end with every slot in the tray and the transfer fields matching this game.
        returnShapes();
        saveGame();
    }

    public void update(float deltaTime) {
        boolean touched = Gdx.input.isTouched();
        Vector3 mouse = BlockPuzzleColor.mouse;

        // Only a touch that starts on an available shape picks it up.
        if (touched && !wasTouched) {
            for (int k = 0; k < BlockPuzzleColor.NUMBER_OF_SHAPES; k++) {
                // If two bounds overlap the touch the later slot wins; placed slots are skipped,
                // so they can't be picked again.
                if (isAvailable(shapes[k]) && shapesBounds[k].contains(mouse.x, mouse.y))
                    selectedShape = k;
            }
        }
        wasTouched = touched;

        if (selectedShape >= 0) {
            // The held shape is centred on the finger, with its cells above it. The mouse keeps the
            // last touched point after the release.
            int x = (int) (mouse.x - shapes[selectedShape].getWidth() * BlockPuzzleColor.CUBE_WIDTH / 2);
            int y = (int) mouse.y + BlockPuzzleColor.Y_DISTANCE_FROM_FINGER;
            if (touched) {
                shapes[selectedShape].update(x, y, 1);
            } else {
                // Snapping rounds to the nearest cell: a left edge 0.4 cell past column 3 lands on
                // 3, one 0.5 past lands on 4, and since Math.round(-0.4f) is 0 a slight overhang
                // left of the board still snaps to column 0. A drop that does not fit is ignored
                // inside placeShape.
                placeShape(shapes[selectedShape], Math.round((float) (x - BlockPuzzleColor.MATRIX_X) / BlockPuzzleColor.CUBE_WIDTH), Math.round((float) (y - BlockPuzzleColor.MATRIX_Y) / BlockPuzzleColor.CUBE_HEIGHT));
                selectedShape = -1;
                // Puts every slot back at tray scale, the dropped one included whether or not it
                // was accepted.
                returnShapes();
            }
        }

        for (int i = 0; i < BlockPuzzleColor.NUMBER_OF_COLUMNS; i++) {
            for (int j = 0; j < BlockPuzzleColor.NUMBER_OF_ROWS; j++) {
                cubesScores[i][j].update(deltaTime);
            }
        }
    }

    public void draw(SpriteBatch sb) {
        for (int i = 0; i < BlockPuzzleColor.NUMBER_OF_COLUMNS; i++) {
            for (int j = 0; j < BlockPuzzleColor.NUMBER_OF_ROWS; j++) {
                // Empty cells draw cubesImages[0]; colours 1 and up draw their own image.
                sb.draw(BlockPuzzleColor.cubesImages[matrixColors[i][j]], BlockPuzzleColor.MATRIX_X + i * BlockPuzzleColor.CUBE_WIDTH, BlockPuzzleColor.MATRIX_Y + j * BlockPuzzleColor.CUBE_HEIGHT);
            }
        }
        for (int i = 0; i < BlockPuzzleColor.NUMBER_OF_COLUMNS; i++) {
            for (int j = 0; j < BlockPuzzleColor.NUMBER_OF_ROWS; j++) {
                cubesScores[i][j].draw(sb);
            }
        }
        // The held shape is drawn last, over the others.
        for (int k = 0; k < BlockPuzzleColor.NUMBER_OF_SHAPES; k++) {
            if (k != selectedShape)
                shapes[k].draw(sb);
        }
        if (selectedShape >= 0)
            shapes[selectedShape].draw(sb);

        score.draw(sb);
        // The record shown follows the current difficulty: difficulty 3 reads index 0 and 5 reads
        // index 2, so difficulty has to stay between 3 and the array length plus 2.
        highScore.set(BlockPuzzleColor.highScoresToTransfer[BlockPuzzleColor.difficulty - 3]);
        highScore.draw(sb);
    }

    /**
     * A shape that fits with its (0,0) cell on (column, row) is copied there; otherwise nothing
     * changes and it goes back to its slot.
     */
    private void placeShape(Shape shape, int column, int row) {
        // A refused drop changes no count and saves nothing.
        if (!fits(shape, column, row))
            return;
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                if (shape.getColor(i, j) != 0)
                    matrixColors[column + i][row + j] = shape.getColor(i, j);
            }
        }
        shape.shapeUnavailable();
        numberOfShapes--;
        // Lines clear before the refill and the end check, so space freed by this move counts when
        // judging whether anything still fits.
        clearFullLines();

        if (numberOfShapes == 0) {
            // The fresh tray is dealt before anyShapeFits, so the end is judged on the new shapes.
            newShapes();
        }

        if (!anyShapeFits()) {
            // Only a strictly higher score replaces the record; writeHighScore asks for it to be
            // stored.
            if (score.getScore() > BlockPuzzleColor.highScoresToTransfer[BlockPuzzleColor.difficulty - 3]) {
                BlockPuzzleColor.highScoresToTransfer[BlockPuzzleColor.difficulty - 3] = score.getScore();
                BlockPuzzleColor.writeHighScore = true;
            }
            BlockPuzzleColor.gameOverFlag = true;
        }
        saveGame();
    }

    /**
     * Every full row and column empties at once. Each removed cube scores 5 x n, n being the number
     * of removed cubes of its colour, at most 20.
     */
    private void clearFullLines() {
        // Marks are gathered first and cells emptied afterwards, so a column is judged full before
        // any row crossing it clears, and a cell where a full row meets a full column is counted
        // and scored once.
        boolean[][] removed = new boolean[BlockPuzzleColor.NUMBER_OF_COLUMNS][BlockPuzzleColor.NUMBER_OF_ROWS];
        for (int j = 0; j < BlockPuzzleColor.NUMBER_OF_ROWS; j++) {
            boolean full = true;
            for (int i = 0; i < BlockPuzzleColor.NUMBER_OF_COLUMNS; i++) {
                if (matrixColors[i][j] == 0)
                    full = false;
            }
            for (int i = 0; i < BlockPuzzleColor.NUMBER_OF_COLUMNS && full; i++) {
                removed[i][j] = true;
            }
        }
        for (int i = 0; i < BlockPuzzleColor.NUMBER_OF_COLUMNS; i++) {
            boolean full = true;
            for (int j = 0; j < BlockPuzzleColor.NUMBER_OF_ROWS; j++) {
                if (matrixColors[i][j] == 0)
                    full = false;
            }
            for (int j = 0; j < BlockPuzzleColor.NUMBER_OF_ROWS && full; j++) {
                removed[i][j] = true;
            }
        }

        // Colours index the cube images, so this holds a counter for every colour value.
        int[] removedOfColor = new int[BlockPuzzleColor.cubesImages.length];
        for (int i = 0; i < BlockPuzzleColor.NUMBER_OF_COLUMNS; i++) {
            for (int j = 0; j < BlockPuzzleColor.NUMBER_OF_ROWS; j++) {
                if (removed[i][j])
                    removedOfColor[matrixColors[i][j]]++;
            }
        }
        boolean anyRemoved = false;
        for (int i = 0; i < BlockPuzzleColor.NUMBER_OF_COLUMNS; i++) {
            for (int j = 0; j < BlockPuzzleColor.NUMBER_OF_ROWS; j++) {
                if (!removed[i][j])
                    continue;
                // Example: a full row of 9 colour-1 cubes plus a full column of 10 colour-2 cubes
                // scores 9 x 45 + 10 x 50 = 905.
                int sameColor = Math.min(removedOfColor[matrixColors[i][j]], MAX_SAME_COLOR);
                score.add(5 * sameColor);
                cubesScores[i][j].grow(sameColor - 1);
                matrixColors[i][j] = 0;
                anyRemoved = true;
            }
        }
        if (anyRemoved)
            BlockPuzzleColor.popSound.play();
    }

    /**
     * Only filled cells are tested, so an origin may lie off the board when the shape's leading
     * rows or columns are empty.
     */
    private boolean fits(Shape shape, int column, int row) {
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                if (shape.getColor(i, j) == 0)
                    continue;
                if (column + i < 0 || column + i >= BlockPuzzleColor.NUMBER_OF_COLUMNS || row + j < 0 || row + j >= BlockPuzzleColor.NUMBER_OF_ROWS)
                    return false;
                if (matrixColors[column + i][row + j] != 0)
                    return false;
            }
        }
        return true;
    }

    /**
     * Tries each available shape at every origin on the board and stops at the first fit; origins
     * off the board are not tried.
     */
    private boolean anyShapeFits() {
        for (Shape shape : shapes) {
            if (!isAvailable(shape))
                continue;
            for (int i = 0; i < BlockPuzzleColor.NUMBER_OF_COLUMNS; i++) {
                for (int j = 0; j < BlockPuzzleColor.NUMBER_OF_ROWS; j++) {
                    if (fits(shape, i, j))
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * A placed shape's slot holds shapeUnavailable, whose cells are all 6.
     */
    private boolean isAvailable(Shape shape) {
        // Only cell (0,0) is read: any shape whose first cell is 6 counts as placed.
        return shape.getColor(0, 0) != 6;
    }

    private void newShapes() {
        for (int k = 0; k < BlockPuzzleColor.NUMBER_OF_SHAPES; k++) {
            shapes[k].generate();
        }
        numberOfShapes = BlockPuzzleColor.NUMBER_OF_SHAPES;
    }

    /**
     * Centres every shape, drawn small, on its slot.
     */
    private void returnShapes() {
        for (int k = 0; k < BlockPuzzleColor.NUMBER_OF_SHAPES; k++) {
            // The slot point minus half the shape's scaled size: a shape 2 cells wide is shifted
            // left by 2 x CUBE_WIDTH x 0.5 / 2, half a cube width.
            shapes[k].update((int) (BlockPuzzleColor.SHAPES_START_POSITIONS[k].x - shapes[k].getWidth() * BlockPuzzleColor.CUBE_WIDTH * SHAPES_SIZE / 2), (int) (BlockPuzzleColor.SHAPES_START_POSITIONS[k].y - shapes[k].getHeight() * BlockPuzzleColor.CUBE_HEIGHT * SHAPES_SIZE / 2), SHAPES_SIZE);
        }
    }

    /**
     * Copies the running game to the transfer fields and asks the handler to store it.
     */
    private void saveGame() {
        for (int i = 0; i < BlockPuzzleColor.NUMBER_OF_COLUMNS; i++) {
            for (int j = 0; j < BlockPuzzleColor.NUMBER_OF_ROWS; j++) {
                BlockPuzzleColor.matrixColorsToTransfer[i][j] = matrixColors[i][j];
            }
        }
        for (int k = 0; k < BlockPuzzleColor.NUMBER_OF_SHAPES; k++) {
            for (int i = 0; i < 4; i++) {
                for (int j = 0; j < 4; j++) {
                    BlockPuzzleColor.shapesColorsToTransfer[k * 4 + i][j] = shapes[k].getColor(i, j);
                }
            }
        }
        BlockPuzzleColor.scoreToTransfer = score.getScore();
        BlockPuzzleColor.numberOfShapesToTransfer = numberOfShapes;
        BlockPuzzleColor.saveAllPlayStateData = true;
    }
}
