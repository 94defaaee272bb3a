/*
 * Runs the tap-target rhythm game. spawnTarget() takes a pooled or new HitTarget on one of four
 * lanes and starts its countdown, and checkHit() grades a touch against a pending target's box.
 * update() turns each finished or timed-out target into a floating HitFeedback and into score,
 * streak, combo and speed-level changes in the shared Score state. render() draws the shrinking
 * rings, the lane markers and the feedback. loadImages() must run before spawnTarget() or
 * render(), and update() does nothing until start() is called after construction or reset().
 */
package dormerix.gameplay;

import dormerix.util.Screen;
import dormerix.graphics.Draw;
import dormerix.graphics.ImageCache;
import dormerix.graphics.Sprite;

import java.util.Vector;

public final class RhythmField {

    /**
     * Per-lane time left, in update() delta units, during which the highlighted marker shows after
     * a perfect.
     */
    private int[] cooldowns = new int[4];
    /**
     * These two flags flip together on each resolved target: after a hit, the next miss costs a
     * speed level; after a miss, the next hit may raise it.
     */
    private boolean penaltyEnabled = true;
    private boolean comboEligible = true;

    protected Sprite[] hitImages;
    /**
     * Finished feedback objects move from effects to idleEffects so they can be reused.
     */
    private Vector effects = new Vector();
    private Vector idleEffects = new Vector();

    private Sprite[] markerImages;
    private Sprite[] hoverMarkers;
    private Sprite[] countdownImages;

    /**
     * Resolved targets move to targetPool so spawnTarget() can reuse them.
     */
    private Vector targets = new Vector();
    private Vector targetPool = new Vector();

    /**
     * Any value below -1000 keeps the field inactive; the constructor and reset() use -2000, and
     * start() uses 2000.
     */
    private int phase;

    /**
     * Lane layout is 0 top centre, 1 left, 2 right and 3 bottom; on a 240x320 screen, lane 1 sits
     * at (48, 160).
     */
    protected int[] markerXs = new int[4];
    protected int[] markerYs = new int[4];

    public RhythmField() {
        phase = -2000;

        markerXs[0] = Screen.width / 2;
        markerXs[1] = Screen.width / 5;
        markerXs[2] = 4 * Screen.width / 5;
        markerXs[3] = Screen.width / 2;

        markerYs[0] = 2 * Screen.height / 10;
        markerYs[1] = 5 * Screen.height / 10;
        markerYs[2] = 5 * Screen.height / 10;
        markerYs[3] = 8 * Screen.height / 10;
    }

    public final void loadImages() {
        if (hitImages == null) {
            hitImages = new Sprite[4];
        }
        // update() picks index 0 for grade 0, 1 for grade 2, 2 for grade 5 and 3 for targets that
        // were never graded.
        hitImages[0] = ImageCache.loadImageKeep("/gameplay/a_bad.png");
        hitImages[1] = ImageCache.loadImageKeep("/gameplay/a_good.png");
        hitImages[2] = ImageCache.loadImageKeep("/gameplay/a_perfect.png");
        hitImages[3] = ImageCache.loadImageKeep("/gameplay/a_bad.png");

        if (markerImages == null) {
            markerImages = new Sprite[4];
        }
        markerImages[0] = ImageCache.loadImageKeep("/gameplay/marker_up.png");
        markerImages[1] = ImageCache.loadImageKeep("/gameplay/marker_left.png");
        markerImages[2] = ImageCache.loadImageKeep("/gameplay/marker_right.png");
        markerImages[3] = ImageCache.loadImageKeep("/gameplay/marker_down.png");

        if (hoverMarkers == null) {
            hoverMarkers = new Sprite[4];
        }
        hoverMarkers[0] = ImageCache.loadImageKeep("/gameplay/marker2_up.png");
        hoverMarkers[1] = ImageCache.loadImageKeep("/gameplay/marker2_left.png");
        hoverMarkers[2] = ImageCache.loadImageKeep("/gameplay/marker2_right.png");
        hoverMarkers[3] = ImageCache.loadImageKeep("/gameplay/marker2_down.png");

        if (countdownImages == null) {
            countdownImages = new Sprite[8];
        }
        countdownImages[0] = ImageCache.loadImageKeep("/gameplay/1.png");
        countdownImages[1] = ImageCache.loadImageKeep("/gameplay/2.png");
        countdownImages[2] = ImageCache.loadImageKeep("/gameplay/3.png");
        countdownImages[3] = ImageCache.loadImageKeep("/gameplay/4.png");
        countdownImages[4] = ImageCache.loadImageKeep("/gameplay/5.png");
        countdownImages[5] = ImageCache.loadImageKeep("/gameplay/6.png");
        countdownImages[6] = ImageCache.loadImageKeep("/gameplay/7.png");
        countdownImages[7] = ImageCache.loadImageKeep("/gameplay/8.png");
    }

