/*
 * Blocks only downward movement onto its top edge; collidex always returns 0, so nothing hits its
 * sides.
 */
package com.jalnetor.game.Tiles;

import com.jalnetor.game.MovingObject;

/**
 * A one-way platform: it holds up what comes down onto its top and lets everything pass from below
 * and from the sides.
 */
public class Platform extends Tile {

    public Platform() {
        super();
    }

    public Platform(int x, int y, int sx, int sy, boolean flipx, boolean flipy) {
        super(x, y, sx, sy, flipx, flipy);
    }

    @Override
    public Platform clone(int x, int y, boolean fx, boolean fy) {
        return new Platform(x, y, sx, sy, fx, fy);
    }

    @Override
    public float collidex(MovingObject o) {
        return 0;
    }

    // Only an object that is not rising and whose feet were at or above the top before this step
    // is stopped.
    @Override
    public float collidey(MovingObject o) {
        // Example: with the top at 64, o.y 60 and dy -6, the previous y of 66 is not below 63, so
        // -4 is returned and the object ends at 64. The -1 lets a foot one pixel below the top
        // still land.
        if (!o.collides(this) || o.dy > 0 || o.y - o.dy < y + height - 1)
            return 0;
        return o.y - (y + height);
    }
}
