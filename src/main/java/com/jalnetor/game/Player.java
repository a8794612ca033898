package com.jalnetor.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.jalnetor.game.Tiles.NPC;
import com.jalnetor.game.Tiles.Tile;

/**
 * The player creature. Its animations all share the TextureRegions in spriteSheet, so flipping a
 * region turns every animation at once, and the flipped field records which way the frames
 * currently face.
 */
public class Player extends Creature implements Json.Serializable {

    //initializes the variables for the player
    TextureRegion[][] spriteSheet;
    Animation<TextureRegion> up;
    Animation<TextureRegion> down;
    Animation<TextureRegion> run;
    Animation<TextureRegion> idle;
    Animation<TextureRegion> wall;
    Animation<TextureRegion> top;
    Animation<TextureRegion> slow;
    Animation<TextureRegion> land;
    Animation<TextureRegion> interact;
    Vector2 spawn;

    //Initializes the booleans for the player
    boolean candie;
    boolean previouslyGrounded; // a boolean to check if the player was grounded last update


    public final int MAX_HEALTH = 20; //the maximum health of the player
    public final float INVINCIBILITY_TIME = 1f; //the maximum time that you can be in invincibility mode for
    public float invincibility; //the time left in invincibility mode

    boolean wet = false;
    public boolean splash;
    /**
     * Json builds loaded players through this constructor. Unlike Player(x, y), it does not add
     * itself to MainGame.world.moving.
     */
    public Player(){ //default constructor, used when the player is loaded from a save
        //sets all fields respective to the superclass
        super(64f, 64f, 64f, 64f);

        //initializes the player specific components
        this.candie = true;
        this.pauseTime = 0f;
        this.invincibility = -1f;
        spawn = new Vector2(64f, 64f);
        element = 1;
        grounded = true;
        flipped = false;
        wallLeft = false;
        wallRight = false;
        animEnd = 0.8f;
        time = reset;
        // Cells are cut at the 64x64 size set by super, before width is changed below. The sheet
        // needs at least 9 rows, because rows 0 to 8 are read next.
        spriteSheet = new TextureRegion(new Texture("Player Sprite Sheet.png")).split((int)width, (int)height); //sets the spritesheet for getting the animations for the player
        up = new Animation<TextureRegion>(0.2f, spriteSheet[3]); //initializes animations for the player
        down = new Animation<TextureRegion>(0.2f, spriteSheet[4]);
        run = new Animation<TextureRegion>(0.1f, spriteSheet[1]);
        idle = new Animation<TextureRegion>(0.2f, spriteSheet[0]);
        wall = new Animation<TextureRegion>(0.8f, spriteSheet[5]);
        top = new Animation<TextureRegion>(0.2f, spriteSheet[6]);
        slow = new Animation<TextureRegion>(0.075f, spriteSheet[2]);
        land = new Animation<TextureRegion>(0.05f, spriteSheet[7]);
        interact = new Animation<TextureRegion>(0.2f, spriteSheet[8]);
        health = MAX_HEALTH; //the player's health is set to the maximum health
        animation = idle; //the animation is set to the idle animation (basic starting animation)
        // Only idle loops. The other animations keep libGDX's default NORMAL play mode, so they
        // stop on their last frame.
        animation.setPlayMode(Animation.PlayMode.LOOP); //it is set to loop
        height = 64f; //the height is set to 64px
        width = 60f; //the width is set to 60px
    }

