/*
 * Plays the start level and checks what its pieces do to the save and the world. at() moves the
 * player onto a spot for one frame, and interact() holds X for one frame; both first close any
 * open message. Deaths and doors replace the world, so the player and the world are read again
 * from MainGame after each step.
 */
package com.jalnetor.game;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.Mockito.*;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.jalnetor.game.Tiles.AudioTile;
import com.jalnetor.game.Tiles.Key;
import com.jalnetor.game.Tiles.SpiritFragment;
import org.junit.jupiter.api.Test;

/** What the start level holds: fragments, a person, the plant, a key, an element pool, doors. */
class LevelThingsTest extends GameTestBase {

    Player at(float x, float y) {
        closeMessage();
        Player player = MainGame.world.player;
        player.x = x;
        player.y = y;
        frames(game, 1);
        // The world can be replaced during the frame, so the player is read again instead of
        // returning the local.
        return MainGame.world.player;
    }

    /** Closes an open message as the player does. */
    void closeMessage() {
        if (MainGame.showMessage) {
            // As personShowsItsMessageUntilJump shows, Z closes a message only after about 0.6 s,
            // so that much time is rendered before Z is held for one more frame.
            game.render(0.6f);
            press(Input.Keys.Z);
            game.render(0.01f);
            release(Input.Keys.Z);
        }
    }

    void interact() {
        closeMessage();
        press(Input.Keys.X);
        frames(game, 1);
        release(Input.Keys.X);
    }

    @Test
    void fragmentIsCollectedOncePerSaveAndStaysGoneAfterReload() {
        game = play();
        at(300, 64);
        assertEquals(1, MainGame.save.fragments);
        assertEquals(1, MainGame.save.permFragments);
        assertEquals(1, MainGame.save.overworld);
        assertEquals(10, MainGame.showTimer, 0.1f);
        verify(audio).newMusic(Gdx.files.internal("Sounds/snd_whoo2.mp3"));
        MainGame.world.player.kill();
        // After a death the fragment is touched twice more and the count stays 1, so the fragment
        // is gone for this save.
        at(300, 64);
        at(300, 64);
        assertEquals(1, MainGame.save.fragments);
    }

    @Test
    void areaAchievementFiresOnThePickupThatReachesItsCount() {
        game = play();
        MainGame.handler = mock(SteamHandler.class);
        MainGame.save.overworld = 19;
        at(300, 64);
        // The count goes from 19 to 20 on this pickup, which is the one expected to unlock the
        // achievement.
        verify(MainGame.handler).unlockAchievement("Collectathon");
        MainGame.save.level = "Cistern/a.json";
        MainGame.save.cistern = 14;
        new SpiritFragment(300, 64, 0, 15, false, false).collidex(MainGame.world.player);
        assertEquals(15, MainGame.save.cistern);
        // With a Cistern level saved, the pickup counts toward cistern, 14 to 15, and overworld
        // stays at 20.
        assertEquals(1, MainGame.save.overworld - 19);
        verify(MainGame.handler).unlockAchievement("Red_Plumber");
    }

    @Test
    void personShowsItsMessageUntilJump() {
        game = play();
        at(512, 64);
        interact();
        assertTrue(MainGame.showMessage);
        assertTrue(MainGame.message.startsWith("Guide:"));
        press(Input.Keys.Z);
        // Z held across 0.3 s leaves the message up; after 0.6 s in all, the next frame closes it.
        game.render(0.3f);
        assertTrue(MainGame.showMessage);
        game.render(0.3f);
        game.render(0.01f);
        assertFalse(MainGame.showMessage);
    }

    @Test
    void plantTakesFragmentsUpToElevenAndTheFourthFullPlantOpensTheSummit() {
        game = play();
        MainGame.save.fragments = 15;
        at(640, 64);
        interact();
        // With 15 fragments the plant takes 11 and leaves 4, and the count of keys rises to 1.
        assertEquals(4, MainGame.save.fragments);
        assertTrue(MainGame.message.contains("take some"));
        assertEquals(1, MainGame.save.keys);
        assertFalse(MainGame.save.lock5);
        interact();
        assertTrue(MainGame.message.contains("satisfied"));

        MainGame.world.player.kill();
        at(640, 64);
        MainGame.save.fragments = 0;
        interact();
        assertTrue(MainGame.message.contains("thirst"));
        MainGame.save.keys = 3;
        MainGame.save.fragments = 11;
        interact();
        // With keys already at 3, filling the plant once more is expected to set lock5.
        assertTrue(MainGame.save.lock5);
        assertTrue(MainGame.message.contains("Summit"));
    }

    @Test
    void keysOpenTheLocksInOrderAndLockedDoorsSaySo() {
        game = play();
        at(2368, 64);
        interact();
        // The door at 2368 is locked, and the one at 2688 refuses without moving the player to
        // another level.
        assertTrue(MainGame.message.contains("locked"));
        at(2688, 64);
        interact();
        assertTrue(MainGame.message.contains("mountain"));
        assertEquals("level.json", MainGame.save.level);

        at(768, 64);
        at(768, 64);
        assertTrue(MainGame.save.lock1);
        // Touching the same key twice opens only the first lock; a second Key opens the next lock,
        // not the third.
        assertFalse(MainGame.save.lock2, "a key counts once");
        new Key(800, 64, 0, 0, false, false).collidex(MainGame.world.player);
        assertTrue(MainGame.save.lock2);
        assertFalse(MainGame.save.lock3);
    }

