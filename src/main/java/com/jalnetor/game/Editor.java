package com.jalnetor.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.jalnetor.game.Tiles.AudioTile;
import com.jalnetor.game.Tiles.ElementBlock;
import com.jalnetor.game.Tiles.Key;
import com.jalnetor.game.Tiles.MothSpawner;
import com.jalnetor.game.Tiles.MovingBlock;
import com.jalnetor.game.Tiles.NPC;
import com.jalnetor.game.Tiles.Platform;
import com.jalnetor.game.Tiles.SlantedTile;
import com.jalnetor.game.Tiles.SlantedWaterTile;
import com.jalnetor.game.Tiles.SpiritFragment;
import com.jalnetor.game.Tiles.StaticWaterTile;
import com.jalnetor.game.Tiles.Tile;
import com.jalnetor.game.Tiles.WaterTile;

import java.util.Scanner;

// Class for the level editor.
public class Editor {

    // Size of the grid
    public int gridSize;

    // Reference to the game world
    World world;

    // List of tiles that can be placed
    Array<Tile> inventory;

    // Position of the cursor
    Vector3 mousepos;

    // Range of the inventory
    final float LENGTH = 10;

    // Currently selected object
    int selected;

    // First and last items in the selectable range
    float first;
    float last;

    // Whether or not to flip the objects
    boolean flipx;
    boolean flipy;


    public Editor(World w) {
        world = w;
        gridSize = 64;
        inventory = new Array<>();
        selected = 0;
        first = 0;
        // first and last are both inclusive, so the list shows LENGTH + 1 = 11 items at once.
        last = LENGTH;
        flipx = false;
        flipy = false;

        // Items are added in selection order, so index 0 is the item selected when the editor
        // opens.
        inventory.add(new NPC(0, 0, 16, 0, false, false));
        inventory.add(new Key(0, 0, 0, 0, false, false));
        inventory.add(new BookDoor(0, 0, 0, 0, false, false));
        inventory.add(new ElementBlock(0, 0, 0, 7, false, false));
        inventory.add(new Tile(0, 0, 8, 0, false, false));
        inventory.add(new Tile(0, 0, 8, 1, false, false));
        inventory.add(new Tile(0, 0, 8, 2, false, false));
        inventory.add(new Tile(0, 0, 8, 3, false, false));
        inventory.add(new Platform(0, 0, 0, 5, false, false));
        inventory.add(new Platform(0, 0, 0, 6, false, false));
        inventory.add(new DungeonDoor(0, 0, 1, 8, false, false));
        inventory.add(new MothSpawner(0, 0, 0, 0, false, false));
        inventory.add(new AudioTile(0, 0, 7, 1, false, false));
        inventory.add(new MovingBlock(0, 0, 0, 0, false, false));
        inventory.add(new WaterTile(0, 0, 0, 1, false, false));
        inventory.add(new StaticWaterTile(0, 0, 0, 0, false, false));
        inventory.add(new WaterTile(0, 0, 0, 7, false, false));
        inventory.add(new WaterTile(0, 0, 0, 8, false, false));
        inventory.add(new WaterTile(0, 0, 0, 9, false, false));
        inventory.add(new SlantedWaterTile(0, 0, 0, 6, false, false));
        inventory.add(new Door(0, 0, 7, 0, false, false));
        inventory.add(new Door(0, 0, 7, 6, false, false));
        inventory.add(new Door(0, 0, 1, 11, false, false));
        inventory.add(new Tile(0, 0, 0, 11, false, false));
        inventory.add(new ElementButton(0, 0, 0, 0, false, false, 1));
        inventory.add(new SpiritFragment(0, 0, 0, 15, false, false));
        inventory.add(new Tile(0, 0, 0, 4, false, false));
        inventory.add(new SlantedTile(0, 0, 2, 2, false, false));
        inventory.add(new SlantedTile(0, 0, 2, 3, false, false));
        inventory.add(new SlantedTile(0, 0, 2, 4, false, false));
        inventory.add(new SlantedTile(0, 0, 2, 5, false, false));
        inventory.add(new SlantedTile(0, 0, 2, 6, false, false));
    }

