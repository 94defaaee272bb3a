/*
 * Starts the game on a one-language text table, so it opens on the sound prompt. It checks that
 * Cancel there keeps the menus silent, and that typing 1 2 3 # on the stage screen unlocks stage
 * 2.
 */
package dormerix.system;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import dormerix.screens.LevelSelectScreen;
import dormerix.screens.MainMenu;
import dormerix.screens.ModeSelectMenu;
import dormerix.screens.SplashScreen;
import dormerix.screens.StageSelectScreen;
import dormerix.ui.SceneManager;
import dormerix.util.Screen;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Name order is needed: the second test continues from the main menu the first leaves.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DebugCodeTest {

    // One language: Cancel on the sound prompt switches sound off, and the menus stay silent.
    @Test
    public void a_cancelOnTheSoundPromptLeavesTheMenusSilent() {
        Phone.toSoundPrompt();
        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitFor(SplashScreen.class);
        // FIRE is pressed until no splash is active, skipping each logo.
        while (SceneManager.getActive() instanceof SplashScreen) {
            Phone.key(Phone.FIRE);
        }
        Phone.waitFor(MainMenu.class);
        assertFalse(Screen.soundPlayer.isPlaying());
    }

    // Stage 2 is locked on a new career; 1 2 3 # typed on the keypad unlocks it and its levels.
    @Test
    public void b_oneTwoThreeHashUnlocksTheLockedStage() {
        Phone.key(Phone.FIRE);
        Phone.waitFor(ModeSelectMenu.class);
        Phone.key(Phone.FIRE);
        Phone.waitFor(StageSelectScreen.class);
        Phone.key(Phone.RIGHT);
        // A locked stage hides the left soft key, so its absence marks the lock.
        Phone.waitUntil("stage 2 locked", () -> !SceneManager.getActive().getItem(SceneManager.SOFT_KEY_LEFT).isShown(), 2000);
        int[] code = {'1', '2', '3', '#'};
        for (int i = 0; i < code.length; i++) {
            // Keypad digits and # are sent as character codes, unlike the negative navigation
            // codes.
            Phone.key(code[i]);
        }
        // Moving away and back makes the screen show stage 2 again in its new state.
        Phone.key(Phone.LEFT);
        Phone.key(Phone.RIGHT);
        Phone.waitUntil("stage 2 open", () -> SceneManager.getActive().getItem(SceneManager.SOFT_KEY_LEFT).isShown(), 2000);
        Phone.key(Phone.FIRE);
        SceneManager levels = Phone.waitFor(LevelSelectScreen.class);
        for (int id = 100; id <= 102; id++) {
            assertTrue(levels.getItem(id).isActive());
        }
    }
}
