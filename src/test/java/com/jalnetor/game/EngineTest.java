/*
 * Checks engine pieces apart from any level. AudioManager is tested against the mocked Music
 * objects that GameTestBase records, and ControllerHandle against a mocked pad. The sound tests
 * call play() so that the manager and the camera exist; the pad test needs no game.
 */
package com.jalnetor.game;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.Mockito.*;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerMapping;
import com.jalnetor.game.Sound.AudioManager;
import org.junit.jupiter.api.Test;

/** The engine-side rules the game rests on: its sounds and the pad. */
class EngineTest extends GameTestBase {

    /** A pad whose buttons are numbered as the mapping's fields, A 0, B 1, X 2, Start 5, d-pad up, down, left, right 12-15. */
    static Controller pad() {
        Controller pad = mock(Controller.class);
        when(pad.getMapping()).thenReturn(new ControllerMapping(0, 1, 2, 3, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15) {
        });
        return pad;
    }

    @Test
    void aSoundStillPlayingIsNotStartedAgainAndClearStopsThenSetSafeFreesIt() {
        play();
        AudioManager audioManager = MainGame.audioManager;
        audioManager.addSound(64, 64, "snd_step", 10, false);
        audioManager.addSound(64, 64, "snd_step", 10, false);
        Music step = musics.get(musics.size() - 1);
        // The mock reports playing after play(), so the second request for the same sound does not
        // call play again.
        verify(step, times(1)).play();

        audioManager.clear();
        verify(step).stop();
        audioManager.addSound(64, 64, "snd_step", 10, false);
        assertNotSame(step, musics.get(musics.size() - 1), "a cleared sound starts anew");
        // clear() stops a sound but keeps it until setSafe() disposes of it.
        verify(step, never()).dispose();
        audioManager.setSafe();
        verify(step).dispose();
    }

    @Test
    void soundVolumeIsMasterTimesVolumeAndFadesWithDistanceFromTheCamera() {
        play();
        MainGame.audioManager.master = 0.5f;
        float x = MainGame.viewport.getCamera().position.x;
        float y = MainGame.viewport.getCamera().position.y;
        MainGame.audioManager.addSound((int) x, (int) y, "snd_whoosh", 50, false);
        // At the camera, master 0.5 times volume 50 out of 100 gives 0.25. A volume of -1 is
        // expected to give the master alone, 0.5. Half a world width away, volume 100 gives 0.5
        // halved to 0.25.
        verify(musics.get(musics.size() - 1)).setVolume(0.25f);
        MainGame.audioManager.addSound((int) x, (int) y, "snd_death", -1, false);
        verify(musics.get(musics.size() - 1)).setVolume(0.5f);
        MainGame.audioManager.addSound((int) (x + MainGame.WORLD_WIDTH / 2), (int) y, "snd_splash", 100, true);
        verify(musics.get(musics.size() - 1)).setVolume(0.25f);
        verify(musics.get(musics.size() - 1)).setLooping(true);
    }

    @Test
    void padButtonIsJustPressedOnlyOnThePollItGoesDown() {
        ControllerHandle handle = new ControllerHandle();
        assertFalse(handle.isPressed(0), "never polled: nothing pressed");
        Controller pad = pad();
        when(pad.getButton(0)).thenReturn(true);
        handle.pollInputs(pad);
        assertTrue(handle.isJustPressed(0));
        handle.pollInputs(pad);
        assertTrue(handle.isPressed(0));
        assertFalse(handle.isJustPressed(0));
        when(pad.getButton(15)).thenReturn(true);
        handle.pollInputs(pad);
        // The handle numbers d-pad right 22, not the pad's button 15.
        assertTrue(handle.isJustPressed(22), "d-pad right");
    }
}
