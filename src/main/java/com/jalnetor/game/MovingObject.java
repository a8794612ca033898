/*
 * Simulates an axis-aligned box that moves through the tiles of the shared MainGame.world with
 * gravity, friction, wall contact and a short grace period for jumping. Input reaches it through
 * walk(), jump() and flaot(), which change speed or dy. updatePhysics() applies one fixed 1/60 s
 * step of gravity and friction, then move() resolves tile collisions one axis at a time. Only
 * position and size are saved to or loaded from JSON.
 */
package com.jalnetor.game;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.jalnetor.game.Tiles.Tile;

public class MovingObject implements Json.Serializable  {
    public float x;
    public float y;
    public float dx;//horizontal displacement applied this frame
    public float dy;//vertical displacement applied this frame
    /**
     * Horizontal velocity in px per second; each step moves speed/60 px.
     */
    float speed;

    public float height;
    public float width;
    protected int element;
    boolean flipped;
    public boolean grounded;
    boolean wallLeft;
    boolean wallRight;
    public boolean slowed;
    public float pauseTime=0;

    float grav;
    float maxSpeed;
    final float JUMP = 15;

    final float FLOAT = 37;

    /**
     * Gravity is applied only while dy is above this, so it can overshoot: dy -7.9 with grav -65
     * becomes about -8.98.
     */
    public float TERMINAL_VELOCITY = -8;

    public float friction;

    final float ACCELERATION = 2200;
    public float groundTime;
    /**
     * Grace window: checkGround() subtracts 1/60 per call, so a jump is still allowed for about 6
     * checks after leaving the ground.
     */
    public final float MAX_GROUND_TIME = 0.1f;

    /**
     * The constructor with no arguments (used by Json) sets lower speed, friction and gravity, and
     * leaves groundTime at 0.
     */
    public MovingObject(float x, float y, float width, float height){
        groundTime = MAX_GROUND_TIME;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        dx=0;
        dy=0;
        friction = 1000;
        maxSpeed=340;
        grav = -40;
    }

    /**
     * While pauseTime is positive, speed and gravity are frozen but move() still applies the last
     * dx and dy.
     */
    public void updatePhysics(){
        /// UPDATE PHYSICS ////////////////////////////////////////////////////////////////

            if(pauseTime <= 0) {

                // 60 is the air friction; checkGround() replaces it with the friction of a touched
                // floor tile.
                friction = 60;
                checkGround(MainGame.world.foreground);

                // dx comes from speed before this step's friction. Friction moves speed toward
                // zero and is clamped so the sign never flips; at speed 340 with friction 60 it
                // drops by 1 per step.
                dx = speed / 60;

                if(dy > TERMINAL_VELOCITY) {
                    dy += (grav/ 60);
                }

                if(speed > 0){
                    speed -= (friction / 60);
                    if(speed < 0){
                        speed = 0;
                    }
                }
                if(speed < 0){
                    speed += (friction / 60);
                    if(speed > 0){
                        speed = 0;

                    }
                }
                // Gravity depends on dy: -65 below -2 (falling), -45 within ±1 (near the apex),
                // and -90 otherwise (rising above 1, or between -2 and -1).
                if(dy < -2){
                    grav=-65;
                }
                else if(-1 <= dy &&  dy <= 1){
                    grav=-45;
                }
                else{
                    grav=-90;
                }

            }

        move(MainGame.world.foreground);
    }

    public MovingObject(){
        dx=0;
        dy=0;
        maxSpeed = 170;
        friction = 500;
        grav = -25;
    }

    /**
     * Speed changes by walk * 2200 and is clamped to ±maxSpeed; walk 0.1 adds 220.
     */
    public void walk(float walk){
        speed += (walk*ACCELERATION);
        if(speed> maxSpeed)
            speed=maxSpeed;
        if(speed < -maxSpeed)
            speed=-maxSpeed;
    }

