/*
 * Models a touch button that can glide to a target position and pulse in size. update runs each
 * frame before draw: it checks Gdx.input against the shared BlockPuzzleColor.mouse point, which
 * must hold touch coordinates in the same space as bounds, then eases position and bounds toward
 * the destination set by moveTo or instantMoveTo, then applies the pulse. draw scales the chosen
 * texture by sizeMultiplier.
 */
package com.ralbelix.blockpuzzlecolor.Sprites;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.ralbelix.blockpuzzlecolor.BlockPuzzleColor;

public class Button {
    /**
     * Starts true so that a touch already held when the button is created cannot press it; it is
     * cleared only once the screen is released.
     */
    private boolean pressedOutside = true;
    private boolean pressed = false;
    /**
     * Set when a press ends inside the bounds; nothing in this class clears it, so callers must
     * reset it after acting on it.
     */
    public boolean released = false;
    public boolean isOn = false;
    private int startingX = 0;
    private int startingY = 0;

    private float sizeMultiplier = 1.0f;
    private final static float MAX_SIZE_MULTIPLIER = 1.2f;
    private final static float GROWING_SPEED = 0.1f;
    private boolean grow = false;
    private boolean growDirection = true;                  //true - growing, false - decreasing

    private Rectangle bounds;
    private Vector3 position;
    private Vector3 velocity;
    private Vector3 growVelocity;
    private Vector3 movingDirection;

    private Texture unpressedImage;
    private Texture pressedImage;

    int type; //0 - non-toggle button, 1 - toggle button

    private int destinationX;
    private int destinationY;


    public Button(int type, Texture unpressedImage, Texture pressedImage, int x, int y, boolean grow) {
        startingX = x;
        startingY = y;
        bounds = new Rectangle(startingX, startingY, unpressedImage.getWidth(), unpressedImage.getHeight());
        position = new Vector3(startingX, startingY, 0);
        this.unpressedImage = unpressedImage;
        this.pressedImage = pressedImage;
        this.type = type;
        this.grow = grow;
        destinationX = startingX;
        destinationY = startingY;
        velocity = new  Vector3(0, 0, 0);
        growVelocity = new  Vector3(0, 0, 0);
        movingDirection = new  Vector3(0, 0, 0);
    }


    public void update(float deltaTime) {
        if(Gdx.input.isTouched() == false)
            pressedOutside = false;

        // A touch outside cancels the press: pressed is cleared here first, so dragging off the
        // button never counts as a release below.
        if(Gdx.input.isTouched() && !bounds.contains(BlockPuzzleColor.mouse.x, BlockPuzzleColor.mouse.y)) {
            pressed = false;
            pressedOutside = true;
        }

        if (Gdx.input.isTouched() && bounds.contains(BlockPuzzleColor.mouse.x, BlockPuzzleColor.mouse.y) && pressedOutside == false) {
            pressed = true;

        } else if (pressed) {
            pressed = false;
            released = true;
            isOn = !isOn;
        }

        if(position.x != destinationX || position.y != destinationY) {
           // Works like a damped spring: velocity gains the remaining distance each frame, and
           // when the sign of that distance flips after an overshoot, velocity is cut to a
           // quarter.
           if(movingDirection.x != StrictMath.signum(destinationX - position.x)) {
                movingDirection.x *= -1;
                velocity.x /= 4;
            }
            if(movingDirection.y != StrictMath.signum(destinationY - position.y)) {
                movingDirection.y *= -1;
                velocity.y /= 4;
            }
            velocity.add(destinationX - position.x, destinationY - position.y, 0);
            movingDirection.set(StrictMath.signum(destinationX - position.x), StrictMath.signum(destinationY - position.y), 0);
            // Velocity is scaled to a per-frame step and back, so it stays in units per second; a
            // deltaTime of 0 turns it into NaN, which the snap below catches on the next frame.
            velocity.scl(deltaTime);
            position.add(velocity.x, velocity.y, 0);
            bounds.setPosition(position.x, position.y);

            velocity.scl(1/deltaTime);

            if(Float.isNaN(position.x) || Float.isNaN(position.y)) {
                instantMoveTo(destinationX, destinationY);
            }
        }

        if(grow) {
            if(Gdx.input.isTouched() == false) {
                // While the screen is not touched, sizeMultiplier bounces between 1.0 and 1.2 at
                // 0.1 per second.
                if(growDirection && sizeMultiplier >= MAX_SIZE_MULTIPLIER) {
                    growDirection = false;
                }
                if(growDirection == false && sizeMultiplier <= 1f) {
                    growDirection = true;
                }
                growVelocity.set(GROWING_SPEED, 0, 0);
                growVelocity.scl(deltaTime);

                if(growDirection)
                    sizeMultiplier += growVelocity.x;
                else
                    sizeMultiplier -= growVelocity.x;

                // Shifts left and down by half the added size so the scaling stays centered on the
                // start point: a 100-pixel-wide image at 1.2 is drawn from startingX minus 10.
                position.set(startingX - (sizeMultiplier - 1) * unpressedImage.getWidth() / 2, startingY - (sizeMultiplier - 1) * unpressedImage.getHeight() / 2, 0);
                bounds.setPosition(position.x, position.y);

                growVelocity.scl(1/deltaTime);
            } else {
                position.set(startingX - (sizeMultiplier - 1) * unpressedImage.getWidth() / 2, startingY - (sizeMultiplier - 1) * unpressedImage.getHeight() / 2, 0);
                bounds.setPosition(position.x, position.y);
            }
        }
    }


    public void moveTo(int x, int y) {
        destinationX = x;
        destinationY = y;
    }

    public void instantMoveTo(int x, int y) {
        destinationX = x;
        destinationY = y;
        position.set(x,y,0);
        bounds.setPosition(position.x, position.y);
    }


    public void draw(SpriteBatch sb) {
        // Type 0 shows the pressed image only while held; type 1 shows it whenever it is toggled
        // on.
        if ((type == 0 && pressed) || (type == 1 && isOn))
            sb.draw(pressedImage, position.x, position.y, sizeMultiplier * pressedImage.getWidth(), sizeMultiplier * pressedImage.getHeight());
        else
            sb.draw(unpressedImage, position.x, position.y, sizeMultiplier * unpressedImage.getWidth(), sizeMultiplier * unpressedImage.getHeight());
    }

    public float getY() {
        return position.y;
    }
}
