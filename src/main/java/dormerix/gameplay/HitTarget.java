/*
 * Mutable record of one target's countdown, lane, circle, grade and flags, filled, graded and
 * recycled by RhythmField.
 */
package dormerix.gameplay;

public final class HitTarget {

    public int totalTime;
    public int timeLeft;
    public boolean done;
    public int lane = 0;
    public int centerX;
    public int centerY;
    public int radius;
    public int grade;
    public boolean waterCannon;
}
