/*
 * Keeps ten achievement flags, three completion markers and a three-by-five table of counts in
 * static state, stored in the "Achievements" record store. load must run before save, which
 * otherwise refuses to write, and both use one field order: ten booleans, three ints, then fifteen
 * ints row by row. check and checkAll read SaveData star values and call unlock, which shows a
 * popup and grants id 9 once ids 0 to 8 are all set.
 */
package dormerix.gameplay;

import dormerix.system.RecordStore;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Achievements {

	private static boolean[] unlocked = new boolean[10];

	/**
	 * A value of -10000 or below marks an empty slot, which resetCounts writes and nextFreeSlot
	 * looks for.
	 */
	public static int[][] counts = new int[3][5];

	private static int[] levelsDone = new int[3];

	private static boolean loaded = false;

	public static void reset() {
		int i;
		for (i = 0; i < 10; ++i)
			unlocked[i] = false;

		levelsDone[0] = 0;
		levelsDone[1] = 0;
		levelsDone[2] = 0;
	}

	public static void resetCounts() {
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 5; j++) {
				counts[i][j] = -10000;
			}
		}
	}

	/**
	 * The early return on an unlocked id stops the recursive unlock(9) from looping and from
	 * showing its popup twice.
	 */
	public static void unlock(int id) {
		if (unlocked[id])
			return;

		unlocked[id] = true;

		AchievementPopup.show(id);
		for (int i = 0; i <= 8; ++i) {
			if (!unlocked[i])
				return;
		}

		unlock(9);
	}

	public static boolean isUnlocked(int id) {
		return unlocked[id];
	}

	/**
	 * Needs stars above 0 on all nine levels, and SaveData.lastPlayed must be 0 to 2 or the
	 * levelsDone index throws.
	 */
	public static void check() {
		for (int level = 0; level < 9; ++level) {
			if (SaveData.stars[level] <= 0)
				return;
		}

		unlock(6);
		levelsDone[SaveData.lastPlayed] = 1;
		if (levelsDone[0] > 0 && levelsDone[1] > 0 && levelsDone[2] > 0)
			unlock(7);
	}

	public static void checkAll() {
		for (int level = 0; level < 9; level++) {
			if (SaveData.getStarRating(level) < 3)
				return;
		}

		unlock(8);
	}

	public static void load() {
		RecordStore store;
		// With no store only the counts are reset, and the flags keep their current values.
		if ((store = RecordStore.openForRead("Achievements")) == null) {
			System.out.println("No Achievements store!!!!!!!!!!!!!!!!!!!!!!!");
			resetCounts();
			loaded = true;
		} else {
			try {
				DataInputStream stream;
				if ((stream = store.getInputStream()) != null) {
					// An empty stream leaves all state as it is but still counts as loaded.
					if (stream.available() > 0) {
						for (int i = 0; i < 10; ++i)
							unlocked[i] = stream.readBoolean();

						levelsDone[0] = stream.readInt();
						levelsDone[1] = stream.readInt();
						levelsDone[2] = stream.readInt();

						for (int row = 0; row < 3; ++row) {
							for (int col = 0; col < 5; ++col)
								counts[row][col] = stream.readInt();
						}
					}
				}

				store.close();
				loaded = true;
			} catch (Exception exception) {
				// A partial read may have set some fields, so everything is reset.
				reset();
				resetCounts();
				loaded = true;
				try {
					store.close();
				} catch (IOException closeFailure) {
				}
			}
		}
	}

	public static void save() {
		// Guards against saving defaults over a stored record before load has run.
		if (!loaded) {
			System.out.println("No Achievements loaded!!!!!!!!!!!!!!!!!!!!!!!");
		} else {
			RecordStore store;
			if ((store = RecordStore.openForWrite("Achievements")) == null)
				return;

			try {
				DataOutputStream stream = store.getOutputStream();

				int i;
				for (i = 0; i < 10; ++i)
					stream.writeBoolean(unlocked[i]);

				stream.writeInt(levelsDone[0]);
				stream.writeInt(levelsDone[1]);
				stream.writeInt(levelsDone[2]);

				for (int row = 0; row < 3; row++) {
					for (int col = 0; col < 5; col++) {
						stream.writeInt(counts[row][col]);
					}
				}

				store.close();
			} catch (IOException e) {
				throw new RuntimeException(e.toString());
			}
		}
	}

	/**
	 * Returns the first empty column in the row, or -1 when all five hold values.
	 */
	public static int nextFreeSlot(int row) {
		for (int col = 0; col < 5; col++) {
			if (counts[row][col] <= -10000) {
				return col;
			}
		}
		return -1;
	}
}