    public final void reset() {
        cooldowns[0] = 0;
        cooldowns[1] = 0;
        cooldowns[2] = 0;
        cooldowns[3] = 0;

        // The loop walks backwards so removeElementAt() does not shift elements it has not visited
        // yet.
        for (int i = effects.size() - 1; i >= 0; i--) {
            HitFeedback fb = (HitFeedback) effects.elementAt(i);
            idleEffects.addElement(fb);
            effects.removeElementAt(i);
        }

        for (int i = targets.size() - 1; i >= 0; i--) {
            HitTarget t = (HitTarget) targets.elementAt(i);
            targetPool.addElement(t);
            targets.removeElementAt(i);
        }

        phase = -2000;
    }

    public final void start() {
        // Lifts the phase past the -1000 gate so update() runs, and drops any pending targets.
        phase = 2000;
        targets.removeAllElements();
    }

    public final void update(int delta) {
        // field is inactive until start() moves the phase up
        if (phase < -1000) {
            return;
        }

        // Cooldowns count down and clamp at zero, so render() only needs to test for a value above
        // zero.
        for (int i = 0; i < 4; i++) {
            if (cooldowns[i] > 0) {
                cooldowns[i] -= delta;
                if (cooldowns[i] < 0) {
                    cooldowns[i] = 0;
                }
            }
        }

        for (int i = effects.size() - 1; i >= 0; i--) {
            HitFeedback fb = (HitFeedback) effects.elementAt(i);
            fb.advance(delta);
            // A feedback object is retired only once its age exceeds LIFETIME; draw() already
            // hides it at LIFETIME.
            if (fb.age > HitFeedback.LIFETIME) {
                idleEffects.addElement(fb);
                effects.removeElementAt(i);
            }
        }

        for (int i = targets.size() - 1; i >= 0; i--) {
            HitTarget t = (HitTarget) targets.elementAt(i);
            t.timeLeft -= delta;
            // A target nobody touched times out with the grade of -1 it got in spawnTarget(), so
            // it resolves as a miss.
            if (t.timeLeft <= 0) {
                t.done = true;
            }

            if (t.done) {
                HitFeedback fb;
                if (idleEffects.size() > 0) {
                    fb = (HitFeedback) idleEffects.elementAt(0);
                    idleEffects.removeElementAt(0);
                } else {
                    fb = new HitFeedback();
                }

                int spriteIdx = 0;
                if (t.grade == 2) {
                    spriteIdx = 1;
                } else if (t.grade == 5) {
                    spriteIdx = 2;
                    // A perfect also lights its lane's marker for 300 units.
                    cooldowns[t.lane] = 300;
                }
                if (t.grade < 0) {
                    spriteIdx = 3;
                }

                // The feedback starts at the top edge of the target's box.
                fb.start(spriteIdx, t.centerX, t.centerY - t.radius);
                effects.addElement(fb);

                // Only grades 2 and 5 count as hits; a grade-0 early tap goes to the miss branch.
                if (t.grade > 0) {
                    if (t.waterCannon) {
                        GameplayRenderer.setActive(true);
                    }
                    // For example, grade 5 at comboLevel 2 adds 15.
                    Score.score += t.grade * (Score.comboLevel + 1);

                    // Any non-perfect hit breaks both the combo and the perfect streak.
                    if (t.grade >= 5) {
                        Score.perfectStreak++;
                    } else {
                        Score.comboLevel = 0;
                        Score.perfectStreak = 0;
                    }

                    Score.hitStreak++;
                    Score.hits++;

                    // A hit lifts a speed level under 5 straight to 5. Above that, it adds one
                    // only on the first hit after a miss, capped at 10, where mode 2 unlocks
                    // achievement 3.
                    if (Score.speedLevel < 5) {
                        Score.speedLevel = 5;
                    } else if (comboEligible && ++Score.speedLevel > 10) {
                        Score.speedLevel = 10;
                        if (GameplayState.mode == 2) {
                            Achievements.unlock(3);
                        }
                    }

                    Score.missStreak = 0;

                    // Trace of perfects from combo 0: the third sets combo 1 and leaves the streak
                    // at 3. The fourth gives combo 2 and clears the streak, and each later perfect
                    // adds one up to 4. Every combo step also adds a speed level.
                    if (Score.comboLevel == 0) {
                        if (Score.perfectStreak >= 3) {
                            Score.comboLevel++;
                            if (++Score.speedLevel > 10) {
                                Score.speedLevel = 10;
                                if (GameplayState.mode == 2) {
                                    Achievements.unlock(3);
                                }
                            }
                        }
                    } else if (Score.perfectStreak > 0) {
                        if (++Score.comboLevel > 4) {
                            Score.comboLevel = 4;
                        }
                        Score.perfectStreak = 0;
                        if (GameplayState.mode == 2 && Score.comboLevel >= 4) {
                            Achievements.unlock(2);
                        }
                        if (++Score.speedLevel > 10) {
                            Score.speedLevel = 10;
                            if (GameplayState.mode == 2) {
                                Achievements.unlock(3);
                            }
                        }
                    }

                    penaltyEnabled = true;
                    comboEligible = false;
                } else {
                    // After a hit at speed 6, four misses in a row leave speeds 5, 4, 4 and 3: the
                    // first miss pays through penaltyEnabled, and then every second consecutive
                    // miss costs one.
                    Score.misses++;
                    if (penaltyEnabled && Score.speedLevel > 0) {
                        Score.speedLevel--;
                    }

                    Score.comboLevel = 0;
                    Score.hitStreak = 0;
                    Score.perfectStreak = 0;
                    Score.missStreak++;

                    if (Score.missStreak >= 2) {
                        Score.speedLevel--;
                        if (Score.speedLevel < 0) {
                            Score.speedLevel = 0;
                        }
                        Score.missStreak = 0;
                    }

                    penaltyEnabled = false;
                    comboEligible = true;
                }

                // Counted for every resolved target, hit or miss, before the object goes back to
                // the pool.
                Score.totalTargets++;
                targetPool.addElement(t);
                targets.removeElementAt(i);
            }
        }
    }

