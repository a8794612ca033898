/*
 * Computes its element from the world and its nodes on every collision check, then acts on it. Ice
 * returns Tile's overlap; any other value flags the player as splashing and slowed and returns 0.
 * LAVA kills, and ACID hurts by one each time collidex runs while the player touches the tile.
 * Values other than the four constants act as plain water.
 */
package com.jalnetor.game.Tiles;

import com.badlogic.gdx.math.Vector2;
import com.jalnetor.game.ElementNode;
import com.jalnetor.game.MainGame;
import com.jalnetor.game.MovingObject;
import com.jalnetor.game.Player;
import com.jalnetor.game.World;

/**
 * A liquid that takes the element in force at its centre. Frozen (ice) it is solid like a Tile.
 * Otherwise it never blocks: the player in it is wet and slowed, killed by lava and hurt by acid.
 */
public class WaterTile extends Tile {
    static final int LAVA = 1;
    static final int ACID = 2;
    static final int ICE = 3;
    static final int WATER = 4;

    public WaterTile() {
        super();
    }

    public WaterTile(int x, int y, int sx, int sy, boolean flipx, boolean flipy) {
        super(x, y, sx, sy, flipx, flipy);
    }

    @Override
    public WaterTile clone(int x, int y, boolean fx, boolean fy) {
        return new WaterTile(x, y, sx, sy, fx, fy);
    }

    /**
     * The world's element, or that of the last node whose radius covers the tile's centre.
     */
    protected int element() {
        World world = MainGame.world;
        int element = world.element;
        for (int i = 0; i < world.nodes.size; i++) {
            ElementNode n = world.nodes.get(i);
            // Example: a node of radius 256 covers a tile whose centre is 200 away; at exactly 256
            // it does not, because the test is strict.
            if (Vector2.dst(x + width / 2, y + height / 2, n.x, n.y) < n.radius)
                element = n.element;
        }
        return element;
    }

    @Override
    public float collidex(MovingObject o) {
        int element = element();
        if (element == ICE)
            return super.collidex(o);
        // Only the world's current player is touched, so a player already replaced by kill() is
        // left alone.
        if (o == MainGame.world.player && o.collides(this)) {
            // The cast holds, since o is the world's player.
            Player player = (Player) o;
            player.splash = true;
            player.slowed = true;
            if (element == LAVA)
                player.kill();
            else if (element == ACID)
                player.hurt(1, true);
        }
        return 0;
    }

    @Override
    public float collidey(MovingObject o) {
        if (element() == ICE)
            return super.collidey(o);
        return 0;
    }
}
