/*
 * Moves itself along x by the overlap when an object moving into it collides, so the object keeps
 * its place and the block ends flush against it. If the moved block would overlap another
 * foreground tile, it moves back and acts as a wall.
 */
package com.jalnetor.game.Tiles;

import com.badlogic.gdx.utils.Array;
import com.jalnetor.game.MainGame;
import com.jalnetor.game.MovingObject;

/**
 * A solid block that an object walking into it pushes sideways, until it runs into another
 * foreground tile.
 */
public class MovingBlock extends Tile {

    public MovingBlock() {
        super();
    }

    public MovingBlock(int x, int y, int sx, int sy, boolean flipx, boolean flipy) {
        super(x, y, sx, sy, flipx, flipy);
    }

    @Override
    public MovingBlock clone(int x, int y, boolean fx, boolean fy) {
        return new MovingBlock(x, y, sx, sy, fx, fy);
    }

    @Override
    public float collidex(MovingObject o) {
        float depth = super.collidex(o);
        // Only an object moving towards the block pushes it; otherwise the block is a wall.
        if (depth * o.dx <= 0)
            return depth;
        // Example: a block at x 128 and an object moving right with its right edge at 130 give
        // depth 2; the block moves to 130 and 0 is returned.
        x += depth;
        if (blocked()) {
            x -= depth;
            return depth;
        }
        return 0;
    }

    // Indexed, since this runs inside loops over the same foreground.
    private boolean blocked() {
        Array<Tile> tiles = MainGame.world.foreground;
        for (int i = 0; i < tiles.size; i++) {
            Tile t = tiles.get(i);
            // The comparisons are strict, so a tile that only touches an edge does not block.
            if (t != this && x < t.x + t.width && x + width > t.x && y < t.y + t.height && y + height > t.y)
                return true;
        }
        return false;
    }
}
