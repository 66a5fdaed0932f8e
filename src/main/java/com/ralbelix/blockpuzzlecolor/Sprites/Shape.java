/*
 * Generates, holds and draws a random block piece of one to four cells, stored as a 4x4 grid of
 * color indices where 0 marks an empty cell and 6 is the value shapeUnavailable writes. generate
 * draws two distinct colors from 1 to BlockPuzzleColor.difficulty, picks one of nine piece
 * families and an orientation, fills the grid and sets width and height, and retries until any
 * multi-cell piece uses both colors. update moves and scales the piece, and draw renders all 16
 * grid cells with BlockPuzzleColor.cubesImages. After editing cells through setColor or
 * shapeUnavailable, updateWidthAndHeight recomputes the bounding box from the cells that are
 * neither 0 nor 6.
 */
package com.ralbelix.blockpuzzlecolor.Sprites;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;
import com.ralbelix.blockpuzzlecolor.BlockPuzzleColor;

import java.util.Random;

public class Shape {
    /**
     * width and height are the piece's bounding box in cells, anchored at grid cell (0,0);
     * shapeType holds the last random draw, which generate overwrites with the orientation index,
     * so afterwards it does not identify the family.
     */
    private int width = 1, height = 1,shapeType = 0;
    private float sizeMultiplier = 1;
    /**
     * shapeColors is indexed [column][row]: draw moves each step of the first index along x and
     * each step of the second along y. colorsPool holds the two colors one generated piece may
     * use.
     */
    private int shapeColors[][] = new int[4][4], colorsPool[] = new int[2];
    private Vector3 position;
    private Random rand;


