package dormerix.gameplay;

// Result and hit counters of the level being played.
public final class Score {
	public static int score;
	public static int timeElapsed;
	public static int totalTargets;
	public static int hits;
	public static int misses;
	public static int perfectStreak;
	public static int hitStreak;
	public static int missStreak;
	public static int comboLevel;
	public static int speedLevel;
	/**
	 * The survival result; SurvivalResultScreen records it truncated to an int.
	 */
	public static float resultDistance;
}
