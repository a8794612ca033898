/*
 * Runs the game's main screen: it loads settings, the save file, the tile sheets, the shaders and
 * the current level on the first show(), then each frame handles input, steps physics and draws
 * everything into an off-screen buffer. render() picks one of four paths: normal play, the options
 * menu, a timed loading screen, or the ending slideshow. The static load() and ending() methods
 * only set shared static state, and later render() calls act on it. Most state is static, so other
 * classes read the world, save, options and audio through this class.
 */
package com.jalnetor.game;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.codedisaster.steamworks.SteamAPI;
import com.codedisaster.steamworks.SteamException;
import com.jalnetor.game.Sound.AudioManager;
import com.jalnetor.game.Tiles.SpiritFragment;

/**
 * Screen whose first show() builds all the long-lived objects. Later show() calls skip that setup
 * because camera is already non-null.
 */
public class MainGame implements Screen {
    /**
     * Relative base for external files. Saved levels are read from "Save1/" under it, and the
     * editor writes levels here under the static level's own path.
     */
    public static final String pathToSave = "AppData/local/Perspectrum/";

    /**
     * tune, playerToX and playerToY are recorded by load() and handed back to load() when the
     * ending finishes.
     */
    private static String tune;
    private static int playerToX;
    private static int playerToY;
    private static boolean ending;
    /**
     * endAnimation and assets are both created in ending(); renderEnding() disposes of assets once
     * the slideshow is over.
     */
    private static Animation<Texture> endAnimation;
    private static AssetManager assets;
    /**
     * Seconds of ending playback so far. renderEnding() increases it and compares it against 11
     * and 15.4.
     */
    private float time;
    public static boolean credits;

    /**
     * Set only when no save file exists. render() shows the controls message once and then clears
     * it.
     */
    boolean startMessage;
    SpiritFragment fragment;
    public static Options ops;
    SpriteBatch fboBatch;
    boolean stopRender;

