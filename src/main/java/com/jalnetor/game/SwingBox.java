/*
 * Each confirmed text replaces MainGame.nextLevel, so only the last one given before setDoorLevel
 * counts.
 */
package com.jalnetor.game;

import com.badlogic.gdx.Input;

/**
 * Takes the editor's text box: the text is kept in MainGame.nextLevel for Editor.setDoorLevel.
 */
public class SwingBox implements Input.TextInputListener {

    @Override
    public void input(String text) {
        MainGame.nextLevel = text;
    }

    // A cancelled box keeps the text given before.
    @Override
    public void canceled() {
    }
}
