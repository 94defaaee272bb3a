/*
 * Runs survival mode through its select screen and a live swim. The first test checks focus
 * movement and map choice and leaves map 2 loading; the second works in that running level to
 * check when the clock runs; the third stalls the same swim and checks the scored distance and
 * where it is kept. Each test picks up the screen the one before left, so they must run in name
 * order.
 */
package dormerix.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import dormerix.screens.SurvivalResultScreen;
import dormerix.screens.LoadingScreen;
import dormerix.screens.ModeSelectMenu;
import dormerix.screens.PauseMenu;
import dormerix.screens.SurvivalSelectScreen;
import dormerix.system.Phone;
import dormerix.ui.SceneManager;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SurvivalRulesTest {

    // Up/down move the focus over the three maps, wrapping at both ends and passing a locked one; a tap on map 2 loads map 2 in survival.
    @Test
    public void a_upDownAndATapChooseTheMap() {
        Phone.toMainMenu(0);
        Phone.key(Phone.FIRE);
        Phone.waitFor(ModeSelectMenu.class);
        // The second mode menu entry is Survival.
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        SceneManager select = Phone.waitFor(SurvivalSelectScreen.class);
        // Focus starts on map 1; DOWN moves 1, 2, then wraps to map 1; UP from map 1 wraps to map
        // 3.
        int[] keys = {0, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.UP};
        int[] focused = {0, 1, 2, 0, 2};
        for (int i = 0; i < keys.length; i++) {
            if (keys[i] != 0) {
                Phone.key(keys[i]);
            }
            for (int map = 0; map < 3; map++) {
                assertEquals("step " + i + ", map " + (map + 1), focused[i] == map, select.getItem(100 + map).isPressed());
            }
        }
        // bonuses[1] = -1 marks map 2 locked for the screen built here; it is put back to 0 at
        // once so the career stays open for the tap and the later tests.
        SaveData.bonuses[1] = -1;
        SceneManager locked = new SurvivalSelectScreen();
        SaveData.bonuses[1] = 0;
        locked.focusNext();
        locked.focusPrevious();
        assertTrue("back over the locked map 2", locked.getItem(100).isPressed());
        // The tap goes to the real select screen, not the one just built.
        Phone.tap(select.getItem(101));
        Phone.waitFor(LoadingScreen.class);
        // Survival sets levelType to -1 and keeps the map number in bonusCount.
        assertEquals(-1, GameplayState.levelType);
        assertEquals(2, GameplayState.bonusCount);
        // No active menu scene means the level itself is running.
        Phone.waitUntil("the level", () -> SceneManager.getActive() == null, 15000);
    }

    // The survival clock stands before the start tap and in the pause menu, and runs while swimming.
    @Test
    public void b_theClockRunsOnlyWhileSwimming() {
        Phone.pause(300);
        assertEquals(0, Score.timeElapsed);
        // UP starts the swim.
        Phone.key(Phone.UP);
        Phone.waitUntil("the clock running", () -> Score.timeElapsed > 500, 3000);
        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitFor(PauseMenu.class);
        int stopped = Score.timeElapsed;
        Phone.pause(500);
        assertEquals(stopped, Score.timeElapsed);
        Phone.key(Phone.FIRE);
        // stopped is never changed after it is set, so the lambda can read it.
        Phone.waitUntil("the clock running again", () -> Score.timeElapsed > stopped + 300, 3000);
    }

    // Speed level 0 (as after every target missed) stops the swimmer; 3 s later the result scores the distance past the dive as map 2's best only.
    @Test
    public void c_aStalledRunScoresItsDistanceAsThisMapsBest() {
        Phone.waitUntil("a swim of some distance", () -> GameplayState.distance > 800, 10000);
        // Speed 0 halts the swimmer; the result follows 3 s after the stall.
        Score.speedLevel = 0;
        int stalledAt = Score.timeElapsed;
        Phone.waitFor(SurvivalResultScreen.class);
        assertTrue(Score.timeElapsed - stalledAt >= 3000 && Score.timeElapsed < 40000);
        // The result is the distance past track point 1 divided by 100.
        assertEquals((GameplayState.distance - GameplayState.track.getSecondDistance(1)) / 100.0F, Score.resultDistance, 0.01F);
        assertTrue(Score.resultDistance >= 1);
        assertEquals(0, SaveData.bonuses[0]);
        // Only map 2's slot (bonuses[1]) takes the result, cut to an int.
        assertEquals((int) Score.resultDistance, SaveData.bonuses[1]);
        assertEquals(0, SaveData.bonuses[2]);
        Phone.key(Phone.FIRE);
        Phone.waitFor(SurvivalSelectScreen.class);
        // UP moves the focus to the third map, which FIRE then loads.
        Phone.key(Phone.UP);
        Phone.key(Phone.FIRE);
        Phone.waitFor(LoadingScreen.class);
        assertEquals(3, GameplayState.bonusCount);
    }
}
