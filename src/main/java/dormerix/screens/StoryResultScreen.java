/*
 * Result screen for a finished level. The constructor sets gameFlow to 3 and resets the game. In
 * mode 2 it also stores the best score for the played level, unlocks the next level subject to
 * star totals, and points GameplayState at that level or marks every level done. onTick counts a
 * displayed value up to Score.score, and render draws three bunnies that switch sprites as that
 * value passes each of the level's thresholds. Confirm moves on to level select or the main menu.
 */
package dormerix.screens;

import dormerix.gameplay.Achievements;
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

public final class StoryResultScreen extends ThemedScreen {
	private Sprite backgroundImage;
	private Sprite bunnyIdleImage;
	private Sprite bunnyHappyImage;

	/**
	 * fillStep is a third of the target per second, so the count-up takes about three seconds:
	 * with a score of 9 it grows 3 per second and reads 4.5 after 1500 ms.
	 */
	private float fillStep = 0;
	private float maxProgress = 0;
	private float progress = 0;
	private boolean allLevelsDone = false;
	private ScoreDisplay scoreDisplay = null;

	public final void onEnter() {
	}

	public StoryResultScreen() {
		Screen.gameFlow = 3;
		Screen.resetGame();

		scoreDisplay = new ScoreDisplay();
		scoreDisplay.loadImage("/123.png");

		showBorder = false;

		this.addItem(new TextItem(Screen.stringTable.lookup(OptionsScreen.languageIndex, "ID_SELECT_CAR")));

		backgroundImage = ImageCache.loadImage("/lvl_bg.png");
		bunnyIdleImage = ImageCache.loadImage("/l_bunny1.png");
		bunnyHappyImage = ImageCache.loadImage("/l_bunny2.png");

		maxProgress = Score.score;
		progress = 0;
		fillStep = this.maxProgress / 3;

		allLevelsDone = false;

		if (GameplayState.mode == 2) {
			// levelType and bonusCount, each from 1 to 3, map to a slot from 0 to 8: levelType 2
			// with bonusCount 3 gives 3 + 3 - 1 = 5.
			int level = (GameplayState.levelType - 1) * 3 + GameplayState.bonusCount - 1;

			// Only a higher score replaces the stored one.
			if (SaveData.stars[level] < Score.score) {
				SaveData.stars[level] = Score.score;
			}

			// Slots 2 and 5 end a group, so the next group opens only at 5 or 15 total stars.
			// Otherwise level stays on the slot just played, and the code below re-selects it.
			if (level == 2) {
				if (SaveData.getTotalStars3() >= 5)
					level++;
			} else if (level == 5) {
				if (SaveData.getTotalStars6() >= 15)
					level++;
			} else {
				level++;
			}

			// This also opens slot 3 when the star total is reached by replaying an earlier slot:
			// a negative entry is raised to 0 and selectedLevel moves up to at least 3.
			if (SaveData.stars[3] < 0 && SaveData.stars[2] > 0 && SaveData.getTotalStars3() >= 5) {
				SaveData.stars[3] = 0;
				if (SaveData.selectedLevel < 3)
					SaveData.selectedLevel = 3;
			}

			if (SaveData.stars[6] < 0 && SaveData.stars[5] > 0 && SaveData.getTotalStars6() >= 15) {
				SaveData.stars[6] = 0;
				if (SaveData.selectedLevel < 6)
					SaveData.selectedLevel = 6;
			}

			// A value of 9 means slot 8 was completed. Otherwise the slot is split back into
			// levelType and bonusCount, so slot 6 becomes levelType 3 with bonusCount 1.
			if (level < 9) {
				if (SaveData.stars[level] < 0)
					SaveData.stars[level] = 0;
				if (SaveData.selectedLevel < level)
					SaveData.selectedLevel = level;
				GameplayState.levelType = level / 3 + 1;
				GameplayState.bonusCount = level % 3 + 1;
			} else {
				for (int i = 0; i < 3; i++) {
					// Every negative bonus entry from 0 to 2 is raised to 0 once all levels are
					// done.
					if (SaveData.bonuses[i] < 0)
						SaveData.bonuses[i] = 0;
				}

				allLevelsDone = true;
			}
		}

		setSoftKeys(Images.sbOkImage, Images.sbOkAltImage, null, null);
		getItem(SceneManager.SOFT_KEY_LEFT).setTargetY(3 * Screen.height);

		if (GameplayState.mode == 2) {
			// Achievements are checked after SaveData has been updated.
			Achievements.check();
			Achievements.checkAll();
		}

	}

