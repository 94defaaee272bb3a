/*
 * Splash scene that clears the screen to black, centres the splash image if it loaded and draws a
 * localized loading line one font line above the bottom. It calls Screen.finishLoading on the
 * second render. Once more than 3000 ms of tick time has accumulated, it clears the current scene,
 * resets the game and opens the main menu, resuming sound only when the game view is not shown.
 */
package dormerix.screens;

import dormerix.graphics.Draw;
import dormerix.graphics.ImageCache;
import dormerix.graphics.Sprite;
import dormerix.system.Application;
import dormerix.system.OptionsScreen;
import dormerix.ui.SceneManager;
import dormerix.util.Screen;
import dormerix.util.TextRenderer;

public final class SplashScreen2 extends SceneManager {

	private Sprite splashImage = null;
	private int elapsedTime = 0;
	private int frameTicks = 0;

	public SplashScreen2() {
		splashImage = ImageCache.loadImage("/splash.png");
		elapsedTime = 0;
	}

	public final void onShow() {
	}

	public final void onHide() {
	}

	public final void render() {
		Draw.setColor(0);
		Draw.fillRect(0,0, Screen.width, Screen.height);

		if (splashImage != null) {
			Draw.drawSprite(splashImage, Screen.width / 2, Screen.height / 2,
							3);
		}

		final int loadingTextY = Screen.height - Screen.getFont(0).getLineHeight();

		TextRenderer.drawText(Screen.stringTable.lookup(
				OptionsScreen.languageIndex,
				"ID_GAME_LOADING"),
				Screen.width / 2, loadingTextY,
				17, 0);

		// The counter keeps rising past 2, so finishLoading runs exactly once. Because the call
		// comes after the drawing, one full splash frame is drawn before it.
		++frameTicks;
		if (frameTicks == 2) {
			Screen.finishLoading();
		}
	}

	public final void onTick(final int deltaTime) {
		elapsedTime += deltaTime;

		// elapsedTime adds each tick's deltaTime, so the switch happens on the first tick that
		// pushes the total past three seconds.
		if (elapsedTime > 3000) {
			SceneManager.show(null);
			Screen.resetGame();
			Screen.showMainMenu();

			if (!Application.gameView.shown) {
				Screen.soundPlayer.resume();
			}
		}
	}
}
