package dormerix.ui;

import static org.junit.Assert.assertEquals;

import dormerix.screens.MainMenu;
import dormerix.system.Phone;
import org.junit.Test;

public class StartTest {

    // Language menu -> German by keys -> the logos, skipped by keys -> the loading splash -> the main menu.
    @Test
    public void germanByKeysReachesTheMainMenuInGerman() {
        MainMenu menu = Phone.toMainMenu(1);
        String[] entries = {"Start", "Erfolge", "Fotoalbum", "Hilfe", "Optionen", "Beenden"};
        for (int i = 0; i < entries.length; i++) {
            // Item ids run from 1000 in menu order.
            assertEquals(entries[i], menu.getItem(1000 + i).text);
        }
    }

    // A button, entry, arrow or panel whose images are missing is drawn without them, locked or not.
    @Test
    public void itemsWithoutImagesDraw() {
        // Every image argument is null; drawing must not throw.
        Sprite[] items = {new Sprite(0, 0, null, null, null, 1), new Item(0, 0, null, null, 1), new SlidingItem(0, 0, null, null, 1), new Panel(0, 0, null, null, null, 1)};
        for (int i = 0; i < items.length; i++) {
            items[i].draw();
            items[i].deactivate(false);
            items[i].draw();
        }
    }
}
