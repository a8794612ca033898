/*
 * A tile whose press adds one ElementNode centred on itself, with radius RADIUS and its own
 * element, which WaterTile.element then treats as in force near the button. clone copies the
 * element, and the tile saves it.
 */
package com.jalnetor.game;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.jalnetor.game.Tiles.Tile;

/**
 * Pressed by the player's interact, it puts its element in force in a circle of four tiles around
 * itself.
 */
public class ElementButton extends Tile {
    /**
     * With 64-pixel tiles this is 256 pixels.
     */
    public static final float RADIUS = 4 * MainGame.TILE_SIZE;

    int element;

    public ElementButton() {
        super();
    }

    public ElementButton(int x, int y, int sx, int sy, boolean flipx, boolean flipy, int element) {
        super(x, y, sx, sy, flipx, flipy);
        this.element = element;
    }

    // Adds the node once: a node already at the button's centre means it was pressed before.
    public void press(World world) {
        // Example: a 64-pixel button at (128, 64) puts its node at (160, 96).
        float cx = x + width / 2;
        float cy = y + height / 2;
        for (ElementNode node : world.nodes) {
            if (node.x == cx && node.y == cy)
                return;
        }
        world.nodes.add(new ElementNode(cx, cy, RADIUS, element));
    }

    @Override
    public ElementButton clone(int x, int y, boolean fx, boolean fy) {
        return new ElementButton(x, y, sx, sy, fx, fy, element);
    }

    @Override
    public void write(Json json) {
        super.write(json);
        json.writeValue("element", element);
    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        super.read(json, jsonData);
        // Unlike the flips, element has no default here, so the saved key must be present.
        element = jsonData.getInt("element");
    }
}