    // Renders the view of the editor.
    public void render(SpriteBatch batch, ShapeRenderer shapes, float x, float y) {
        shapes.setAutoShapeType(true);
        shapes.begin();
        shapes.set(ShapeRenderer.ShapeType.Line);
        shapes.setColor(Color.WHITE);

        // GRID
        for (int i = (int)x; i < x + MainGame.WORLD_WIDTH; i++) {
            // Walks every pixel across the view and draws a line on each multiple of gridSize. The
            // modulo test also holds for negative multiples such as -64.
            if (i % gridSize == 0) {
                shapes.line(i, (int)y, i, (int)y + MainGame.WORLD_HEIGHT);
            }
        }
        for (int i = (int)y; i < y + MainGame.WORLD_HEIGHT; i++) {
            if (i % gridSize == 0) {
                shapes.line((int)x, i, (int)x + MainGame.WORLD_WIDTH, i);
            }
        }

        // CURSOR
        shapes.setColor(Color.YELLOW);
        // Snapping uses int division, which truncates toward zero. 130 becomes 128, but -10
        // becomes 0 rather than -64, so the cell just left of or below the origin shares
        // coordinates with cell 0.
        shapes.rect((int)mousepos.x / gridSize * gridSize, (int)mousepos.y / gridSize * gridSize, gridSize, gridSize);

        // INVENTORY FRAME
        shapes.setColor(Color.WHITE);
        shapes.set(ShapeRenderer.ShapeType.Filled);
        // The inventory strip takes the right eighth of the view, and items are drawn at 15/16 of
        // the width, inside it.
        shapes.rect(x + MainGame.WORLD_WIDTH / 8f * 7f, y, MainGame.WORLD_WIDTH / 8f, MainGame.WORLD_HEIGHT);

        shapes.setColor(Color.RED);
        shapes.set(ShapeRenderer.ShapeType.Line);
        // The outline is one pixel larger on each side than the 64-pixel item. Slot 0 of the
        // window sits 80 below the top, and each later slot another 64 lower.
        shapes.rect(MainGame.WORLD_WIDTH * 15f / 16f + x - 1, MainGame.WORLD_HEIGHT - 80f - (selected - first) * 64f + y - 1, 65, 65);

        // Short marks in the top-right corner show which flips are active.
        if (flipx) {
            shapes.line(MainGame.WORLD_WIDTH + x - 10, MainGame.WORLD_HEIGHT + y - 5, MainGame.WORLD_WIDTH + x, MainGame.WORLD_HEIGHT + y - 5);
        }
        if (flipy) {
            shapes.line(MainGame.WORLD_WIDTH + x - 5, MainGame.WORLD_HEIGHT + y - 10, MainGame.WORLD_WIDTH + x - 5, MainGame.WORLD_HEIGHT + y);
        }
        shapes.end();
        batch.begin();

        // CURSOR COORDINATES
        MainGame.font.draw(batch, (int)mousepos.x / MainGame.TILE_SIZE * MainGame.TILE_SIZE + ", " + (int)mousepos.y / MainGame.TILE_SIZE * MainGame.TILE_SIZE, MainGame.viewport.getCamera().position.x + MainGame.WORLD_WIDTH / 3f - gridSize, MainGame.viewport.getCamera().position.y - MainGame.WORLD_HEIGHT / 2f + 64);

        // INVENTORY
        for (int i = (int)first; i <= last; i++) {
            // The window can reach past either end of the list, so out-of-range indices are
            // skipped.
            if (i < inventory.size && i >= 0) {
                inventory.get(i).render(batch, MainGame.WORLD_WIDTH * 15f / 16f + x, MainGame.WORLD_HEIGHT - 80f - (i - first) * 64f + y);
            }
        }

        batch.end();
    }

    public void setMouse(Vector3 m) {
        mousepos = m;
    }