    @Test
    void elementButtonPutsItsElementOnThePoolAndEachLiquidActsOnThePlayer() {
        game = play();
        at(1800, 64);
        interact();
        ElementNode node = MainGame.world.nodes.first();
        assertEquals(3, node.element);
        // Interacting near x 1800 places a node at x 1824 with radius 256 and pauses the player
        // for about 1.4 s.
        assertEquals(1824, node.x);
        assertEquals(256, node.radius);
        assertEquals(1.4f, MainGame.world.player.pauseTime, 0.05f);
        interact();
        assertEquals(1, MainGame.world.nodes.size, "once per button");
        // The 90 frames, 1.5 s, let the pause run out before the player is moved onto the pool.
        frames(game, 90);
        Player player = at(1900, 70);
        frames(game, 30);
        assertEquals(64, player.y, "ice holds the player up");

        MainGame.world.nodes.clear();
        frames(game, 30);
        assertTrue(player.y < 64, "water lets the player in");
        verify(audio).newMusic(Gdx.files.internal("Sounds/snd_splash.mp3"));
        MainGame.world.element = 2;
        frames(game, 1);
        assertEquals(player.MAX_HEALTH - 1, player.health, "acid hurts");
        World before = MainGame.world;
        before.element = 1;
        frames(game, 1);
        // The kill shows as MainGame.world being a different object afterwards.
        assertNotSame(before, MainGame.world, "lava kills");
    }

    @Test
    void doorTakesThePlayerToItsLevelAtOnceAndADoorBackReturns() {
        game = play();
        MainGame.world.element = 3;
        at(2240, 64);
        interact();
        assertEquals("room2.json", MainGame.save.level);
        // Going through a door writes the save file and also the level left behind under Save1.
        assertTrue(MainGame.save.file.exists());
        assertTrue(Gdx.files.external(MainGame.pathToSave + "Save1/level.json").exists());
        assertEquals(128, MainGame.world.player.x);
        assertEquals(3, MainGame.world.element, "a door carries the element");

        at(512, 64);
        interact();
        assertEquals("level.json", MainGame.save.level);
        // The door back puts the player at 2176 in the start level and stores room2.json in turn.
        assertEquals(2176, MainGame.world.player.x);
        assertTrue(Gdx.files.external(MainGame.pathToSave + "Save1/room2.json").exists());
    }

    @Test
    void openDungeonDoorClearsTheAreaShowsItsLoadingScreenAndPlacesThePlayer() {
        game = play();
        MainGame.save.lock1 = true;
        // A stale dungeon file is written first to show that the door deletes the whole Caverns
        // folder.
        Gdx.files.external(MainGame.pathToSave + "Save1/Caverns/CavernDungeon.json").writeString("{}", false);
        at(2368, 64);
        interact();
        assertFalse(Gdx.files.external(MainGame.pathToSave + "Save1/Caverns").exists());
        assertTrue(Gdx.files.external(MainGame.pathToSave + "Save1/level.json").exists());
        assertSame(MainGame.caverns, MainGame.loadImage);
        // The world stays null while the loading image shows; a 3.6 s frame is enough to pass it
        // and load the dungeon.
        assertNull(MainGame.world);
        game.render(3.6f);
        assertEquals(2, MainGame.world.element);
        assertEquals(128, MainGame.world.player.x);
        verify(audio, times(2)).newMusic(Gdx.files.internal("Sounds/Music/Marimbrence.mp3"));

        at(512, 64);
        interact();
        game.render(3.6f);
        assertEquals(2304, MainGame.world.player.x);
        assertEquals(4, MainGame.world.element);
    }

    @Test
    void endingDoorPlaysTheGoodEndingWithAllFragmentsThenTheCredits() {
        game = play();
        MainGame.save.lock5 = true;
        MainGame.save.permFragments = 60;
        at(2688, 64);
        interact();
        // With 60 permanent fragments the fourth ending picture is the good one; at 59 it is the
        // bad one.
        assertEquals("loadscreens/ending/end4_good.png",
                ((FileTextureData) MainGame.endingArray[3].getTextureData()).getFileHandle().path());
        for (int i = 0; i < 50; i++)
            game.render(0.32f);
        assertTrue(MainGame.credits);
        assertSame(JalneTorGame.menu, ((Game) Gdx.app.getApplicationListener()).getScreen());
        assertEquals(1, JalneTorGame.menu.menu);

        MainGame.save.permFragments = 59;
        MainGame.ending();
        assertEquals("loadscreens/ending/end4_bad.png",
                ((FileTextureData) MainGame.endingArray[3].getTextureData()).getFileHandle().path());
    }

    @Test
    void audioTilePlaysItsSoundOnceOnTouchOrSetsTheTrack() {
        game = play();
        at(2112, 64);
        at(1000, 64);
        at(2112, 64);
        // Leaving the tile and touching it again does not load or play the sound a second time.
        verify(audio, times(1)).newMusic(Gdx.files.internal("Sounds/snd_whoo2.mp3"));
        verify(musics.get(musics.size() - 1), times(1)).play();

        AudioTile track = new AudioTile(640, 640, 7, 1, false, false);
        track.setAudio("Summit.mp3", 100, true, true, false, false);
        MainGame.world.background.add(track);
        frames(game, 2);
        // A music name is loaded from Sounds/Music rather than Sounds, and is left playing.
        verify(audio, times(1)).newMusic(Gdx.files.internal("Sounds/Music/Summit.mp3"));
        assertTrue(musics.get(musics.size() - 1).isPlaying());
    }
}
