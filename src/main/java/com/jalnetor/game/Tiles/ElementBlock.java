/*
 * A plain solid Tile under its own class; clone keeps that class for copies, and collision,
 * drawing and saving all come from Tile.
 */
package com.jalnetor.game.Tiles;

/**
 * A placeable block with its own sprite.
 */
public class ElementBlock extends Tile {

    public ElementBlock() {
        super();
    }

    public ElementBlock(int x, int y, int sx, int sy, boolean flipx, boolean flipy) {
        super(x, y, sx, sy, flipx, flipy);
    }

    @Override
    public ElementBlock clone(int x, int y, boolean fx, boolean fy) {
        return new ElementBlock(x, y, sx, sy, fx, fy);
    }
}
