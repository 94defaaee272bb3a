package dormerix.gameplay;

import static org.junit.Assert.assertEquals;

import dormerix.screens.LevelFailedPopup;
import dormerix.screens.LevelSelectScreen;
import dormerix.system.Phone;
import dormerix.ui.SceneManager;
import org.junit.Test;

public class StoryFailTest {

    // Story level 1 with no target hit: the speed runs down to nothing, the failed popup, OK, the level select as it was.
    @Test
    public void missingEveryTargetFailsTheLevel() throws Exception {
        Phone.toMainMenu(0);
        // From the main menu: mode, stage, level, then the start of level 1.
        for (int i = 0; i < 4; i++) {
            Phone.key(Phone.FIRE);
        }
        Phone.playLevel(false);
        Phone.waitUntil("the failed popup", new Phone.Condition() {
            public boolean holds() {
                return SceneManager.getActive() instanceof LevelFailedPopup;
            }
        }, 45000);
        assertEquals(0, Score.hits);
        assertEquals(0, Score.speedLevel);
        Phone.key(Phone.SOFT_LEFT);
        StoryTest.assertOpen((LevelSelectScreen) Phone.waitFor(LevelSelectScreen.class), true, false, false);
        // A failed level leaves its stored best at 0.
        assertEquals(0, SaveData.stars[0]);
    }
}
