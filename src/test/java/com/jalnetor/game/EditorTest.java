/*
 * Drives the level editor through the mocked input. open() starts play and taps C, and aim() turns
 * a world point into the screen position the mocked mouse reports. Pieces are then placed,
 * removed, set up from text and saved with single keys. Each check looks pieces up by their
 * snapped world corner with at().
 */
package com.jalnetor.game;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.Mockito.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.utils.Json;
import com.jalnetor.game.Tiles.AudioTile;
import com.jalnetor.game.Tiles.NPC;
import com.jalnetor.game.Tiles.Tile;
import org.junit.jupiter.api.Test;

/** The level editor as key C opens it in play. */
class EditorTest extends GameTestBase {

    void open() {
        game = play();
        tap(Input.Keys.C);
        assertNotNull(MainGame.editor);
    }

    /** Points the mouse at a place in the world; the editor takes it on the next frame. */
    void aim(float x, float y) {
        // The window is 1920x1080, so the camera centre maps to screen (960, 540) and screen y
        // runs downward: with the camera at (1000, 500), aim(1100, 600) reports the mouse at
        // (1060, 440).
        Camera camera = MainGame.viewport.getCamera();
        when(input.getX()).thenReturn((int) (x - camera.position.x + 960));
        when(input.getY()).thenReturn((int) (camera.position.y + 540 - y));
        // The editor reads the mouse during a frame, so one frame is rendered for the new position
        // to take effect.
        frames(game, 1);
    }

    Tile at(Iterable<Tile> tiles, float x, float y) {
        // Coordinates are compared exactly, so only a piece's snapped corner finds it; the first
        // match in iteration order is returned.
        for (Tile t : tiles)
            if (t.x == x && t.y == y)
                return t;
        return null;
    }

    @Test
    void keyCOpensTheEditorArrowsMoveTheViewAndCClosesBackToThePlayer() {
        open();
        Camera camera = MainGame.viewport.getCamera();
        float x = camera.position.x;
        press(Input.Keys.RIGHT);
        frames(game, 30);
        release(Input.Keys.RIGHT);
        // Thirty frames with the arrow held move the view 100 units.
        assertEquals(x + 100, camera.position.x, 0.5f);
        assertEquals(64, MainGame.world.player.x, "the player stays put");
        tap(Input.Keys.C);
        assertNull(MainGame.editor);
        assertEquals(MainGame.world.player.x, camera.position.x);
        assertEquals(MainGame.world.player.y, camera.position.y);
    }

    @Test
    void piecesArePlacedOncePerCellAndRemovedLastFirstOrByCell() {
        open();
        int foreground = MainGame.world.foreground.size;
        int background = MainGame.world.background.size;
        aim(200, 600);
        // The point (200, 600) snaps down to the 64 grid cell at (192, 576); the second V in the
        // same cell adds nothing.
        tap(Input.Keys.V);
        tap(Input.Keys.V);
        assertEquals(foreground + 1, MainGame.world.foreground.size);
        assertNotNull(at(MainGame.world.foreground, 192, 576));
        when(input.isButtonPressed(Input.Buttons.RIGHT)).thenReturn(true);
        frames(game, 2);
        when(input.isButtonPressed(Input.Buttons.RIGHT)).thenReturn(false);
        assertEquals(background + 1, MainGame.world.background.size);

        tap(Input.Keys.RIGHT_BRACKET);
        assertEquals(foreground, MainGame.world.foreground.size);
        when(input.isButtonPressed(Input.Buttons.LEFT)).thenReturn(true);
        frames(game, 1);
        when(input.isButtonPressed(Input.Buttons.LEFT)).thenReturn(false);
        // After the left click, DEL is expected to leave no piece at that cell in either layer,
        // which also takes away the right-click piece.
        tap(Input.Keys.DEL);
        assertNull(at(MainGame.world.foreground, 192, 576));
        assertNull(at(MainGame.world.background, 192, 576));
        tap(Input.Keys.LEFT_BRACKET);
        // The background rose by one and fell back with DEL, so [ leaves it one below where it
        // started.
        assertEquals(background - 1, MainGame.world.background.size);
    }

    @Test
    void inventoryScrollsGridSwitchesAndTheNextPieceIsFlipped() {
        open();
        tap(Input.Keys.PERIOD);
        tap(Input.Keys.PERIOD);
        tap(Input.Keys.COMMA);
        // Two steps forward and one back are expected to leave selection 1.
        assertEquals(1, MainGame.editor.selected);
        tap(Input.Keys.E);
        assertEquals(32, MainGame.editor.gridSize);
        tap(Input.Keys.SHIFT_LEFT);
        tap(Input.Keys.CONTROL_LEFT);
        aim(100, 600);
        // On the 32 grid the point (100, 600) snaps to (96, 576).
        tap(Input.Keys.V);
        Tile placed = at(MainGame.world.foreground, 96, 576);
        assertTrue(placed instanceof com.jalnetor.game.Tiles.Key);
        assertTrue(placed.flipx && placed.flipy);
    }

    @Test
    void textBoxThenKSetsTheDoorAudioTileOrPersonUnderTheCursor() {
        open();
        tap(Input.Keys.L);
        verify(input).getTextInput(game.swing, "filename x y", "", "");

        // The text box is answered by calling the listener directly; the next K applies the stored
        // text to the piece under the cursor.
        game.swing.input("room2.json 100 200");
        aim(2250, 70);
        tap(Input.Keys.K);
        Door door = (Door) at(MainGame.world.background, 2240, 64);
        assertEquals("room2.json", door.locationFile);
        assertEquals(200, door.destination.y);

        game.swing.input("snd_step 40 true false true false");
        aim(2120, 70);
        tap(Input.Keys.K);
        assertTrue(at(MainGame.world.background, 2112, 64) instanceof AudioTile);
        MainGame.world.player.x = 2112;
        frames(game, 1);
        verify(audio).newMusic(Gdx.files.internal("Sounds/snd_step.mp3"));
        verify(musics.get(musics.size() - 1)).setLooping(true);

        game.swing.input("Bob hello there");
        aim(520, 70);
        tap(Input.Keys.K);
        // The first word of the text becomes the speaker and the rest becomes the message.
        assertEquals("Bob: hello there", ((NPC) at(MainGame.world.background, 512, 64)).message);
    }

    @Test
    void keySSavesTheLevelWithoutElementNodesUnderTheSettingsFolder() {
        open();
        MainGame.world.nodes.add(new ElementNode(100, 100, 256, 1));
        aim(200, 600);
        tap(Input.Keys.V);
        tap(Input.Keys.S);
        // Element nodes are left out of the file and put back in the live world after saving.
        assertEquals(1, MainGame.world.nodes.size, "nodes are put back");
        World saved = new Json().fromJson(World.class, Gdx.files.external(MainGame.pathToSave + "StaticWorld/level.json"));
        assertEquals(0, saved.nodes.size);
        assertEquals(MainGame.world.foreground.size, saved.foreground.size);
        assertEquals(MainGame.world.background.size, saved.background.size);
        assertTrue(saved.foreground.peek() instanceof NPC);
    }
}
