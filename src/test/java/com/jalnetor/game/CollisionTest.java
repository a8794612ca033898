/*
 * Tests collision in two ways. Single tiles, platforms and slopes are built at the origin and
 * asked for their overlap with a MovingObject. Then the player is placed in the start level and
 * run frame by frame against floors, a slope, a pushable block and an added wall. Each play()
 * starts from a fresh level, so positions such as x 1080 or 1360 refer to that level's layout.
 */
package com.jalnetor.game;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.jalnetor.game.Tiles.MovingBlock;
import com.jalnetor.game.Tiles.Platform;
import com.jalnetor.game.Tiles.SlantedTile;
import com.jalnetor.game.Tiles.Tile;
import org.junit.jupiter.api.Test;

/** How tiles push moving objects out, and how the player meets floors and walls. */
class CollisionTest extends GameTestBase {

    @Test
    void tilePushesOutAlongEachAxisAwayFromItsCentre() {
        play();
        Tile tile = new Tile(0, 0, 8, 0, false, false);
        MovingObject o = new MovingObject(50, 10, 20, 20);
        // The tile's right edge is at 64, since touching there gives 0. An object spanning 50 to
        // 70 overlaps its right half by 14 and is expected to report -14. One spanning -10 to 10
        // overlaps its left half by 10 and reports 10, so the sign tells the side.
        assertEquals(-14, tile.collidex(o));
        o.x = -10;
        assertEquals(10, tile.collidex(o));
        o.y = 50;
        assertEquals(-14, tile.collidey(o));
        o.x = 64;
        assertEquals(0, tile.collidex(o), "touching is not overlapping");
    }

    @Test
    void platformStopsOnlyWhatComesDownOntoItsTop() {
        play();
        Platform platform = new Platform(0, 0, 0, 5, false, false);
        MovingObject o = new MovingObject(10, 60, 20, 20);
        o.dy = -8;
        // With the top at 64, an object from 60 falling by 8 sinks 4 into it and reports -4;
        // rising, or starting below the top, it passes through.
        assertEquals(-4, platform.collidey(o));
        assertEquals(0, platform.collidex(o), "no side walls");
        o.dy = 5;
        assertEquals(0, platform.collidey(o), "rising through");
        o.y = 10;
        o.dy = -8;
        assertEquals(0, platform.collidey(o), "from below");
    }

    @Test
    void slopeHoldsUpAtItsHeightUnderTheObjectsCentre() {
        MainGame game = play();
        SlantedTile up = new SlantedTile(0, 0, 2, 2, false, false);
        SlantedTile down = new SlantedTile(0, 0, 2, 2, true, false);
        MovingObject o = new MovingObject(6, 10, 20, 20);
        o.dy = -8;
        // The object's centre is at x 16. The rising slope stands 16 there, 6 above the object's
        // bottom at 10, and the falling one stands 48, giving -38.
        assertEquals(-6, up.collidey(o));
        assertEquals(-38, down.collidey(o));
        assertEquals(0, up.collidex(o));
        o.y = 20;
        assertEquals(0, up.collidey(o), "above the surface");
        o.x = 60;
        assertEquals(0, up.collidey(o), "centre past the tile");

        Player player = MainGame.world.player;
        player.x = 1080;
        press(Input.Keys.RIGHT);
        float top = 0;
        for (int i = 0; i < 45; i++) {
            frames(game, 1);
            // The highest y over the 45 frames is compared, not the last one.
            top = Math.max(top, player.y);
        }
        assertEquals(128, top, 1, "walked up the level's slope onto the hill");
    }

    @Test
    void walkingIntoAMovingBlockPushesItUntilItMeetsAnotherTile() {
        MainGame game = play();
        Player player = MainGame.world.player;
        player.x = 1360;
        press(Input.Keys.RIGHT);
        frames(game, 60);
        MovingBlock block = (MovingBlock) MainGame.world.foreground.select(t -> t instanceof MovingBlock).iterator().next();
        assertTrue(block.x > 1500, "pushed to " + block.x);
        // While pushing, the player's right edge stays on the block's left edge.
        assertEquals(block.x - player.width, player.x, 0.01f);

        Tile wall = new Tile((int) block.x + 96, 64, 8, 0, false, false);
        MainGame.world.foreground.add(wall);
        frames(game, 30);
        float stopped = block.x;
        frames(game, 10);
        assertEquals(stopped, block.x, "stopped against the tile");
        // The block ends with its right edge at most 6 short of the wall and never inside it.
        assertTrue(block.x + block.width <= wall.x && block.x + block.width > wall.x - 6);
        assertEquals(block.x - player.width, player.x, 0.01f);
    }

    @Test
    void fallingPlayerLandsWithTheElementsSoundAndIsGrounded() {
        MainGame game = play();
        Player player = MainGame.world.player;
        player.y = 300;
        frames(game, 2);
        assertFalse(player.grounded);
        frames(game, 60);
        assertTrue(player.grounded);
        assertEquals(64, player.y);
        verify(audio).newMusic(Gdx.files.internal("Sounds/snd_land_grass.mp3"));
    }

    @Test
    void playerAgainstAWallInTheAirSlidesSlowerAndWallJumpsAway() {
        MainGame game = play();
        for (int y = 512; y < 1024; y += 64)
            MainGame.world.foreground.add(new Tile(-64, y, 8, 0, false, false));
        Player player = MainGame.world.player;
        player.x = 0;
        player.y = 900;
        frames(game, 70);
        assertTrue(player.y > 64);
        assertTrue(player.wallLeft);
        float slide = player.dy;
        // dy is negative while falling, so a value above TERMINAL_VELOCITY means a slower slide.
        assertTrue(slide > player.TERMINAL_VELOCITY, "wall slide " + slide);
        press(Input.Keys.Z);
        frames(game, 1);
        // One frame after the jump the speed is expected near 449, within 20.
        assertEquals(450 - 60 / 60f, player.speed, 20);
        release(Input.Keys.Z);
        frames(game, 10);
        assertTrue(player.x > 20, "jumped away from the wall");
    }
}
