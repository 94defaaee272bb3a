/*
 * Shows three logo images in turn, each over a background of the matching colour in colors. It
 * moves to the next logo on a key press, a touch event of type 1, or after more than SHOW_TIME
 * accumulated ticks. Each advance resets the timer. After the last logo the sprites are released
 * from the cache, the finished flag is set, no scene is shown and the main menu is opened.
 */
package dormerix.screens;

import dormerix.graphics.Draw;
import dormerix.graphics.ImageCache;
import dormerix.ui.SceneManager;
import dormerix.util.Input;
import dormerix.util.Screen;
import dormerix.util.TextRenderer;

public final class SplashScreen extends SceneManager {
	private static final int SHOW_TIME = 3000;

	public SplashScreen() {
		this.logos[0] = ImageCache.loadImage("/logo1.png");
		this.logos[1] = ImageCache.loadImage("/logo2.png");
		this.logos[2] = ImageCache.loadImage("/logo3.png");

		colors[0] = -1;
		colors[1] = -1;
		colors[2] = -1;

		elapsed = 0;
		page = 0;
	}

	public void onShow() {
	}

	public void onHide() {
	}

	public void render() {
		Draw.setColor(colors[page]);
		Draw.fillRect(0, 0, Screen.width, Screen.height);
		// A null logo leaves only the background fill.
		if (logos[page] != null) {
			Draw.drawSprite(logos[page], Screen.width / 2, Screen.height / 2, 3);
		}
	}

	public boolean onKey(TextRenderer ts) {
		// Key events with pressed false are consumed without advancing.
		if (!ts.pressed) {
			return true;
		}
		elapsed = 0;
		page++;

		if (page >= logos.length) {
			this.finished = true;

			if (logos[0] != null) {
				ImageCache.removeSprite(logos[0]);
			}

			if (logos[1] != null) {
				ImageCache.removeSprite(logos[1]);
			}

			if (logos[2] != null) {
				ImageCache.removeSprite(logos[2]);
			}

			SceneManager m = null;
			SceneManager.show(m);
			Screen.openMainMenu();
		}

		return true;
	}

	public boolean onTouch(Input event) {
		if (event.type == 1) {
			elapsed = 0;
			page++;

			if (page >= logos.length) {
				this.finished = true;

				if (logos[0] != null) {
					ImageCache.removeSprite(logos[0]);
				}

				if (logos[1] != null) {
					ImageCache.removeSprite(logos[1]);
				}

				if (logos[2] != null) {
					ImageCache.removeSprite(logos[2]);
				}

				SceneManager m = null;
				SceneManager.show(m);
				Screen.openMainMenu();
			}
			return true;
		}
		// Other touch types are reported as unhandled.
		return false;
	}

	public void onTick(int count) {
		// Time adds up across ticks: with counts of 50 the total passes 3000 on the 61st tick
		// (3050), which moves to the next logo.
		elapsed += count;

		if (elapsed > SHOW_TIME) {
			elapsed = 0;
			page++;

			if (page >= logos.length) {
				this.finished = true;

				if (logos[0] != null) {
					ImageCache.removeSprite(logos[0]);
				}

				if (logos[1] != null) {
					ImageCache.removeSprite(logos[1]);
				}

				if (logos[2] != null) {
					ImageCache.removeSprite(logos[2]);
				}

				SceneManager m = null;
				SceneManager.show(m);
				Screen.openMainMenu();
			}
		}
	}

	private int page;

	private dormerix.graphics.Sprite[] logos = new dormerix.graphics.Sprite[3];

	private int[] colors = new int[3];

	private int elapsed = 0;
}