    public Player(float x, float y){ //The player's constructor
        //sets all fields respective to the superclass
        super(x, y, 64f, 64f);

        //adds the player to the moving object list in the world
        MainGame.world.moving.add(this);

        //initializes the player specific components
        this.candie = true;
        this.pauseTime = 0f;
        this.invincibility = -1f;
        spawn = new Vector2(x, y);
        element = 1;
        grounded = true;
        flipped = false;
        wallLeft = false;
        wallRight = false;
        animEnd = 0.8f;
        time = reset;
        // The cells are cut at 64x64 from the super call. The sheet needs rows 0 to 8.
        spriteSheet = new TextureRegion(new Texture("Player Sprite Sheet.png")).split((int)width, (int)height); //sets the spritesheet for getting the animations for the player
        up = new Animation<TextureRegion>(0.2f, spriteSheet[3]); //initializes animations for the player
        down = new Animation<TextureRegion>(0.2f, spriteSheet[4]);
        run = new Animation<TextureRegion>(0.1f, spriteSheet[1]);
        idle = new Animation<TextureRegion>(0.2f, spriteSheet[0]);
        wall = new Animation<TextureRegion>(0.8f, spriteSheet[5]);
        top = new Animation<TextureRegion>(0.2f, spriteSheet[6]);
        slow = new Animation<TextureRegion>(0.07f, spriteSheet[2]);
        land = new Animation<TextureRegion>(0.05f, spriteSheet[7]);
        interact = new Animation<TextureRegion>(0.2f, spriteSheet[8]);
        health = MAX_HEALTH; //the player's health is set to the maximum health
        animation = idle; //the animation is set to the idle animation (basic starting animation)
        animation.setPlayMode(Animation.PlayMode.LOOP); //it is set to loop
        height = 64f; //the height is set to 64px
        width = 64f; //the width is set to 64px
    }

