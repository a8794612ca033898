/*
 * Runs the title sequence as a libGDX Screen: a timed splash, then a four-entry menu, a scrolling
 * credits roll and a third title view, with `menu` choosing which one is drawn. show() must run
 * before render(), because it loads the settings, textures, fonts and music, picks fullscreen or
 * windowed mode and builds the framebuffer, batch and camera. Each render() draws the active view
 * into the 1920x1080 framebuffer, then stretches that image over the camera's view. After the
 * splash, render() calls pollInput(), which moves the cursor, swaps the music track, changes
 * `menu` or hands control to a new MainGame screen.
 */
package com.jalnetor.game;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.viewport.Viewport;

public class MainMenu implements Screen {
    public FrameBuffer fbo;//draw all of the stuff in here (official app window), then draw the buffer to our viewport (simulated window, smaller)

    public Texture pLogo;
    public Texture proudMomBlack;
    public Texture vandaliaBlack;

    private final float creditsSpeed = 75f;


    @Override
    public void resize( int width, int height ) {

    }
    @Override
    public void pause() {
    }

    @Override
    public void resume() {}

    @Override
    public void hide() {
        music.pause();
        paused=true;
    }

    @Override
    public void dispose() {
    }

    boolean paused=false;
    SpriteBatch batch;
    public static final float WORLD_WIDTH = 1920;
    public static final float WORLD_HEIGHT = 1080;
    OrthographicCamera camera;
    public static Viewport viewport;
    public static Json json;
    public static BitmapFont font;
    public int index;
    public boolean drawIndex;
    public float time;

    public Color lava, water, ice, acid, iColor;

    public BitmapFont copyrightFont;


    //0 = main menu, 1 = credits, 2 = secondary menu
    public int menu;

    @Override
    public void show(){

        // RGB565 colour with no depth buffer; the size is fixed at the world size whatever the
        // window size is.
        fbo = new FrameBuffer(Pixmap.Format.RGB565, 1920, 1080, false);

        copyrightFont = new BitmapFont();
        copyrightFont.getData().scale(.5f);
        copyrightFont.setColor(Color.WHITE);

        creditsTime = 0f;

        options = new Options();
        Json json = new Json();

        vandaliaBlack = new Texture("vandsoftlogo.png");


        // If settings.json is absent, the defaults set in Options are kept.
        if(options.file.exists()) {
            options = json.fromJson(Options.class, options.file);
        }

        if(options.fullscreen){
            Gdx.graphics.setFullscreenMode(Gdx.graphics.getDisplayMode());
        }
        else{
            // Windowed mode is half the world size, 960x540.
            Gdx.graphics.setWindowedMode(1920 / 2, 1080 / 2);
        }

        pLogo = new Texture("perspectrumlogofinal2.png");

        intro = Gdx.audio.newSound(Gdx.files.internal("Sounds/good job.mp3"));

        splashLogo = new Texture("vandsoftwhite.jpg");
        studioLogo = new Texture("pmglogo color.png");


        menu=0;


        font = new BitmapFont(Gdx.files.internal("font/8-BIT_WONDER.fnt"), Gdx.files.internal("font/8-BIT_WONDER_0.png"),false);

        // In libGDX this stops shader programs from throwing when a uniform or attribute they are
        // given does not exist in the shader.
        ShaderProgram.pedantic=false;

        camera = new OrthographicCamera(WORLD_WIDTH, WORLD_HEIGHT);
        batch = new SpriteBatch();

        // Centring the camera at (960, 540) maps world coordinates 0..1920 by 0..1080 onto its
        // view.
        camera.position.set(WORLD_WIDTH / 2, WORLD_HEIGHT / 2, 0);

        camera.update();

        index=0;
        drawIndex=true;

        // The four cursor colours use alpha 0.3; render() also uses them for the offset shadow
        // copies of names in the credits.
        lava = new Color(255/255f, 132/255f, 2/255f, .3f);
        water = new Color(84/255f, 90/255f, 156/255f, .3f);
        ice = new Color(50/255f, 240/255f, 16/255f, .3f);
        acid = new Color(198/255f, 236/255f, 229/255f, .3f);

        iColor=lava;

        // The existing track object is reused when the screen is shown again; starting a game only
        // stops the music and does not dispose it.
        if(music==null)
            music = Gdx.audio.newMusic(Gdx.files.internal("Sounds/Music/Menuette.mp3"));
        // Volume is stored as a percentage, so the default of 100 becomes 1.0.
        music.setVolume(options.volume/100f);
        music.setLooping(true);
        logo=true;

        // Only the first connected controller is polled; with none connected, `control` stays null
        // and render() skips controller polling.
        if(Controllers.getControllers().size != 0)
            control = Controllers.getControllers().first();
        controller = new ControllerHandle();


        // Because render() tests `logo && !MainGame.credits`, the splash is bypassed here. The
        // studio logo becomes the header of the roll, and time = 10 is above 0.5, so the first
        // frame advances the colour cycle and resets time.
        if(MainGame.credits) {//open straight into the credits
            splashLogo=studioLogo;
            time=10;
            menu=1;
            creditsTime = 0f;
            music.dispose();
            music = Gdx.audio.newMusic(Gdx.files.internal("Sounds/Music/Clay.mp3"));
            music.setLooping(true);
            music.setVolume(options.volume/100f);
            music.play();
        }
    }
    public Music music;
    public Sound intro;
    public boolean logo;

