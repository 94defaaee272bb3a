/*
 * Drives the story mode end to end through the real screens with simulated keys, taps and screen
 * pixels. The first test walks from the main menu over the stage select to level 1, plays it with
 * hits and checks the result screen and the level select after it. The second starts at the level
 * select the first left open, enters the unlock code on the stage select and checks every stage
 * and level opens.
 */
package dormerix.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import dormerix.screens.StoryResultScreen;
import dormerix.screens.LevelSelectScreen;
import dormerix.screens.ModeSelectMenu;
import dormerix.screens.StageSelectScreen;
import dormerix.system.Phone;
import dormerix.ui.SceneManager;
import dormerix.util.Screen;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Name order is needed: bTheCode starts from the level select aStoryLevel ends on.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StoryTest {

    /**
     * Expected raw screen colours of a bunny not earned and of one earned, compared with
     * Phone.pixel.
     */
    static final int BUNNY_IDLE = 0xAAB7B8, BUNNY_HAPPY = 0xFF69B4;

    // Start -> Story -> stage 1 of three (2 and 3 locked at 5 and 15 stars) -> its level 1 played with hits -> the result counts up -> level 2 open.
    @Test
    public void aStoryLevelPlaysThroughToItsResult() throws Exception {
        Phone.toMainMenu(0);
        Phone.key(Phone.FIRE);
        Phone.waitFor(ModeSelectMenu.class);
        Phone.key(Phone.FIRE);
        StageSelectScreen stages = (StageSelectScreen) Phone.waitFor(StageSelectScreen.class);
        assertTrue(stages.getItem(SceneManager.SOFT_KEY_LEFT).isShown());
        // Stage 2 is locked while stage 1's stars are 0, so the left soft key that enters it is
        // hidden.
        Phone.key(Phone.RIGHT);
        assertStageLocked(stages, "0/5 ");
        // Item 101 steps to the next stage like RIGHT; one more RIGHT wraps back to stage 1.
        Phone.tap(stages.getItem(101));
        assertStageLocked(stages, "0/15 ");
        Phone.key(Phone.RIGHT);
        Phone.key(Phone.FIRE);
        LevelSelectScreen levels = (LevelSelectScreen) Phone.waitFor(LevelSelectScreen.class);
        assertOpen(levels, true, false, false);

        Phone.key(Phone.FIRE);
        Phone.playLevel(true);
        StoryResultScreen result = (StoryResultScreen) Phone.waitFor(StoryResultScreen.class);
        int score = Score.score;
        // The counter is still below the score just after the screen opens and reaches it within
        // 3.5 s; stars[0] already holds the score.
        assertTrue(score >= SaveData.getThreshold(0, 0));
        assertEquals(score, SaveData.stars[0]);
        float counted = progress(result);
        assertTrue(counted < score);
        Phone.pause(3500);
        assertEquals(score, progress(result), 0f);
        for (int i = 0; i < 3; i++) {
            boolean earned = score >= SaveData.getThreshold(0, i);
            // Bunny i is read at (i + 1) quarters of the screen width, halfway down.
            assertEquals(earned ? BUNNY_HAPPY : BUNNY_IDLE, Phone.pixel((i + 1) * Screen.width / 4, Screen.height / 2));
        }

        Phone.key(Phone.FIRE);
        levels = (LevelSelectScreen) Phone.waitFor(LevelSelectScreen.class);
        // Finishing level 1 opens level 2 (stars[1] becomes 0) and moves focus to it.
        assertOpen(levels, true, true, false);
        assertTrue(levels.getItem(101).isPressed());
        assertEquals(score, SaveData.stars[0]);
        assertEquals(0, SaveData.stars[1]);
        // Lets the level select draw before its pixels are read.
        Phone.pause(300);
        dormerix.ui.Sprite first = levels.getItem(100);
        for (int i = 0; i < 3; i++) {
            boolean earned = score >= SaveData.getThreshold(0, i);
            // The bunnies sit at 48, 32 and 16 pixels from item 100's right edge, 13 below its
            // top.
            int x = first.currentX + (first.right - first.left) - (3 - i) * 16;
            assertEquals(earned ? BUNNY_HAPPY : BUNNY_IDLE, Phone.pixel(x, first.currentY + 13));
        }
    }

    // 1 2 3 # opens the locked stages and their levels.
    @Test
    public void bTheCodeUnlocksEveryStageAndLevel() {
        Phone.key(Phone.SOFT_RIGHT);
        StageSelectScreen stages = (StageSelectScreen) Phone.waitFor(StageSelectScreen.class);
        Phone.key('1');
        Phone.key('2');
        Phone.key('3');
        Phone.key('#');
        Phone.key(Phone.RIGHT);
        // After the code both locked stages show their left soft key.
        assertTrue(stages.getItem(SceneManager.SOFT_KEY_LEFT).isShown());
        Phone.key(Phone.RIGHT);
        assertTrue(stages.getItem(SceneManager.SOFT_KEY_LEFT).isShown());
        Phone.key(Phone.FIRE);
        LevelSelectScreen levels = (LevelSelectScreen) Phone.waitFor(LevelSelectScreen.class);
        // Stage 3 is entered and all three of its levels are open.
        assertEquals(3, GameplayState.levelType);
        assertOpen(levels, true, true, true);
    }

    static void assertStageLocked(StageSelectScreen stages, String need) throws Exception {
        assertFalse(stages.getItem(SceneManager.SOFT_KEY_LEFT).isShown());
        // The lock text keeps its trailing space.
        assertEquals(need, Phone.field(stages, "lockText"));
    }

    /**
     * Items 100 to 102 are levels 1 to 3; isActive means the level is open.
     */
    static void assertOpen(LevelSelectScreen levels, boolean first, boolean second, boolean third) {
        assertEquals(first, levels.getItem(100).isActive());
        assertEquals(second, levels.getItem(101).isActive());
        assertEquals(third, levels.getItem(102).isActive());
    }

    /**
     * Reads the result screen's private count-up value.
     */
    static float progress(StoryResultScreen result) {
        return (Float) Phone.field(result, "progress");
    }
}
