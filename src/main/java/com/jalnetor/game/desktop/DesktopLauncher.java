/*
 * Starts the desktop game: it tries to load the Steam native libraries, sets up a titled 960x540
 * window, and runs JalneTorGame in an LWJGL3 application. That application's input is replaced so
 * that a request for text opens a Swing input dialog. The dialog runs on Swing's event thread, and
 * its answer is handed back to the game's render thread before the listener sees it.
 */
package com.jalnetor.game.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.OnscreenKeyboardType;
import com.badlogic.gdx.Input.TextInputListener;
import com.badlogic.gdx.backends.lwjgl3.DefaultLwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;
import com.codedisaster.steamworks.SteamAPI;
import com.jalnetor.game.JalneTorGame;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Starts the game in a 960x540 window.
 */
public class DesktopLauncher {

    public static void main(String[] args) {
        // Without Steam's libraries (e.g. on Arm) the game runs without achievements.
        try {
            // Throwable is caught rather than only Exception, so Errors such as a failed native
            // link are caught as well; the trace is printed and start-up goes on.
            SteamAPI.loadLibraries();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Jalnetor");
        config.setWindowedMode(960, 540);
        new Lwjgl3Application(new JalneTorGame(), config) {
            // LWJGL3's own text input only cancels; the editor needs a real text box.
            @Override
            public Lwjgl3Input createInput(Lwjgl3Window window) {
                return new DefaultLwjgl3Input(window) {
                    @Override
                    public void getTextInput(TextInputListener listener, String title, String text, String hint, OnscreenKeyboardType type) {
                        // invokeLater returns at once, so the modal dialog never blocks the render
                        // loop that asked for it.
                        SwingUtilities.invokeLater(() -> {
                            // The title becomes the prompt and text fills the field; hint and type
                            // are not used, and a closed or cancelled dialog gives null.
                            String answer = JOptionPane.showInputDialog(null, title, text);
                            // postRunnable runs the callback on the render thread, so the listener
                            // may change game state as in any other frame.
                            Gdx.app.postRunnable(() -> {
                                if (answer == null)
                                    listener.canceled();
                                else
                                    listener.input(answer);
                            });
                        });
                    }
                };
            }
        };
    }
}
