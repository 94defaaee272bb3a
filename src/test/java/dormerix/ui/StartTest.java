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
            assertEquals(entries[i], menu.getItem(1000 + i).text);
        }
    }
}