    /**
     * Runs when the splash ends; clearing `logo` makes render() switch to the menu, so it runs
     * only once per show(). The menu track starts from the beginning at half the option volume, so
     * 100 gives 0.5.
     */
    public void swap(){//splash screen swap

        music.setLooping(true);
        music.setVolume(options.volume/200f);
        music.setPosition(0);
        long id = intro.play();
        intro.stop(id);
        intro.dispose();
        music.play();
        logo=false;
    }

    public float rotation;

    public Texture studioLogo;

    public Texture splashLogo;

    ControllerHandle controller;
    Controller control;

    Music m;
    Options options;

    float creditsTime;

    @Override
    public void render(float delta) {
        // `time` times the splash and, once the splash is over, the 0.5 s colour cycle, which
        // resets it; `rotation` only grows and drives the orbiting text.
        time+=delta;
        rotation+=delta;

        fbo.begin();//begin drawing into the FBO
        if(control!=null){
            controller.pollInputs(control);
        }
        // The splash logo is centred on the window size from Gdx.graphics, not on
        // WORLD_WIDTH/HEIGHT.
        if(logo && !MainGame.credits) {
            Gdx.gl.glClearColor(1, 1, 1, 1);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
            batch.begin();
            batch.draw(splashLogo, Gdx.graphics.getWidth() / 2 - splashLogo.getWidth() / 2, Gdx.graphics.getHeight() / 2 - splashLogo.getHeight() / 2);
            batch.end();
            // The studio logo replaces the splash after 3.5 s, and the menu starts after 7 s.
            if(time>3.5){
                // The sound plays only on the frame the studio logo replaces the splash logo, not on
                // every frame after 3.5 s.
                if(splashLogo!=studioLogo)
                    intro.play(options.volume/200f);
                splashLogo=studioLogo;
            }
            if(time>(3.5f+3.5f)){
                swap();
            }


        }
        else {

            // Every half second the cursor colour steps lava, water, ice, acid and back to lava;
            // any other value falls back to lava.
            if(time>0.5f) {
                time=0;
                if (iColor.equals(lava)) {
                    iColor = water;
                } else if (iColor.equals(water)) {
                    iColor = ice;
                } else if (iColor.equals(ice)) {
                    iColor = acid;
                } else {
                    iColor= lava;
                }

            }


            Gdx.gl.glClearColor(0, 0, 0, 1);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

            batch.begin();

                // Entries sit at x 768 from y 360 down in 50 px steps. The cursor "o" at 360 -
                // index*50 lines up with them: index 2 gives 260, the Quit line.
                if(menu==0){

                    font.setColor(Color.WHITE);
                    batch.draw(pLogo, WORLD_WIDTH / 2 - pLogo.getWidth()/2, 720-pLogo.getHeight()/2);
                    font.draw(batch, "Start Game", 768, 360);
                    font.draw(batch, "Credits", 768, 310);
                    font.draw(batch, "Quit", 768, 260);
                    font.draw(batch, "Clear Save Data", 768, 210);

                    copyrightFont.draw(batch, "(C) 2018 Brightleaf Studio. Published and distributed by Maplecrest Interactive.  All other trademarks and trade names are the property of their respective owners.", 150, 50);


                    // Font colour is shared state; it is set here after the white entries so that
                    // only the cursor uses it, and it is reset to white at the start of the next
                    // frame.
                    font.setColor(iColor);

                    if(drawIndex) {
                        font.draw(batch, "o", 768 - 50, 360 - index*50);
                    }
                }
                else if(menu==1){
                    // Each credit is drawn at y = 75 * creditsTime - offset, so everything rises
                    // at 75 px per second from below the bottom edge. `offset` only grows, which
                    // keeps entries in order and evenly spaced. The header at offset 275 reaches y
                    // = 0 after about 3.7 s.
                    creditsTime+=delta;


                    float offset = 175+100;


                    batch.draw(splashLogo, WORLD_WIDTH / 2 - splashLogo.getWidth() / 2, creditsSpeed*creditsTime-offset);

                    offset+=100;

                    font.setColor(lava);
                    // The coloured copy circles the white name on an ellipse 30 px wide and 20 px
                    // high, at 1.5 rad per second, and the white copy is drawn over it.
                    font.draw(batch, "Avery Lindqvist", 480+30*(float)(Math.cos(rotation*1.5)), creditsSpeed*creditsTime-offset+20*(float)(Math.sin(rotation*1.5)));
                    font.setColor(Color.WHITE);
                    font.draw(batch, "Avery Lindqvist", 480, creditsSpeed*creditsTime-offset);
                    // Role lines sit at x 1440, 100 px apart below the name baseline; the one at
                    // -300 is the lowest.
                    font.draw(batch, "Programmer", 1440, creditsSpeed*creditsTime-offset-300);
                    font.draw(batch, "Designer", 1440, creditsSpeed*creditsTime-offset-200);
                    font.draw(batch, "Director", 1440, creditsSpeed*creditsTime-offset-100);

                    // 500 leaves room for three role lines; entries with one role advance by 300.
                    offset += 500;

                    font.setColor(ice);
                    font.draw(batch, "Morgan Okafor", 480+30*(float)(Math.cos(rotation*1.5)), creditsSpeed*creditsTime-offset+20*(float)(Math.sin(rotation*1.5)));
                    font.setColor(Color.WHITE);
                    font.draw(batch, "Morgan Okafor", 480, creditsSpeed*creditsTime-offset);
                    font.draw(batch, "Audio Engineer", 1440, creditsSpeed*creditsTime-offset-300);
                    font.draw(batch, "Designer", 1440, creditsSpeed*creditsTime-offset-200);
                    font.draw(batch, "Artist", 1440, creditsSpeed*creditsTime-offset-100);

                    offset += 500;

                    font.setColor(acid);
                    font.draw(batch, "Riley Tanaka", 480+30*(float)(Math.cos(rotation*1.5)), creditsSpeed*creditsTime-offset+20*(float)(Math.sin(rotation*1.5)));
                    font.setColor(Color.WHITE);
                    font.draw(batch, "Riley Tanaka", 480, creditsSpeed*creditsTime-offset);
                    font.draw(batch, "Designer", 1440, creditsSpeed*creditsTime-offset-100);

                    offset += 300;

                    font.setColor(water);
                    font.draw(batch, "Casey Moreau", 480+30*(float)(Math.cos(rotation*1.5)), creditsSpeed*creditsTime-offset+20*(float)(Math.sin(rotation*1.5)));
                    font.setColor(Color.WHITE);
                    font.draw(batch, "Casey Moreau", 480, creditsSpeed*creditsTime-offset);
                    font.draw(batch, "Composer", 1440, creditsSpeed*creditsTime-offset-100);

                    offset += 300;


                    font.setColor(lava);
                    font.draw(batch, "Jamie Whitlock", 480+30*(float)(Math.cos(rotation*1.5)), creditsSpeed*creditsTime-offset+20*(float)(Math.sin(rotation*1.5)));
                    font.setColor(Color.WHITE);
                    font.draw(batch, "Jamie Whitlock", 480, creditsSpeed*creditsTime-offset);
                    font.draw(batch, "Concept", 1440, creditsSpeed*creditsTime-offset-100);

                    offset += 600;

                    // This logo's left edge, not its centre, is at the screen centre.
                    batch.draw(vandaliaBlack, WORLD_WIDTH / 2, creditsSpeed*creditsTime-offset);//publisher logo

                    offset += 100;

                    font.setColor(acid);
                    font.draw(batch, "Taylor Brennan", 480+30*(float)(Math.cos(rotation*1.5)), creditsSpeed*creditsTime-offset+20*(float)(Math.sin(rotation*1.5)));
                    font.setColor(Color.WHITE);
                    font.draw(batch, "Taylor Brennan", 480, creditsSpeed*creditsTime-offset);
                    font.draw(batch, "Business", 1440, creditsSpeed*creditsTime-offset-100);
                    font.draw(batch, "Marketing", 1440, creditsSpeed*creditsTime-offset-200);

                    offset += 400;

                    font.draw(batch, "Our Loyal Playtesters!", 480, creditsSpeed*creditsTime-offset+20);
                    offset += 100;
                    font.draw(batch, "Quinn Abernathy", 480, creditsSpeed*creditsTime-offset+20);
                    offset += 100;
                    font.draw(batch, "Sasha Delgado", 480, creditsSpeed*creditsTime-offset+20);
                    offset += 100;
                    font.draw(batch, "Rowan Kessler", 480, creditsSpeed*creditsTime-offset+20);
                    offset += 100;
                    font.draw(batch, "Dana Petrov", 480, creditsSpeed*creditsTime-offset+20);
                    offset += 100;
                    font.draw(batch, "Elliot Marsh", 480, creditsSpeed*creditsTime-offset+20);
                    offset += 100;
                    font.draw(batch, "Skyler Novak", 480, creditsSpeed*creditsTime-offset+20);
                    offset += 100;
                    font.draw(batch, "Harper Quill", 480, creditsSpeed*creditsTime-offset+20);
                    offset += 100;
                    font.draw(batch, "Reese Calloway", 480, creditsSpeed*creditsTime-offset+20);
                    offset += 100;
                    font.draw(batch, "Blair Osei", 480, creditsSpeed*creditsTime-offset+20);
                    offset += 100;
                    font.draw(batch, "Cameron Vance", 480, creditsSpeed*creditsTime-offset+20);
                    offset += 100;
                    font.draw(batch, "Logan Stroud", 480, creditsSpeed*creditsTime-offset+20);

                    // Adding the logo height puts its top edge 100 px below the last playtester
                    // line, because the batch draws from the bottom-left corner.
                    offset += (100 + pLogo.getHeight());
                    batch.draw(pLogo, WORLD_WIDTH / 2 - pLogo.getWidth() / 2, creditsSpeed*creditsTime-offset);

                    offset += 100;

                    // Nothing more is drawn after this line; the roll ends only when confirm or
                    // escape in pollInput() returns to menu 0.
                    copyrightFont.draw(batch, "(C) 2018 Brightleaf Studio. Published and distributed by Maplecrest Interactive.  All other trademarks and trade names are the property of their respective owners.", 150, (creditsSpeed)*creditsTime-offset+20);



                }
                else if(menu==2){
                    font.setColor(lava);
                    // The four coloured copies orbit at 1, 2, 3 and 4 times the rotation speed,
                    // and the white title is drawn on top.
                    font.draw(batch, "Perspectrum", 768+30*(float)(Math.cos(rotation)), 720+20*(float)(Math.sin(rotation)));
                    font.setColor(water);
                    font.draw(batch, "Perspectrum", 768+30*(float)(Math.cos(rotation*2)), 720+20*(float)(Math.sin(rotation*2)));
                    font.setColor(ice);
                    font.draw(batch, "Perspectrum", 768+30*(float)(Math.cos(rotation*3)), 720+20*(float)(Math.sin(rotation*3)));
                    font.setColor(acid);
                    font.draw(batch, "Perspectrum", 768+30*(float)(Math.cos(rotation*4)), 720+20*(float)(Math.sin(rotation*4)));
                    font.setColor(Color.WHITE);
                    font.draw(batch, "Perspectrum", 768, 720);
                    font.draw(batch, "New Game", 768, 360);
                    font.draw(batch, "New Game", 768, 310);
                    font.draw(batch, "New Game", 768, 260);

                    font.setColor(iColor);

                    if(drawIndex) {
                        font.draw(batch, "o", 768 - 50, 360 - index*50);
                    }

                }

            batch.end();

            // This takes effect at the next begin(): the framebuffer blit and all later frames use
            // the camera projection. During the splash this line is not reached, so the batch
            // keeps its earlier projection.
            batch.setProjectionMatrix(camera.combined);

            // Input is read only after the splash, so keys pressed during it have no effect.
            pollInput();


        }

        // The default framebuffer is restored here, so the next batch draws to the window.
        fbo.end();


        batch.begin();
        // The texture coordinates 0,0,1,1 map the framebuffer's bottom row to the bottom edge,
        // keeping the GL framebuffer image upright as it is stretched over the camera's view.
        batch.draw(fbo.getColorBufferTexture(), camera.position.x - camera.viewportWidth / 2, camera.position.y - camera.viewportHeight / 2, camera.viewportWidth, camera.viewportHeight, 0,0,1,1);
        batch.end();

    }

