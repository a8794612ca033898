package com.jalnetor.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

// Doors that go from the "normal world" to "the dungeon".
public class DungeonDoor extends Door {

    // Sprites:
    // The six 64x64 pieces of the door, the last two being flipped copies of the first two
    Array<TextureRegion> sprites;

    /**
     * Basic constructor for the doors
     * @param x The X screen coordinate.
     * @param y The Y screen coordinate.
     * @param sx The location of the texture on the sprite sheet.
     * @param sy The location of the texture on the sprite sheet.
     * @param fx Whether or not to flip the sprite in the X axis.
     * @param fy Whether or not to flip the sprite in the Y axis.
     */
    public DungeonDoor(int x, int y, int sx, int sy, boolean fx, boolean fy) {
        super(x, y, sx, sy, fx, fy);
        // The door is three 64-pixel columns wide and two rows tall, matching the six pieces
        // placed in render.
        width = 192;
        height = 128;
        setTexture();
        carryElement = false;
    }

    /**
     * Creates the "template" version of the doors for the  level editor.
     */
    public DungeonDoor() {
        super(0, 0, 1, 8, false, false);
        width = 192;
        height = 128;
        setTexture();
        carryElement = false;
    }

    @Override
    public void setTexture() {
        sprites = new Array<>();
        // Pieces come from columns sx and sx - 1 and rows sy and sy + 1 of the sheet, so sx must
        // be at least 1. The template uses sx = 1, sy = 8.
        sprites.add(MainGame.cloneTextureRegion(MainGame.splitSheet[sx][sy]));
        sprites.add(MainGame.cloneTextureRegion(MainGame.splitSheet[sx - 1][sy]));
        sprites.add(MainGame.cloneTextureRegion(MainGame.splitSheet[sx][sy + 1]));
        sprites.add(MainGame.cloneTextureRegion(MainGame.splitSheet[sx - 1][sy + 1]));
        sprites.add(MainGame.cloneTextureRegion(MainGame.splitSheet[sx][sy]));
        sprites.add(MainGame.cloneTextureRegion(MainGame.splitSheet[sx - 1][sy]));
        // flip changes the region it is called on, which is why every piece is a clone rather than
        // the shared sheet entry. Pieces 4 and 5 mirror 0 and 1 to form the right-hand column.
        sprites.get(4).flip(true, false);
        sprites.get(5).flip(true, false);
    }

    @Override
    public DungeonDoor clone(int x, int y, boolean fx, boolean fy) {
        return new DungeonDoor(x, y, sx, sy, fx, fy);
    }

    /**
     * Same functionality as the other interactions but this one also removes the existing save files for the level to
     * be re-generated. This must be done to make sure that the world can be re-built.
     */
    @Override
    public void interact() {
        // These are substring checks, so "Cavern" also matches "Caverns" paths. A matching name
        // whose lock flag is still false stops the interaction here.
        if ((locationFile.contains("Cavern") && !MainGame.save.lock1) || (locationFile.contains("Library") && !MainGame.save.lock2) ||
            (locationFile.contains("Cistern") && !MainGame.save.lock3) || (locationFile.contains("Catacombs") && !MainGame.save.lock4) ||
            (locationFile.contains("Summit") && !MainGame.save.lock5)) {
            MainGame.message = "This door is locked. Perhaps you could find a key.";
            if (locationFile.contains("Summit"))
                MainGame.message = "You feel the magic of the mountain sealing this door.";
            MainGame.showMessage = true;
            MainGame.messageTimer = 0.5f;
            return;
        }
        MainGame.world.texturesSet = false;
        MainGame.audioManager.clear();
        // The current world is written out before any save folder is deleted or the next level is
        // loaded.
        MainGame.json.toJson(MainGame.world, MainGame.savedLevel);
        FileHandle loc = Gdx.files.external(MainGame.pathToSave + "Save1/" + locationFile);
        // Deletes the whole top folder of the destination, e.g. "Cavern/Room2" removes
        // Save1/Cavern, so the area is rebuilt on entry. A path with no "/" is left alone.
        if (loc.exists() && locationFile.contains("/")) {
            Gdx.files.external(MainGame.pathToSave + "Save1/" + locationFile.split("/")[0]).deleteDirectory();
        }
        MainGame.audioManager.stopMusic();
        MainGame.audioManager.clear();


        String tune;

        // The first matching name wins, and anything unmatched falls to the last branch.
        if (locationFile.contains("Catacombs")) {
            tune = "Catacombs.mp3";
            MainGame.loadImage = MainGame.catacombs;
            if (MainGame.handler != null) {
                MainGame.handler.unlockAchievement("Grave_Digger");
            }
        }
        else if (locationFile.contains("Library")) {
            tune = "Library.mp3";
            MainGame.loadImage = MainGame.library;
            if (MainGame.handler != null) {
                MainGame.handler.unlockAchievement("Reader");
            }
        }
        else if (locationFile.contains("Summit/")) {
            tune = "Summit.mp3";
            MainGame.loadImage = MainGame.summit;
            if (MainGame.handler != null) {
                MainGame.handler.unlockAchievement("Summit");
            }
        }
        else if (locationFile.contains("Cistern")) {
            tune = "Cistern.mp3";
            MainGame.loadImage = MainGame.cistern;
            if (MainGame.handler != null) {
                MainGame.handler.unlockAchievement("Green_Plumber");
            }
        }
        else {
            tune = "Marimbrence.mp3";
            if (locationFile.contains("Caverns")) {
                MainGame.loadImage = MainGame.caverns;
            } else {
                MainGame.loadImage = MainGame.overworld;
            }
            if (MainGame.handler != null && locationFile.contains("Caverns")) {
                MainGame.handler.unlockAchievement("Caverns_Explorer");
            }
        }
        super.interact();
        // destination is truncated to whole pixels.
        MainGame.load(locationFile, "Sounds/Music/" + tune, (int)destination.x, (int)destination.y);

    }

    @Override
    public void render(SpriteBatch batch, float delta, World world) {
        // The left column is at x, the middle at x + 64 and the mirrored column at x + 128. The
        // second row is at y + 64.
        batch.draw(sprites.get(0), x, y);
        batch.draw(sprites.get(1), x, y + MainGame.TILE_SIZE);
        batch.draw(sprites.get(2), x + MainGame.TILE_SIZE, y);
        batch.draw(sprites.get(3), x + MainGame.TILE_SIZE, y + MainGame.TILE_SIZE);
        batch.draw(sprites.get(4), x + MainGame.TILE_SIZE * 2, y);
        batch.draw(sprites.get(5), x + MainGame.TILE_SIZE * 2, y + MainGame.TILE_SIZE);
    }
}
