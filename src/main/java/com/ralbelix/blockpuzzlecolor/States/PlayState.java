/*
 * Runs the game screen: it draws the background, the board image, the pause button and the
 * CubesMatrix, and updates the pause button and the matrix each frame. The constructor builds a
 * new CubesMatrix and clears aGameHasEnded, marking a game in progress. Game over and pause are
 * handled by pushing an overlay that receives this state, so the overlay can render the board
 * underneath itself.
 */
package com.ralbelix.blockpuzzlecolor.States;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.ralbelix.blockpuzzlecolor.BlockPuzzleColor;
import com.ralbelix.blockpuzzlecolor.Sprites.Button;
import com.ralbelix.blockpuzzlecolor.Sprites.CubesMatrix;

public class PlayState extends State {
    private Button pauseButton;
    public CubesMatrix cubesMatrix;

    protected PlayState(GameStateManager gsm) {
        super(gsm);
        cam.setToOrtho(false, BlockPuzzleColor.deviceWidth, BlockPuzzleColor.deviceHeight);
        cam.position.x = 810.0F;
        cam.position.y = 1280.0F;
        cam.zoom = BlockPuzzleColor.finalRatio;
        cam.update();
        pauseButton = new Button(0, BlockPuzzleColor.buttonsImages[12], BlockPuzzleColor.buttonsImages[13]
                , 1285, 2215, false);
        cubesMatrix = new CubesMatrix();
        BlockPuzzleColor.aGameHasEnded = false;
        BlockPuzzleColor.canShowBanner = true;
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

        // gameOverFlag is cleared before the push so that each raise of the flag pushes only one
        // overlay.
        if(BlockPuzzleColor.gameOverFlag){
            BlockPuzzleColor.gameOverFlag = false;
            gsm.push(new GameOverState(gsm, this));
        }

        // The release is checked before pauseButton.update, so a release set during one frame's
        // update is acted on at the start of the next frame.
        if(pauseButton.released){
            pauseButton.released = false;
            gsm.push(new PauseState(gsm, this));
        }

        pauseButton.update(dt);
        cubesMatrix.update(dt);
    }

    @Override
    public void render(SpriteBatch sb) {
        sb.setProjectionMatrix(cam.combined);
        sb.begin();
        sb.draw(BlockPuzzleColor.commonImages[1],0,0);
        sb.draw(BlockPuzzleColor.commonImages[2],BlockPuzzleColor.MATRIX_X,
                BlockPuzzleColor.MATRIX_Y);
        pauseButton.draw(sb);
        cubesMatrix.draw(sb);
        sb.end();
    }

    @Override
    public void dispose() {

    }
}
