/*
 * Shows the pause overlay over the running PlayState: the game is rendered tinted underneath, and
 * a panel with menu, replay and resume buttons is drawn on top. Construction raises the buttons
 * from below the screen into a row and turns the banner flag off, and resume turns it back on and
 * pops the overlay. Replay first records a new high score for the current difficulty, then starts
 * a new game.
 */
package com.ralbelix.blockpuzzlecolor.States;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.ralbelix.blockpuzzlecolor.BlockPuzzleColor;
import com.ralbelix.blockpuzzlecolor.Sprites.Button;

public class PauseState extends State {
    private State playState;
    private Button menuButton;
    private Button replayButton;
    private Button resumeButton;
    private Button pauseButtonsBox;

    protected PauseState(GameStateManager gsm, State playState) {
        super(gsm);
        cam.setToOrtho(false, BlockPuzzleColor.deviceWidth, BlockPuzzleColor.deviceHeight);
        cam.position.x = 810.0F;
        cam.position.y = 1280.0F;
        cam.zoom = BlockPuzzleColor.finalRatio;
        cam.update();
        this.playState = playState;
        menuButton = new Button(0, BlockPuzzleColor.buttonsImages[18], BlockPuzzleColor.buttonsImages[19]
                , 460, -210, false);
        replayButton = new Button(0, BlockPuzzleColor.buttonsImages[16], BlockPuzzleColor.buttonsImages[17]
                , 710, -210, false);
        resumeButton = new Button(0, BlockPuzzleColor.buttonsImages[14], BlockPuzzleColor.buttonsImages[15]
                , 960, -210, false);
        pauseButtonsBox = new Button(0, BlockPuzzleColor.buttonsImages[28], BlockPuzzleColor.buttonsImages[28]
                , 435, -260, false);
        menuButton.moveTo(460, 1180);
        replayButton.moveTo(710, 1180);
        resumeButton.moveTo(960, 1180);
        pauseButtonsBox.moveTo(435, 1155);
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
        menuButton.update(dt);
        replayButton.update(dt);
        resumeButton.update(dt);
        pauseButtonsBox.update(dt);

        if(menuButton.released){
            menuButton.released = false;
            // Menu pushes a MenuState while aGameHasEnded is still false, so picking another
            // difficulty there asks for confirmation.
            gsm.push(new MenuState(gsm));
        }

        if(replayButton.released){
            replayButton.released = false;
            // High scores are kept per difficulty at index difficulty - 3, so easy (3) uses slot 0
            // and hard (5) uses slot 2. The stored value is replaced only when the current score
            // is strictly higher, and only then is writeHighScore raised.
            if(BlockPuzzleColor.scoreToTransfer > BlockPuzzleColor.highScoresToTransfer[BlockPuzzleColor.difficulty - 3]){
                BlockPuzzleColor.highScoresToTransfer[BlockPuzzleColor.difficulty - 3] = BlockPuzzleColor.scoreToTransfer;
                BlockPuzzleColor.writeHighScore = true;
            }
            BlockPuzzleColor.aGameHasEnded = true;
            gsm.pop();
            gsm.set(new PlayState(gsm));
            BlockPuzzleColor.canShowInterstitial = true;
        }

        if(resumeButton.released){
            resumeButton.released = false;
            BlockPuzzleColor.canShowBanner = true;
            gsm.pop();
        }
    }

    @Override
    public void render(SpriteBatch sb) {
        // The paused game is drawn with a 0.75 grey tint. PlayState.render sets its own
        // projection, so cam.combined is applied again below for the panel.
        sb.setColor(0.75F,0.75F,0.75F, 1F);
        playState.render(sb);

        sb.setColor(1,1,1, 1F);

        sb.setProjectionMatrix(cam.combined);
        sb.begin();
        pauseButtonsBox.draw(sb);
        menuButton.draw(sb);
        replayButton.draw(sb);
        resumeButton.draw(sb);
        sb.end();
    }

    @Override
    public void dispose() {

    }
}
