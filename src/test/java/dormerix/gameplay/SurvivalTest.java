/*
 * Plays two survival runs on map 1 and checks the best distance, its saving and the result
 * screen's record flag. swim plays the level, hitting every target or none, and waits up to 60 s
 * for the result screen. The first run lasts the full 40 s plus a 3 s stop and sets the record;
 * the second stalls early and must leave the saved best unchanged.
 */
package dormerix.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import dormerix.screens.SurvivalResultScreen;
import dormerix.screens.ModeSelectMenu;
import dormerix.screens.SurvivalSelectScreen;
import dormerix.system.Phone;
import dormerix.ui.SceneManager;
import org.junit.Test;

public class SurvivalTest {

    // Start -> Survival -> map 1: a run hitting every target lasts 40 s and saves its best; a second run hitting nothing stalls, scores less and keeps it.
    @Test
    public void aTimedRunSetsTheBestAndAWorseRunKeepsIt() throws Exception {
        Phone.toMainMenu(0);
        Phone.key(Phone.FIRE);
        Phone.waitFor(ModeSelectMenu.class);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        Phone.waitFor(SurvivalSelectScreen.class);
        Phone.key(Phone.FIRE);

        final SurvivalResultScreen first = swim(true);
        float best = Score.resultDistance;
        // The window allows for key and frame timing around the 43000 target.
        assertTrue("ran 40 s, then stopped for 3 s: " + Score.timeElapsed, Score.timeElapsed >= 43000 && Score.timeElapsed < 43500);
        // Score is the distance past track point 1 divided by 100.
        assertEquals((GameplayState.distance - GameplayState.track.getSecondDistance(1)) / 100.0F, best, 0.01F);
        assertTrue(best > 100);
        assertEquals((int) best, SaveData.bonuses[0]);
        Phone.pause(100);
        // Reloading from storage shows the best was written out, not only held in memory.
        SaveData.load();
        assertEquals((int) best, SaveData.bonuses[0]);
        assertTrue((Boolean) Phone.field(first, "newRecord"));
        assertTrue((Float) Phone.field(first, "displayedScore") < best);
        // first is final so the lambda can read it.
        Phone.waitUntil("the score counted up", () -> (Float) Phone.field(first, "displayedScore") == Score.resultDistance, 4000);

        Phone.key(Phone.FIRE);
        Phone.waitFor(SurvivalSelectScreen.class);
        Phone.key(Phone.FIRE);
        SurvivalResultScreen second = swim(false);
        assertTrue("stalled before the time was up", Score.timeElapsed < 40000);
        // A shorter run is not a record and does not replace the saved best.
        assertTrue(Score.resultDistance < best);
        assertFalse((Boolean) Phone.field(second, "newRecord"));
        Phone.key(Phone.FIRE);
        Phone.waitFor(SurvivalSelectScreen.class);
        assertEquals((int) best, SaveData.bonuses[0]);
    }

    private static SurvivalResultScreen swim(boolean hitting) {
        Phone.playLevel(hitting);
        Phone.waitUntil("the result", () -> SceneManager.getActive() instanceof SurvivalResultScreen, 60000);
        return (SurvivalResultScreen) SceneManager.getActive();
    }
}
