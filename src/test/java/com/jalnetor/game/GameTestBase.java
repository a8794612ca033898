/*
 * Shared set-up for the game's tests. boot() creates one headless application and a mocked GL for
 * the whole run. freshState() replaces Gdx's input, graphics and audio with fresh mocks before
 * every test and clears MainGame's static state. The helpers then render frames and hold keys on
 * those mocks. A test calls play() or startGame() first, and must store the result in game if it
 * uses tap().
 */
package com.jalnetor.game;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.mockito.stubbing.Answer;

/**
 * Boots libGDX headless with a mocked GL that compiles every shader and completes every frame
 * buffer, so the game's own screens run as they do in the window. The application is a Game, as
 * JalneTorGame is, whose own loop draws nothing: the tests render the screens themselves. Each
 * test starts with no settings or saves, a 1920x1080 window, and keys it presses itself.
 */
public abstract class GameTestBase {
    /**
     * Static so that it outlives each test class; boot() runs once per class but creates the
     * application only the first time.
     */
    static Application app;
    // The game a test plays, for tap.
    protected MainGame game;
    protected Input input;
    protected Graphics graphics;
    protected Audio audio;
    // Every track and sound streamed, in order; each plays until stopped or paused.
    protected List<Music> musics;

    @BeforeAll
    static void boot() {
        if (app != null)
            return;
        // The headless backend runs this empty listener; the screens under test are rendered by
        // the tests' own calls.
        app = new HeadlessApplication(new Game() {
            @Override
            public void create() {
            }

            @Override
            public void render() {
            }
        }, new HeadlessApplicationConfiguration());
        // A plain mock would return 0 for the created handles and the status queries, which libGDX
        // reads as failure.
        GL20 gl = mock(GL20.class);
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        when(gl.glCheckFramebufferStatus(anyInt())).thenReturn(GL20.GL_FRAMEBUFFER_COMPLETE);
        Answer<Void> status = inv -> {
            int name = inv.getArgument(1);
            ((IntBuffer) inv.getArgument(2)).put(0, name == GL20.GL_COMPILE_STATUS || name == GL20.GL_LINK_STATUS ? 1 : 0);
            return null;
        };
        doAnswer(status).when(gl).glGetShaderiv(anyInt(), anyInt(), any());
        doAnswer(status).when(gl).glGetProgramiv(anyInt(), anyInt(), any());
        // Set after the application is built, so this mock replaces whatever GL the backend
        // installed.
        Gdx.gl = Gdx.gl20 = gl;
    }

    @BeforeEach
    void freshState() {
        // Restored each time because a test may replace Gdx.app with a mock.
        Gdx.app = app;
        // Deletes every setting and save under the external save path.
        Gdx.files.external(MainGame.pathToSave).deleteDirectory();
        JalneTorGame.menu = new MainMenu();
        input = mock(Input.class);
        Gdx.input = input;
        graphics = mock(Graphics.class);
        when(graphics.getWidth()).thenReturn(1920);
        when(graphics.getHeight()).thenReturn(1080);
        Gdx.graphics = graphics;
        musics = new ArrayList<>();
        audio = mock(Audio.class);
        when(audio.newSound(any())).thenAnswer(inv -> mock(Sound.class));
        when(audio.newMusic(any())).thenAnswer(inv -> {
            Music music = mock(Music.class);
            // A one-element array lets the lambdas change the flag; isPlaying then follows play,
            // pause and stop.
            boolean[] playing = new boolean[1];
            doAnswer(i -> playing[0] = true).when(music).play();
            doAnswer(i -> playing[0] = false).when(music).pause();
            doAnswer(i -> playing[0] = false).when(music).stop();
            when(music.isPlaying()).thenAnswer(i -> playing[0]);
            musics.add(music);
            return music;
        });
        Gdx.audio = audio;
        // MainGame keeps these in static fields, which would otherwise carry over from the
        // previous test.
        MainGame.audioManager = null;
        MainGame.editor = null;
        MainGame.options = null;
        MainGame.handler = null;
        MainGame.control = null;
    }

    /** Starts a game as the menu's Start Game does. */
    protected MainGame startGame() {
        MainGame game = new MainGame();
        game.show();
        return game;
    }

    /** A game past its start message, ready to play. */
    protected MainGame play() {
        MainGame game = startGame();
        // The first frame has zero length; after it the start message is hidden by hand.
        game.render(0);
        MainGame.showMessage = false;
        return game;
    }

    /** Renders frames of a little over 1/60 s: one physics step each. */
    protected void frames(MainGame game, int count) {
        for (int i = 0; i < count; i++)
            game.render(0.017f);
    }

    /** The key reads as just pressed, and held, until released. */
    protected void press(int key) {
        // While pressed, the key reads as just pressed on every frame, not only on the first.
        when(input.isKeyJustPressed(key)).thenReturn(true);
        when(input.isKeyPressed(key)).thenReturn(true);
    }

    /** Presses the key for one frame of the game. */
    protected void tap(int key) {
        press(key);
        // Uses the game field, so that field must be set before tap is called.
        frames(game, 1);
        release(key);
    }

    protected void release(int key) {
        when(input.isKeyJustPressed(key)).thenReturn(false);
        when(input.isKeyPressed(key)).thenReturn(false);
    }
}
