/*
 * Holds one save slot's state: the level file name, fragment and key counts, per-area counters,
 * player position, six lock flags and an NPC count. The constructor sets the values for a new game
 * and points the slot at the Save1 file.
 */
package com.jalnetor.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;

public class Save {
    public String level;
    public Array<String> fragmentMap;
    public int keys;
    public int fragments;
    public int permFragments;
    public int cistern;
    public int catacombs;
    public int caverns;
    public int overworld;
    public int library;
    public FileHandle file;
    public float playerx;
    public float playery;



    public boolean lock1;
    public boolean lock2;
    public boolean lock3;
    public boolean lock4;
    public boolean lock5;
    public boolean lock6;
    public int npcs = 0;

    public Save(){
        caverns = 0;
        library = 0;
        overworld = 0;
        cistern = 0;
        catacombs = 0;
        permFragments = 0;
        fragments = 0;
        level = "level.json";
        fragmentMap = new Array<>();
        keys = 0;
        // Needs the libGDX backend to be running, since it sets Gdx.files, and needs
        // MainGame.pathToSave to be set.
        file = Gdx.files.external(MainGame.pathToSave + "Save1/save");
        // These match the spawn point that Player's default constructor uses.
        playerx = 64f;
        playery = 64f;
        lock4 = false;
        lock3 = false;
        lock2 = false;
        lock6 = false;
        lock5 = false;
        lock1 = false;




    }
}