    // Adds the selected object to the foreground, if it isn't already there.
    public void addForeground() {
        // contains with identity false compares by equals, so a repeat is blocked only as far as
        // Tile.equals treats the two tiles as equal.
        Tile t = inventory.get(selected).clone((int)mousepos.x / gridSize * gridSize, (int)mousepos.y / gridSize * gridSize, flipx, flipy);
        if (!world.foreground.contains(t, false))
            world.foreground.add(t);
    }

    // Adds the selected object to the background, if it isn't already there.
    public void addBackground() {
        Tile t = inventory.get(selected).clone((int)mousepos.x / gridSize * gridSize, (int)mousepos.y / gridSize * gridSize, flipx, flipy);
        if (!world.background.contains(t, false))
            world.background.add(t);
    }

    // Removes the top item of the foreground
    public void removeForeground() {
        // pop takes the most recently added tile, not the one under the cursor.
        if (world.foreground.size > 0)
            world.foreground.pop();
    }

    // Removes the top item of the background
    public void removeBackground() {
        if (world.background.size > 0)
            world.background.pop();
    }

    // Removes all tiles at the current selection
    public void clearTile() {

        for (Tile t : world.foreground) {
            // Only tiles whose origin is this cell are removed. A larger tile that covers the cell
            // from elsewhere stays.
            if (t.x == (int)mousepos.x / gridSize * gridSize && t.y == (int)mousepos.y / gridSize * gridSize) {
                world.foreground.removeValue(t, false);
            }
        }

        for (Tile t : world.background) {
            if (t.x == (int)mousepos.x / gridSize * gridSize && t.y == (int)mousepos.y / gridSize * gridSize) {
                world.background.removeValue(t, false);
            }
        }

    }

    // Moves the selection by s and scrolls the inventory view if the selection leaves it
    public void scroll(int s) {
        selected += s;
        // selected is clamped to valid indices, and the window then shifts by one slot when the
        // selection leaves it.
        if (selected < 0) selected = 0;
        if (selected >= inventory.size) selected = inventory.size -1;
        if (selected < first) {
            first--;
            last--;
        }
        if (selected > last) {
            first++;
            last++;
        }
    }

    // Switches whether or not the object should be flipped
    public void flipx() {
        if (flipx) flipx = false;
        else flipx = true;
    }

    // Switches whether or not the object should be flipped
    public void flipy() {
        if (flipy) flipy = false;
        else flipy = true;
    }

    // Reads the settings for the background tile under the cursor from MainGame.nextLevel.
    // this only works for Doors, AudioTiles, and NPCs
    public void setDoorLevel() {
        // Scanner splits MainGame.nextLevel on whitespace, and every matching tile at the cell
        // reads the next tokens in turn. A Door takes "file x y". An AudioTile takes a name, a
        // number and four booleans. An NPC takes one token, then the rest of the line. Missing or
        // wrongly typed tokens make Scanner throw.
        Scanner in = new Scanner(MainGame.nextLevel);
        for (Tile t : world.background) {


            // Door is tested first, so DungeonDoor and other Door subclasses take the Door format.
            // Only background tiles are searched.
            if (t.x == (int)mousepos.x / gridSize * gridSize && t.y == (int)mousepos.y / gridSize * gridSize && t instanceof Door) {
                ((Door)t).locationFile = in.next();
                ((Door)t).destination = new Vector2(in.nextFloat(), in.nextFloat());
            } else if (t.x == (int)mousepos.x / gridSize * gridSize && t.y == (int)mousepos.y / gridSize * gridSize && t instanceof AudioTile) {
                ((AudioTile)t).setAudio(in.next(), in.nextFloat(),in.nextBoolean(), in.nextBoolean(), in.nextBoolean(), in.nextBoolean());
            } else if (t.x == (int)mousepos.x / gridSize * gridSize && t.y == (int)mousepos.y / gridSize * gridSize && t instanceof NPC) {
                ((NPC)t).setMessage(in.next(), in.nextLine());
            }
        }
    }

}
