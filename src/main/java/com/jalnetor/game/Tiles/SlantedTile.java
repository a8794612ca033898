/*
 * Finds the slope's surface under the object's horizontal centre; only falling or resting objects
 * whose centre lies within the tile's width are lifted onto it.
 */
package com.jalnetor.game.Tiles;

import com.jalnetor.game.MovingObject;

/**
 * A 45-degree slope that rises to the right, or to the left when flipped in x. It has no side
 * walls and holds an object up at the slope's height under the object's horizontal centre.
 */
public class SlantedTile extends Tile {

    public SlantedTile() {
        super();
    }

    public SlantedTile(int x, int y, int sx, int sy, boolean flipx, boolean flipy) {
        super(x, y, sx, sy, flipx, flipy);
    }

    @Override
    public SlantedTile clone(int x, int y, boolean fx, boolean fy) {
        return new SlantedTile(x, y, sx, sy, fx, fy);
    }

    @Override
    public float collidex(MovingObject o) {
        return 0;
    }

    @Override
    public float collidey(MovingObject o) {
        float centre = o.x + o.width / 2 - x;
        if (!o.collides(this) || o.dy > 0 || centre < 0 || centre > width)
            return 0;
        // The rise is measured with width, so the slope is 45 degrees only when width equals
        // height. Example: a tile at (0, 0) of width 64 and a centre of 20 give a surface of 20,
        // or 44 when flipped; o.y 15 returns -5, lifting the object to 20.
        float surface = y + (flipx ? width - centre : centre);
        if (o.y >= surface)
            return 0;
        return o.y - surface;
    }
}
