package dormerix.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import dormerix.gameplay.GameplayState;
import dormerix.gameplay.Score;
import dormerix.system.OptionsScreen;
import dormerix.system.Phone;
import dormerix.ui.SceneManager;
import dormerix.util.Screen;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Methods run in name order, each going on from where the one before stops: b is in the level, c
 * on b's pause menu, d in c's restarted level.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PauseMenuTest {

    @BeforeClass
    public static void intoALevel() {
        Phone.toMainMenu(0);
        // Four FIREs go to Start, Story, stage 1 and level 1.
        for (int i = 0; i < 4; i++) {
            Phone.key(Phone.FIRE);
        }
        waitForLevel();
        // UP starts the level. A clock past 300 ms shows it is running.
        Phone.key(Phone.UP);
        Phone.waitUntil("the swim", new Phone.Condition() {
            public boolean holds() {
                return Score.timeElapsed > 300;
            }
        }, 5000);
    }

    // The right soft key pauses: the level stands still; Resume (FIRE) goes on from where it stopped.
    @Test
    public void a_resumeContinuesTheLevelWhereItStopped() {
        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitFor(PauseMenu.class);
        final int stopped = Score.timeElapsed;
        Phone.pause(500);
        assertEquals(stopped, Score.timeElapsed);
        Phone.key(Phone.FIRE);
        Phone.waitUntil("the level going on", new Phone.Condition() {
            public boolean holds() {
                return Score.timeElapsed > stopped;
            }
        }, 3000);
        assertNull(SceneManager.getActive());
        // State 1 means the level is running, the same check playLevel makes after UP.
        assertEquals(1, GameplayState.getState());
    }

    // Paused by a tap on the corner; Help, its Game modes and Options go back to the pause menu, by taps.
    @Test
    public void b_helpAndOptionsReturnToThePauseMenu() {
        // A tap 2 px inside the bottom-right corner pauses.
        Phone.tap(Screen.width - 2, Screen.height - 2);
        Phone.tap(Phone.waitFor(PauseMenu.class).getItem(1002));
        Phone.tap(Phone.waitFor(HelpMenu.class).getItem(SceneManager.SOFT_KEY_RIGHT));
        Phone.tap(Phone.waitFor(PauseMenu.class).getItem(1002));
        Phone.tap(Phone.waitFor(HelpMenu.class).getItem(1001));
        Phone.tap(Phone.waitFor(GameModeMenu.class).getItem(SceneManager.SOFT_KEY_RIGHT));
        Phone.tap(Phone.waitFor(PauseMenu.class).getItem(1003));
        SceneManager options = Phone.waitFor(OptionsScreen.class);
        // Inside a level the options list has no reset entry 1001.
        assertNull("no reset inside a level", options.getItem(1001));
        Phone.tap(options.getItem(SceneManager.SOFT_KEY_RIGHT));
        Phone.waitFor(PauseMenu.class);
    }

    // Restart loads the level again: it waits for the start tap with a fresh clock.
    @Test
    public void c_restartLoadsTheLevelAgain() {
        Phone.tap(Phone.waitFor(PauseMenu.class).getItem(1001));
        Phone.waitFor(LoadingScreen.class);
        waitForLevel();
        // State 0 means the level is waiting for the start press.
        assertEquals(0, GameplayState.getState());
        assertEquals(0, Score.timeElapsed);
    }

    // Main menu asks: Cancel returns to the pause menu, OK leaves the level for the main menu.
    @Test
    public void d_mainMenuAsksThenLeavesTheLevel() {
        Phone.key(Phone.SOFT_RIGHT);
        Phone.tap(Phone.waitFor(PauseMenu.class).getItem(1004));
        Phone.tap(Phone.waitFor(AbortGameMenu.class).getItem(SceneManager.SOFT_KEY_RIGHT));
        Phone.waitFor(PauseMenu.class);
        // Four DOWNs from Resume reach entry 1004, Main menu.
        for (int i = 0; i < 4; i++) {
            Phone.key(Phone.DOWN);
        }
        Phone.key(Phone.FIRE);
        Phone.waitFor(AbortGameMenu.class);
        // OK is the left soft key.
        Phone.key(Phone.SOFT_LEFT);
        Phone.waitFor(MainMenu.class);
        assertEquals(3, Screen.gameFlow);
    }

    static void waitForLevel() {
        Phone.waitUntil("the level", new Phone.Condition() {
            public boolean holds() {
                // No active scene while gameFlow is 4 means the level itself is on screen.
                return SceneManager.getActive() == null && Screen.gameFlow == 4;
            }
        }, 15000);
    }
}
