/*
 * Keeps the menu and game screens in static fields where other classes can reach them; create
 * fills only menu and shows it.
 */
package com.jalnetor.game;

import com.badlogic.gdx.Game;

/**
 * The application: it opens on the main menu, which makes the game screen when a game starts.
 */
public class JalneTorGame extends Game {
    public static MainMenu menu;
    public static MainGame game;

    @Override
    public void create() {
        menu = new MainMenu();
        setScreen(menu);
    }
}
