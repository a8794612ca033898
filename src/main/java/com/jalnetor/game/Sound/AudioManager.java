/*
 * Owns one looping music track and a map of sounds by name, each one a streamed Music. The
 * constructor takes the master volume from the options and starts the track. clear stops the
 * sounds and holds them until setSafe frees them, so the two must be called in that order for the
 * memory to be released.
 */
package com.jalnetor.game.Sound;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.jalnetor.game.MainGame;

/**
 * Plays the level's music track and its sounds. Sounds are streamed as Music, so that a sound of a
 * name that is still playing is not started again.
 */
public class AudioManager {
    // 0 to 1, from the options' volume percent.
    public float master;

    private Music music;
    private final ObjectMap<String, Music> sounds = new ObjectMap<>();
    // Stopped by clear(), freed by setSafe().
    private final Array<Music> stopped = new Array<>();

    public AudioManager(String music) {
        // Example: a volume option of 80 gives a master of 0.8.
        master = MainGame.ops.volume / 100f;
        setMusic(music);
        startMusic();
    }

    // Replaces the track, stopping the old one, without starting the new one.
    public void setMusic(String path) {
        if (music != null) {
            // Only one track is ever held; the old one is freed before the new one loads.
            music.stop();
            music.dispose();
        }
        music = Gdx.audio.newMusic(Gdx.files.internal(path));
        music.setLooping(true);
    }

    public void startMusic() {
        music.setVolume(master);
        music.play();
    }

    public void stopMusic() {
        music.pause();
    }

    // Continues the paused track, at the master volume that the options may have changed.
    public void resumeMusic() {
        startMusic();
    }

    /**
     * Plays Sounds/name.mp3 at master * volume / 100 (a negative volume: at master), fading with the
     * distance of (x, y) from the camera's centre, silent a screen's width away.
     */
    public void addSound(int x, int y, String name, float volume, boolean loop) {
        Music sound = sounds.get(name);
        // A sound that has ended is started again with the new volume and looping.
        if (sound != null && sound.isPlaying())
            return;
        if (sound == null) {
            sound = Gdx.audio.newMusic(Gdx.files.internal("Sounds/" + name + ".mp3"));
            sounds.put(name, sound);
        }
        Vector3 centre = MainGame.viewport.getCamera().position;
        // Example: a sound half of WORLD_WIDTH from the centre gets fade 0.5; with master 0.8 and
        // volume 50 its volume is 0.8 * 50 / 100 * 0.5 = 0.2. Beyond WORLD_WIDTH the fade is
        // clamped to 0.
        float fade = Math.max(0, 1 - Vector3.dst(x, y, 0, centre.x, centre.y, 0) / MainGame.WORLD_WIDTH);
        sound.setVolume((volume < 0 ? master : master * volume / 100) * fade);
        sound.setLooping(loop);
        sound.play();
    }

    // Stops every sound that addSound started.
    public void clear() {
        for (Music sound : sounds.values()) {
            sound.stop();
            stopped.add(sound);
        }
        // Emptying the map makes the next addSound of a name load a fresh Music.
        sounds.clear();
    }

    // Frees the sounds that clear() stopped, once the new level's music plays.
    public void setSafe() {
        for (Music sound : stopped)
            sound.dispose();
        stopped.clear();
    }
}
