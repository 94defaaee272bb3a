/*
 * Runs a gameplay session. loadCareer restores saved progress and seeds the random generator.
 * beginLoading, repeated loadLevelStep calls and endLoading then bring a level in from one data
 * stream, which holds the LevelMap data first and the GameplayState data after it, so the steps
 * cannot be reordered. update and render drive GameplayState, and the touch and key handlers route
 * play input to it and share the pauseHeld flag: pressing the pause control sets the flag, and
 * releasing it opens PauseMenu.
 */
package dormerix.gameplay;

import java.io.DataInputStream;
import java.io.InputStream;
import dormerix.core.GameObject;
import dormerix.graphics.Draw;
import dormerix.screens.PauseMenu;
import dormerix.system.Images;
import dormerix.system.Resources;
import dormerix.ui.SceneManager;
import dormerix.util.Input;
import dormerix.util.Log;
import dormerix.util.PseudoRandom;
import dormerix.util.Screen;
import dormerix.util.TextRenderer;

public final class GameEngine extends GameObject {
	public LevelMap scene = null;
	/**
	 * The stream stays open between loadLevelStep calls, so each step continues reading where the
	 * last one stopped.
	 */
	private DataInputStream stream = null;
	/**
	 * The next loadLevelStep step to run, from 0 to 3; at 4 or more, calls do nothing and return
	 * 1.
	 */
	private int loadStep = 0;

	public final int loadCareer() {
		SaveData.reset();
		SaveData.load();
		Achievements.load();
		AchievementPopup.init();
		PseudoRandom.initSeeds();
		// The offset is the millisecond part of the clock, 0 to 999, so random sequences vary
		// between runs.
		PseudoRandom.setSeedOffset((int) (System.currentTimeMillis() % 1000));
		return 1;
	}

	public final int beginLoading() {
		try {
			// Closes a stream left by an earlier, unfinished load; a failure to close is ignored
			// because the stream is dropped anyway.
			if (this.stream != null) {
				this.stream.close();
			}
		} catch (Exception e) {
		}
		this.stream = null;
		this.loadStep = 0;
		return 1;
	}

	// loads the level one step per call
	public final int loadLevelStep(String path) {
		try {
			if (this.loadStep == 0) {
				InputStream input = Resources.openStream(path);
				// A missing resource moves on to step 1 with stream still null, so the later steps
				// advance without reading and no level is built.
				if (input == null) {
					System.out.println(new StringBuffer().append("is = NULL !!!  ").append(path).toString());
					this.loadStep = 1;
					return 0;
				}
				this.stream = new DataInputStream(input);
				this.loadStep += 1;
			} else if (this.loadStep == 1) {
				if (this.stream != null) {
					this.scene = new LevelMap();
					this.scene.load(this.stream);
				}
				this.loadStep += 1;
			} else if (this.loadStep == 2) {
				// GameplayState is reset only after the map has been read, and before its own data
				// is read from the same stream.
				if (this.stream != null) {
					GameplayState.reset();
				}
				this.loadStep += 1;
			} else if (this.loadStep == 3) {
				if (this.stream != null) {
					GameplayState.load(this.stream);
				}
				this.loadStep += 1;
			}
		} catch (Exception e) {
			// On a read failure loadStep is not advanced, so the next call retries the same step.
			Log.write(16, new StringBuffer().append("Engine ").append(path).append(" loading error!!!").toString());
			return 0;
		}
		return 1;
	}

	public final int endLoading() {
		Screen.gameFlow = 4;
		Screen.resetGame();
		return 1;
	}

	public final void update(long deltaTime) {
		GameplayState.update((int) deltaTime);
	}

	public final void render() {
		this.scene.drawLayers(0, 8);
		GameplayState.render();
		if (GameObject.pauseHeld == true) {
			Draw.drawSprite(Images.sbPauseAltImage, Screen.width, Screen.height, 40);
		} else {
			Draw.drawSprite(Images.sbPauseImage, Screen.width, Screen.height, 40);
		}
	}

	/**
	 * A type 1 input inside the bottom-right area covered by the pause image only marks pause as
	 * held, and a type 0 input in that area while held opens PauseMenu. Any other type 1 input
	 * starts play from state 0, or in state 1 either scores the photo minigame if it is showing or
	 * tests a rhythm hit at the touch point. Exceptions are swallowed.
	 */
	public final void onInput(Input input) {
		try {
			if (input.type != 1) {
				if (input.type != 0 || GameObject.pauseHeld != true
						|| input.y <= Screen.height - Images.sbPauseImage.getHeight()
						|| input.x <= Screen.width - Images.sbPauseImage.getWidth()) {
					return;
				}
				GameObject.pauseHeld = false;
				SceneManager.show(new PauseMenu());
				return;
			}
			if (input.y > Screen.height - Images.sbPauseImage.getHeight()
					&& input.x > Screen.width - Images.sbPauseImage.getWidth()) {
				GameObject.pauseHeld = true;
				return;
			}
			GameObject.pauseHeld = false;
			if (GameplayState.getState() == 0) {
				GameplayState.setState(1);
				return;
			}
			if (GameplayState.getState() == 1) {
				if (GameplayState.photoMinigame.isShowing()) {
					GameplayState.photoMinigame.awardScore();
					return;
				}
				GameplayState.rhythmField.checkHit(input.x, input.y);
			}
		} catch (Exception e) {
		}
	}

	public final void onEvent(TextRenderer event) {
		if (event.pressed) {
			// Keys 1, 2, 5 and 6 hit rhythm markers 0 to 3 at the markers' own coordinates, so
			// keys and touches go through the same checkHit; key 1 also starts play from state 0.
			if (event.key == 1) {
				if (GameplayState.getState() == 0) {
					GameplayState.setState(1);
				} else if (GameplayState.getState() == 1) {
					GameplayState.rhythmField.checkHit(GameplayState.rhythmField.markerXs[0], GameplayState.rhythmField.markerYs[0]);
				}
			} else if (event.key == 2) {
				if (GameplayState.getState() == 1) {
					GameplayState.rhythmField.checkHit(GameplayState.rhythmField.markerXs[1], GameplayState.rhythmField.markerYs[1]);
				}
			} else if (event.key == 5) {
				if (GameplayState.getState() == 1) {
					GameplayState.rhythmField.checkHit(GameplayState.rhythmField.markerXs[2], GameplayState.rhythmField.markerYs[2]);
				}
			} else if (event.key == 6) {
				if (GameplayState.getState() == 1) {
					GameplayState.rhythmField.checkHit(GameplayState.rhythmField.markerXs[3], GameplayState.rhythmField.markerYs[3]);
				}
			} else if (event.key == 8) {
				if (GameplayState.getState() == 1) {
					if (GameplayState.photoMinigame.isShowing()) {
						GameplayState.photoMinigame.awardScore();
					}
				}
			}
			// The pause key works like the touch control: pressing it sets pauseHeld and releasing
			// it opens PauseMenu, and both happen only when no scene is active.
			if (SceneManager.getActive() == null) {
				if (event.key == Screen.pauseKey) {
					GameObject.pauseHeld = true;
				}
			}
			if ((!Screen.dialogOpen) && (SceneManager.getActive() == null))
				return;
		} else {
			if (SceneManager.getActive() == null) {
				if (event.key == Screen.pauseKey) {
					GameObject.pauseHeld = false;
					SceneManager.show(new PauseMenu());
				}
			}
			return;
		}
	}
}
