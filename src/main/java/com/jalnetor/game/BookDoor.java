/*
 * A Door kind whose clone makes another BookDoor with the same sheet cell but no locationFile or
 * destination; travel and saving come from Door.
 */
package com.jalnetor.game;

/**
 * A Door drawn with its own sprite.
 */
public class BookDoor extends Door {

    public BookDoor() {
        super();
    }

    public BookDoor(int x, int y, int sx, int sy, boolean flipx, boolean flipy) {
        super(x, y, sx, sy, flipx, flipy);
    }

    @Override
    public BookDoor clone(int x, int y, boolean fx, boolean fy) {
        return new BookDoor(x, y, sx, sy, fx, fy);
    }
}
