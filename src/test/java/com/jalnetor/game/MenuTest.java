/*
 * Runs the main menu screen directly. JalneTorGame.create() builds it, and each render call with a
 * chosen delta stands for one frame, so the splash timings and key presses can be stepped exactly.
 * menu() passes both splash stages first and returns the menu at its first item.
 */
package com.jalnetor.game;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.Mockito.*;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.controllers.Controller;
import org.junit.jupiter.api.Test;

/** The application's start: splash, main menu, credits, quit and clearing the save. */
class MenuTest extends GameTestBase {

    MainMenu menu() {
        new JalneTorGame().create();
        MainMenu menu = JalneTorGame.menu;
        // Four seconds end the first logo, and 3.1 more end the second.
        menu.render(4f);
        menu.render(3.1f);
        return menu;
    }

    @Test
    void splashShowsTheFirstLogoThenTheSecondWithTheIntroSoundThenTheMenu() {
        new JalneTorGame().create();
        MainMenu menu = JalneTorGame.menu;
        // Before the first 4 s the splash shows something other than the studio logo.
        assertNotSame(menu.studioLogo, menu.splashLogo);
        menu.render(4f);
        assertSame(menu.studioLogo, menu.splashLogo);
        verify(menu.intro).play(anyFloat());
        assertTrue(menu.logo);
        menu.render(3.1f);
        assertFalse(menu.logo);
        verify(menu.music).play();
    }

    @Test
    void cursorWrapsOverTheFourItemsAndF11SwitchesFullscreenAndWindow() {
        MainMenu menu = menu();
        press(Input.Keys.UP);
        menu.render(0.01f);
        // Up from the first item wraps to the last, 3, and down from there wraps back to 0.
        assertEquals(3, menu.index);
        release(Input.Keys.UP);
        press(Input.Keys.DOWN);
        menu.render(0.01f);
        assertEquals(0, menu.index);
        release(Input.Keys.DOWN);

        press(Input.Keys.F11);
        // Fullscreen is reported before the frame, so F11 switches to the 960x540 window.
        when(graphics.isFullscreen()).thenReturn(true);
        menu.render(0.01f);
        verify(graphics).setWindowedMode(960, 540);
    }

    @Test
    void creditsPlayTheirTrackCentreTheLogoAndEnterGoesBackToTheMenu() {
        MainMenu menu = menu();
        menu.index = 1;
        press(Input.Keys.ENTER);
        menu.render(0.01f);
        assertEquals(1, menu.menu);
        verify(audio).newMusic(Gdx.files.internal("Sounds/Music/Clay.mp3"));
        float start = menu.creditsTime;
        // In the half-size window the buffer is still 1920 wide.
        when(graphics.getWidth()).thenReturn(960);
        // Spied so that the draw call's x can be checked: half the 1920 buffer minus half the
        // logo.
        menu.batch = spy(menu.batch);
        menu.render(0.5f);
        verify(menu.batch).draw(same(menu.splashLogo), eq(960f - menu.splashLogo.getWidth() / 2), anyFloat());
        // Enter is still held, so the next frame leaves the credits again.
        assertEquals(0, menu.menu);
        assertTrue(menu.creditsTime > start, "credits scroll");
    }

    @Test
    void startGameOpensTheGameScreen() {
        MainMenu menu = menu();
        // The application's listener is the empty Game from GameTestBase, and the menu is expected
        // to change its screen.
        Game game = (Game) Gdx.app.getApplicationListener();
        press(Input.Keys.ENTER);
        menu.render(0.01f);
        assertSame(JalneTorGame.game, game.getScreen());
        assertNotNull(MainGame.world);
    }

    @Test
    void quitClosesTheGame() {
        MainMenu menu = menu();
        // A mock application records exit(); freshState puts the real one back for the next test.
        Gdx.app = mock(Application.class);
        menu.index = 2;
        press(Input.Keys.ENTER);
        menu.render(0.01f);
        verify(Gdx.app).exit();
    }

    @Test
    void clearSaveDataEmptiesSave1AndKeepsIt() {
        Gdx.files.external(MainGame.pathToSave + "Save1/level.json").writeString("{}", false);
        MainMenu menu = menu();
        menu.index = 3;
        press(Input.Keys.ENTER);
        menu.render(0.01f);
        assertTrue(Gdx.files.external(MainGame.pathToSave + "Save1").isDirectory());
        assertEquals(0, Gdx.files.external(MainGame.pathToSave + "Save1").list().length);
    }

    @Test
    void padMovesTheCursorConfirmsWithAAndGoesBackWithB() {
        MainMenu menu = menu();
        Controller pad = EngineTest.pad();
        menu.control = pad;
        // Button 13 is d-pad down in the pad's mapping; each button is let go before the next, so
        // each one reads as a new press.
        when(pad.getButton(13)).thenReturn(true);
        menu.render(0.01f);
        assertEquals(1, menu.index);
        when(pad.getButton(13)).thenReturn(false);
        when(pad.getButton(0)).thenReturn(true);
        menu.render(0.01f);
        assertEquals(1, menu.menu);
        when(pad.getButton(0)).thenReturn(false);
        when(pad.getButton(1)).thenReturn(true);
        menu.render(0.01f);
        assertEquals(0, menu.menu);
    }
}