    @Override
    public void updatePhysics(){ //this method updates every frame while the game is running
        // While pauseTime is positive, the animation and facing choices are frozen, but the
        // physics, the ground test and Splash below still run.
        if(pauseTime <= 0f){ //if the game is paused for a certain amount of time, the update does not occur
            // Cleared every unpaused update, so Splash() only sees true if something sets it again
            // during this update.
            splash = false;
            //the 'invincibility' timer is subtracted

            if(invincibility >0f){
                // Counts down by 1/60 per update, so INVINCIBILITY_TIME of 1 lasts about 60
                // updates.
                invincibility -= 1 / 60.0;
            }

            // A locked animation such as top or land keeps playing until animationLock drops below
            // zero again.
            if(animationLock < 0f) {//if no animation is currently locked in

                //checks if exactly one of the right or left inputs is held while the player is on the ground
                if ((Gdx.input.isKeyPressed(MainGame.ops.right)||MainGame.controller.isPressed(22)) ^ (Gdx.input.isKeyPressed(MainGame.ops.left)||MainGame.controller.isPressed(21)) && grounded) {
                    //the player is running
                    animEnd = 0.8f;
                    if(time > animEnd) {
                        time = reset;
                    }
                    animation = run; //the player transitions to a running animation

                    MainGame.audioManager.addSound((int) x, (int) y, "snd_step", 10f, false);
                }else if(grounded && dx != 0){
                    //if the user is still sliding carry this animation
                    animation = slow;
                    animEnd = 0.75f;
                    if(time > animEnd){
                        time = reset;
                    }
                }else if(grounded) { //if the player has no indication of running or sliding the player should be idle
                    animEnd = 0.8f;
                    if(time > animEnd) {
                        time = reset;
                    }
                    animation = idle; //idle animation
                }

                //if the player is moving upward but not on the ground, the jumping animation plays
                if(dy > 0f && !grounded){
                    if(time > animEnd) {
                        // This also stores 0.6 in reset. Every later "time = reset" then restarts
                        // animations at 0.6 s instead of the earlier reset value.
                        time = reset = 0.6f;
                    }
                    animEnd = 0.2f;
                    animation = up;
                }

                //if the player is moving downward but not on the ground, the falling animation plays
                if(dy < 0f && !grounded && animation.equals(top)) {
                        animEnd = 0.2f;
                        animation = down;
                    if(time > animEnd){
                        time = reset;
                    }
                }

                // The peak window is -4 <= dy <= 2. Top plays for a locked 0.8 s, then falls
                // through to down.
                if(-4f <= dy && dy <= 2f && !grounded) { //if the player is at the peak of their jump a specific animation transition to the idle mid air animation occurs
                    animEnd = 0.8f;
                    if(animationLock < 0f) {
                        animation = top;
                        animationLock = 0.8f;
                        time = 0f;
                    }

                    if(time > animEnd){
                        animEnd = 0.2f;
                        animation = down;
                    }
                }

                if(!grounded&&(wallLeft||wallRight)){
                    animEnd = 0.3f;
                    animation = wall;
                    if(dy<0){
                        // Wall slide: the downward speed is cut to 3/4 on each update, for example
                        // -8 becomes -6 and then -4.5.
                        dy = (dy/4)*3;
                    }
                    if(time > animEnd){
                        time = reset;
                    }
                }

                // After leaving the wall, the airborne choice is run again so the wall animation
                // does not stay on in mid-air.
                if(animation.equals(wall)){
                    if(!wallLeft && !wallRight){
                        //if the player is moving upward but not on the ground, the jumping animation plays
                        if(dy > 0f && !grounded){
                            if(time > animEnd) {
                                time = reset = 0.6f;
                            }
                            animEnd = 0.2f;
                            animation = up;
                        }

                        //if the player is moving downward but not on the ground, the falling animation plays
                        if(dy < 0f && !grounded && animation.equals(top)) {
                            animEnd = 0.2f;
                            animation = down;
                            if(time > animEnd){
                                time = reset;
                            }
                        }

                        if(-4f <= dy && dy <= 2f && !grounded) { //if the player is at the peak of their jump a specific animation transition to the idle mid air animation occurs
                            animEnd = 0.8f;
                            if(animationLock < 0f) {
                                animation = top;
                                animationLock = 0.8f;
                                time = 0f;
                            }

                            if(time > animEnd){
                                animEnd = 0.2f;
                                animation = down;
                            }
                        }
                    }
                }

                // Walking off a ledge swaps any ground animation for top.
                if((animation.equals(run) || animation.equals(slow) || animation.equals(idle)) && !grounded){
                    animation = top;
                    animationLock = 0.8f;
                    time = 0f;
                }

                if(animation.equals(land) && !grounded){
                    animation = top;
                    animationLock = 0.8f;
                    time = 0f;
                }

                if(animation.equals(up) && dy<0){
                    animation = top;
                    animationLock = 0.8f;
                    time = 0f;
                }
            }

            //if the user is trying to face right or left the direction of the player changes
            if((Gdx.input.isKeyPressed(MainGame.ops.right)||MainGame.controller.isPressed(22)) && !(Gdx.input.isKeyPressed(MainGame.ops.left)||MainGame.controller.isPressed(21)) && flipped){
                // The flip mutates the shared regions, so flipped must change together with it.
                // Otherwise later flips leave the sprite facing the wrong way. flipped == true
                // means the sprite faces left.
                for(int i = 0 ; i < spriteSheet.length; i++){
                    for(int j = 0; j < spriteSheet[i].length; j++){
                        spriteSheet[i][j].flip(true, false);
                    }
                }
                flipped = false;
            }else if((Gdx.input.isKeyPressed(MainGame.ops.left)||MainGame.controller.isPressed(21)) && !flipped){
                for(int i = 0 ; i < spriteSheet.length; i++){
                    for(int j = 0; j < spriteSheet[i].length; j++){
                        spriteSheet[i][j].flip(true, false);
                    }
                }
                flipped = true;
            }else if(speed == 0 && !flipped && wallLeft && !wallRight && !grounded){
                for(int i = 0 ; i < spriteSheet.length; i++){
                    for(int j = 0; j < spriteSheet[i].length; j++){
                        spriteSheet[i][j].flip(true, false);
                    }
                }
                flipped = true;
            }else if(speed == 0 && flipped && wallRight && !wallLeft && !grounded){
                for(int i = 0 ; i < spriteSheet.length; i++){
                    for(int j = 0; j < spriteSheet[i].length; j++){
                        spriteSheet[i][j].flip(true, false);
                    }
                }
                flipped = false;
            }

        }

        float oldY = y; //take the old y position before updating the player's y position

        // The old y is taken first, so the comparison below can tell when the ground stopped the
        // fall.
        super.updatePhysics(); //updates the physics on the superclass
        //if the player ended up higher than its vertical speed predicted, it was stopped by the ground, so the player is grounded
        if(y > oldY + dy) {
            grounded = true;
            // 0.1 s of coyote time, which is about 6 updates at the 1/60 decrement in checkGround.
            groundTime = MAX_GROUND_TIME;
        }

        // Called every update, even while paused. It only acts when splash differs from wet.
        Splash(splash);
    }

