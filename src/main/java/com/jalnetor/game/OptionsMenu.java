/*
 * Draws a pause overlay each frame and handles its input. The right side shows fragment counts for
 * the current area, and the left side shows either a four-item menu or a nine-item options list,
 * with a cursor moved by the up/down bindings or controller buttons. Page state lives in the
 * fields index, options and rebinding, while settings live in the shared MainGame.ops, which is
 * written to its file on Continue, on either exit and after each rebinding. render begins and ends
 * the batch and shape renderer itself, so neither may be active when it is called.
 */
package com.jalnetor.game;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.jalnetor.game.Tiles.SpiritFragment;

public class OptionsMenu
{
	SpiritFragment fragment = new SpiritFragment();
	
  /**
   * Cursor row: 0 to 3 on the main page and 0 to 8 on the options page, reset to 0 whenever the
   * page changes.
   */
  int index = 0;
  /**
   * Seconds since a rebind began; it starts at -0.5 so key scanning waits half a second.
   */
  float time = 0;
  /**
   * True while the options list is shown instead of the main menu.
   */
  boolean options = false;
  /**
   * While true, navigation and accept handling are skipped and each frame scans the keyboard for a
   * new key.
   */
  boolean rebinding;
  /**
   * Name of the action being rebound, matched by string in the scan below; empty when not
   * rebinding.
   */
  String rebind = "";
  /**
   * Screen disposed when leaving to the main menu.
   */
  Screen game;
  public OptionsMenu(Screen game)
  {
  	this.game = game;
  }
  /**
   * x and y act as the view centre: stats sit left of the right edge and menu text right of the
   * left edge. Each call draws, moves the cursor, handles accept, scans for a rebind, then adjusts
   * volume, so a choice made this frame is only drawn on the next.
   */
  public void render(ShapeRenderer shapes, SpriteBatch batch, BitmapFont font, float x, float y)
  {
    // Rescales the 0 to 100 volume into master every frame, so slider changes apply at once, and
    // keeps music stopped while the overlay is open.
    MainGame.audioManager.master = MainGame.ops.volume / 100;
    MainGame.audioManager.stopMusic();
    
    batch.begin();
    font.draw(batch, "Total", x + MainGame.WORLD_WIDTH / 2 - 200, y + MainGame.WORLD_HEIGHT / 2 - 50);
    font.draw(batch, MainGame.save.permFragments + "/60", x + MainGame.WORLD_WIDTH / 2 - 200, y + MainGame.WORLD_HEIGHT / 2 - 100);
    
    font.draw(batch, "Current", x + MainGame.WORLD_WIDTH / 2 - 200, y + MainGame.WORLD_HEIGHT / 2 - 250);
    font.draw(batch, MainGame.save.fragments + "", x + MainGame.WORLD_WIDTH / 2 - 200, y + MainGame.WORLD_HEIGHT / 2 - 300);
    // The first substring match wins and anything unmatched is shown as Overworld; each area has a
    // fixed total as the denominator.
    if (MainGame.save.level.contains("Summit/"))
    {
      font.draw(batch, "Summit", x + MainGame.WORLD_WIDTH / 2 - 200, y + MainGame.WORLD_HEIGHT / 2 - 150);
      font.draw(batch, "0/0", x + MainGame.WORLD_WIDTH / 2 - 200, y + MainGame.WORLD_HEIGHT / 2 - 200);
    } else if (MainGame.save.level.contains("Cistern"))
    {
      font.draw(batch, "Cistern", x + MainGame.WORLD_WIDTH / 2 - 200, y + MainGame.WORLD_HEIGHT / 2 - 150);
      font.draw(batch, MainGame.save.cistern + "/15", x + MainGame.WORLD_WIDTH / 2 - 200, y + MainGame.WORLD_HEIGHT / 2 - 200);
    } else if (MainGame.save.level.contains("Catacombs"))
    {
      font.draw(batch, "Catacombs", x + MainGame.WORLD_WIDTH / 2 - 200, y + MainGame.WORLD_HEIGHT / 2 - 150);
      font.draw(batch, MainGame.save.catacombs + "/12", x + MainGame.WORLD_WIDTH / 2 - 200, y + MainGame.WORLD_HEIGHT / 2 - 200);
    } else if (MainGame.save.level.contains("Library"))
    {
      font.draw(batch, "Library", x + MainGame.WORLD_WIDTH / 2 - 200, y + MainGame.WORLD_HEIGHT / 2 - 150);
      font.draw(batch, MainGame.save.library + "/10", x + MainGame.WORLD_WIDTH / 2 - 200, y + MainGame.WORLD_HEIGHT / 2 - 200);
    } else if (MainGame.save.level.contains("CavernDungeon"))
    {
      font.draw(batch, "CavernDungeon", x + MainGame.WORLD_WIDTH / 2 - 200, y + MainGame.WORLD_HEIGHT / 2 - 150);
      font.draw(batch, MainGame.save.caverns + "/3", x + MainGame.WORLD_WIDTH / 2 - 200, y + MainGame.WORLD_HEIGHT / 2 - 200);
    } else
    {
      font.draw(batch, "Overworld", x + MainGame.WORLD_WIDTH / 2 - 200, y + MainGame.WORLD_HEIGHT / 2 - 150);
      font.draw(batch, MainGame.save.overworld + "/20", x + MainGame.WORLD_WIDTH / 2 - 200, y + MainGame.WORLD_HEIGHT / 2 - 200);
    }
    if (!rebinding)
    {
			if (!options)
			{
				font.draw(batch, "Continue", x - MainGame.WORLD_WIDTH / 2 + 100, y + MainGame.WORLD_HEIGHT / 2 - 50);
				font.draw(batch, "Options", x - MainGame.WORLD_WIDTH / 2 + 100, y + MainGame.WORLD_HEIGHT / 2 - 100);
				font.draw(batch, "Exit to Main Menu", x - MainGame.WORLD_WIDTH / 2 + 100, y + MainGame.WORLD_HEIGHT / 2 - 150);
				font.draw(batch, "Exit to Desktop", x - MainGame.WORLD_WIDTH / 2 + 100, y + MainGame.WORLD_HEIGHT / 2 - 200);
			} else
			{
				font.draw(batch, "Master Volume:           ", x - MainGame.WORLD_WIDTH / 2 + 100, y + MainGame.WORLD_HEIGHT / 2 - 50);
				
				font.draw(batch, "Change Binding for: Jump/Accept", x - MainGame.WORLD_WIDTH / 2 + 100, y + MainGame.WORLD_HEIGHT / 2 - 100);
				font.draw(batch, "Change Binding for: Interact", x - MainGame.WORLD_WIDTH / 2 + 100, y + MainGame.WORLD_HEIGHT / 2 - 150);
				font.draw(batch, "Change Binding for: Up", x - MainGame.WORLD_WIDTH / 2 + 100, y + MainGame.WORLD_HEIGHT / 2 - 200);
				font.draw(batch, "Change Binding for: Down", x - MainGame.WORLD_WIDTH / 2 + 100, y + MainGame.WORLD_HEIGHT / 2 - 250);
				font.draw(batch, "Change Binding for: Left", x - MainGame.WORLD_WIDTH / 2 + 100, y + MainGame.WORLD_HEIGHT / 2 - 300);
				font.draw(batch, "Change Binding for: Right", x - MainGame.WORLD_WIDTH / 2 + 100, y + MainGame.WORLD_HEIGHT / 2 - 350);
				font.draw(batch, "Fullscreen/Windowed", x - MainGame.WORLD_WIDTH / 2 + 100, y + MainGame.WORLD_HEIGHT / 2 - 400);
				font.draw(batch, "Back", x - MainGame.WORLD_WIDTH / 2 + 100, y + MainGame.WORLD_HEIGHT / 2 - 450);
				
				// The batch is ended while shapes draw and reopened afterwards. The outline is 404
				// wide and the fill is volume times 4 with a 2 px inset, so volume 50 fills 200 of
				// the 400 inner pixels.
				batch.end();
				shapes.begin(ShapeRenderer.ShapeType.Line);
				shapes.rect(x - MainGame.WORLD_WIDTH / 2 + 300 + 9, y + MainGame.WORLD_HEIGHT / 2 - 74, 404, 24);
				shapes.end();
				shapes.begin(ShapeRenderer.ShapeType.Filled);
				shapes.rect(x - MainGame.WORLD_WIDTH / 2 + 302 + 9, y + MainGame.WORLD_HEIGHT / 2 - 72, MainGame.ops.volume * 4, 20);
				shapes.end();
				batch.begin();
			}
			// Rows are 50 apart, so index 2 puts the cursor 150 below the top, beside the third
			// entry.
			font.draw(batch, ">", x - MainGame.WORLD_WIDTH / 2 + 80, y + MainGame.WORLD_HEIGHT / 2 - 50 - (index * 50));
		
		}else
		{
			font.draw(batch, "Please Press the New Key for: " + rebind, x - MainGame.WORLD_WIDTH / 2 + 100, y + MainGame.WORLD_HEIGHT / 2 - 50);
		}
		if (!options && !rebinding)
		{
			if (Gdx.input.isKeyJustPressed(MainGame.ops.down) || MainGame.controller.isJustPressed(24))
			{

				// Wraps around: down on the last row (3) goes to 0, and up on 0 goes to 3.
				if (index < 3)
				{
					index++;
				} else
				{
					index = 0;
				}

			}
			if (Gdx.input.isKeyJustPressed(MainGame.ops.up) || MainGame.controller.isJustPressed(23))
			{
				if (index > 0)
				{
					index--;
				} else
				{
					index = 3;
				}
			}

		} else if (!rebinding)
		{
			if (Gdx.input.isKeyJustPressed(MainGame.ops.down) || MainGame.controller.isJustPressed(24))
			{

				// Same wrapping over the nine option rows, 0 to 8.
				if (index < 8)
				{
					index++;
				} else
				{
					index = 0;
				}

			}
			if (Gdx.input.isKeyJustPressed(MainGame.ops.up) || MainGame.controller.isJustPressed(23))
			{
				if (index > 0)
				{
					index--;
				} else
				{
					index = 8;
				}
			}
		}
		
		// Accept uses the jump binding; on the options page row 0 (volume) has no accept action.
		if (Gdx.input.isKeyJustPressed(MainGame.ops.jump) || MainGame.controller.isJustPressed(0))
		{
			if (!options && !rebinding)
			{
				if (index == 0)
				{
					// Continue clears MainGame.options, restarts music and saves settings.
					MainGame.options = null;
					MainGame.audioManager.startMusic();
					MainGame.json.toJson(MainGame.ops, MainGame.ops.file);

				} else if (index == 1)
				{
					options = true;
					index = 0;

				} else if (index == 2)
				{
					MainGame.audioManager.clear();
					MainGame.audioManager.stopMusic();
					MainGame.options = null;
					MainGame.json.toJson(MainGame.ops, MainGame.ops.file);
					// The current screen is disposed before the menu screen is set.
					game.dispose();
					((Game) Gdx.app.getApplicationListener()).setScreen(JalneTorGame.menu);
				} else if (index == 3)
				{
						MainGame.json.toJson(MainGame.ops, MainGame.ops.file);
						Gdx.app.exit();

				}

			} else if (!rebinding)
			{
				if (index == 1)
				{
					// Each binding row stores its action name and resets the delay timer.
					rebinding = true;
					time = -0.5f;
					rebind = "Jump";
				} else if (index == 2)
				{
					rebinding = true;
					time = -0.5f;
					rebind = "Interact";
				} else if (index == 3)
				{
					rebinding = true;
					time = -0.5f;
					rebind = "Up";
				} else if (index == 4)
				{
					rebinding = true;
					time = -0.5f;
					rebind = "Down";
				} else if (index == 5)
				{
					rebinding = true;
					time = -0.5f;
					rebind = "Left";
				} else if (index == 6)
				{
					rebinding = true;
					time = -0.5f;
					rebind = "Right";
				} else if (index == 7)
				{
					if (!Gdx.graphics.isFullscreen())
					{
						Gdx.graphics.setFullscreenMode(Gdx.graphics.getDisplayMode());
					} else
					{
						Gdx.graphics.setWindowedMode(1280, 720);
					}
					// The saved flag is flipped alongside the actual mode change.
					MainGame.ops.fullscreen = !MainGame.ops.fullscreen;
				} else if (index == 8)
				{
					// Back returns to the main page with the cursor on Continue.
					index = 0;
					options = false;
				}
			}
		}
		// The rest of the method only reads input and changes state, so the batch closes here.
		batch.end();
		if (rebinding)
		{
			time += Gdx.graphics.getDeltaTime();
			// short delay so the accept key itself is not taken as the new binding
			if (time > 0)
			{
				// Scans key codes 0 to 129 with isKeyPressed, which reports held keys. The first
				// held code is assigned and clears rebind, so higher held codes match no branch
				// and the lowest-numbered key wins. For example, holding codes 29 and 47 binds 29.
				for (int i = 0; i < 130; i++)
				{
					if (Gdx.input.isKeyPressed(i))
					{
						if (rebind.equals("Jump"))
						{
							MainGame.ops.jump = i;
							rebind = "";
							rebinding = false;
							MainGame.json.toJson(MainGame.ops, MainGame.ops.file);
						}
						if (rebind.equals("Interact"))
						{
							MainGame.ops.interact = i;
							rebind = "";
							rebinding = false;
							MainGame.json.toJson(MainGame.ops, MainGame.ops.file);
						}
						if (rebind.equals("Up"))
						{
							MainGame.ops.up = i;
							rebind = "";
							rebinding = false;
							MainGame.json.toJson(MainGame.ops, MainGame.ops.file);
						}
						if (rebind.equals("Down"))
						{
							MainGame.ops.down = i;
							rebind = "";
							rebinding = false;
							MainGame.json.toJson(MainGame.ops, MainGame.ops.file);
						}
						if (rebind.equals("Left"))
						{
							MainGame.ops.left = i;
							rebind = "";
							rebinding = false;
							MainGame.json.toJson(MainGame.ops, MainGame.ops.file);
						}
						if (rebind.equals("Right"))
						{
							MainGame.ops.right = i;
							rebind = "";
							rebinding = false;
							MainGame.json.toJson(MainGame.ops, MainGame.ops.file);
						}
					}
				}
			}
		}
		if (options && !rebinding && index == 0)
		{
			if (Gdx.input.isKeyPressed(MainGame.ops.right) || MainGame.controller.isPressed(22))
			{
				// Volume changes while the key is held at 10 units per second, so sweeping from 0
				// to 100 takes about 10 seconds at any frame rate.
				MainGame.ops.volume += Gdx.graphics.getDeltaTime() * 10;
			}
			if (Gdx.input.isKeyPressed(MainGame.ops.left) || MainGame.controller.isPressed(21))
			{
				MainGame.ops.volume -= Gdx.graphics.getDeltaTime() * 10;
			}
			// Clamped after both adjustments so the value and the bar width stay within 0 to 100.
			if (MainGame.ops.volume < 0)
			{
				MainGame.ops.volume = 0;
			} else if (MainGame.ops.volume > 100)
			{
				MainGame.ops.volume = 100;
			}
		}
	}
}
