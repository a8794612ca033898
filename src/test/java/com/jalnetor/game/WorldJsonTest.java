/*
 * Builds a World holding one of every foreground and background piece kind plus an element node.
 * It writes the World with MainGame.json, reads it back and requires that writing it again gives
 * the same text. play() runs first so that MainGame.world.player and MainGame.save exist for the
 * pieces to use.
 */
package com.jalnetor.game;

import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.math.Vector2;
import com.jalnetor.game.Tiles.*;
import org.junit.jupiter.api.Test;

/** Levels, saved copies and the editor's saves all go through World's Json. */
class WorldJsonTest extends GameTestBase {

    @Test
    void everyKindOfPieceAndThePlayerReadBackAsWritten() {
        play();
        World world = new World();
        world.player = MainGame.world.player;
        world.player.x = 300;
        world.element = 2;
        world.foreground.addAll(new Tile(0, 0, 8, 0, true, false), new Platform(64, 0, 0, 5, false, true),
                new SlantedTile(128, 0, 2, 2, true, false), new MovingBlock(192, 0, 0, 0, false, false),
                new WaterTile(256, 0, 0, 1, false, false), new StaticWaterTile(320, 0, 0, 0, false, false),
                new SlantedWaterTile(384, 0, 0, 6, false, false), new ElementBlock(448, 0, 0, 7, false, false));
        AudioTile audioTile = new AudioTile(0, 64, 7, 1, false, false);
        audioTile.setAudio("snd_step", 40, true, false, true, true);
        NPC npc = new NPC(64, 64, 16, 0, false, false);
        // Name and message are joined as "Bob: hi" in the written text.
        npc.setMessage("Bob", " hi");
        SpiritStone stone = new SpiritStone(128, 64, 25, 0, false, false);
        // The stone's talk() records the five fragments, which shows up in the text as charge:5.
        MainGame.save.fragments = 5;
        stone.talk();
        Door door = new Door(192, 64, 7, 0, false, false);
        door.locationFile = "room2.json";
        door.destination = new Vector2(1, 2);
        world.background.addAll(audioTile, npc, stone, new SpiritFragment(256, 64, 0, 15, false, false),
                new Key(320, 64, 0, 0, false, false), new MothSpawner(384, 64, 0, 0, false, false),
                new ElementButton(448, 64, 0, 0, false, false, 3), door, new BookDoor(512, 64, 0, 0, false, false),
                new DungeonDoor(576, 64, 1, 8, false, false), new EndingDoor());
        world.nodes.add(new ElementNode(1, 2, 3, 4));

        String text = MainGame.json.toJson(world);
        World read = MainGame.json.fromJson(World.class, text);
        // Identical text after a second write means every field of every piece survives the round
        // trip.
        assertEquals(text, MainGame.json.toJson(read));
        assertTrue(text.contains("charge:5") && text.contains("Bob: hi") && text.contains("room2.json"), text);
        // The last background piece must come back as EndingDoor itself.
        assertEquals(EndingDoor.class, read.background.peek().getClass());
        assertEquals(300, read.player.x);
    }
}