    @Override
    public void jump(float multiplier){
        // Jumps are ignored entirely while MainGame.locked is set.
        if(!MainGame.locked){
            //when the player jumps, if the player is airborn to the left, then the direction of the player changes
            if(wallLeft && !grounded && dy != 0){
                if(flipped) {
                    for (int i = 0; i < spriteSheet.length; i++) {
                        for (int j = 0; j < spriteSheet[i].length; j++) {
                            spriteSheet[i][j].flip(true, false);
                        }
                    }
                    flipped = false;
                }
                animEnd = 0.2f;
                animation = up;
                time = 0f;
                grounded = false;
            }else if(wallRight && !grounded && dy != 0){ //if the player is airborn to the right, then the direction of the player changes
                if(!flipped) {
                    for (int i = 0; i < spriteSheet.length; i++) {
                        for (int j = 0; j < spriteSheet[i].length; j++) {
                            spriteSheet[i][j].flip(true, false);
                        }
                    }
                    flipped = true;
                }
                animEnd = 0.2f;
                animation = up;
                time = 0f;
                grounded = false;
            }
            //the jump method on the superclass is called on top of this functionality
            super.jump(multiplier);
            // The whoosh plays only when dy is exactly 15 after the superclass jump. Any other
            // value stays silent.
            if(dy == 15){

               MainGame.audioManager.addSound((int)x,(int)y,"snd_whoosh",100f,false);
            }

        }
    }

    @Override
    public void render(SpriteBatch batch, float time, World world){
        super.render(batch, time, world);
    }

    @Override
    public void checkGround(Array<Tile> tiles){
        // kill() returns early while candie is false, so no respawn can happen while the position
        // is shifted by the probes below.
        candie = false;
        //gets if the object is on the ground, and touching a wall and sets the object's friction to that of the ground
        wallLeft = false;
        wallRight = false;
        grounded = false;

        //if the object has no reason to think they are on the ground then they won't check for collisions
        if(grounded == false) {
            //reduces the time step the player has to jump if they walked off a ledge
            if (groundTime > 0) {
                // Decrements 1/60 per call, so a groundTime of 0.1 runs out after about 6 calls.
                groundTime -= 1 / 60f;
            }

            //calculates if the player collides with anything while put inplace 1 pixel underneath
            y -= 1;

            for (Tile tile : tiles) {
                if (tile.collidey(this) != 0) {
                    // If several tiles touch, the friction of the last one in the list wins.
                    friction = tile.friction;
                    //if the player collides deem the ground to be true
                    grounded = true;
                    groundTime = MAX_GROUND_TIME;
                }
            }

            //the player is placed back at their original height
            y += 1;

            //the player is place 1 pixel to the left
            x -= 1;
            //checks the x axis going to the left of the player to see if a wall is to the their immediate left
            for (Tile tile : tiles) {
                // A left wall only counts when not moving right, so pushing away from a wall does
                // not keep wallLeft set.
                if (tile.collidex(this) != 0 && speed <= 0) {
                    wallLeft = true;
                }
            }

            //the player is placed 1 pixel to the right of the original spot
            x += 2;
            //checks the x axis going to the right of the player to see if a wall is to the their immediate right
            for (Tile tile : tiles) {
                if (tile.collidex(this) != 0 && speed >= 0) {
                    wallRight = true;
                }
            }
            // Landing is the false-to-true change of grounded between calls. previouslyGrounded
            // must be updated only after this check.
            if(grounded && !previouslyGrounded){
                //when they land sound effect is executed to play
                //this sound effect depends on the player's element
                switch (element){
                    // An element outside 1 to 4 lands with no sound.
                    case 1: //if the player element is lava, the landing sound effect will be lava

                        MainGame.audioManager.addSound((int)x,(int)y,"snd_land_lava",100f,false);
                        break;
                    case 2: //if the player element is acid, the landing sound effect will be acid
                        MainGame.audioManager.addSound((int)x,(int)y,"snd_land_acid",100f,false);
                        break;
                    case 3: //if the player element is snow, the landing sound effect will be snow
                        MainGame.audioManager.addSound((int)x,(int)y,"snd_land_snow",100f,false);
                        break;
                    case 4: //if the player element is grass, the landing sound effect will be grass
                        MainGame.audioManager.addSound((int)x,(int)y,"snd_land_grass",100f,false);
                        break;
                }
                animation = land;
                time = 0f;
                animationLock = 0.2f;
                // The land animation plays for a locked 0.2 s.
                animEnd = animationLock;
            }

            //the player's x pisition is placed back to its original position
            x -= 1;
        }
        previouslyGrounded = grounded;
        candie = true;
    }