    public final void spawnTarget(int direction, int duration, boolean waterCannon) {
        // Direction values 1, 2, 4 and 8 map to lanes 1, 2, 0 and 3, and any other value falls
        // back to lane 0.
        int lane = 0;
        if (direction == 1) {
            lane = 1;
        } else if (direction == 2) {
            lane = 2;
        } else if (direction == 4) {
            lane = 0;
        } else if (direction == 8) {
            lane = 3;
        }

        HitTarget t;
        if (targetPool.size() > 0) {
            t = (HitTarget) targetPool.elementAt(0);
            targetPool.removeElementAt(0);
        } else {
            t = new HitTarget();
        }

        int cx = markerXs[lane];
        int cy = markerYs[lane];
        // The hit radius is half the width of the first marker image and is the same for every
        // lane, so loadImages() must have run.
        int r = markerImages[0].getWidth() / 2;

        t.totalTime = duration;
        t.timeLeft = duration;
        t.done = false;
        t.centerX = cx;
        t.centerY = cy;
        t.radius = r;
        // -1 marks a target as unanswered until checkHit() grades it.
        t.grade = -1;
        t.waterCannon = false;
        t.waterCannon = waterCannon;
        t.lane = lane;
        targets.addElement(t);
    }

    public final void render() {
        for (int i = targets.size() - 1; i >= 0; i--) {
            HitTarget t = (HitTarget) targets.elementAt(i);
            if (!t.done) {
                // The ring shrinks from 3r to r and shifts from red toward yellow as timeLeft runs
                // out; at ratio 0.5 with r 20, green is 128 and the radius is 40.
                float ratio = (float) t.timeLeft / (float) t.totalTime;
                int green = 255 - (int) (255.0f * ratio);
                int color = 0xFF0000 | (green << 8);
                float radius = (float) t.radius + ratio * 2.0f * (float) t.radius;
                Draw.drawCircle(color, t.centerX, t.centerY, (int) radius);
                // A second circle one pixel inside thickens the ring.
                Draw.drawCircle(color, t.centerX, t.centerY, (int) (radius - 1.0f));
            }
        }

        // Lanes still cooling down after a perfect use the alternate marker when it is loaded.
        for (int i = 0; i < 4; i++) {
            if (cooldowns[i] > 0) {
                if (hoverMarkers[i] != null) {
                    Draw.drawSprite(hoverMarkers[i], markerXs[i], markerYs[i], 3);
                } else {
                    Draw.drawSprite(markerImages[i], markerXs[i], markerYs[i], 3);
                }
            } else {
                Draw.drawSprite(markerImages[i], markerXs[i], markerYs[i], 3);
            }
        }

        // Feedback is drawn last so it sits over the markers.
        for (int i = effects.size() - 1; i >= 0; i--) {
            HitFeedback fb = (HitFeedback) effects.elementAt(i);
            fb.draw();
        }
    }

    /**
     * Returns 1 after grading the first target, in spawn order, whose square box of side 2r
     * contains the point, with the left and top edges inclusive; otherwise returns 0. Grading only
     * sets done, and update() scores the target on its next call.
     */
    public final int checkHit(int x, int y) {
        int size = targets.size();
        for (int i = 0; i < size; i++) {
            HitTarget t = (HitTarget) targets.elementAt(i);
            boolean hit = false;

            if (x >= t.centerX - t.radius && x < t.centerX + t.radius &&
                y >= t.centerY - t.radius && y < t.centerY + t.radius) {
                hit = true;
                // Later taps score higher: with totalTime 1000, a timeLeft of 150 gives 0.15 and
                // grade 5, 300 gives grade 2, and anything from 400 up gives grade 0.
                float ratio = (float) t.timeLeft / (float) t.totalTime;
                if (ratio < 0.2f) {
                    t.grade = 5;
                } else if (ratio < 0.4f) {
                    t.grade = 2;
                } else {
                    t.grade = 0;
                }
                t.done = true;
            }

            if (hit) {
                return 1;
            }
        }
        return 0;
    }
}