	public final void onTick(final int deltaTime) {
		tickCount += deltaTime;
		if (progress < maxProgress) {
			// Progress is clamped so the count-up never overshoots maxProgress.
			progress += fillStep * deltaTime / 1000.0f;
			if (progress > maxProgress) {
				progress = maxProgress;
			}
		}
	}

	public final void render() {
		final int midY = Screen.height / 2;
		for (int i = 0; i < Screen.width; i += backgroundImage.getWidth()) {
			Draw.drawSprite(backgroundImage, i, midY, 6);
		}

		// This slot comes from GameplayState, which the constructor may already have moved to the
		// next level in mode 2.
		final int index = (GameplayState.levelType - 1) * 3 + GameplayState.bonusCount - 1;

		// Each bunny, at a quarter, half and three quarters of the width, switches to the happy
		// sprite, raised by a fifth of the idle sprite's height, once progress reaches its
		// threshold from 0 to 2.
		if (progress < SaveData.getThreshold(index, 0)) {
			Draw.drawSprite(bunnyIdleImage, Screen.width / 4, midY,
							3);
		} else {
			Draw.drawSprite(bunnyHappyImage, Screen.width / 4,
							midY - bunnyIdleImage.getHeight() / 5,
							3);
		}
		if (progress < SaveData.getThreshold(index, 1)) {
			Draw.drawSprite(bunnyIdleImage, Screen.width / 2, midY,
							3);
		} else {
			Draw.drawSprite(bunnyHappyImage, Screen.width / 2,
							midY - bunnyIdleImage.getHeight() / 5,
							3);
		}
		if (progress < SaveData.getThreshold(index, 2)) {
			Draw.drawSprite(bunnyIdleImage, (3 * Screen.width) / 4,
							midY, 3);
		} else {
			Draw.drawSprite(bunnyHappyImage, (3 * Screen.width) / 4, midY -
							bunnyIdleImage.getHeight() / 5, 3);
		}

		final int progressTextY = Screen.height / 2 + backgroundImage.getHeight() / 2
								  - scoreDisplay.digitHeight / 2;
		// Half the screen width minus two and a half digit widths centres a five-digit number.
		final int progressTextX = (Screen.width / 2 - 5 * scoreDisplay.digitWidth / 2);

        scoreDisplay.drawScore(progressTextX, progressTextY, (int)progress);
	}


	public final boolean onBack() {
		// Returning false leaves back unhandled on this screen.
		return false;
	}


	public final boolean onConfirm() {
		// In mode 2, with every level done, a positive SaveData.version leads to the main menu;
		// every other case opens level select with bonusCount - 1.
		if (GameplayState.mode == 2) {
			if (!allLevelsDone) {
				SceneManager.show(new LevelSelectScreen(GameplayState.bonusCount - 1));
			} else {
                if (SaveData.version > 0) {
                    Screen.showMainMenu();
                } else {
                    SceneManager.show(new LevelSelectScreen(GameplayState.bonusCount - 1));
                }
			}
		} else {
			SceneManager.show(new LevelSelectScreen(GameplayState.bonusCount - 1));
		}
		return true;
	}

    /**
     * Fire behaves exactly like confirm.
     */
    public final boolean onFire() {
        return onConfirm();
    }

}
