/*
 * A WaterTile whose element is always WATER, so no node or world element turns it to ice, lava or
 * acid; a player in it is only made wet and slowed.
 */
package com.jalnetor.game.Tiles;

/**
 * Water that stays water whatever element is in force around it.
 */
public class StaticWaterTile extends WaterTile {

    public StaticWaterTile() {
        super();
    }

    public StaticWaterTile(int x, int y, int sx, int sy, boolean flipx, boolean flipy) {
        super(x, y, sx, sy, flipx, flipy);
    }

    @Override
    public StaticWaterTile clone(int x, int y, boolean fx, boolean fy) {
        return new StaticWaterTile(x, y, sx, sy, fx, fy);
    }

    @Override
    protected int element() {
        return WATER;
    }
}
