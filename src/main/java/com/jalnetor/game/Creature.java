/*
 * A MovingObject that also advances its own animation clock each frame and draws the key frame for
 * that time at its position, after the inherited render. hurt subtracts damage and calls kill once
 * health reaches zero or below.
 */
package com.jalnetor.game;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * A moving object drawn from an animation, with health.
 */
public class Creature extends MovingObject {
    Animation<TextureRegion> animation;
    float animEnd;
    float time;
    float reset;
    float animationLock;
    int health;

    public Creature() {
        super();
    }

    public Creature(float x, float y, float width, float height) {
        super(x, y, width, height);
    }

    @Override
    public void render(SpriteBatch batch, float delta, World world) {
        super.render(batch, delta, world);
        time += delta;
        animationLock -= delta;
        batch.draw(animation.getKeyFrame(time), x, y);
    }

    public void hurt(int dmg, boolean iframes) {
        // Example: health 3 and hurt(5, …) leave -2, which kills.
        health -= dmg;
        if (health <= 0)
            kill();
    }
}