    public void move(Array<Tile> tiles){

        // A grounded box is pushed down at terminal speed every step, so the vertical pass presses
        // it into the floor and collidey() sets it back on top.
        if(grounded) {
            dy = TERMINAL_VELOCITY;
        }

        // Any vertical overlap left from before is resolved before the horizontal step.
        for(int i = 0; i < tiles.size; i++){
            Tile t = tiles.get(i);
            y -= t.collidey(this);
        }
        float oldx = x;
        x += dx;
        for(int i = 0; i < tiles.size; i++) {
            Tile t = tiles.get(i);
            x -= t.collidex(this);
        }
        //discard a NaN or implausibly large step
        if(Float.isNaN(x) || Math.abs(x-oldx)>64){
            x = oldx;
        }

        float oldy = y;
        y += dy;
        for(int i = 0; i < tiles.size; i++){
            Tile t = tiles.get(i);
            y -= t.collidey(this);
        }
        // The vertical step gets the same check: a NaN, or a move of more than 64 px, is undone.
        if(Float.isNaN(y)||Math.abs(y-oldy)>64){
            y = oldy;
        }

        for(int i = 0; i<MainGame.world.moving.size; i++){
            MovingObject m = MainGame.world.moving.get(i);
            m.collides(this);
        }

    }

    /**
     * The world element is the default; a node whose radius contains the box's top-right corner
     * overrides it, and the last such node wins.
     */
    public void checkElement(World world){
        element = world.element;

        for (ElementNode n: world.nodes) {
            if(Vector2.dst(x+width, y+height, n.x, n.y)<n.radius)
                element = n.element;
        }
    }

    /**
     * Objects compare equal by exact float x and y only, so two boxes at the same spot are equal.
     */
    public boolean equals(Object o){
        return o instanceof MovingObject && ((MovingObject) o).x == this.x && ((MovingObject) o).y == this.y;
    }

    public void kill(){

    }

    /**
     * `slowed` is cleared on each call, so it stays true only until the next render.
     */
    public void render(SpriteBatch batch, float delta, World world){
        if(pauseTime>=0)
            pauseTime-=delta;
        slowed=false;
    }

    /**
     * Probes by moving the box 1 px down, left and right in turn, then restoring it; the net
     * position change is zero. A wall counts only when speed is zero or heads toward it. Friction
     * comes from the last floor tile found.
     */
    public void checkGround(Array<Tile> tiles){
        wallLeft=false;
        wallRight=false;
        grounded=false;
        if(groundTime>0)
            groundTime-=(1/60f);
        //checks which surfaces the character is on
        y -= 1;
        for(Tile tile : tiles){
            if(tile.collidey(this)!=0.0f){
                friction = tile.friction;
                grounded = true;
                groundTime = MAX_GROUND_TIME;
            }
        }
        y += 1;
        x -= 1;
        for(Tile tile : tiles){
            if(tile.collidex(this) != 0.0f && speed<=0)
                wallLeft = true;
        }
        x += 2;
        for(Tile tile : tiles){
            if(tile.collidex(this) != 0.0f && speed>=0)
                wallRight = true;
        }
        x -= 1;

    }

    public void reactCollisionX(){

    }

    public void reactCollisionY(){

    }

    /**
     * Only position and size are stored; on load, velocity and timers restart from the defaults of
     * the constructor with no arguments.
     */
    @Override
    public void write(Json json){
        json.writeValue("x", x);
        json.writeValue("y", y);
        json.writeValue("width", width);
        json.writeValue("height", height);
    }

    @Override
    public void read(Json json, JsonValue jsonData){
        x = jsonData.getFloat("x");
        y = jsonData.getFloat("y");
        width = jsonData.getFloat("width");
        height = jsonData.getFloat("height");
    }

    public void jump(float delta){
        checkGround(MainGame.world.foreground);
        // Jumping is allowed when grounded, inside the grace window or touching a wall. The 1 px
        // lift gets the box off the floor, and setting groundTime to 0 uses up the grace window so
        // it cannot give a second jump.
        if(groundTime>0||grounded||wallLeft||wallRight){
            dy = JUMP;

            y += 1;
            groundTime=0;
        }
        // A wall jump launches away from the wall at 450, above maxSpeed, until walk() clamps it
        // again.
        if(wallLeft && !grounded && dy !=0) {
            speed = 450;
        }
        else if(wallRight && !grounded && dy!=0) {
            speed = -450;
        }
    }

    public void flaot(float delta){
        // With delta 1/60, dy rises by about 0.62 per call.
        dy += FLOAT*delta;
    }

    public boolean collides(MovingObject o){
        // The inequalities are strict, so boxes whose edges only touch do not collide.
        return x < o.x + o.width && x + width > o.x && y  < o.y+o.height && y + height > o.y;
    }

    public boolean collides(Tile o){
        return x < o.x + o.width && x + width > o.x && y  < o.y+o.height && y + height > o.y;
    }
}
