/*
 * Shows the logo splash while shared preferences are being initialized, then switches to
 * MenuState. The constructor raises initializeSharedPref and clears
 * finishedInitializingSharedPref. Each render draws the logo and sets startCounting, and update,
 * seeing that flag, waits three seconds and moves on only once initialization has reported
 * finished.
 */
package com.ralbelix.blockpuzzlecolor.States;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.ralbelix.blockpuzzlecolor.BlockPuzzleColor;

public class LogoState extends State {

    public LogoState(GameStateManager gsm) {
        super(gsm);
        cam.setToOrtho(false, BlockPuzzleColor.deviceWidth, BlockPuzzleColor.deviceHeight);
        cam.position.x = 810.0F;
        cam.position.y = 1280.0F;
        cam.zoom = BlockPuzzleColor.finalRatio;
        cam.update();
        BlockPuzzleColor.finishedInitializingSharedPref = false;
        BlockPuzzleColor.saveAllPlayStateData = false;
        BlockPuzzleColor.initializeSharedPref = true;
    }

    @Override
    protected void handleInput() {

    }

    @Override
    public void update(float dt) {
        if(BlockPuzzleColor.startCounting){
            try{
                // Thread.sleep blocks the thread running update for 3000 ms; if initialization is
                // still unfinished afterwards, the next render raises startCounting again and the
                // wait repeats.
                Thread.sleep(3000);
            }catch(InterruptedException e){
            }
            BlockPuzzleColor.startCounting = false;
            if(BlockPuzzleColor.finishedInitializingSharedPref){
                BlockPuzzleColor.finishedInitializingSharedPref = false;
                gsm.set(new MenuState(gsm));
            }
        }
    }

    @Override
    public void render(SpriteBatch sb) {
        sb.setProjectionMatrix(cam.combined);
        sb.begin();
        sb.draw(BlockPuzzleColor.commonImages[3],0,0);
        BlockPuzzleColor.startCounting = true;
        sb.end();
    }

    @Override
    public void dispose() {

    }
}
