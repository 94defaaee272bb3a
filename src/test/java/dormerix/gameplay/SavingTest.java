package dormerix.gameplay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import dormerix.screens.LanguageMenu;
import dormerix.screens.StoryResultScreen;
import dormerix.screens.LevelSelectScreen;
import dormerix.screens.MainMenu;
import dormerix.screens.ModeSelectMenu;
import dormerix.screens.StageSelectScreen;
import dormerix.system.OptionsScreen;
import dormerix.system.Phone;
import dormerix.system.RecordStore;
import dormerix.ui.SceneManager;
import dormerix.util.Screen;
import java.io.DataOutputStream;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The tests run in name order. a needs a phone that has never loaded the career, and c overwrites
 * what b saved.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SavingTest {

    // A save before the career is loaded (as on quitting at the language menu) writes no store over the career.
    @Test
    public void aNothingIsSavedBeforeTheCareerIsLoaded() {
        Phone.start();
        Phone.waitFor(LanguageMenu.class);
        // Nothing is written here, because finishLoading has not run yet.
        Screen.saveProgress();
        assertNull(RecordStore.openForRead("UserCareer"));
        assertNull(RecordStore.openForRead("Achievements"));
    }

    // Story level 1 played: its end writes career, achievements, photo and settings; loaded back they are the same, and Story resumes there.
    @Test
    public void bAPlayedLevelIsSavedAtItsEndAndLoadsBack() throws Exception {
        playFirstLevel();
        Phone.waitFor(StoryResultScreen.class);
        // These are copies, so the values compared cannot be changed by the reset below.
        int[] stars = (int[]) SaveData.stars.clone();
        int[] bonuses = (int[]) SaveData.bonuses.clone();
        int selected = SaveData.selectedLevel;
        int photo = Achievements.counts[0][0];
        boolean[] earned = earned();
        assertEquals(1, selected);
        // A photo count above -10000 means a photo was taken in play.
        assertTrue(earned[0] && photo > -10000);

        // Memory is cleared and then reloaded from the stores, so equal values prove the stores
        // hold them.
        SaveData.reset();
        Achievements.reset();
        Achievements.resetCounts();
        Screen.gameObject.loadCareer();
        assertArrayEquals(stars, SaveData.stars);
        assertArrayEquals(bonuses, SaveData.bonuses);
        assertEquals(selected, SaveData.selectedLevel);
        assertEquals(photo, Achievements.counts[0][0]);
        assertTrue(java.util.Arrays.equals(earned, earned()));
        assertTrue(OptionsScreen.loadSettings());

        Phone.key(Phone.FIRE);
        Phone.waitFor(LevelSelectScreen.class);
        backToMainMenu();
        Phone.key(Phone.FIRE);
        Phone.waitFor(ModeSelectMenu.class);
        Phone.key(Phone.FIRE);
        LevelSelectScreen levels = (LevelSelectScreen) Phone.waitFor(LevelSelectScreen.class);
        // Level 1 is open and selected; level 2 stays locked.
        assertTrue(levels.getItem(101).isActive() && levels.getItem(101).isPressed());
        assertFalse(levels.getItem(102).isActive());
    }

    // Records cut short load as a fresh career with no achievements and no photos, not as half of one.
    @Test
    public void cDamagedRecordsLoadAsAFreshStart() throws Exception {
        // Both records are written too short for a full read.
        RecordStore store = RecordStore.openForWrite("UserCareer");
        DataOutputStream out = store.getOutputStream();
        out.writeInt(4);
        out.writeInt(300);
        store.close();
        store = RecordStore.openForWrite("Achievements");
        out = store.getOutputStream();
        for (int i = 0; i < 10; i++) {
            out.writeBoolean(true);
        }
        store.close();

        Screen.gameObject.loadCareer();
        // These are the fresh values: no level selected, level 1 open with 0, level 2 locked with
        // -1.
        assertEquals(-1, SaveData.selectedLevel);
        assertEquals(0, SaveData.stars[0]);
        assertEquals(-1, SaveData.stars[1]);
        assertFalse(Achievements.isUnlocked(0));
        assertEquals(-10000, Achievements.counts[0][0]);
    }

    static boolean[] earned() {
        boolean[] earned = new boolean[10];
        for (int i = 0; i < 10; i++) {
            earned[i] = Achievements.isUnlocked(i);
        }
        return earned;
    }

    // From the level select back through the stage select and the mode menu to the main menu.
    static void backToMainMenu() {
        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitFor(StageSelectScreen.class);
        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitFor(ModeSelectMenu.class);
        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitFor(MainMenu.class);
    }

    // Boots to the main menu, opens Story level 1 and plays it to its end: every target and the photo hit on time.
    static void playFirstLevel() throws Exception {
        Phone.toMainMenu(0);
        Phone.key(Phone.FIRE);
        Phone.waitFor(ModeSelectMenu.class);
        Phone.key(Phone.FIRE);
        Phone.waitFor(StageSelectScreen.class);
        Phone.key(Phone.FIRE);
        Phone.waitFor(LevelSelectScreen.class);
        Phone.key(Phone.FIRE);
        Phone.playLevel(true);
    }
}
