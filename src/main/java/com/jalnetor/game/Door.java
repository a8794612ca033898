/*
 * Switches the game from one level to another when interact is called. The current World is
 * written to its Save1 file, and the save records the new level and the arrival point. The next
 * World is read from its Save1 copy if one exists, else from the static level. The element in
 * force may carry across, and the player is placed at destination. Only locationFile and
 * destination are saved beyond Tile's fields.
 */
package com.jalnetor.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.jalnetor.game.Tiles.Tile;

/**
 * Leads to another level: the level left is kept as its Save1 copy, and the player arrives at the
 * destination of the level named by locationFile.
 */
public class Door extends Tile {
    public String locationFile;
    public Vector2 destination;
    public boolean carryElement = true;

    public Door() {
        super();
    }

    public Door(int x, int y, int sx, int sy, boolean flipx, boolean flipy) {
        super(x, y, sx, sy, flipx, flipy);
    }

    @Override
    public Door clone(int x, int y, boolean fx, boolean fy) {
        return new Door(x, y, sx, sy, fx, fy);
    }

    public void interact() {
        // Cleared before writing, so the level read back later has its tile textures rebuilt by
        // World.render.
        MainGame.world.texturesSet = false;
        MainGame.json.toJson(MainGame.world, MainGame.savedLevel);
        MainGame.save.level = locationFile;
        MainGame.save.playerx = destination.x;
        MainGame.save.playery = destination.y;
        MainGame.json.toJson(MainGame.save, MainGame.save.file);

        // The same places MainGame.show reads a level from.
        MainGame.staticLevel = Gdx.files.internal("StaticWorld/" + locationFile);
        MainGame.savedLevel = Gdx.files.external(MainGame.pathToSave + "Save1/" + locationFile);
        // Taken before dispose and the load replace the world.
        int element = MainGame.world.element;
        MainGame.world.dispose();
        MainGame.world = MainGame.json.fromJson(World.class, MainGame.savedLevel.exists() ? MainGame.savedLevel : MainGame.staticLevel);
        if (carryElement)
            MainGame.world.element = element;
        MainGame.world.player.x = destination.x;
        MainGame.world.player.y = destination.y;
    }

    @Override
    public void write(Json json) {
        super.write(json);
        json.writeValue("locationFile", locationFile);
        json.writeValue("destination", destination);
    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        super.read(json, jsonData);
        locationFile = jsonData.getString("locationFile", null);
        destination = json.readValue("destination", Vector2.class, jsonData);
    }
}
