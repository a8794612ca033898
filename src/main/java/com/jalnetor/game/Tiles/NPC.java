/*
 * An animated tile holding a message line. talk copies the line into MainGame's message state,
 * shows the box and sets its timer to half a second. clone copies the message, and the tile saves
 * it.
 */
package com.jalnetor.game.Tiles;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.jalnetor.game.MainGame;

/**
 * A character who shows its message in the message box when the player interacts with it.
 */
public class NPC extends AnimatedNonTile {
    public String message;

    public NPC() {
        super();
    }

    public NPC(int x, int y, int sx, int sy, boolean flipx, boolean flipy) {
        super(x, y, sx, sy, flipx, flipy);
    }

    // The editor passes the speaker's name and the rest of its line.
    public void setMessage(String name, String text) {
        // Example: "Guard" and "Halt" give "Guard:Halt", with no space added.
        message = name + ":" + text;
    }

    public void talk() {
        MainGame.message = message;
        MainGame.showMessage = true;
        MainGame.messageTimer = 0.5f;
    }

    @Override
    public NPC clone(int x, int y, boolean fx, boolean fy) {
        NPC c = new NPC(x, y, sx, sy, fx, fy);
        c.message = message;
        return c;
    }

    @Override
    public void write(Json json) {
        super.write(json);
        json.writeValue("message", message);
    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        super.read(json, jsonData);
        // A tile saved without a message reads back null.
        message = jsonData.getString("message", null);
    }
}
