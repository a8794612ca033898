/*
 * Builds a looping Animation from every cell in row sx of the misc sheet, at 0.1 seconds a frame,
 * and draws the frame for the tile's accumulated time instead of its texture. The animation is
 * built again after read, because the empty constructor builds it from row 0 before sx is known.
 */
package com.jalnetor.game.Tiles;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.jalnetor.game.MainGame;
import com.jalnetor.game.World;

/**
 * A looping animation made from row sx of the misc sprite sheet. Its texture, used by the editor's
 * inventory, is cell [sx][sy] of that sheet.
 */
public class AnimatedNonTile extends Tile {
    public Animation<TextureRegion> animation;
    public float animEnd;
    public float time;

    public AnimatedNonTile() {
        super();
        setAnimation();
    }

    public AnimatedNonTile(int x, int y, int sx, int sy, boolean flipx, boolean flipy) {
        super(x, y, sx, sy, flipx, flipy, MainGame.miscSheet);
        setAnimation();
    }

    private void setAnimation() {
        // Example: a five-frame row at time 0.73 gives frame 7, which LOOP wraps to 2.
        animation = new Animation<>(0.1f, MainGame.miscSheet[sx]);
        animation.setPlayMode(Animation.PlayMode.LOOP);
    }

    @Override
    public void setTexture() {
        // The same flipped cell as the constructor makes, taken from the misc sheet rather than
        // Tile's default sheet.
        texture = cell(MainGame.miscSheet);
    }

    @Override
    public void render(SpriteBatch batch, float delta, World world) {
        time += delta;
        batch.draw(animation.getKeyFrame(time), x, y);
    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        super.read(json, jsonData);
        setAnimation();
    }
}
