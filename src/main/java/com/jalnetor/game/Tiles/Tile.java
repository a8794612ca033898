/*
 * Base of every level piece: it holds position, size, sheet cell and flips, draws its texture, and
 * resolves overlap with a MovingObject through collidex and collidey, whose signed depth the
 * caller subtracts. Subclasses override clone to keep their kind, the collide methods to change
 * blocking, and setTexture to choose their sheet. Json writes and reads only the placement, so
 * textures must be rebuilt after loading.
 */
package com.jalnetor.game.Tiles;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.jalnetor.game.MainGame;
import com.jalnetor.game.MovingObject;
import com.jalnetor.game.World;

/**
 * A solid 64x64 block of the level, drawn from cell [sx][sy] of a sprite sheet. Only the position,
 * the cell and the flips are saved; the texture is made again by setTexture after loading.
 */
public class Tile implements Json.Serializable {
    public float x;
    public float y;
    public float width;
    public float height;
    public int sx;
    public int sy;
    public boolean flipx;
    public boolean flipy;
    public float friction;
    public TextureRegion texture;

    public Tile() {
        width = MainGame.TILE_SIZE;
        height = MainGame.TILE_SIZE;
        // The same for every tile and not saved.
        friction = 1000;
    }

    public Tile(int x, int y, int sx, int sy, boolean flipx, boolean flipy) {
        this(x, y, sx, sy, flipx, flipy, MainGame.splitSheet);
    }

    /**
     * Sets the texture from the given sheet directly, not through setTexture, which subclasses
     * override to build their own pieces.
     */
    protected Tile(int x, int y, int sx, int sy, boolean flipx, boolean flipy, TextureRegion[][] sheet) {
        this();
        this.x = x;
        this.y = y;
        this.sx = sx;
        this.sy = sy;
        this.flipx = flipx;
        this.flipy = flipy;
        texture = cell(sheet);
    }

    // A flipped copy of the sheet cell, so the shared sheet entry stays as it is.
    protected TextureRegion cell(TextureRegion[][] sheet) {
        TextureRegion region = MainGame.cloneTextureRegion(sheet[sx][sy]);
        region.flip(flipx, flipy);
        return region;
    }

    public void setTexture() {
        texture = cell(MainGame.splitSheet);
    }

    public void render(SpriteBatch batch, float delta, World world) {
        batch.draw(texture, x, y);
    }

    // Draws the tile at a given place, as the editor's inventory does.
    public void render(SpriteBatch batch, float x, float y) {
        batch.draw(texture, x, y);
    }

    public Tile clone(int x, int y, boolean fx, boolean fy) {
        // Copies only the sheet cell, with the flips taken from the arguments; subclasses return
        // their own kind.
        return new Tile(x, y, sx, sy, fx, fy);
    }

    /**
     * The signed overlap along x that MovingObject.move subtracts: positive pushes o left, negative
     * pushes it right, away from the tile's centre. 0 when the two do not overlap.
     */
    public float collidex(MovingObject o) {
        if (!o.collides(this))
            return 0;
        if (o.x + o.width / 2 < x + width / 2)
            return o.x + o.width - x;
        return o.x - (x + width);
    }

    public float collidey(MovingObject o) {
        if (!o.collides(this))
            return 0;
        // The same rule applies vertically: an object centred below is pushed down, and one
        // centred above is pushed onto the top.
        if (o.y + o.height / 2 < y + height / 2)
            return o.y + o.height - y;
        return o.y - (y + height);
    }

    /**
     * Tiles are equal when they stand at the same place, whatever their kind.
     */
    @Override
    public boolean equals(Object o) {
        // Array searches that use equals therefore find any tile at the same position.
        return o instanceof Tile && ((Tile) o).x == x && ((Tile) o).y == y;
    }

    @Override
    public void write(Json json) {
        json.writeValue("x", x);
        json.writeValue("y", y);
        json.writeValue("sx", sx);
        json.writeValue("sy", sy);
        json.writeValue("flipx", flipx);
        json.writeValue("flipy", flipy);
    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        // x, y, sx and sy are read with no default, so a saved tile must carry them; the flips
        // default to false.
        x = jsonData.getFloat("x");
        y = jsonData.getFloat("y");
        sx = jsonData.getInt("sx");
        sy = jsonData.getInt("sy");
        flipx = jsonData.getBoolean("flipx", false);
        flipy = jsonData.getBoolean("flipy", false);
    }
}
