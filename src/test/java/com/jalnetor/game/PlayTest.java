/*
 * Starts the game and runs whole frames with simulated keys, pad buttons and delta times, then
 * checks the player, camera, save and settings through MainGame's statics. Tests begin from play()
 * or startGame(); game.render(delta) and frames(game, n) advance time, so durations in the game
 * come from the deltas given here.
 */
package com.jalnetor.game;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.graphics.Camera;
import org.junit.jupiter.api.Test;

/** Starting a game and playing the start level, as the menu's Start Game opens it. */
class PlayTest extends GameTestBase {

    @Test
    void startWithoutSaveShowsTheStartMessageUntilJumpAfterHalfASecond() {
        MainGame game = startGame();
        assertEquals("level.json", MainGame.save.level);
        // Trace: Z goes down after 0.1 s, and 0.3 s later the message is still up. After a further
        // 0.3 s (0.6 s since the press) and one more frame, it is gone.
        game.render(0.1f);
        assertTrue(MainGame.showMessage);
        press(Input.Keys.Z);
        game.render(0.3f);
        assertTrue(MainGame.showMessage, "not before half a second");
        game.render(0.3f);
        game.render(0.1f);
        assertFalse(MainGame.showMessage);
    }

    @Test
    void startReadsSettingsSaveAndTheLevelsSave1Copy() {
        // Settings, a save pointing at room2.json and a Save1 copy of room2 are written before the
        // start. The copy has element 4 changed to 1, so the world's element shows which file was
        // read.
        Options ops = new Options();
        ops.jump = Input.Keys.A;
        new com.badlogic.gdx.utils.Json().toJson(ops, ops.file);
        Save save = new Save();
        save.level = "room2.json";
        save.playerx = 320;
        new com.badlogic.gdx.utils.Json().toJson(save, save.file);
        Gdx.files.external(MainGame.pathToSave + "Save1/room2.json")
                .writeString(Gdx.files.internal("StaticWorld/room2.json").readString().replace("\"element\":4}", "\"element\":1}"), false);

        startGame();
        // The track for room2's area is created and playing.
        verify(audio).newMusic(Gdx.files.internal("Sounds/Music/Marimbrence.mp3"));
        assertTrue(musics.get(0).isPlaying(), "the area's track plays");
        assertEquals(Input.Keys.A, MainGame.ops.jump);
        assertEquals(1, MainGame.world.element, "the Save1 copy is read before StaticWorld");
        assertEquals(320, MainGame.world.player.x);
    }

    @Test
    void walkingRightMovesThePlayerAndTheCameraFollowsPastItsDeadZone() {
        MainGame game = play();
        press(Input.Keys.RIGHT);
        // 120 frames of holding RIGHT carry the player past x 600 while staying on the ground at y
        // 64.
        frames(game, 120);
        Player player = MainGame.world.player;
        assertTrue(player.x > 600, "walked " + player.x);
        assertEquals(64, player.y);
        // The camera keeps the player's right edge a fifth of WORLD_WIDTH behind its centre. The
        // tolerance of 7 covers the one-step lag.
        Camera camera = MainGame.viewport.getCamera();
        // The camera pans before the frame's step, so it trails the player by one step.
        assertEquals(player.x + player.width - MainGame.WORLD_WIDTH / 5, camera.position.x, 7);
    }

    @Test
    void jumpRisesHoldingFloatsHigherAndThePlayerLandsAgain() {
        MainGame game = play();
        // The held jump and the tapped jump are both measured 20 frames after the press; holding
        // must end more than 10 units higher.
        press(Input.Keys.Z);
        frames(game, 20);
        float held = MainGame.world.player.y;
        release(Input.Keys.Z);
        // 120 frames with Z up is enough to land back on y 64.
        frames(game, 120);
        assertEquals(64, MainGame.world.player.y);
        assertTrue(MainGame.world.player.grounded);

        press(Input.Keys.Z);
        frames(game, 1);
        release(Input.Keys.Z);
        frames(game, 19);
        assertTrue(held > MainGame.world.player.y + 10, "held " + held + " tapped " + MainGame.world.player.y);
    }

    @Test
    void keyLKillsThePlayerWhoStartsAgainAtTheRespawnPoint() {
        MainGame game = play();
        World before = MainGame.world;
        // Moving the player to 700 makes the respawn at x 64 visible. Death builds a new World
        // instead of moving the old player.
        before.player.x = 700;
        press(Input.Keys.L);
        frames(game, 1);
        assertNotSame(before, MainGame.world);
        assertEquals(64, MainGame.world.player.x);
        assertEquals(64, MainGame.world.player.y, 8);
    }

    @Test
    void f11SwitchesBetweenFullscreenAndWindow() {
        MainGame game = play();
        boolean fullscreen = MainGame.ops.fullscreen;
        press(Input.Keys.F11);
        frames(game, 1);
        verify(graphics).setFullscreenMode(null);
        assertNotEquals(fullscreen, MainGame.ops.fullscreen);
        // With graphics reporting fullscreen, the next frame ends in setWindowedMode(1280, 720).
        when(graphics.isFullscreen()).thenReturn(true);
        frames(game, 1);
        verify(graphics).setWindowedMode(1280, 720);
    }

    @Test
    void padWalksJumpsInteractsAndPauses() {
        MainGame game = play();
        Controller pad = EngineTest.pad();
        MainGame.control = pad;
        Player player = MainGame.world.player;
        // Button 15 is d-pad right. Walking right for 60 frames also picks up one spirit fragment.
        when(pad.getButton(15)).thenReturn(true);
        frames(game, 60);
        when(pad.getButton(15)).thenReturn(false);
        assertTrue(player.x > 300, "d-pad right walks");
        assertEquals(1, MainGame.save.fragments);
        when(pad.getButton(0)).thenReturn(true);
        frames(game, 5);
        when(pad.getButton(0)).thenReturn(false);
        assertTrue(player.y > 64, "A jumps");
        frames(game, 60);
        // At x 512 the player stands where X starts a conversation.
        player.x = 512;
        when(pad.getButton(2)).thenReturn(true);
        frames(game, 2);
        assertTrue(MainGame.showMessage, "X talks");
        // The message is cleared by hand so the Start press is not swallowed by it.
        MainGame.showMessage = false;
        when(pad.getButton(5)).thenReturn(true);
        frames(game, 1);
        assertNotNull(MainGame.options, "Start pauses");
        when(pad.getButton(5)).thenReturn(false);
        when(pad.getButton(1)).thenReturn(true);
        frames(game, 1);
        assertNull(MainGame.options, "B closes the menu");
    }

    @Test
    void playerAnimationRunsOnTheTimeItIsDrawnByAndWraps() {
        MainGame game = play();
        Player player = MainGame.world.player;
        // Animation time grows with the frames drawn, and after 100 more frames it stays within
        // animEnd plus 0.02, so it wraps instead of running on.
        frames(game, 20);
        assertTrue(player.time > 0.2f, "advanced " + player.time);
        frames(game, 100);
        assertTrue(player.time <= player.animEnd + 0.02f, "wrapped " + player.time);
        // Time is reset to 0 so the running animation is shown to advance from zero on its own.
        player.time = 0;
        press(Input.Keys.RIGHT);
        frames(game, 20);
        assertSame(player.run, player.animation);
        assertTrue(player.time > 0.2f, "running advanced " + player.time);
    }
}
