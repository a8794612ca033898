package com.jalnetor.game;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class EndingDoor extends DungeonDoor {

    /**
     * Basic constructor for the doors
     */
    public EndingDoor() {
        // The implicit DungeonDoor() call builds the three-by-two door first. These lines shrink
        // it to a single 64-pixel tile.
        height = MainGame.TILE_SIZE;
        width = MainGame.TILE_SIZE;
        texture = MainGame.splitSheet[7][14];
    }

    @Override
    public void render(SpriteBatch batch, float delta, World world) {
        batch.draw(texture, x, y);
    }

    /**
     * Does the normal dungeon door interaction, then unlocks the ending achievements and starts the ending.
     */
    @Override
    public void interact() {
        super.interact();
        // A sealed door only shows its message: the ending needs lock5 open.
        if (!MainGame.save.lock5)
            return;
        if (MainGame.handler != null) {
            MainGame.handler.unlockAchievement("Savior");
            // Spirit needs exactly 60 permanent fragments.
            if (MainGame.save.permFragments == 60) {
                MainGame.handler.unlockAchievement("Spirit");
            }
        }
        MainGame.ending();
    }
}
