/*
 * Checks the Help menu by touch and by keys: each entry opens its popup with the text expected
 * from the string table, and each Back returns. The game is booted once; each test ends back at
 * the main menu, so either may run first. text and body reduce both sides to the same form so text
 * wrapped into lines compares with the table string.
 */
package dormerix.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import dormerix.system.Phone;
import dormerix.ui.SceneManager;
import dormerix.util.Screen;
import java.util.Vector;
import org.junit.BeforeClass;
import org.junit.Test;

public class HelpMenuTest {

    @BeforeClass
    public static void boot() {
        Phone.toMainMenu(0);
    }

    // Main menu -> Help by touch; each entry opens its popup by a tap, and each Back returns.
    @Test
    public void helpEntriesOpenTheirPopupsByTouch() throws Exception {
        // Item 1003 on the main menu opens Help.
        Phone.tap(Phone.waitFor(MainMenu.class).getItem(1003));
        HelpMenu help = (HelpMenu) Phone.waitFor(HelpMenu.class);
        Phone.tap(help.getItem(1000));
        // With touch on, the controls popup shows the touch text.
        assertEquals(text("TID_HELP_CONTROLS_TS"), body(Phone.waitFor(Popup.class)));
        Phone.tap(SceneManager.getActive().getItem(SceneManager.SOFT_KEY_RIGHT));
        // Back returns to the same HelpMenu instance, not a new one.
        assertSame(help, Phone.waitFor(HelpMenu.class));

        Phone.tap(help.getItem(1001));
        GameModeMenu modes = (GameModeMenu) Phone.waitFor(GameModeMenu.class);
        String[] keys = {"TID_HELP_STORY_TEXT", "TID_HELP_SURVIVAL_TEXT"};
        for (int i = 0; i < keys.length; i++) {
            // Items 1000 and 1001 of the mode menu open the Story and Survival help texts.
            Phone.tap(modes.getItem(1000 + i));
            assertEquals(text(keys[i]), body(Phone.waitFor(Popup.class)));
            Phone.tap(SceneManager.getActive().getItem(SceneManager.SOFT_KEY_RIGHT));
            assertSame(modes, Phone.waitFor(GameModeMenu.class));
        }
        Phone.tap(modes.getItem(SceneManager.SOFT_KEY_RIGHT));

        Phone.tap(Phone.waitFor(HelpMenu.class).getItem(1002));
        String credits = body(Phone.waitFor(CreditsMenu.class));
        // Credits start with title, version label and version code, and end with the credits text.
        assertTrue(credits, credits.startsWith(text("TID_GAME_TITLE") + text("GAME_VERSION") + Screen.versionCode));
        assertTrue(credits, credits.endsWith(text("TID_CREDITS_TEXT")));
        Phone.tap(SceneManager.getActive().getItem(SceneManager.SOFT_KEY_RIGHT));
        Phone.tap(Phone.waitFor(HelpMenu.class).getItem(SceneManager.SOFT_KEY_RIGHT));
        Phone.waitFor(MainMenu.class);
    }

    // Without touch the controls popup shows the key text; by keys: FIRE opens, the right soft key goes back.
    @Test
    public void controlsByKeysShowTheKeyTextOnAKeyPhone() throws Exception {
        Phone.waitFor(MainMenu.class);
        // touchControls is static; the finally block sets it back so later tests run with touch.
        Screen.touchControls = false;
        try {
            // Three UPs from the first entry reach Help.
            Phone.key(Phone.UP);
            Phone.key(Phone.UP);
            Phone.key(Phone.UP);
            Phone.key(Phone.FIRE);
            Phone.waitFor(HelpMenu.class);
            Phone.key(Phone.SOFT_LEFT);
            assertEquals(text("TID_HELP_CONTROLS"), body(Phone.waitFor(Popup.class)));
            Phone.key(Phone.SOFT_RIGHT);
            Phone.waitFor(HelpMenu.class);
            Phone.key(Phone.SOFT_RIGHT);
            Phone.waitFor(MainMenu.class);
        } finally {
            Screen.touchControls = true;
        }
    }

    static String text(String key) {
        return Screen.stringTable.lookup(0, key).replaceAll("[\\s+\u00ff]", "");
    }

    static String body(SceneManager popup) {
        StringBuilder s = new StringBuilder();
        // The popup's text is in its private body field, held as a Vector of lines; joining them
        // and dropping whitespace removes the effect of wrapping.
        for (Object line : (Vector) Phone.field(Phone.field(popup, "body"), "lines")) {
            s.append(line);
        }
        return s.toString().replaceAll("\\s", "");
    }
}
