/*
 * Checks the main menu's Quit entry, first by a tap and then by keys: Cancel keeps the game on the
 * main menu, OK ends the MIDlet.
 */
package dormerix.screens;

import static org.junit.Assert.assertFalse;

import dormerix.system.Application;
import dormerix.system.Phone;
import dormerix.ui.SceneManager;
import dormerix.util.Screen;
import org.junit.Test;

public class QuitTest {

    // Quit asks: Cancel (tapped) returns to the main menu, OK (the left soft key) ends the MIDlet.
    @Test
    public void quitAsksThenEndsTheMidlet() {
        Phone.tap(Phone.toMainMenu(0).getItem(1005));
        Phone.tap(Phone.waitFor(QuitGameMenu.class).getItem(SceneManager.SOFT_KEY_RIGHT));
        Phone.waitFor(MainMenu.class);
        Phone.key(Phone.UP);
        Phone.key(Phone.FIRE);
        Phone.waitFor(QuitGameMenu.class);
        Phone.key(Phone.SOFT_LEFT);
        // The end shows as a null Application instance, polled for up to 5 seconds.
        Phone.waitUntil("the MIDlet's end", new Phone.Condition() {
            public boolean holds() {
                return Application.getInstance() == null;
            }
        }, 5000);
        assertFalse(Screen.running);
    }
}