    public void pollInput(){


        // This applies in every view, including menu 0, and always reloads and restarts the menu
        // track at full option volume.
        if(Gdx.input.isKeyJustPressed(Input.Keys.ESCAPE)||controller.isJustPressed(1)) {
            menu=0;
            music.stop();
            music.dispose();
            music = Gdx.audio.newMusic(Gdx.files.internal("Sounds/Music/Menuette.mp3"));
            music.setLooping(true);
            music.setVolume(options.volume/100f);
            music.play();

        }

        // Enter, the bound interact or jump key, and controller button 0 all confirm.
        if((Gdx.input.isKeyJustPressed(Input.Keys.ENTER)||Gdx.input.isKeyJustPressed(options.interact)||Gdx.input.isKeyJustPressed(options.jump)||controller.isJustPressed(0))){
            if (menu == 0) {

                // setScreen() calls hide() on this screen, which pauses the music. The music is
                // stopped, not disposed, so show() can reuse it.
                if (index == 0) {//start game

                    music.stop();
                    // Any previous game screen is disposed before a new MainGame is created and
                    // stored in JalneTorGame.game.
                    if (JalneTorGame.game != null) {
                        JalneTorGame.game.dispose();
                    }
                    ((Game) Gdx.app.getApplicationListener()).setScreen(JalneTorGame.game = new MainGame());
                    pause();
                }
                else if(index==1){//credits
                    menu=1;
                    music.stop();
                    music.dispose();
                    music = Gdx.audio.newMusic(Gdx.files.internal("Sounds/Music/Clay.mp3"));
                    music.setLooping(true);
                    music.setVolume(options.volume/100f);
                    music.play();
                    // Starting at 1 instead of 0 puts the roll 75 px further up than when the
                    // screen opens straight into the credits.
                    creditsTime = 1;
                }

                else if(index==3){
                    // emptyDirectory() removes the save folder's contents but keeps the folder;
                    // nothing happens if the folder does not exist.
                    FileHandle file = Gdx.files.external(MainGame.pathToSave + "Save1");

                    if(file.exists()){
                        file.emptyDirectory();
                    }
                }

                else {
                    // After wrapping, index is 0..3, so this branch is index 2, Quit.
                    Gdx.app.exit();
                }
            }
        else if(menu==2){
            //confirming does nothing on this screen
        }
        else{
                // Reached from the credits (menu 1): confirm returns to the main menu with its
                // track.
                menu=0;
                music.stop();
                music.dispose();
                music = Gdx.audio.newMusic(Gdx.files.internal("Sounds/Music/Menuette.mp3"));
                music.setLooping(true);
                music.setVolume(options.volume/100f);
                music.play();
            }


        }
        // The buttons 23 and 24 are numbers as ControllerHandle defines them. The index moves in
        // every view, including the credits.
        if(Gdx.input.isKeyJustPressed(options.up)||controller.isJustPressed(23)){
            index--;
        }
        if(Gdx.input.isKeyJustPressed(options.down)||controller.isJustPressed(24)){
            index++;
        }

        if(Gdx.input.isKeyJustPressed(Input.Keys.F11)){

            if(!Gdx.graphics.isFullscreen())
                Gdx.graphics.setFullscreenMode(Gdx.graphics.getDisplayMode());
            else
                Gdx.graphics.setWindowedMode(1920 / 2, 1080 / 2);
        }

        // Wrapping comes after both moves, so up from 0 gives -1 and then 3, and the next frame
        // always sees 0..3.
        if(index > 3){
            index=0;
        }

        if(index < 0){
            index=3;
        }

    }

}
