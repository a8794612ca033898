/*
 * Holds the key bindings, volume (a percentage) and display mode, stored in settings.json under
 * MainGame.pathToSave; when that file exists, MainMenu replaces these defaults with its contents.
 */
package com.jalnetor.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.files.FileHandle;

public class Options {
    public int jump = Input.Keys.Z;
    public int interact = Input.Keys.X;
    public int left = Input.Keys.LEFT;
    public int right = Input.Keys.RIGHT;
    public int up = Input.Keys.UP;
    public int down = Input.Keys.DOWN;
    public FileHandle file = Gdx.files.external(MainGame.pathToSave + "settings.json");
    public float volume = 100;
    public boolean fullscreen = true;

}
