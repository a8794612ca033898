/*
 * Makes a plant-like NPC that absorbs the player's spirit fragments when talked to. talk moves
 * fragments from the save into charge until charge reaches max or the fragments run out, and
 * reaching max calls activate, which adds a key and opens lock5 on the fourth key. charge is
 * written to and read from JSON so progress survives saving, and render picks one of four
 * animations from it.
 */
package com.jalnetor.game.Tiles;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.jalnetor.game.MainGame;
import com.jalnetor.game.World;

public class SpiritStone extends NPC {

    int charge = 0;
    /**
     * Full charge; talk, activate and render all compare against it.
     */
    final int max = 11;

    Animation<TextureRegion> first;
    Animation<TextureRegion> second;
    Animation<TextureRegion> third;
    Animation<TextureRegion> fourth;

    public SpiritStone() {
        super();
        first = new Animation<TextureRegion>(0.2f, MainGame.miscSheet[26]);
        second = new Animation<TextureRegion>(0.2f, MainGame.miscSheet[27]);
        third = new Animation<TextureRegion>(0.2f, MainGame.miscSheet[28]);
        fourth = new Animation<TextureRegion>(0.2f, MainGame.miscSheet[29]);
        animation = first;
    }

    public SpiritStone(int x, int y, int sx, int sy, boolean flipx, boolean flipy) {
        super(x, y, sx, sy, flipx, flipy);
        first = new Animation<TextureRegion>(0.1f, MainGame.miscSheet[25]);
        second = new Animation<TextureRegion>(0.1f, MainGame.miscSheet[26]);
        third = new Animation<TextureRegion>(0.1f, MainGame.miscSheet[27]);
        fourth = new Animation<TextureRegion>(0.1f, MainGame.miscSheet[28]);
        animation = first;
    }

    @Override
    public void talk() {
        if(charge < max && MainGame.save.fragments > 0){
            message = "You feel the plant take some of your Spirit Fragments. You feel like some part of you is restored.";
            // Takes one fragment per step: with 5 fragments and charge 8, it takes 3, leaving 2
            // fragments and charge 11, which then triggers activate.
            while(MainGame.save.fragments > 0 && charge < max){
                MainGame.save.fragments--;
                charge++;
            }
            // Only reached inside the branch that took fragments, so a stone that is already full
            // cannot activate a second time.
            if(charge == max){
                activate();
            }
        }
        else if(charge == max){
            message = "You sense that the plant is satisfied.";
        }
        else if(charge < max){
            message = "You sense the plant's thirst for spirit.";
        }
        // activate runs before this call, so on the fourth key its message has already replaced
        // the absorb message.
        super.talk();
    }

    public void activate(){
        MainGame.save.keys++;
        // Equality means only the activation that brings the count to exactly four opens the lock.
        if(MainGame.save.keys == 4){
            MainGame.save.lock5 = true;
            message = "You feel the magic holding the lock fade. It's time to advance to the Summit.";
        }
    }

    @Override
    public SpiritStone clone(int x, int y, boolean fx, boolean fy) {
        return new SpiritStone(x, y, sx, sy, fx, fy);
    }

    @Override
    public void write(Json json){
        super.write(json);
        json.writeValue("charge", charge);
    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        super.read(json, jsonData);
        // Data without the field loads as an empty stone.
        if(jsonData.has("charge")) this.charge = jsonData.getInt("charge");
        else this.charge = 0;
    }

    @Override
    public void render(SpriteBatch batch, float delta, World world){
        // The animation is chosen after drawing, so a change in charge shows from the next frame.
        super.render(batch, delta, world);
        if(charge == 0)
        {
            this.animation = first;
        }
        // Later checks override earlier ones: charge 8 sets second, then third, and ends on third;
        // charge 1 to 3 sets nothing and keeps the current animation.
        if(charge > 3)
        {
            this.animation = second;
        }
        if(charge > 7)
        {
            this.animation = third;
        }
        if(charge >= max)
        {
            this.animation = fourth;
        }
    }

}
