/*
 * Shows achievement notices one at a time, centred at the bottom of the screen. show either starts
 * a notice at once or, while one is running, appends its id to a first-in-first-out queue. init
 * must run before update, since update reads the background sprite's size. update is called
 * repeatedly: it draws the current notice and, once more than 2000 ms have passed, starts the next
 * queued id or goes idle.
 */
package dormerix.gameplay;

import dormerix.graphics.Draw;
import dormerix.graphics.ImageCache;
import dormerix.graphics.Sprite;
import dormerix.system.OptionsScreen;
import dormerix.util.Screen;
import dormerix.util.TextRenderer;

import java.util.Vector;

public final class AchievementPopup {

	/**
	 * Pending ids in arrival order; update always takes index 0 first.
	 */
	private static Vector achievements = new Vector();

	/**
	 * Zero marks the idle state, which both show and update test.
	 */
	private static long startTime = 0L;

	private static Sprite background = null;

	private static Sprite icon = null;

	private static String message = new String();

	public static void init() {
		startTime = 0L;
		System.out.println("AchievementPopup.Init()");
		background = ImageCache.loadImage("/achi_popup_bg.png", true);
		icon = ImageCache.loadImage("/achi_popup_ico.png", true);

		background.getWidth();
		background.getHeight();
	}

	public static void update() {
		if (startTime <= 0L)
			return;

		long elapsed;
		if ((elapsed = Screen.getTime() - startTime) > 2000L) {
			if (achievements.size() > 0) {

				// For a notice started at time 1000, a call at 3010 gives elapsed 2010, so the
				// head of the queue replaces it.
				int nextId = ((PopupEntry) achievements.elementAt(0)).achievementId;
				achievements.removeElementAt(0);
				start(nextId);
				return;
			}

			startTime = 0L;
			return;
		}

		// Fade level in 1/4096 units; the popup is drawn only at full level
		long level = 0L;
		if (elapsed <= 300L)
			level = 4096L * elapsed / 300L;
		else if (elapsed <= 1500L)
			level = 4096L;
		else if (elapsed <= 1800L)
			level = 4096L - (4096L * elapsed - 1500L) / 300L;
		else if (elapsed <= 2000L)
			level = 0L;

		if (level == 4096L) {
			
			int screenHeight = Screen.height;
			Draw.drawSprite(background, Screen.width / 2 , screenHeight, 1 | 32);
			if (icon != null)
				Draw.drawSprite(icon, Screen.width / 2 - background.getWidth() / 2,
						screenHeight - background.getHeight(), 3);

			// The text goes one font line below the top edge of the background.
			int textY = screenHeight - background.getHeight();
			textY += Screen.getFont(0).getLineHeight();
			TextRenderer.drawText(message, Screen.width / 2, textY, 16 | 1, 0);
		}
	}

	public static void show(int achievementId) {
		if (startTime > 0L) {
			PopupEntry pe = new PopupEntry();
			pe.achievementId = achievementId;
			achievements.addElement(pe);
			return;
		}

		start(achievementId);
	}

	private static void start(int achievementId) {
		startTime = Screen.getTime();

		// Ids below 100 build a key such as ACHIEVEMENTS_HEADER_7; every id of 100 or more shows
		// the same survival-map text.
		if (achievementId < 100) {
			message = Screen.stringTable.lookup(OptionsScreen.languageIndex,
					"ACHIEVEMENTS_HEADER_" + achievementId);
			return;
		}

		message = Screen.stringTable.lookup(OptionsScreen.languageIndex,
				"TID_POPUP_NEW_SURVIVAL_MAP_AVAILABLE");
	}

}
