/*
 * Hosts one start of the game for the tests. It resets BlockPuzzleColor's static fields, opens a
 * headless libGDX application for Gdx.app, files and preferences, and replaces graphics, GL, input
 * and net with Mockito mocks. It then builds BlockPuzzleColor with a DesktopLauncher handler and
 * calls create itself. Tests step frames through render and drive touches by restubbing the input
 * mock, while gsm and top reach the private state stack by reflection.
 */
package com.ralbelix.blockpuzzlecolor.States;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.ralbelix.blockpuzzlecolor.BlockPuzzleColor;
import com.ralbelix.blockpuzzlecolor.desktop.DesktopLauncher;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.IntBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;
import java.util.UUID;

/**
 * One start of the game as the desktop launcher joins it, on libGDX's headless backend in a
 * 540 x 853 window, with its own preferences. Frames are stepped by hand; touches are given in
 * the game's 1620 x 2560 world coordinates.
 */
class TestGame {
    /** BlockPuzzleColor's static fields as a new JVM has them, restored at every start. */
    private static final Map<Field, Object> STATICS_AT_START = new HashMap<>();

    static {
        // Taken once, when the class loads and before any test has changed the fields; final
        // fields are left out since they can't be set again.
        try {
            for (Field field : BlockPuzzleColor.class.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                    field.setAccessible(true);
                    STATICS_AT_START.put(field, field.get(null));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A new directory for each new TestGame, so tests never share stored settings; restart passes
     * the same one on.
     */
    final String preferencesDirectory;
    final HeadlessApplication app;
    final BlockPuzzleColor game;
    final Input input = mock(Input.class);
    final Net net = mock(Net.class);
    final ApplicationLogger logger = mock(ApplicationLogger.class);
    final Sound popSound = mock(Sound.class);

    TestGame() {
        this(".prefs-" + UUID.randomUUID());
    }

    private TestGame(String preferencesDirectory) {
        this.preferencesDirectory = preferencesDirectory;
        // Restores every saved static value before the game is built, so state left by an earlier
        // test or start does not carry over.
        STATICS_AT_START.forEach((field, value) -> {
            try {
                field.set(null, value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        });
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        // A negative rate stops the headless loop from calling render; frames come only from
        // frames.
        config.updatesPerSecond = -1;
        config.preferencesDirectory = preferencesDirectory;
        // An empty listener: the application only supplies the Gdx services, and the real game is
        // driven by hand.
        app = new HeadlessApplication(new ApplicationAdapter() {}, config);
        // Catches Gdx.app.log calls, which the tests verify.
        app.setApplicationLogger(logger);
        // Set after the application is built, since it installs its own services, so these mocks
        // are the ones the game sees.
        Gdx.gl = Gdx.gl20 = mockGl();
        Graphics graphics = mock(Graphics.class);
        when(graphics.getWidth()).thenReturn(540);
        when(graphics.getHeight()).thenReturn(853);
        // Each frame advances 1 / 60 s, so the 200 waiting frames of tap span about 3.3 s.
        when(graphics.getDeltaTime()).thenReturn(1 / 60f);
        Gdx.graphics = graphics;
        Gdx.input = input;
        Gdx.net = net;
        game = new BlockPuzzleColor(new DesktopLauncher());
        game.create();
        // Swapped in after create so tests can count play calls.
        BlockPuzzleColor.popSound = popSound;
    }

    /** SpriteBatch needs its shader compiled and linked. */
    private static GL20 mockGl() {
        GL20 gl = mock(GL20.class);
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        // Writing 1 into the status buffer reports the shader compiled and the program linked,
        // which SpriteBatch's shader needs.
        doAnswer(call -> ((IntBuffer) call.getArgument(2)).put(0, 1))
                .when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any(IntBuffer.class));
        doAnswer(call -> ((IntBuffer) call.getArgument(2)).put(0, 1))
                .when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any(IntBuffer.class));
        return gl;
    }

    /** The same player starting the game again. */
    TestGame restart() {
        app.exit();
        return new TestGame(preferencesDirectory);
    }

    static int[][] copy(int[][] values) {
        int[][] copy = new int[values.length][];
        for (int i = 0; i < values.length; i++)
            copy[i] = values[i].clone();
        return copy;
    }

    Preferences preferences() {
        // Same name as the launcher's preferences, read from this start's directory.
        return Gdx.app.getPreferences("BlockPuzzleColor");
    }

    void frames(int count) {
        for (int i = 0; i < count; i++)
            game.render();
    }

    /** The splash holds for 3 seconds once the handler has sent 0. */
    TestGame toMenu() {
        frames(2);
        return this;
    }

    void touch(float x, float y) {
        when(input.isTouched()).thenReturn(true);
        // Maps world coordinates to window pixels at a third of the scale around the centre, with
        // y counted from the top as libGDX input reports it: the world point (810, 1280) becomes
        // pixel (270, 427). Each call restubs the mock, so the last touch stands until the next
        // one.
        when(input.getX()).thenReturn(Math.round((x - 810) / 3 + 270));
        when(input.getY()).thenReturn(Math.round(853 - ((y - 1280) / 3 + 426.5f)));
    }

    void release() {
        // Only the touch flag changes; getX and getY keep returning the last touch.
        when(input.isTouched()).thenReturn(false);
    }

    /** Lets the buttons that glide in arrive, then presses and releases at a point. */
    void tap(float x, float y) {
        frames(200);
        touch(x, y);
        frames(1);
        release();
        frames(2);
    }

    void drag(float fromX, float fromY, float toX, float toY) {
        // The first frame is the press, which picks a tray slot; the second moves the held shape;
        // the release frame drops it.
        touch(fromX, fromY);
        frames(1);
        touch(toX, toY);
        frames(1);
        release();
        frames(1);
    }

    GameStateManager gsm() {
        try {
            // BlockPuzzleColor keeps its state manager in a private field named gsm.
            Field gsmField = BlockPuzzleColor.class.getDeclaredField("gsm");
            gsmField.setAccessible(true);
            return (GameStateManager) gsmField.get(game);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    State top() {
        try {
            Field statesField = GameStateManager.class.getDeclaredField("states");
            statesField.setAccessible(true);
            // The top of the private stack is the state being updated and drawn.
            return ((Stack<State>) statesField.get(gsm())).peek();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