    /**
     * The grid starts all zero and width and height stay 1 until generate or updateWidthAndHeight
     * runs.
     */
    public Shape(int x, int y){
        position = new Vector3(x,y,0);
        rand = new Random();
        resetShapeColors();
    }
    public void generate(){
        do {
            // nextInt(difficulty) + 1 yields 1 to difficulty, keeping 0 free for empty cells; with
            // difficulty 4 the colors come from 1..4. The loop only ends once two different values
            // are drawn, so it needs difficulty of at least 2.
            colorsPool[0] = rand.nextInt(BlockPuzzleColor.difficulty) + 1 ;
            colorsPool[1] = rand.nextInt(BlockPuzzleColor.difficulty) + 1 ;
        }while (colorsPool[0] == colorsPool[1]);

        // Each pass rebuilds the whole piece from scratch; the loop repeats while
        // theShapeHasOneColor reports a single color, keeping the same two pool colors.
        do {
            // Clearing first matters because a rejected attempt may have filled cells that the
            // next chosen shape leaves empty.
            resetShapeColors();
            // Nine families, 0 to 8, each equally likely; orientations within a family then share
            // that family's probability, so for example each of the eight orientations of family 8
            // appears about one time in 72.
            shapeType = rand.nextInt(9);
            switch (shapeType){
                case 0:
                    width = 1; height = 1;
                    // Every cell picks one of the two pool colors independently, so a piece can
                    // end up with a single color, which the retry loop rejects for multi-cell
                    // pieces.
                    shapeColors[0][0] = colorsPool[rand.nextInt(2)];
                    break;
                // Two-cell piece, horizontal (2x1) or vertical (1x2).
                case 1:
                    shapeType = rand.nextInt(2);
                    switch (shapeType){
                        case 0:
                            width = 2; height = 1;
                            shapeColors[0][0] = colorsPool[rand.nextInt(2)];
                            shapeColors[1][0] = colorsPool[rand.nextInt(2)];
                            break;
                        case 1:
                            width = 1; height = 2;
                            shapeColors[0][0] = colorsPool[rand.nextInt(2)];
                            shapeColors[0][1] = colorsPool[rand.nextInt(2)];
                            break;
                    }
                    break;
                // Straight three-cell piece, horizontal or vertical.
                case 2:
                    shapeType = rand.nextInt(2);
                    switch (shapeType){
                        case 0:
                            width = 3; height = 1;
                            shapeColors[0][0] = colorsPool[rand.nextInt(2)];
                            shapeColors[1][0] = colorsPool[rand.nextInt(2)];
                            shapeColors[2][0] = colorsPool[rand.nextInt(2)];
                            break;
                        case 1:
                            width = 1; height = 3;
                            shapeColors[0][0] = colorsPool[rand.nextInt(2)];
                            shapeColors[0][1] = colorsPool[rand.nextInt(2)];
                            shapeColors[0][2] = colorsPool[rand.nextInt(2)];
                            break;
                    }
                    break;
                // Three cells of a 2x2 square with one corner left empty; case 0 leaves out (1,1),
                // case 1 leaves out (0,1), case 2 leaves out (1,0) and case 3 leaves out (0,0).
                case 3:
                    shapeType = rand.nextInt(4);
                    switch (shapeType){
                        case 0:
                            width = 2; height = 2;
                            shapeColors[0][0] = colorsPool[rand.nextInt(2)];
                            shapeColors[1][0] = colorsPool[rand.nextInt(2)];
                            shapeColors[0][1] = colorsPool[rand.nextInt(2)];
                            break;
                        case 1:
                            width = 2; height = 2;
                            shapeColors[0][0] = colorsPool[rand.nextInt(2)];
                            shapeColors[1][0] = colorsPool[rand.nextInt(2)];
                            shapeColors[1][1] = colorsPool[rand.nextInt(2)];
                            break;
                        case 2:
                            width = 2; height = 2;
                            shapeColors[0][0] = colorsPool[rand.nextInt(2)];
                            shapeColors[0][1] = colorsPool[rand.nextInt(2)];
                            shapeColors[1][1] = colorsPool[rand.nextInt(2)];
                            break;
                        case 3:
                            width = 2; height = 2;
                            shapeColors[1][0] = colorsPool[rand.nextInt(2)];
                            shapeColors[0][1] = colorsPool[rand.nextInt(2)];
                            shapeColors[1][1] = colorsPool[rand.nextInt(2)];
                            break;
                    }
                    break;
                // Full 2x2 square, the only family without an orientation draw.
                case 4:
                    width = 2; height = 2;
                    shapeColors[0][0] = colorsPool[rand.nextInt(2)];
                    shapeColors[1][0] = colorsPool[rand.nextInt(2)];
                    shapeColors[0][1] = colorsPool[rand.nextInt(2)];
                    shapeColors[1][1] = colorsPool[rand.nextInt(2)];
                    break;
                // Straight four-cell piece, 4x1 or 1x4.
                case 5:
                    shapeType = rand.nextInt(2);
                    switch (shapeType){
                        case 0:
                            width = 4; height = 1;
                            shapeColors[0][0] = colorsPool[rand.nextInt(2)];
                            shapeColors[1][0] = colorsPool[rand.nextInt(2)];
                            shapeColors[2][0] = colorsPool[rand.nextInt(2)];
                            shapeColors[3][0] = colorsPool[rand.nextInt(2)];
                            break;
                        case 1:
                            width = 1; height = 4;
                            shapeColors[0][0] = colorsPool[rand.nextInt(2)];
                            shapeColors[0][1] = colorsPool[rand.nextInt(2)];
                            shapeColors[0][2] = colorsPool[rand.nextInt(2)];
                            shapeColors[0][3] = colorsPool[rand.nextInt(2)];
                            break;
                    }
                    break;
                // T-shaped pieces in four rotations; case 0 is a row of three at row 0 with (1,1)
                // above the middle cell, and cases 2 and 3 are the upright forms in a 2x3 box.
                case 6:
                    shapeType = rand.nextInt(4);
                    switch (shapeType){
                        case 0:
                            width = 3; height = 2;
                            shapeColors[0][0] = colorsPool[rand.nextInt(2)];
                            shapeColors[1][0] = colorsPool[rand.nextInt(2)];
                            shapeColors[2][0] = colorsPool[rand.nextInt(2)];
                            shapeColors[1][1] = colorsPool[rand.nextInt(2)];
                            break;
                        case 1:
                            width = 3; height = 2;
                            shapeColors[1][0] = colorsPool[rand.nextInt(2)];
                            shapeColors[0][1] = colorsPool[rand.nextInt(2)];
                            shapeColors[1][1] = colorsPool[rand.nextInt(2)];
                            shapeColors[2][1] = colorsPool[rand.nextInt(2)];
                            break;
                        case 2:
                            width = 2; height = 3;
                            shapeColors[0][0] = colorsPool[rand.nextInt(2)];
                            shapeColors[0][1] = colorsPool[rand.nextInt(2)];
                            shapeColors[1][1] = colorsPool[rand.nextInt(2)];
                            shapeColors[0][2] = colorsPool[rand.nextInt(2)];
                            break;
                        case 3:
                            width = 2; height = 3;
                            shapeColors[1][0] = colorsPool[rand.nextInt(2)];
                            shapeColors[0][1] = colorsPool[rand.nextInt(2)];
                            shapeColors[1][1] = colorsPool[rand.nextInt(2)];
                            shapeColors[1][2] = colorsPool[rand.nextInt(2)];
                            break;
                    }
                    break;
                // Zigzag four-cell pieces in both mirror forms, each laid flat (3x2) or upright
                // (2x3).
                case 7:
                    shapeType = rand.nextInt(4);
                    switch (shapeType){
                        case 0:
                            width = 3; height = 2;
                            shapeColors[1][0] = colorsPool[rand.nextInt(2)];
                            shapeColors[2][0] = colorsPool[rand.nextInt(2)];
                            shapeColors[0][1] = colorsPool[rand.nextInt(2)];
                            shapeColors[1][1] = colorsPool[rand.nextInt(2)];
                            break;
                        case 1:
                            width = 3; height = 2;
                            shapeColors[0][0] = colorsPool[rand.nextInt(2)];
                            shapeColors[1][0] = colorsPool[rand.nextInt(2)];
                            shapeColors[1][1] = colorsPool[rand.nextInt(2)];
                            shapeColors[2][1] = colorsPool[rand.nextInt(2)];
                            break;
                        case 2:
                            width = 2; height = 3;
                            shapeColors[1][0] = colorsPool[rand.nextInt(2)];
                            shapeColors[0][1] = colorsPool[rand.nextInt(2)];
                            shapeColors[1][1] = colorsPool[rand.nextInt(2)];
                            shapeColors[0][2] = colorsPool[rand.nextInt(2)];
                            break;
                        case 3:
                            width = 2; height = 3;
                            shapeColors[0][0] = colorsPool[rand.nextInt(2)];
                            shapeColors[0][1] = colorsPool[rand.nextInt(2)];
                            shapeColors[1][1] = colorsPool[rand.nextInt(2)];
                            shapeColors[1][2] = colorsPool[rand.nextInt(2)];
                            break;
                    }
                    break;
                // L-shaped four-cell pieces in all eight rotations and mirrors, cases 0 to 3
                // upright in a 2x3 box and 4 to 7 flat in a 3x2 box.
                case 8:
                    shapeType = rand.nextInt(8);
                    switch (shapeType){
                        case 0:
                            width = 2; height = 3;
                            shapeColors[0][0] = colorsPool[rand.nextInt(2)];
                            shapeColors[0][1] = colorsPool[rand.nextInt(2)];
                            shapeColors[0][2] = colorsPool[rand.nextInt(2)];
                            shapeColors[1][2] = colorsPool[rand.nextInt(2)];
                            break;
                        case 1:
                            width = 2; height = 3;
                            shapeColors[0][2] = colorsPool[rand.nextInt(2)];
                            shapeColors[1][0] = colorsPool[rand.nextInt(2)];
                            shapeColors[1][1] = colorsPool[rand.nextInt(2)];
                            shapeColors[1][2] = colorsPool[rand.nextInt(2)];
                            break;
                        case 2:
                            width = 2; height = 3;
                            shapeColors[0][0] = colorsPool[rand.nextInt(2)];
                            shapeColors[1][0] = colorsPool[rand.nextInt(2)];
                            shapeColors[1][1] = colorsPool[rand.nextInt(2)];
                            shapeColors[1][2] = colorsPool[rand.nextInt(2)];
                            break;
                        case 3:
                            width = 2; height = 3;
                            shapeColors[0][0] = colorsPool[rand.nextInt(2)];
                            shapeColors[0][1] = colorsPool[rand.nextInt(2)];
                            shapeColors[0][2] = colorsPool[rand.nextInt(2)];
                            shapeColors[1][0] = colorsPool[rand.nextInt(2)];
                            break;
                        case 4:
                            width = 3; height = 2;
                            shapeColors[0][0] = colorsPool[rand.nextInt(2)];
                            shapeColors[0][1] = colorsPool[rand.nextInt(2)];
                            shapeColors[1][0] = colorsPool[rand.nextInt(2)];
                            shapeColors[2][0] = colorsPool[rand.nextInt(2)];
                            break;
                        case 5:
                            width = 3; height = 2;
                            shapeColors[0][0] = colorsPool[rand.nextInt(2)];
                            shapeColors[1][0] = colorsPool[rand.nextInt(2)];
                            shapeColors[2][0] = colorsPool[rand.nextInt(2)];
                            shapeColors[2][1] = colorsPool[rand.nextInt(2)];
                            break;
                        case 6:
                            width = 3; height = 2;
                            shapeColors[0][0] = colorsPool[rand.nextInt(2)];
                            shapeColors[0][1] = colorsPool[rand.nextInt(2)];
                            shapeColors[1][1] = colorsPool[rand.nextInt(2)];
                            shapeColors[2][1] = colorsPool[rand.nextInt(2)];
                            break;
                        case 7:
                            width = 3; height = 2;
                            shapeColors[0][1] = colorsPool[rand.nextInt(2)];
                            shapeColors[1][1] = colorsPool[rand.nextInt(2)];
                            shapeColors[2][0] = colorsPool[rand.nextInt(2)];
                            shapeColors[2][1] = colorsPool[rand.nextInt(2)];
                            break;
                    }
                    break;
            }
        }while (theShapeHasOneColor());
    }
    /**
     * Sets the lower-left drawing origin and the scale factor applied by draw; the values persist
     * until the next call.
     */
    public void update(int x, int y, float sizeMultiplier){
        position.x = x;
        position.y = y;
        this.sizeMultiplier = sizeMultiplier;
    }
    /**
     * Draws all 16 cells, empty ones included, each with the image whose index is the cell's
     * value, so values 0 and 6 also get an image from cubesImages.
     */
    public void draw(SpriteBatch batch){
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                // Each cell sits at origin plus sizeMultiplier times (image size + 5) times its
                // index, a 5-unit gap scaled with the block; with a 40-wide image, sizeMultiplier
                // 0.5 and i = 2, x = position.x + 0.5 * 45 * 2 = position.x + 45, drawn 20 wide.
                batch.draw(BlockPuzzleColor.cubesImages[shapeColors[i][j]], position.x + sizeMultiplier * ((BlockPuzzleColor.cubesImages[shapeColors[i][j]].getWidth() + 5 ) * i), position.y + sizeMultiplier * ((BlockPuzzleColor.cubesImages[shapeColors[i][j]].getHeight()+ 5) * j), BlockPuzzleColor.cubesImages[shapeColors[i][j]].getWidth() * sizeMultiplier, BlockPuzzleColor.cubesImages[shapeColors[i][j]].getHeight() * sizeMultiplier);
            }
        }
    }

    /**
     * Returns true when every filled cell of the piece carries the same color, which makes
     * generate retry.
     */
    private boolean theShapeHasOneColor() {
        // A single cell can only have one color, so it is exempt; without this the retry loop
        // would never accept a family 0 piece.
        if (getWidth() == 1 && getHeight() == 1)
            return false;
        // colors is a presence table indexed by color value, so its six slots cover values 0 to 5.
        int[] colors = new int[6];
        for (int i = 0; i < getWidth(); i++) {
            for (int j = 0; j < getHeight(); j++) {
                // Only the bounding box is scanned; empty cells inside it write 0 into slot 0,
                // which therefore never counts as a color.
                colors [shapeColors [i][j]] = shapeColors [i][j];
            }
        }
        int number = 0;
        // Counts the distinct nonzero colors from slot 0 to slot difficulty; for example cells 3,
        // 3, 3 mark only slot 3 and give 1, while 3, 1, 3 give 2.
        for (int i = 0; i < BlockPuzzleColor.difficulty+1; i++) {
            if (colors[i] != 0)
                number++;
        }
        // Exactly one color means rejection; with a two-color pool the count is 1 or 2.
        return number == 1;
    }

    /**
     * Clears every cell to empty but leaves width and height unchanged.
     */
    public void resetShapeColors(){
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                shapeColors[i][j] = 0;
            }
        }
    }
    /**
     * Fills every cell with 6, which draw renders with cubesImages[6] and updateWidthAndHeight
     * treats like an empty cell; width and height are not changed here.
     */
    public void shapeUnavailable(){
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                shapeColors[i][j] = 6;
            }
        }
    }
    public int getWidth(){
        return width;
    }
    public int getHeight(){
        return height;
    }
    /**
     * x is the column and y the row, both 0 to 3; anything outside that throws
     * ArrayIndexOutOfBoundsException.
     */
    public int getColor(int x, int y){
        return shapeColors[x][y];
    }
    /**
     * Writes one cell directly without changing width or height; call updateWidthAndHeight
     * afterwards if the filled area may have changed.
     */
    public void setColor(int x,int y, int color){
        shapeColors[x][y] = color;
    }
    /**
     * Returns the scale factor last passed to update, 1 before any call.
     */
    public float getSize(){
        return sizeMultiplier;
    }
    /**
     * Rebuilds the bounding box as one past the largest column and row holding a real color, at
     * least 1x1; cells at (1,0) and (1,2) give width 2 and height 3, and an all-empty or all-6
     * grid gives 1x1.
     */
    public void updateWidthAndHeight(){
        width = 1; height = 1;
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                // Both 0 and 6 count as unfilled, so they never widen the box.
                if (shapeColors[i][j] == 0 || shapeColors[i][j] == 6)
                    continue;
                if (i + 1 > width)
                    width = i + 1;
                if (j + 1 > height)
                    height = j + 1;
            }
        }
    }
}
