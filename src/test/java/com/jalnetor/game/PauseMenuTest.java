/*
 * Drives the pause menu with keyboard input on a running game and checks the static state MainGame
 * exposes: options is non-null only while the menu is open, ops holds the settings and
 * audioManager the master volume. Every test begins with pause(), so the menu starts at its first
 * entry and Escape is up. DOWN moves through the entries and Z confirms.
 */
package com.jalnetor.game;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.Mockito.*;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import org.junit.jupiter.api.Test;

/** The pause menu: Continue, Options (volume, rebinding, fullscreen, Back) and the two exits. */
class PauseMenuTest extends GameTestBase {

    /**
     * Escape is held for one frame and then released, so a later tap of Escape starts from a key
     * that is up.
     */
    void pause() {
        game = play();
        press(Input.Keys.ESCAPE);
        frames(game, 1);
        release(Input.Keys.ESCAPE);
        assertNotNull(MainGame.options);
    }

    @Test
    void escapePausesTheMusicAndEscapeClosesTheMenuAndResumesIt() {
        pause();
        // The first Music the game created is the level's track, which opening the menu must have
        // paused.
        Music track = musics.get(0);
        verify(track).pause();
        tap(Input.Keys.ESCAPE);
        assertNull(MainGame.options);
        assertTrue(track.isPlaying());
    }

    @Test
    void continueClosesTheMenuAndWritesTheSettings() {
        pause();
        tap(Input.Keys.Z);
        assertNull(MainGame.options);
        assertTrue(musics.get(0).isPlaying());
        assertTrue(MainGame.ops.file.exists());
    }

    @Test
    void rebindingTakesTheNextKeyAfterHalfASecondAndTheNextStartReadsIt() {
        pause();
        // DOWN, Z opens Options; inside it DOWN, Z picks the second entry, which arms rebinding of
        // the jump key.
        tap(Input.Keys.DOWN);
        tap(Input.Keys.Z);
        tap(Input.Keys.DOWN);
        tap(Input.Keys.Z);
        assertTrue(MainGame.options.rebinding);
        // A 0.6 s frame passes the half-second wait, so the next key, Q, is the one bound.
        when(graphics.getDeltaTime()).thenReturn(0.6f);
        tap(Input.Keys.Q);
        assertEquals(Input.Keys.Q, MainGame.ops.jump);
        assertFalse(MainGame.options.rebinding);

        // A fresh start reads the settings file again, so Q has to have been written there.
        startGame();
        assertEquals(Input.Keys.Q, MainGame.ops.jump);
    }

    @Test
    void volumeBarStaysWithin0And100AndSetsTheMasterVolume() {
        pause();
        // Options opens on the volume bar, so LEFT and RIGHT change the volume at once.
        tap(Input.Keys.DOWN);
        tap(Input.Keys.Z);
        // The step grows with the frame time: one LEFT on a 3 s frame leaves 70, and a 20 s frame
        // overshoots both ends, so RIGHT clamps at 100 and two LEFTs clamp at 0.
        when(graphics.getDeltaTime()).thenReturn(3f);
        tap(Input.Keys.LEFT);
        assertEquals(70, MainGame.ops.volume, 0.01f);
        when(graphics.getDeltaTime()).thenReturn(20f);
        tap(Input.Keys.RIGHT);
        assertEquals(100, MainGame.ops.volume);
        tap(Input.Keys.LEFT);
        tap(Input.Keys.LEFT);
        assertEquals(0, MainGame.ops.volume);
        assertEquals(0, MainGame.audioManager.master);
    }

    @Test
    void optionsSwitchFullscreenAndBackReturnsToTheMainList() {
        pause();
        tap(Input.Keys.DOWN);
        tap(Input.Keys.Z);
        // Seven DOWNs move from the volume bar to the fullscreen entry, and the DOWN after it
        // reaches Back.
        for (int i = 0; i < 7; i++)
            tap(Input.Keys.DOWN);
        boolean fullscreen = MainGame.ops.fullscreen;
        tap(Input.Keys.Z);
        verify(graphics).setFullscreenMode(null);
        assertNotEquals(fullscreen, MainGame.ops.fullscreen);
        tap(Input.Keys.DOWN);
        tap(Input.Keys.Z);
        assertFalse(MainGame.options.options);
        assertEquals(0, MainGame.options.index);
    }

    @Test
    void exitToMainMenuShowsTheMenuAndExitToDesktopCloses() {
        pause();
        // Two DOWNs select the third entry, exit to the main menu.
        tap(Input.Keys.DOWN);
        tap(Input.Keys.DOWN);
        tap(Input.Keys.Z);
        assertSame(JalneTorGame.menu, ((Game) Gdx.app.getApplicationListener()).getScreen());
        assertNull(MainGame.options);

        pause();
        // With Gdx.app mocked, exit() is only recorded, and index 3 selects exit to desktop
        // directly.
        Gdx.app = mock(Application.class);
        MainGame.options.index = 3;
        tap(Input.Keys.Z);
        verify(Gdx.app).exit();
    }
}
