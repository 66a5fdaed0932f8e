/*
 * Shows the game-over overlay: the finished PlayState is rendered underneath, and a panel with
 * menu and replay buttons is drawn on top with this state's own camera. Construction clears
 * gameOverFlag, turns the banner flag off and sets aGameHasEnded, which lets MenuState apply a new
 * difficulty without asking for confirmation. Each update turns touches into world coordinates in
 * the shared mouse vector, updates the three buttons, then acts on any button that reports a
 * release.
 */
package com.ralbelix.blockpuzzlecolor.States;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.ralbelix.blockpuzzlecolor.BlockPuzzleColor;
import com.ralbelix.blockpuzzlecolor.Sprites.Button;

public class GameOverState extends State {
    private Button menuButton;
    private Button replayButton;
    private Button gameOverButtonsBox;
    private State playState;

    protected GameOverState(GameStateManager gsm, State playState) {
        super(gsm);
        cam.setToOrtho(false, BlockPuzzleColor.deviceWidth, BlockPuzzleColor.deviceHeight);
        cam.position.x = 810.0F;
        cam.position.y = 1280.0F;
        cam.zoom = BlockPuzzleColor.finalRatio;
        cam.update();
        BlockPuzzleColor.gameOverFlag = false;
        BlockPuzzleColor.aGameHasEnded = true;
        BlockPuzzleColor.writeAGameHasEnded = true;
        BlockPuzzleColor.canShowBanner = false;
        this.playState = playState;
        // Buttons are built below the visible area at negative y and then sent up to their row
        // with moveTo.
        menuButton = new Button(0, BlockPuzzleColor.buttonsImages[18], BlockPuzzleColor.buttonsImages[19]
                , 585, -210, false);
        replayButton = new Button(0, BlockPuzzleColor.buttonsImages[16], BlockPuzzleColor.buttonsImages[17]
                , 835, -210, false);
        gameOverButtonsBox = new Button(0, BlockPuzzleColor.buttonsImages[29], BlockPuzzleColor.buttonsImages[29]
                , 560, -260, false);
        menuButton.moveTo(585, 1180);
        replayButton.moveTo(825, 1180);
        gameOverButtonsBox.moveTo(560, 1155);
    }

    @Override
    protected void handleInput() {

    }

    @Override
    public void update(float dt) {
        // The shared mouse vector is rewritten only while the screen is touched, so between
        // touches it keeps the last touch point in world coordinates.
        if (Gdx.input.isTouched()) {
            BlockPuzzleColor.mouse.set(Gdx.input.getX(), Gdx.input.getY(), 0);
            cam.unproject(BlockPuzzleColor.mouse);
        }
        menuButton.update(dt);
        replayButton.update(dt);
        gameOverButtonsBox.update(dt);

        if(menuButton.released){
            menuButton.released = false;
            gsm.push(new MenuState(gsm));
            BlockPuzzleColor.canShowInterstitial = true;
        }

        if(replayButton.released){
            replayButton.released = false;
            // Replay pops this overlay and then hands the manager a new PlayState, whose
            // constructor builds a fresh CubesMatrix and sets aGameHasEnded back to false.
            gsm.pop();
            gsm.set(new PlayState(gsm));
            BlockPuzzleColor.canShowInterstitial = true;
        }
    }

    @Override
    public void render(SpriteBatch sb) {
        //the finished game is drawn dimmed behind the buttons
        sb.setColor(0.75F,0.75F,0.75F, 1F);
        playState.render(sb);

        // The tint is reset to white so the buttons keep their full colours, and the projection is
        // set again because PlayState.render applied its own camera.
        sb.setColor(1,1,1, 1F);

        sb.setProjectionMatrix(cam.combined);
        sb.begin();
        gameOverButtonsBox.draw(sb);
        menuButton.draw(sb);
        replayButton.draw(sb);
        sb.end();
    }

    @Override
    public void dispose() {

    }
}
