/*
 * Holds one sound's settings, which setAudio sets, clone copies and the tile saves. play runs
 * every render without touch, or from collidex when the player overlaps with touch. It hands a
 * sound to the audio manager at the tile's position or, with music, replaces and starts the track.
 * played lives only in memory: it is neither saved nor copied, so a reloaded or cloned tile can
 * play again.
 */
package com.jalnetor.game.Tiles;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.jalnetor.game.MainGame;
import com.jalnetor.game.MovingObject;
import com.jalnetor.game.Player;
import com.jalnetor.game.World;

/**
 * Plays a sound at its place, or with music set makes Sounds/Music/sound the track. With touch it
 * plays when the player touches it, otherwise while it is drawn; with once only the first time.
 */
public class AudioTile extends Tile {
    String sound;
    float volume;
    boolean loop;
    boolean music;
    boolean touch;
    boolean once;
    boolean played;

    public AudioTile() {
        super();
    }

    public AudioTile(int x, int y, int sx, int sy, boolean flipx, boolean flipy) {
        super(x, y, sx, sy, flipx, flipy);
    }

    public void setAudio(String sound, float volume, boolean loop, boolean music, boolean touch, boolean once) {
        this.sound = sound;
        this.volume = volume;
        this.loop = loop;
        this.music = music;
        this.touch = touch;
        this.once = once;
    }

    @Override
    public AudioTile clone(int x, int y, boolean fx, boolean fy) {
        AudioTile c = new AudioTile(x, y, sx, sy, fx, fy);
        c.setAudio(sound, volume, loop, music, touch, once);
        return c;
    }

    /**
     * A track is set once per tile, since setting it again would restart it; a sound that is still
     * playing is not started again by the audio manager.
     */
    private void play() {
        // Example: a looping sound without once is passed on every frame, and the manager ignores
        // it while it plays; a non-looping one starts again each time it ends. With once or music,
        // every call after the first returns here.
        if (sound == null || (played && (once || music)))
            return;
        played = true;
        if (music) {
            // Unlike addSound, no .mp3 is added here, so sound must name the whole file.
            MainGame.audioManager.setMusic("Sounds/Music/" + sound);
            MainGame.audioManager.startMusic();
        } else {
            MainGame.audioManager.addSound((int) x, (int) y, sound, volume, loop);
        }
    }

    @Override
    public void render(SpriteBatch batch, float delta, World world) {
        super.render(batch, delta, world);
        if (!touch)
            play();
    }

    @Override
    public float collidex(MovingObject o) {
        if (touch && o instanceof Player && o.collides(this))
            play();
        // The plain Tile overlap is still returned to the caller.
        return super.collidex(o);
    }

    @Override
    public void write(Json json) {
        super.write(json);
        json.writeValue("sound", sound);
        json.writeValue("volume", volume);
        json.writeValue("loop", loop);
        json.writeValue("music", music);
        json.writeValue("touch", touch);
        json.writeValue("once", once);
    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        super.read(json, jsonData);
        // A missing volume of 100 plays at the full master volume.
        setAudio(jsonData.getString("sound", null), jsonData.getFloat("volume", 100), jsonData.getBoolean("loop", false),
                jsonData.getBoolean("music", false), jsonData.getBoolean("touch", false), jsonData.getBoolean("once", false));
    }
}