    @Override
    public void hurt(int dmg, boolean iframes){
        //if the player is not invincible
        if(invincibility < 0f) {
            health -= dmg; //the player's health is reduced by the damage at hand
            //the invincibilty time is restored back to it's maximum value, making the player invinsible again
            invincibility = INVINCIBILITY_TIME; //the player is invincible for the set invincibility time
        }


        // This is checked outside the invincibility test, so health at or below zero calls kill()
        // even on a blocked hit.
        if(health <= 0){ //if the player is dead, then they should be killed and the game should reset
            kill();
        }

    }

    @Override
    public void write(Json json) {
        System.out.println("saved");
        // Read back in read(). getInt throws if the "element" key is missing from the saved data.
        json.writeValue("element",element);
        super.write(json);
    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        element = jsonData.getInt("element");
        super.read(json, jsonData);
    }

    public void interact(World world){
        // Only works on the ground. The interact pose runs for 1.4 s, and kill() is disabled while
        // the touched tiles react.
        if(grounded) {
            animation = interact;
            time = 0f;
            animEnd = 1.4f;
            candie = false;
            for (Tile t : world.background) {

                // Every overlapping background tile is acted on, so one press can trigger several
                // tiles.
                if (t.collidex(this) != 0) {

                    if (t instanceof ElementButton) {
                        ((ElementButton) t).press(world);
                        // Freezes animation and facing for the length of the element animation.
                        pauseTime = 1.4f;
                        MainGame.audioManager.addSound((int) x, (int) y, "snd_element", 100f, false);
                    }

                    if (t instanceof Door) {
                        ((Door) t).interact();
                    }
                    if (t instanceof NPC){
                        ((NPC) t).talk();
                    }
                }
            }
            candie = true;
        }

    }

    @Override
    public void kill(){
        // Skipped while candie is false, which is during checkGround and interact.
        if(candie) {
            MainGame.audioManager.clear();
            MainGame.audioManager.addSound((int)x,(int)y,"snd_death",-1f,false);

            // Reloads the world from its Save1 copy when that exists, and otherwise from StaticWorld.
            if(MainGame.savedLevel.exists()){
                MainGame.world = MainGame.json.fromJson(World.class, MainGame.savedLevel);
            }else {
                MainGame.world = MainGame.json.fromJson(World.class, MainGame.staticLevel);
            }

            // The loaded player and this one are replaced, so their textures are freed. The
            // constructor adds the new player to the freshly loaded world's moving list.
            MainGame.world.dispose();
            spriteSheet[0][0].getTexture().dispose();
            MainGame.world.player = new Player(spawn.x, spawn.y);
            MainGame.world.moving.removeValue(this, false);
            MainGame.viewport.getCamera().position.x = spawn.x;
            MainGame.viewport.getCamera().position.y = spawn.y;
        }
    }

    /**
     * Any Player equals any other Player. Because of this, lookups by equals, such as removeValue
     * with identity false, match the first Player in a list.
     */
    @Override
    public boolean equals(Object o){
        return o instanceof Player;
    }

    public void Splash(boolean splash){
        // The sound plays only when splash differs from wet, meaning on entering or leaving. wet
        // is then toggled to match.
        if((splash && !wet) || (!splash && wet)){
            if(!grounded) {
                MainGame.audioManager.addSound((int) x, (int) y, "snd_splash", 100f, false);
            } else if (grounded) {
                MainGame.audioManager.addSound((int) x, (int) y, "snd_smallSplash", 100f, false);
            }

            wet = !wet;
        }
    }
}
