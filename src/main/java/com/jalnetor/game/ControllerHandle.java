/*
 * Keeps two snapshots of a gamepad's buttons and swaps them on each pollInputs, so isPressed reads
 * the newest poll and isJustPressed compares it with the one before. pollInputs must run once per
 * frame before any query, or a press edge is seen twice or missed.
 */
package com.jalnetor.game;

import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerMapping;

/**
 * The pad's buttons as the game numbers them, read once a frame by pollInputs: 0 A, 1 B, 2 X,
 * 7 Start, 21 d-pad left, 22 right, 23 up, 24 down. Until a pad is polled, nothing is pressed.
 */
public class ControllerHandle {
    private boolean[] pressed = new boolean[25];
    private boolean[] previous = new boolean[25];

    public void pollInputs(Controller c) {
        // Swapping rather than copying reuses both arrays: the old current snapshot becomes
        // previous, and the stale one is overwritten at the eight indices read below.
        boolean[] last = previous;
        previous = pressed;
        pressed = last;
        ControllerMapping map = c.getMapping();
        pressed[0] = c.getButton(map.buttonA);
        pressed[1] = c.getButton(map.buttonB);
        pressed[2] = c.getButton(map.buttonX);
        pressed[7] = c.getButton(map.buttonStart);
        pressed[21] = c.getButton(map.buttonDpadLeft);
        pressed[22] = c.getButton(map.buttonDpadRight);
        pressed[23] = c.getButton(map.buttonDpadUp);
        pressed[24] = c.getButton(map.buttonDpadDown);
    }

    /**
     * Indices never written, such as 3, stay false; codes above 24 are out of the array's range.
     */
    public boolean isPressed(int code) {
        return pressed[code];
    }

    // Down now and up at the previous poll.
    public boolean isJustPressed(int code) {
        return pressed[code] && !previous[code];
    }
}
