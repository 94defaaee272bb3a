/*
 * Keeps the player's career in static fields and moves it to and from the "UserCareer" record.
 * load and save handle the same fields in the same order: selected level, nine star scores, three
 * bonuses, three unlocked flags, last played, version, name and tag. A change to one must be
 * matched in the other. Star ratings are worked out from the stored scores against per-level
 * thresholds.
 */
package dormerix.gameplay;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import dormerix.system.RecordStore;

public final class SaveData {
	/**
	 * Score for each of nine levels; reset sets them to -1, except level 0, which starts at 0.
	 */
	public static int[] stars;
	public static int[] bonuses;

	private static int[] unlocked = { 0, 0, 0 };
	/**
	 * Scores needed for one, two and three stars; all nine levels share 200, 300 and 400.
	 */
	private static int[] lowThresholds = { 200, 200, 200, 200, 200, 200, 200, 200, 200 };
	private static int[] midThresholds = { 300, 300, 300, 300, 300, 300, 300, 300, 300 };
	private static int[] highThresholds = { 400, 400, 400, 400, 400, 400, 400, 400, 400 };

	/**
	 * -1 means no level is selected, as hasSelectedLevel checks.
	 */
	public static int selectedLevel;
	public static int lastPlayed;
	public static int version;
	private static String playerName;
	private static String playerTag;

	static {
		stars = new int[9];
		bonuses = new int[3];

		selectedLevel = -1;
		lastPlayed = 0;
		version = 1;
	}

	public static void reset() {
		selectedLevel = -1;
		int i = 0;
		while (i < 9) {
			stars[i] = -1;
			i++;
		}
		stars[0] = 0;
		bonuses[0] = 0;
		bonuses[1] = 0;
		bonuses[2] = 0;
		unlocked[2] = 0;
		unlocked[1] = 0;
		unlocked[0] = 0;
		// The zeroing above is overwritten, so all three unlocked entries end as 1.
		unlocked[0] = 1;
		unlocked[1] = 1;
		unlocked[2] = 1;
		lastPlayed = 0;
		version = 1;
		playerName = "";
		playerTag = "";
	}

	public static void load() {
		// Resetting first means a missing store, or a record with nothing available, leaves the
		// defaults in place.
		reset();
		RecordStore store = RecordStore.openForRead("UserCareer");
		if (store == null) {
			return;
		}
		try {
			DataInputStream dataIn = store.getInputStream();
			if ((dataIn != null) && (dataIn.available() > 0)) {
				selectedLevel = dataIn.readInt();
				int i = 0;
				while (i < 9) {
					stars[i] = dataIn.readInt();
					i++;
				}
				bonuses[0] = dataIn.readInt();
				bonuses[1] = dataIn.readInt();
				bonuses[2] = dataIn.readInt();
				// Negative bonus values read back are clamped to 0.
				if (bonuses[0] < 0) {
					bonuses[0] = 0;
				}
				if (bonuses[1] < 0) {
					bonuses[1] = 0;
				}
				if (bonuses[2] < 0) {
					bonuses[2] = 0;
				}
				unlocked[0] = dataIn.readInt();
				unlocked[1] = dataIn.readInt();
				unlocked[2] = dataIn.readInt();
				lastPlayed = dataIn.readInt();
				version = dataIn.readInt();
				playerName = dataIn.readUTF();
				playerTag = dataIn.readUTF();
			}
			store.close();
		} catch (Exception e) {
			// a damaged record falls back to a fresh career
			reset();
			try {
				store.close();
			} catch (IOException closeFailure) {
			}
		}
	}

	public static void save() {
		RecordStore store = RecordStore.openForWrite("UserCareer");
		if (store == null) {
			return;
		}
		try {
			DataOutputStream dataOut = store.getOutputStream();
			dataOut.writeInt(selectedLevel);
			int i = 0;
			while (i < 9) {
				dataOut.writeInt(stars[i]);
				i++;
			}
			dataOut.writeInt(bonuses[0]);
			dataOut.writeInt(bonuses[1]);
			dataOut.writeInt(bonuses[2]);
			dataOut.writeInt(unlocked[0]);
			dataOut.writeInt(unlocked[1]);
			dataOut.writeInt(unlocked[2]);
			dataOut.writeInt(lastPlayed);
			dataOut.writeInt(version);
			dataOut.writeUTF(playerName);
			dataOut.writeUTF(playerTag);
			store.close();
		} catch (IOException e) {
			// Write failures are rethrown unchecked, so callers need not declare IOException.
			throw new RuntimeException(e.toString());
		}
	}

	/**
	 * Sum of the ratings for levels 0 to 2, so between 0 and 9.
	 */
	public static int getTotalStars3() {
		int result = getStarRating(0) + getStarRating(1);
		result += getStarRating(2);
		return result;
	}

	public static int getTotalStars6() {
		int result = getStarRating(0) + getStarRating(1);
		result += getStarRating(2);
		result += getStarRating(3);
		result += getStarRating(4);
		result += getStarRating(5);
		return result;
	}

	public static boolean hasSelectedLevel() {
		if (selectedLevel >= 0) {
			return true;
		}
		return false;
	}

	public static int getThreshold(int level, int band) {
		if (band == 0) {
			return lowThresholds[level];
		}
		if (band == 1) {
			return midThresholds[level];
		}
		// Any band other than 0 or 1 gets the high threshold.
		return highThresholds[level];
	}

	public static int getStarRating(int level) {
		// The highest threshold is checked first: a score of 350 passes 300 but not 400 and rates
		// 2 stars, while -1 rates 0.
		if (stars[level] >= getThreshold(level, 2)) {
			return 3;
		}
		if (stars[level] >= getThreshold(level, 1)) {
			return 2;
		}
		if (stars[level] >= getThreshold(level, 0)) {
			return 1;
		}
		return 0;
	}
}
