/*
 * A WaterTile in every behaviour, taking the element at its centre; only its class differs, and
 * clone keeps that class.
 */
package com.jalnetor.game.Tiles;

/**
 * The same liquid as WaterTile, drawn with its sloped sprite.
 */
public class SlantedWaterTile extends WaterTile {

    public SlantedWaterTile() {
        super();
    }

    public SlantedWaterTile(int x, int y, int sx, int sy, boolean flipx, boolean flipy) {
        super(x, y, sx, sy, flipx, flipy);
    }

    @Override
    public SlantedWaterTile clone(int x, int y, boolean fx, boolean fy) {
        return new SlantedWaterTile(x, y, sx, sy, fx, fy);
    }
}
