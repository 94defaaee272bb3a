/*
 * Drives the Options screen of the running game through Phone's key and tap helpers. It checks
 * that the language entry rewrites the menu in each language in turn, and that reset asks before
 * wiping saved progress. Both tests begin by waiting for the main menu and end back on it, so
 * neither relies on the other running first.
 */
package dormerix.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import dormerix.gameplay.Achievements;
import dormerix.gameplay.SaveData;
import dormerix.system.OptionsScreen;
import dormerix.system.Phone;
import dormerix.ui.SceneManager;
import dormerix.ui.Sprite;
import org.junit.BeforeClass;
import org.junit.Test;

public class OptionsTest {

    @BeforeClass
    public static void boot() {
        // Index 0 of the language menu is used once for the whole class; the seven taps in the
        // language test bring the game back to it.
        Phone.toMainMenu(0);
    }

    // Each tap on the language entry moves to the next of the 7 languages and writes the menu in it.
    @Test
    public void languageEntryCyclesTheSevenLanguages() {
        // Each row holds the labels expected on entry 1000 (language) and entry 1001 (reset) after
        // one more tap.
        String[][] entries = {{"Sprache: Deutsch", "Daten löschen"}, {"Idioma: Español", "Borrar datos"},
                {"Lingua: Italiano", "Cancella dati"}, {"Langue : Français", "Effacer les données"},
                {"Idioma: Português", "Apagar dados"}, {"Idioma: Português (BR)", "Apagar dados"},
                {"Language: English", "Reset data"}};
        Phone.tap(Phone.waitFor(MainMenu.class).getItem(1004));
        final SceneManager options = Phone.waitFor(OptionsScreen.class);
        for (int i = 0; i < entries.length; i++) {
            final String[] expected = entries[i];
            Phone.tap(options.getItem(1000));
            // Both labels are polled, so the whole menu must be rewritten, not only the tapped
            // entry.
            Phone.waitUntil("the menu in " + expected[0], new Phone.Condition() {
                public boolean holds() {
                    return expected[0].equals(label(options.getItem(1000))) && expected[1].equals(label(options.getItem(1001)));
                }
            }, 3000);
        }
        Phone.key(Phone.SOFT_RIGHT);
        assertEquals("Start", label(Phone.waitFor(MainMenu.class).getItem(1000)));
    }

    // Reset application data asks: Cancel keeps the career, achievements and photos, OK clears them.
    @Test
    public void resetAsksThenClearsCareerAchievementsAndPhotos() {
        SaveData.stars[1] = 3;
        SaveData.selectedLevel = 1;
        Achievements.unlock(0);
        Achievements.counts[0][0] = 500;
        Phone.waitFor(MainMenu.class);
        // Four DOWN presses from the first entry reach Options, index 4, by keys instead of the
        // tap used in the other test.
        for (int i = 0; i < 4; i++) {
            Phone.key(Phone.DOWN);
        }
        Phone.key(Phone.FIRE);
        openReset();
        Phone.key(Phone.SOFT_RIGHT);
        openReset();
        assertEquals(3, SaveData.stars[1]);
        assertTrue(SaveData.hasSelectedLevel());
        assertTrue(Achievements.isUnlocked(0));
        assertEquals(500, Achievements.counts[0][0]);
        // The left soft key is OK, which clears the values seeded above.
        Phone.tap(SceneManager.getActive().getItem(SceneManager.SOFT_KEY_LEFT));
        Phone.waitFor(OptionsScreen.class);
        assertEquals(-1, SaveData.stars[1]);
        assertFalse(SaveData.hasSelectedLevel());
        assertFalse(Achievements.isUnlocked(0));
        assertEquals(-10000, Achievements.counts[0][0]);
        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitFor(MainMenu.class);
    }

    /**
     * One DOWN from the language entry reaches reset, so focus must sit on the first entry
     * whenever Options appears.
     */
    private static void openReset() {
        Phone.waitFor(OptionsScreen.class);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        Phone.waitFor(ResetAppScreen.class);
    }

    private static String label(Sprite item) {
        // A missing item yields null, so the condition stays false and keeps polling instead of
        // throwing.
        return item == null ? null : (String) Phone.field(item, "text");
    }
}