    @Override
    public void hide() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }


    @Override
    public void dispose() {

    }

    SpriteBatch batch;
    SpriteBatch fontBatch;
    /**
     * Camera size in world units. The HUD, the message box and the loading image are all placed as
     * offsets from the camera centre using these values.
     */
    public static float WORLD_WIDTH = 1920;
    public static float WORLD_HEIGHT = 1080;
    public static final float EDITOR_CAMERA_SPEED = 200f;
    /**
     * Pixel size of one cell in both sprite sheets, used to split them into [row][column] grids.
     */
    public static final int TILE_SIZE = 64;
    OrthographicCamera camera;
    public static Viewport viewport;
    public static World world;
    public Texture worldSheet;
    public static TextureRegion[][] splitSheet;
    public static TextureRegion[][] miscSheet;
    public static Json json;
    public static ShaderProgram shader;
    public static ShaderProgram shaderBack;
    private Texture waterPalette;
    private Texture lavaPalette;
    private Texture acidPalette;
    private Texture icePalette;
    public static Editor editor;
    private ShapeRenderer shapes;
    /**
     * staticLevel is the level as shipped in internal storage; savedLevel is the player's copy in
     * external storage, and it takes priority when it exists.
     */
    public static FileHandle staticLevel;
    public static FileHandle savedLevel;
    public static String nextLevel;
    public SwingBox swing;
    public static BitmapFont font;
    public static AudioManager audioManager;
    private boolean renderEditor;
    private boolean thirty;
    public static ControllerHandle controller;
    public static Controller control;
    /**
     * Accumulates frame time. updatePhysics() spends it in fixed 1/60 s steps and keeps the
     * remainder for the next frame.
     */
    private float physicsTime;
    public static Save save;
    public static boolean locked;
    public FrameBuffer fbo;
    public static String message;
    public static boolean showMessage;
    /**
     * Seconds left before a shown message can be dismissed. It counts down only while the message
     * is on screen.
     */
    public static float messageTimer;
    /**
     * Extra upward offset, in world units, for the fragment icon and counter. At 50 they sit
     * partly above the top edge; at 0 they are fully in view.
     */
    public float hideText;
    /**
     * Countdown set to 10 by showFrag(). Above 4 it slides the HUD in; from 4 down to 0 it slides
     * the HUD back out.
     */
    static float showTimer;
    public static OptionsMenu options;
    /**
     * Counts down by delta every frame. While it is above 0, render() shows the loading screen
     * instead of the game.
     */
    private static float loadTime;
    /**
     * Level path held until the loading screen performs the actual load. A value containing "/" is
     * read from internal storage; any other value is read from the save folder.
     */
    private static String toLoad;
    public static SteamHandler handler;

    public static Texture[] endingArray;

    public static Texture catacombs;
    public static Texture cistern;
    public static Texture overworld;
    public static Texture caverns;
    public static Texture summit;
    public static Texture library;
    public static Texture loadImage;

    /**
     * The TextureRegion copy constructor makes a new region with the same texture and coordinates,
     * so changes such as flips on the copy leave the original untouched.
     */
    public static TextureRegion cloneTextureRegion(TextureRegion region) {
        return new TextureRegion(region);
    }

    @Override
    public void resize(int width, int height) {
    }

    public MainGame() {

    }

    /**
     * Reloads the load-screen textures on every call. Full setup runs only while camera is null;
     * any later call kills the player instead of rebuilding state.
     */
    @Override
    public void show() {
        catacombs = new Texture("loadscreens/catacombs.png");
        cistern = new Texture("loadscreens/cistern.png");
        caverns = new Texture("loadscreens/caverns.png");
        library = new Texture("loadscreens/library.png");
        summit = new Texture("loadscreens/summit.png");
        overworld = new Texture("loadscreens/overworld.png");
        ending = false;
        credits = false;
        try {
            // handler is created only when SteamAPI.init() succeeds and no handler exists yet. A
            // SteamException is printed and the game carries on without one.
            if (SteamAPI.init() && handler == null) {
                handler = new SteamHandler(this);
            }
        } catch (SteamException e) {
            e.printStackTrace();
        }

        loadTime = 0;

        // The null camera acts as the first-run flag, because camera is assigned further down in
        // this same block.
        if (camera == null) {
            json = new Json();
            ops = new Options();
            hideText = 50;
            fboBatch = new SpriteBatch();
            stopRender = false;
            // Uses the first connected controller. With none connected, control keeps its earlier
            // value, and render() skips controller polling while it is null.
            if (Controllers.getControllers().size != 0)
                control = Controllers.getControllers().first();
            controller = new ControllerHandle();
            messageTimer = 0;
            showMessage = false;
            message = "not set";
            locked = false;
            save = new Save();

            thirty = false;
            physicsTime = 0;
            // The frame buffer has a fixed 1920x1080 size, whatever the window size. render()
            // stretches it over the camera's viewport.
            fbo = new FrameBuffer(Pixmap.Format.RGB565, 1920, 1080, false);
            // The Options object is built first only to reach its file handle. Saved settings then
            // replace the defaults completely.
            if (ops.file.exists())
                ops = json.fromJson(Options.class, ops.file);
            font = new BitmapFont();
            font.getData().setScale(2);
            font.setColor(Color.WHITE);
            swing = new SwingBox();
            waterPalette = new Texture("color palet_water.png");
            lavaPalette = new Texture("color palet_lava.png");
            acidPalette = new Texture("color palet_acid.png");
            icePalette = new Texture("color palet_ice.png");

            // With pedantic off, libGDX does not throw when a uniform name is missing or unused in
            // the compiled shader.
            ShaderProgram.pedantic = false;
            camera = new OrthographicCamera(WORLD_WIDTH, WORLD_HEIGHT);
            batch = new SpriteBatch();
            fontBatch = new SpriteBatch();
            viewport = new ScreenViewport(camera);


            camera.position.set(WORLD_WIDTH / 2, WORLD_HEIGHT / 2, 0);
            camera.update();

            shapes = new ShapeRenderer();
            worldSheet = new Texture("Ground Sprite Sheet.png");
            // Minification uses Linear and magnification uses Nearest, so enlarged tiles keep hard
            // pixel edges.
            worldSheet.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Nearest);
            splitSheet = TextureRegion.split(worldSheet, TILE_SIZE, TILE_SIZE);
            Texture tex = new Texture("Misc Sprite Sheet.png");
            tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Nearest);
            miscSheet = TextureRegion.split(tex, TILE_SIZE, TILE_SIZE);


            startMessage = false;
            // Without a save file, the default Save is kept and the first frame shows the controls
            // message.
            if (save.file.exists()) {
                save = json.fromJson(Save.class, save.file);
            } else
                startMessage = true;

            // Checks run in order, and the first match picks the track. For example, a level path
            // containing "Summit/" gets Summit.mp3, while unmatched paths get Marimbrence.mp3.
            // This local variable hides the static tune field.
            String tune;
            if (save.level.contains("Catacombs"))
                tune = "Catacombs.mp3";
            else if (save.level.contains("Library"))
                tune = "Library.mp3";
            else if (save.level.contains("Summit/"))
                tune = "Summit.mp3";
            else if (save.level.contains("Cistern"))
                tune = "Cistern.mp3";

            else
                tune = "Marimbrence.mp3";

            // audioManager is static, so it survives screen changes. On a later setup only the
            // volume, from 0 to 100 in options, is scaled to 0 to 1 and the music is swapped.
            if (audioManager == null) {
                audioManager = new AudioManager("Sounds/Music/" + tune);

            } else {
                audioManager.master = ops.volume / 100f;
                audioManager.setMusic("Sounds/Music/" + tune);
                audioManager.startMusic();
            }




            staticLevel = Gdx.files.internal("StaticWorld/" + save.level);
            savedLevel = Gdx.files.external(pathToSave + "Save1/" + save.level);
            if (savedLevel.exists()) {
                world = json.fromJson(World.class, savedLevel);
            } else {
                world = json.fromJson(World.class, staticLevel);
            }

            // The saved player position overrides whatever position the level file itself stores.
            world.player.x = save.playerx;
            world.player.y = save.playery;

            camera.position.x = world.player.x;
            // Both programs use the same vertex shader and differ only in the fragment shader.
            // Their compile logs are printed so errors show up on the console.
            shader = new ShaderProgram(Gdx.files.internal("vertex.vsh").readString(), Gdx.files.internal("pixel.fsh").readString());
            System.out.println(shader.getLog());
            shaderBack = new ShaderProgram(Gdx.files.internal("vertex.vsh").readString(), Gdx.files.internal("pixelback.fsh").readString());
            System.out.println(shaderBack.getLog());

            // Single fragment sprite reused as the HUD icon, and moved around by render() for the
            // options screen.
            fragment = new SpiritFragment(0, 0, 0, 15, false, false);


        } else
            world.player.kill();

    }


    /**
     * Handles global and mode-specific key presses first, then runs as many fixed physics steps as
     * the accumulated time allows.
     */
    private void updatePhysics(float delta) {
        physicsTime += delta;
        if (Gdx.input.isKeyJustPressed(Input.Keys.M)) {
            audioManager.stopMusic();
            audioManager.setMusic("Sounds/Music/Cistern.mp3");
            audioManager.clear();
        }


        // Creating OptionsMenu is what switches render() to the options path. Music stops here and
        // resumes when the menu closes.
        if (Gdx.input.isKeyJustPressed(Input.Keys.ESCAPE) || controller.isJustPressed(7)) {
            audioManager.stopMusic();
            options = new OptionsMenu(this);
        }
        // Play-mode controls read the key bindings from ops. World physics and movement are
        // handled later in the fixed-step loop.
        if (editor == null) {
            if (Gdx.input.isKeyJustPressed(ops.interact) || Gdx.input.isKeyJustPressed(ops.down) || controller.isJustPressed(2)) {
                world.player.interact(world);
            }
            if ((Gdx.input.isKeyJustPressed(ops.jump) || Gdx.input.isKeyJustPressed(ops.up) || controller.isJustPressed(0)) && world != null) {

                world.player.jump(0.1f / 6f);
            }
            // C toggles the editor on here and off in the branch below. The editor holds a
            // reference to the current world.
            if (Gdx.input.isKeyJustPressed(Input.Keys.C))
                editor = new Editor(world);
        } else {
            // Leaving the editor snaps the camera back onto the player and hides the editor
            // overlay.
            if (Gdx.input.isKeyJustPressed(Input.Keys.C)) {
                editor = null;
                shapes = new ShapeRenderer();
                camera.position.x = world.player.x;
                camera.position.y = world.player.y;
                camera.update();
                renderEditor = false;
            }
            // E alternates the editor grid between 32 and 64 units.
            if (Gdx.input.isKeyJustPressed(Input.Keys.E)) {
                if (editor.gridSize == 32)
                    editor.gridSize = 64;
                else
                    editor.gridSize = 32;
            }
            if (Gdx.input.isKeyJustPressed(Input.Keys.L)) {
                // Opens a text prompt; the entered text goes to the SwingBox listener.
                Gdx.input.getTextInput(swing, "filename x y", "", "");
            }
            if (Gdx.input.isKeyJustPressed(Input.Keys.K)) {
                editor.setDoorLevel();
            }
            if (Gdx.input.isKeyJustPressed(Input.Keys.DEL)) {

                editor.clearTile();

            }

            // Editor camera moves a fixed 200 × 1/60 ≈ 3.33 units per frame while an arrow key is
            // held, not scaled by delta, so its speed depends on the frame rate.
            if (Gdx.input.isKeyPressed(Input.Keys.UP)) {
                viewport.getCamera().position.add(0, EDITOR_CAMERA_SPEED * (1 / 60f), 0);
                viewport.getCamera().update();
            }
            if (Gdx.input.isKeyPressed(Input.Keys.DOWN)) {
                viewport.getCamera().position.add(0, -EDITOR_CAMERA_SPEED * (1 / 60f), 0);
                viewport.getCamera().update();
            }
            if (Gdx.input.isKeyPressed(Input.Keys.LEFT)) {
                viewport.getCamera().position.add(-EDITOR_CAMERA_SPEED * (1 / 60f), 0, 0);
                viewport.getCamera().update();
            }
            if (Gdx.input.isKeyPressed(Input.Keys.RIGHT)) {
                viewport.getCamera().position.add(EDITOR_CAMERA_SPEED * (1 / 60f), 0, 0);
                viewport.getCamera().update();
            }
            // A held left mouse button places a foreground tile every frame, whereas V places one
            // per press.
            if (Gdx.input.isButtonPressed(Input.Buttons.LEFT)) {
                editor.addForeground();
            }
            if (Gdx.input.isKeyJustPressed(Input.Keys.V)) {
                editor.addForeground();
            }
            if (Gdx.input.isButtonPressed(Input.Buttons.RIGHT)) {
                editor.addBackground();
            }
            if (Gdx.input.isKeyJustPressed(Input.Keys.RIGHT_BRACKET)) {
                editor.removeForeground();
            }
            if (Gdx.input.isKeyJustPressed(Input.Keys.LEFT_BRACKET)) {
                editor.removeBackground();
            }
            if (Gdx.input.isKeyJustPressed(Input.Keys.PERIOD)) {
                editor.scroll(1);
            }

            if (Gdx.input.isKeyJustPressed(Input.Keys.COMMA)) {
                editor.scroll(-1);
            }
            // Writes to pathToSave plus the static level's path, so it does not touch the player's
            // Save1 copy. texturesSet is false while the clone is serialized and true again
            // afterwards.
            if (Gdx.input.isKeyJustPressed(Input.Keys.S)) {
                world.texturesSet = false;
                FileHandle savespot = Gdx.files.external(pathToSave + staticLevel.path());

                // nodes are left out of the saved level and put back afterwards
                Array<ElementNode> nodes = new Array<>(world.nodes);
                world.nodes.clear();
                json.toJson(world.clone(), savespot);
                world.nodes = nodes;
                world.texturesSet = true;
            }


            if (Gdx.input.isKeyJustPressed(Input.Keys.SHIFT_LEFT)) {
                editor.flipx();
            }
            if (Gdx.input.isKeyJustPressed(Input.Keys.CONTROL_LEFT)) {
                editor.flipy();
            }
        }
        // F11 switches between a 1280x720 window and the display's current mode, and flips the
        // stored fullscreen option to match.
        if (Gdx.input.isKeyJustPressed(Input.Keys.F11)) {
            if (Gdx.graphics.isFullscreen()) {
                Gdx.graphics.setWindowedMode(1280, 720);
            } else {
                Gdx.graphics.setFullscreenMode(Gdx.graphics.getDisplayMode());
            }
            ops.fullscreen = !ops.fullscreen;
        }



        // Example: 0.04 s of accumulated time runs two steps (0.04 → 0.0233 → 0.0067), and 0.0067
        // carries into the next frame. Held-key movement goes through pollInput() once per step,
        // so it is independent of frame rate.
        if (world != null) {
            // fixed 60 Hz physics steps
            while (physicsTime > (1 / 60f)) {

                pollInput();
                world.updatePhysics();
                physicsTime -= (1 / 60f);

                if (editor != null) {

                    Vector3 mousepos = new Vector3(Gdx.input.getX(), Gdx.input.getY(), 0);

                    mousepos = viewport.getCamera().unproject(mousepos);


                    // Mouse positions below zero are moved one more grid cell negative before the
                    // editor receives them.
                    if (mousepos.x < 0)
                        mousepos.x -= editor.gridSize;
                    if (mousepos.y < 0) {
                        mousepos.y -= editor.gridSize;
                    }

                    editor.setMouse(mousepos);
                    renderEditor = true;
                }
            }
        }
    }


    /**
     * Order per frame: Steam callbacks, camera follow, timers, controller polling, then all
     * drawing into fbo, which is finally drawn to the screen.
     */
    @Override
    public void render(float delta) {
        if (SteamAPI.isSteamRunning()) {
            SteamAPI.runCallbacks();
        }
        // panCamera is skipped in editor mode, where the arrow keys move the camera instead.
        if (editor == null && world != null) panCamera(0);
        loadTime -= delta;
        // Example: hideText starts at 50 and moves 100 units per second, so the HUD takes about
        // half a second to slide in. It stays in view until showTimer falls to 4, then slides back
        // out. The bounds are checked before each step, so the value can overshoot slightly.
        if (showTimer > 0) {

            if (showTimer > 4) {
                if (hideText > 0)
                    hideText -= delta * 100;
            } else {

                if (hideText < 50)
                    hideText += delta * 100;
            }
            showTimer -= delta;
        }

        // Controller state is refreshed once per frame, before updatePhysics reads isJustPressed
        // and isPressed.
        if (control != null)
            controller.pollInputs(control);

        // Everything up to fbo.end() is drawn off-screen, including the loading screen and the
        // ending.
        fbo.begin();
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        batch.setProjectionMatrix(viewport.getCamera().combined);
        shapes.setProjectionMatrix(viewport.getCamera().combined);
        fboBatch.setProjectionMatrix(viewport.getCamera().combined);
        fontBatch.setProjectionMatrix(viewport.getCamera().combined);
        // The palette textures go to units 1 to 4 so that the shaders can sample them next to the
        // sprite texture.
        waterPalette.bind(4);
        icePalette.bind(3);
        acidPalette.bind(2);
        lavaPalette.bind(1);
        // Texture.bind(unit) also makes that unit active, so binding unit 0 last leaves it active
        // for the batches. Units 0 and 4 both hold waterPalette.
        waterPalette.bind(0);


        // While loadTime is positive, the loading branch below runs and the world is not updated.
        if (loadTime <= 0) {
            if (!ending) {
                if (options == null) {
                    // Physics and input are frozen while a message is on screen, but the world
                    // keeps drawing.
                    if (!showMessage) updatePhysics(delta);
                    if (!stopRender) {

                        if (world != null) {
                            // batch is never begun in this method, so this batch.end() pairs with
                            // a begin made inside the world and fragment render calls.
                            world.render(batch, delta);

                            // Places the icon at the top-left of the camera view, pushed upward by
                            // hideText.
                            fragment.x = camera.position.x - WORLD_WIDTH / 2;
                            fragment.y = camera.position.y + WORLD_HEIGHT / 2 - fragment.height + 10 + hideText;
                            fragment.render(batch, delta, world);


                            batch.end();
                        }
                        fontBatch.begin();
                        // Counter text sits 3 units to the right of the icon and shares its
                        // hideText offset.
                        font.draw(fontBatch, save.fragments + "", camera.position.x - WORLD_WIDTH / 2 + fragment.width + 3, camera.position.y + WORLD_HEIGHT / 2 - 10 + hideText);

                        fontBatch.end();
                        if (renderEditor)
                            editor.render(batch, shapes, viewport.getCamera().position.x - WORLD_WIDTH / 2, viewport.getCamera().position.y - WORLD_HEIGHT / 2);
                        // The box is 3/4 of the view wide and 1/4 tall. Its lower-left corner is
                        // 240 right of and 108 above the view's lower-left corner. It is drawn
                        // filled black first and then outlined in white.
                        if (showMessage) {
                            shapes.setAutoShapeType(true);
                            shapes.begin();
                            shapes.set(ShapeRenderer.ShapeType.Filled);


                            shapes.setColor(Color.BLACK);

                            shapes.rect(camera.position.x + WORLD_WIDTH / 8 - WORLD_WIDTH / 2, camera.position.y + WORLD_HEIGHT / 10 - WORLD_HEIGHT / 2, WORLD_WIDTH / 4 * 3, WORLD_HEIGHT / 4);

                            shapes.set(ShapeRenderer.ShapeType.Line);
                            shapes.setColor(Color.WHITE);

                            shapes.rect(camera.position.x + WORLD_WIDTH / 8 - WORLD_WIDTH / 2, camera.position.y + WORLD_HEIGHT / 10 - WORLD_HEIGHT / 2, WORLD_WIDTH / 4 * 3, WORLD_HEIGHT / 4);

                            shapes.end();

                            fontBatch.begin();

                            // Text starts 38.4 units inside the box's top-left corner and wraps at
                            // 1440 − 115.2 = 1324.8 units, left-aligned (8 is Align.left).
                            font.draw(fontBatch, message, camera.position.x + WORLD_WIDTH / 8 - WORLD_WIDTH / 2 + WORLD_WIDTH / 50, camera.position.y + WORLD_HEIGHT / 10 - WORLD_HEIGHT / 2 + WORLD_HEIGHT / 4 - WORLD_HEIGHT / 50, WORLD_WIDTH / 4 * 3 - 3 * WORLD_WIDTH / 50, 8, true);
                            fontBatch.end();
                            // A dismiss press counts only after messageTimer reaches 0, so a press
                            // within the first half second after showing does nothing.
                            if ((Gdx.input.isKeyJustPressed(ops.jump) || Gdx.input.isKeyJustPressed(ops.interact) || controller.isJustPressed(0)) && messageTimer <= 0)
                                showMessage = false;
                            messageTimer -= delta;
                        }
                    }

                    // The wording depends on whether a controller is connected. The player is
                    // forced into the idle animation while the message shows.
                    if (startMessage) {
                        if (Controllers.getControllers().size != 0) {
                            message = "dpad to move, A to jump, X to interact, start to pause, and F11 to fullscreen";
                        } else {
                            message = "Arrow Keys to move, Z to jump, X to interact, ESC to exit, F11 to fullscreen";
                        }
                        showMessage = true;
                        messageTimer = .5f;
                        world.player.animation = world.player.idle;
                        world.player.time = 0;
                        world.player.animEnd = .8f;
                        startMessage = false;
                    }
                } else {
                    // The options menu draws over the frozen scene. The fragment icon is drawn in
                    // three rows 100 units apart, and only the first row advances animation time.
                    // The icon's position is saved beforehand and restored afterwards.
                    options.render(shapes, fontBatch, font, camera.position.x, camera.position.y);
                    batch.begin();
                    float ox = fragment.x;
                    float oy = fragment.y;
                    fragment.x = camera.position.x + WORLD_WIDTH / 2 - 260;
                    fragment.y = camera.position.y + WORLD_HEIGHT / 2 - 145;
                    fragment.render(batch, delta, world);
                    fragment.y -= 100;
                    fragment.render(batch, 0, world);
                    fragment.y -= 100;
                    fragment.render(batch, 0, world);
                    batch.end();
                    fragment.x = ox;
                    fragment.y = oy;
                    // A separate close check from the one in updatePhysics, since physics does not
                    // run while the menu is open.
                    if (Gdx.input.isKeyJustPressed(Input.Keys.ESCAPE) || controller.isJustPressed(1)) {
                        options = null;
                        audioManager.resumeMusic();
                    }
                }
            } else {
                renderEnding(delta, fontBatch);
            }
        } else {
            // loadImage is drawn after the "Loading" text, so it covers that text.
            fontBatch.begin();
            font.draw(fontBatch, "Loading", camera.position.x - 20, camera.position.y);
            fontBatch.draw(
                    loadImage,
                    camera.position.x - WORLD_WIDTH / 2,
                    camera.position.y - WORLD_HEIGHT / 2,
                    WORLD_WIDTH,
                    WORLD_HEIGHT);


            fontBatch.end();

            // load() sets loadTime to 4, so the level is read once the countdown passes below 0.5,
            // after about 3.5 seconds. Resetting loadTime to 0 ends the loading screen on the next
            // frame.
            if (loadTime < .5f) {
                loadTime = 0;
                audioManager.startMusic();

                audioManager.setSafe();
                if (toLoad.contains("/")) {
                    world = MainGame.json.fromJson(World.class,
                            Gdx.files.internal("StaticWorld/" + toLoad));
                } else {
                    world = MainGame.json.fromJson(World.class,
                            Gdx.files.external(pathToSave + "Save1/" + toLoad));
                }
                // The player is placed at the position that load() recorded, overriding the
                // position stored in the level file.
                world.player.pauseTime = 0.05f;
                world.player.x = playerToX;
                world.player.y = playerToY;


            }
        }
        // The buffer texture is drawn with v running from 0 to 1. This flips the frame buffer's
        // bottom-up image so it appears upright, covering the whole camera view.
        fbo.end();
        fboBatch.begin();
        fboBatch.draw(fbo.getColorBufferTexture(), camera.position.x - camera.viewportWidth / 2, camera.position.y - camera.viewportHeight / 2, camera.viewportWidth, camera.viewportHeight, 0, 0, 1, 1);

        fboBatch.end();

    }

    /**
     * Starts the 10-second HUD show and hide cycle handled in render().
     */
    public static void showFrag() {
        showTimer = 10f;
    }

    /**
     * Called once per fixed physics step, so held keys move the player by a constant amount per
     * step. It does nothing in editor mode.
     */
    public void pollInput() {
        if (editor == null) {
            // L kills the player only in play mode; in editor mode the same key opens the level
            // prompt.
            if (Gdx.input.isKeyJustPressed(Input.Keys.L))
                world.player.kill();
            if (Gdx.input.isKeyPressed(ops.right) || controller.isPressed(22)) {
                world.player.walk(0.1f / 6f);
            }
            if (Gdx.input.isKeyPressed(ops.left) || controller.isPressed(21)) {
                world.player.walk(-0.1f / 6f);
            }
            if (Gdx.input.isKeyPressed(ops.jump) || Gdx.input.isKeyPressed(ops.up) || controller.isPressed(0)) {
                world.player.flaot(0.1f / 6f);

            }
        }
    }


    /**
     * Keeps the player inside a dead zone 384 units either side of the camera centre horizontally
     * and 135 units vertically. Example: camera x 1000, player x 1400, width 64 gives a right edge
     * of 1464 against 1384, so the camera moves 80. Each shift is truncated to whole units.
     */
    public void panCamera(float delta) {
        if (world.player.x + world.player.width >= camera.position.x + WORLD_WIDTH / 5) {
            camera.position.x += (int) (world.player.x + world.player.width - (camera.position.x + WORLD_WIDTH / 5));

        }

        if (world.player.x <= camera.position.x - WORLD_WIDTH / 5) {

            camera.position.x += (int) (world.player.x - (camera.position.x - WORLD_WIDTH / 5));
        }
        if (world.player.y + world.player.height > camera.position.y + WORLD_HEIGHT / 8) {
            camera.position.y += (int) (world.player.y + world.player.height - (camera.position.y + WORLD_HEIGHT / 8));

        }

        if (world.player.y < camera.position.y - WORLD_HEIGHT / 8) {

            camera.position.y += (int) (world.player.y - (camera.position.y - WORLD_HEIGHT / 8));
        }
        camera.update();
    }

    /**
     * Uniforms can only be set while this program is in use. All ten node slots are zeroed first
     * so that a world with fewer nodes leaves no values from an earlier one. Each node then fills
     * the next slot from 0.
     */
    public static void setShader(ShaderProgram shader) {

        shader.setUniformi("element", world.element);
        int i = 0;
        for (int j = 0; j < 10; j++) {
            shader.setUniformf("nodes[" + j + "]", 0, 0, 0, 0);
        }
        for (ElementNode node : world.nodes) {
            shader.setUniformf("nodes[" + i + "]", node.x, node.y, node.element, node.radius);
            i += 1;
        }


    }

    /**
     * Only schedules the change. It sets a 4-second loading countdown and disposes of the current
     * world and nulls it, so world-dependent drawing stops. It also switches the music and records
     * the target position, which render() applies once the countdown runs low.
     */
    public static void load(String toLoad, String tune, int x, int y) {
        loadTime = 4;

        MainGame.toLoad = toLoad;

        if (MainGame.world != null) {
            MainGame.world.dispose();
            MainGame.world = null;
        }
        MainGame.tune = tune;
        audioManager.clear();
        audioManager.setMusic(tune);
        playerToX = x;
        playerToY = y;

    }
    /**
     * Exactly 60 permanent fragments chooses the "good" frames 4 to 7; any other count chooses
     * "bad". finishLoading() makes each texture available right away. Frames 1 to 3 fill slots 0
     * to 2, frames 4 to 7 fill slots 3 to 6, and the three mountain images fill slots 7 to 9.
     */
    public static void ending(){
        loadTime = 0;
        ending = true;
        endingArray = new Texture[10];

        assets = new AssetManager();

        String good;

        if(save.permFragments == 60)
            good = "good";
        else
            good = "bad";

        for (int i = 1; i < 4; i++) {
            assets.load("loadscreens/ending/end" + i + ".png", Texture.class);
            assets.update();
            assets.finishLoading();
            endingArray[i - 1] = assets.get("loadscreens/ending/end" + i + ".png");
        }
        for (int i = 4; i < 8; i++) {
            assets.load("loadscreens/ending/end" + i + "_"+good+".png", Texture.class);
            assets.update();
            assets.finishLoading();
            endingArray[i - 1] = assets.get("loadscreens/ending/end" + i + "_"+good+".png");
        }
        assets.load("loadscreens/ending/mountain.png", Texture.class);
        assets.load("loadscreens/ending/mountainHalf.png", Texture.class);
        assets.load("loadscreens/ending/mountainGreen.png", Texture.class);
        assets.update();
        assets.finishLoading();
        endingArray[7] = assets.get("loadscreens/ending/mountain.png");
        endingArray[8] = assets.get("loadscreens/ending/mountainHalf.png");
        endingArray[9] = assets.get("loadscreens/ending/mountainGreen.png");

        // Ten frames at 1.1 s each make 11 s of slideshow.
        endAnimation = new Animation<>(1.1f, endingArray);

    }

    /**
     * Frames with delta of 0.4 s or more do not advance time, so a long stall cannot skip frames.
     * After 11 s the last frame is held.
     */
    public void renderEnding(float delta, SpriteBatch batch) {
        if(delta < 0.4f)
        time += delta;
        batch.begin();
        if(time <=11) {
            batch.draw(endAnimation.getKeyFrame(time),
                    camera.position.x - WORLD_WIDTH / 2,
                    camera.position.y - WORLD_HEIGHT / 2);
        } else{
            batch.draw(endAnimation.getKeyFrame(11),
                    camera.position.x - WORLD_WIDTH / 2,
                    camera.position.y - WORLD_HEIGHT / 2);
        }
        batch.end();

        // About 4.4 s after the last frame appears, the screen reloads the recorded level through
        // load(), frees the ending textures, marks credits and switches to the menu screen.
        if(time > 15.400001f) {
            load(toLoad, tune, playerToX, playerToY);
            ending = false;
            assets.dispose();
            dispose();
            credits = true;
            ((Game) Gdx.app.getApplicationListener()).setScreen(JalneTorGame.menu);
        }

    }
}
