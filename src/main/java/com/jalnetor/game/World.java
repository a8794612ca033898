/*
 * Holds a level's contents and runs its per-step update and its drawing. updatePhysics moves the
 * player and then the other objects, checking each one's element after its move, and lets
 * background tiles react to the player. render builds the textures once after loading, then draws
 * background, foreground, objects and player in that order, so later ones appear on top.
 */
package com.jalnetor.game;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.Array;
import com.jalnetor.game.Tiles.Tile;

/**
 * One level: the player, other moving objects, the solid foreground, the background that the
 * player passes in front of, and the element nodes made while playing. Read and written with Json.
 */
public class World {
    public Player player;
    public Array<MovingObject> moving = new Array<>();
    public Array<Tile> foreground = new Array<>();
    public Array<Tile> background = new Array<>();
    public Array<ElementNode> nodes = new Array<>();
    public int element;
    // Loaded tiles have no textures until the first render makes them.
    public boolean texturesSet;

    /**
     * One fixed step. Background tiles never block; their collidex is how they notice the player.
     */
    public void updatePhysics() {
        player.updatePhysics();
        player.checkElement(this);
        for (int i = 0; i < moving.size; i++) {
            moving.get(i).updatePhysics();
            moving.get(i).checkElement(this);
        }
        for (int i = 0; i < background.size; i++) {
            // The returned overlap is dropped.
            background.get(i).collidex(player);
        }
    }

    /**
     * Draws the background with the darker shader, then the foreground, the moving objects and the
     * player. The batch is left begun.
     */
    public void render(SpriteBatch batch, float delta) {
        // Runs once: a world read after Door cleared the flag rebuilds all of its tile textures
        // here.
        if (!texturesSet) {
            for (Tile t : foreground)
                t.setTexture();
            for (Tile t : background)
                t.setTexture();
            texturesSet = true;
        }
        begin(batch, MainGame.shaderBack);
        for (Tile t : background)
            t.render(batch, delta, this);
        // Changing the shader while drawing flushes the background drawn so far under the back
        // shader.
        begin(batch, MainGame.shader);
        for (Tile t : foreground)
            t.render(batch, delta, this);
        for (MovingObject o : moving)
            o.render(batch, delta, this);
        player.render(batch, delta, this);
    }

    // Switches the batch to the shader and sets its element uniforms and palette samplers to the
    // units MainGame binds the palettes to.
    private void begin(SpriteBatch batch, ShaderProgram shader) {
        batch.setShader(shader);
        // Only the first call begins the batch; the second finds it already drawing.
        if (!batch.isDrawing())
            batch.begin();
        MainGame.setShader(shader);
        // Uniforms go to the bound program, so they are set after the shader is active.
        shader.setUniformi("u_lava", 1);
        shader.setUniformi("u_acid", 2);
        shader.setUniformi("u_ice", 3);
        shader.setUniformi("u_water", 4);
    }

    // Frees the player's sprite sheet texture.
    public void dispose() {
        // Only this texture is freed; the tile sheets are left alone.
        player.spriteSheet[0][0].getTexture().dispose();
    }

    /**
     * A copy for saving: the same element, player and objects, in new arrays.
     */
    @Override
    public World clone() {
        // Shallow: the arrays are new, so adding or removing in one world leaves the other's lists
        // unchanged, but the player and every object are shared.
        World copy = new World();
        copy.player = player;
        copy.element = element;
        copy.texturesSet = texturesSet;
        copy.moving.addAll(moving);
        copy.foreground.addAll(foreground);
        copy.background.addAll(background);
        copy.nodes.addAll(nodes);
        return copy;
    }
}
