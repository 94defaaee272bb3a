/*
 * Shows the result of a survival run and stores a new best distance. The constructor ends the game
 * (gameFlow 3 and resetGame), then compares Score.resultDistance with the saved bonus for the
 * current bonusCount. onTick counts the displayed score up toward the result, and render draws it
 * over a tiled band, with an animated medal when a record was set. Confirming, or pressing fire,
 * opens SurvivalSelectScreen. Back is not handled.
 */
package dormerix.screens;

import dormerix.gameplay.GameplayState;
import dormerix.gameplay.SaveData;
import dormerix.gameplay.Score;
import dormerix.graphics.Draw;
import dormerix.graphics.ImageCache;
import dormerix.graphics.Sprite;
import dormerix.system.Images;
import dormerix.system.OptionsScreen;
import dormerix.ui.SceneManager;
import dormerix.ui.TextItem;
import dormerix.util.Screen;
import dormerix.util.ScoreDisplay;
import dormerix.util.TextRenderer;

public final class SurvivalResultScreen extends ThemedScreen {

	public void onEnter() {
	}

	public SurvivalResultScreen() {
		Screen.gameFlow = 3;
		Screen.resetGame();
		numberDisplay = new ScoreDisplay();
		numberDisplay.loadImage("/123.png");

		showBorder = false;
		addItem(new TextItem(Screen.stringTable.lookup(OptionsScreen.languageIndex,
				"ID_SELECT_CAR")));
		image = ImageCache.loadImage("/lvl_bg.png");

		targetScore = Score.resultDistance;

		displayedScore = 0;
		// The rate is a third of the target per second, so the count-up takes about three seconds.
		// For example, a target of 900 gives 300 per second, which is 6 per 20 ms tick. A target
		// of 0 never counts.
		fillSpeed = targetScore / 3.0f;
		newRecord = false;

		// bonusCount must be at least 1. The distance is truncated before it is compared and
		// stored, so 1250.7 replaces a saved 1200 with 1250.
		if (SaveData.bonuses[GameplayState.bonusCount - 1] < (int) Score.resultDistance) {
			SaveData.bonuses[GameplayState.bonusCount - 1] = (int) Score.resultDistance;
			newRecord = true;
			medalImage = ImageCache.loadImage("/a_medal.png");
		}

		setSoftKeys(Images.sbOkImage, Images.sbOkAltImage, null, null);
		getItem(SceneManager.SOFT_KEY_LEFT).setTargetY(3 * Screen.height);

		scoreText = Screen.stringTable.lookup(OptionsScreen.languageIndex,
				"TID_YOUR_SCORE");
	}

	public void onTick(int dt) {
		tickCount += dt;

		if (displayedScore < targetScore) {
			displayedScore += (fillSpeed * dt) / 1000.0f;
			// Clamps so the last tick cannot overshoot the target.
			if (displayedScore > targetScore) {
				displayedScore = targetScore;
			}
		}
	}

	public void render() {
		int ty = Screen.height / 2;
		// Tiles the band from x 0 until the screen width is covered. The last tile may run past
		// the edge.
		for (int i = 0; i < Screen.width; i += image.getWidth()) {
			Draw.drawSprite(image, i, ty, 6);
		}

		// Draw score
		TextRenderer.drawText(scoreText, Screen.width / 2, ty
				- image.getHeight() / 2
				+ Screen.getFont(0).getLineHeight(), 3, 0);

		ty = Screen.height / 2 - numberDisplay.digitHeight / 2;
		// Centres a five-digit-wide area, whatever the score's actual length.
		int tx = Screen.width / 2 - (5 * numberDisplay.digitWidth) / 2;
		numberDisplay.drawScore(tx, ty, (int) displayedScore);

		// Draw animated medal for a new record
		if (newRecord && medalImage != null) {
			// The medal frame changes every 100 ms and cycles 0 to 3 over a 2×2 sheet. For
			// example, frame 2 gives x 0 and y 1, so the UVs are (0, 0.5) to (0.5, 1).
			long ms = System.currentTimeMillis() / 100;
			int i = medalImage.getWidth() / 4;
			int frame = (int) (ms % 4);
			float px = 3 * Screen.width / 4;
			float py = Screen.height / 2 + image.getHeight() / 2 - i;

			int x = frame % 2;
			int y = frame / 2;

			float fx0 = x / 2.0f;
			float fy0 = y / 2.0f;
			float fx1 = fx0 + 1.0f / 2.0f;
			float fy1 = fy0 + 1.0f / 2.0f;

			Draw.drawSpriteUv(medalImage, px - i, py, fx0, fy0, fx1, fy1);
		}
	}

	/**
	 * Returning false leaves back unhandled, so only confirm leaves this screen.
	 */
	public boolean onBack() {
		return false;
	}

	public boolean onConfirm() {
		SceneManager.show(new SurvivalSelectScreen());
		return true;
	}

	public boolean onFire() {
		return onConfirm();
	}
	private Sprite image;
	private Sprite medalImage;

	private float fillSpeed = 0.0f;

	private float targetScore = 0.0f;
	private float displayedScore = 0.0f;

	private ScoreDisplay numberDisplay = null;
	private boolean newRecord;

	private String scoreText;
}
