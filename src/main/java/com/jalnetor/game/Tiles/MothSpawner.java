/*
 * Defines an AnimatedNonTile subtype whose constructors and clone pass position, sx, sy and flip
 * flags straight to the superclass constructor.
 */
package com.jalnetor.game.Tiles;

/**
 * A placeable piece showing animated moths.
 */
public class MothSpawner extends AnimatedNonTile {

    public MothSpawner() {
        super();
    }

    public MothSpawner(int x, int y, int sx, int sy, boolean flipx, boolean flipy) {
        super(x, y, sx, sy, flipx, flipy);
    }

    /**
     * The copy keeps this piece's inherited sx and sy but takes position and both flips from the
     * arguments, replacing the current flips.
     */
    @Override
    public MothSpawner clone(int x, int y, boolean fx, boolean fy) {
        return new MothSpawner(x, y, sx, sy, fx, fy);
    }
}
