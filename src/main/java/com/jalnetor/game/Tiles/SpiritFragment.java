/*
 * Makes a collectible fragment that the player picks up by touching it. On contact, collidex
 * records the fragment in the save under a key built from the level name and its position, raises
 * the fragment totals and one per-region counter, and may unlock an achievement. render hides the
 * fragment once collected, and read restores that hidden state from the save when a level is
 * loaded. All shared state lives in the static MainGame.save.
 */
package com.jalnetor.game.Tiles;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.jalnetor.game.MainGame;
import com.jalnetor.game.MovingObject;
import com.jalnetor.game.Player;
import com.jalnetor.game.World;

public class SpiritFragment extends AnimatedNonTile {
    /**
     * Only hides the sprite; whether the fragment counts is decided by the save's fragmentMap, not
     * by this flag.
     */
    private boolean collected = false;

    public SpiritFragment() {
        super();
        animEnd = 0.8f;
        animation.setFrameDuration(.1f);
    }

    public SpiritFragment(int x, int y, int sx, int sy, boolean flipx, boolean flipy) {
        super(x, y, sx, sy, flipx, flipy);
        animEnd = 0.8f;
        animation.setFrameDuration(.1f);
        collected = false;
    }

    @Override
    public SpiritFragment clone(int x, int y, boolean flipx, boolean flipy){
        return new SpiritFragment(x, y, sx, sy, flipx, flipy);
    }

    @Override
    public float collidex(MovingObject o){
        // Only a player that overlaps this fragment collects it; any other moving object just gets
        // the base collision result.
        if(o instanceof Player && o.collides(this)) {
            collected = true;
            // The key is the level name followed directly by x, a comma and y, so a fragment
            // already in the map is never counted twice, even after a reload; collected is still
            // set either way.
            if(!MainGame.save.fragmentMap.contains(MainGame.save.level + x + "," + y, false)){
                MainGame.save.fragmentMap.add(MainGame.save.level + x + "," + y);
                MainGame.save.fragments++;
                MainGame.save.permFragments++;

                //Platform code for achievements
                if(MainGame.save.level.contains("Cistern")){
                    MainGame.save.cistern++;
                    // Testing equality rather than at-least means the achievement fires only on
                    // the pickup that brings the counter to exactly 15, not on later ones.
                    if(MainGame.save.cistern == 15 && MainGame.handler != null){
                        MainGame.handler.unlockAchievement("Red_Plumber");
                    }
                }
                else if(MainGame.save.level.contains("Catacombs")){
                    MainGame.save.catacombs++;
                    if(MainGame.save.catacombs == 12 && MainGame.handler != null){
                        MainGame.handler.unlockAchievement("Archeologist");
                    }
                }
                else if(MainGame.save.level.contains("Library")){
                    MainGame.save.library++;
                    if(MainGame.save.library == 10 && MainGame.handler != null){
                        MainGame.handler.unlockAchievement("Librarian");
                    }
                }
                else if(MainGame.save.level.contains("CavernDungeon")){
                    MainGame.save.caverns++;
                    if(MainGame.save.caverns == 3 && MainGame.handler != null){
                        MainGame.handler.unlockAchievement("Caverns_Enthusiast");
                    }
                }
                else{
                    MainGame.save.overworld++;
                    if(MainGame.save.overworld == 20 && MainGame.handler != null){
                        MainGame.handler.unlockAchievement("Collectathon");
                    }
                }

                MainGame.audioManager.addSound((int)x, (int)y, "snd_whoo2", 100, false);
                MainGame.showFrag();
            }
        }
        // Collecting does not change the collision result returned to the caller.
        return super.collidex(o);
    }

    @Override
    public void render(SpriteBatch batch, float delta, World world){
        if(!collected) super.render(batch, delta, world);
    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        super.read(json, jsonData);
        animation.setFrameDuration(.1f);
        // Fragments already saved for this level start hidden when the level is read.
        if(MainGame.save.fragmentMap.contains(MainGame.save.level + x + "," + y, false)) collected = true;
    }


}
