/*
 * Animates a score number popping up over a cube cell. grow stores an index into
 * BlockPuzzleColor.cubesScores and starts the animation. update then drives sizeMultiplier from 0
 * toward 1 like a spring. draw centers the image, scaled by sizeMultiplier, on a cell the size of
 * cubesImages[0].
 */
package com.ralbelix.blockpuzzlecolor.Sprites;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;
import com.ralbelix.blockpuzzlecolor.BlockPuzzleColor;

public class CubeScore {
    private int scoreNumber;
    private int positionX;
    private int positionY;

    private Vector3 growingDirection;
    private Vector3 velocity;

    private float sizeMultiplier;

    private int switchDirectionCounter;

    private boolean startGrowingFlag;

    public CubeScore(int x, int y) {
        positionX = x;
        positionY = y;
        growingDirection = new Vector3(1,0,0);
        velocity = new Vector3(0,0,0);
        sizeMultiplier = 0.0f;
        switchDirectionCounter = 0;
        startGrowingFlag = false;
    }

    public void grow(int value) {
        scoreNumber = value;
        startGrowingFlag = true;
    }

    public void update(float deltaTime) {

        if(startGrowingFlag) {
            // Each overshoot of 1 flips the direction, counts once and cuts velocity to a third.
            // After two flips (past 1, then back under it), the animation resets to size 0 and
            // stops.
            if(switchDirectionCounter < 2) {
                if(growingDirection.x != StrictMath.signum(1 - sizeMultiplier)) {
                    growingDirection.x *= -1;
                    switchDirectionCounter++;
                    velocity.x /= 3;
                }
                // Velocity gains 2 each frame, not scaled by deltaTime, in the current direction;
                // at 60 fps the size first passes 1 on about the eighth frame (8·9/60 = 1.2).
                velocity.add(growingDirection.x * 2,0,0);
                growingDirection.set(StrictMath.signum(1 - sizeMultiplier),0,0);
                velocity.scl(deltaTime);
                sizeMultiplier += velocity.x;
                velocity.scl(1/deltaTime);
            } else {
                startGrowingFlag = false;
                velocity.set(0,0,0);
                growingDirection.set(1,0,0);
                sizeMultiplier = 0.0f;
                switchDirectionCounter = 0;
            }
            if(sizeMultiplier < 0 && sizeMultiplier > 3) {
                startGrowingFlag = false;
                velocity.set(0, 0, 0);
                growingDirection.set(1, 0, 0);
                sizeMultiplier = 0.0f;
                switchDirectionCounter = 0;
            }
        }

    }

    public void draw(SpriteBatch sb) {
        // Offsets by half the cell minus half the scaled image so the number stays centered; at
        // size 0 nothing visible is drawn.
        sb.draw(BlockPuzzleColor.cubesScores[scoreNumber], positionX + (int)(0.5 * BlockPuzzleColor.cubesImages[0].getWidth()) - (int)(0.5 * sizeMultiplier * BlockPuzzleColor.cubesScores[scoreNumber].getWidth()), positionY + (int)(0.5 * BlockPuzzleColor.cubesImages[0].getHeight()) - (int)(0.5 * sizeMultiplier * BlockPuzzleColor.cubesScores[scoreNumber].getHeight()), BlockPuzzleColor.cubesScores[scoreNumber].getWidth() * sizeMultiplier, BlockPuzzleColor.cubesScores[scoreNumber].getHeight() * sizeMultiplier);
    }
}
