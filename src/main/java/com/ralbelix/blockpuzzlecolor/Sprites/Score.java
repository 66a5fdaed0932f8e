/*
 * Holds a score clamped to at most 999999 and draws it digit by digit from
 * BlockPuzzleColor.numbersImages. set also clamps the score to zero. draw splits the score into
 * the six-slot scoreArray, least significant digit first, and lays the digits out from position.
 */
package com.ralbelix.blockpuzzlecolor.Sprites;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;
import com.ralbelix.blockpuzzlecolor.BlockPuzzleColor;

public class Score {
    private int score = 0;
    private int scoreForPrint = 0;
    private Vector3 position;
    private int[] scoreArray;
    private int numberOfDigits = 0;
    private int distanceFromX = 0;
    private boolean direction;          //false - left, true - right

    public Score(boolean direction, int x, int y) {
        position = new Vector3(x,y,0);
        scoreArray = new int[6];
        this.direction = direction;
    }


    public void set(int value) {
        score = value;
        if(score <= 0) {
            score = 0;
        }
        if(score >= 999999) {
            score = 999999;
        }
    }

    public void add(int value) {
        score += value;
        if(score >= 999999) {
            score = 999999;
        }
    }

    public int getScore() {return score;}

    public void draw(SpriteBatch sb) {
        scoreForPrint = score;
        numberOfDigits = 0;
        while(scoreForPrint > 0) {
            scoreArray[numberOfDigits] = scoreForPrint % 10;
            scoreForPrint /= 10;
            numberOfDigits++;
        }
        // A score of 0 or less yields no digits in the loop, so a single 0 is shown, and a
        // negative score is reset to 0.
        if(score <= 0) {
            score = 0;
            scoreArray[0] = 0;
            numberOfDigits = 1;
        }


        distanceFromX = 0;
        // Right-going scores use the images at digit + 10 and grow rightward from x. Otherwise the
        // digits are placed leftward, ending at x, so 305 draws 5, then 0, then 3 further left,
        // with a 5-pixel gap between digits.
        if(direction){
            for(int i = numberOfDigits - 1; i >= 0; i--) {
                sb.draw(BlockPuzzleColor.numbersImages[scoreArray[i] + 10], position.x + distanceFromX, position.y);
                distanceFromX += BlockPuzzleColor.numbersImages[scoreArray[i] + 10].getWidth() + 5;
            }
        } else {
            for(int i = 0; i < numberOfDigits; i++) {
                distanceFromX += BlockPuzzleColor.numbersImages[scoreArray[i]].getWidth() + 5;
                sb.draw(BlockPuzzleColor.numbersImages[scoreArray[i]], position.x - distanceFromX, position.y);
            }
        }
    }
}
