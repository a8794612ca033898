/*
 * A collectible that opens the next closed lock of the save on the player's first touch and is no
 * longer drawn once taken. The pickup is stored as a string of level name and position in
 * fragmentMap, which each touch and each render checks.
 */
package com.jalnetor.game.Tiles;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalnetor.game.MainGame;
import com.jalnetor.game.MovingObject;
import com.jalnetor.game.Player;
import com.jalnetor.game.Save;
import com.jalnetor.game.World;

/**
 * Touching the key opens the first of the save's locks 1 to 4 that is still closed. The pickup is
 * remembered in the save's fragmentMap, like a fragment's, so each key counts once per save.
 */
public class Key extends Tile {

    public Key() {
        super();
    }

    public Key(int x, int y, int sx, int sy, boolean flipx, boolean flipy) {
        super(x, y, sx, sy, flipx, flipy);
    }

    @Override
    public Key clone(int x, int y, boolean fx, boolean fy) {
        return new Key(x, y, sx, sy, fx, fy);
    }

    private boolean taken() {
        // Example: level "cave.json" at (128, 64) gives "cave.json128.0,64.0", since the floats
        // print with a decimal. false makes contains compare with equals.
        return MainGame.save.fragmentMap.contains(MainGame.save.level + x + "," + y, false);
    }

    @Override
    public float collidex(MovingObject o) {
        if (o instanceof Player && o.collides(this) && !taken()) {
            Save save = MainGame.save;
            save.fragmentMap.add(save.level + x + "," + y);
            // With all four locks open, the key is still recorded but opens nothing.
            if (!save.lock1)
                save.lock1 = true;
            else if (!save.lock2)
                save.lock2 = true;
            else if (!save.lock3)
                save.lock3 = true;
            else if (!save.lock4)
                save.lock4 = true;
        }
        return super.collidex(o);
    }

    @Override
    public void render(SpriteBatch batch, float delta, World world) {
        if (!taken())
            super.render(batch, delta, world);
    }
}
