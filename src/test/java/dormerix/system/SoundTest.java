/*
 * Starts the game from the sound prompt with OK and follows the music. It checks the MIDI tracks
 * of the menus and a level, and that a new track closes the old player. It also checks that hiding
 * the game in a level, by the host's pauseApp or the display's hideNotify, saves the career and
 * pauses and silences it until it is shown again.
 */
package dormerix.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import dormerix.screens.LoadingScreen;
import dormerix.screens.MainMenu;
import dormerix.screens.PauseMenu;
import dormerix.screens.SplashScreen;
import dormerix.ui.SceneManager;
import dormerix.util.Screen;
import java.lang.reflect.Field;
import javax.microedition.media.Player;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/**
 * Name order is needed: the second test works inside the level the first one reached.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SoundTest {

    // One language: the sound prompt; OK switches sound on, the menus play their music, a level its own; a new track closes the old player.
    @Test
    public void a_okOnTheSoundPromptPlaysTheMenuAndLevelMusic() throws Exception {
        Phone.toSoundPrompt();
        Phone.key(Phone.SOFT_LEFT);
        Phone.waitFor(SplashScreen.class);
        assertTrue(OptionsScreen.soundOn);
        while (SceneManager.getActive() instanceof SplashScreen) {
            Phone.key(Phone.FIRE);
        }
        Phone.waitFor(MainMenu.class);
        assertEquals("/mainmenu.mid", track());
        assertTrue(Screen.soundPlayer.isPlaying());
        // At most ten FIRE presses are sent, so a wrong path fails in the level wait below instead
        // of looping.
        for (int i = 0; i < 10 && !(SceneManager.getActive() instanceof LoadingScreen); i++) {
            Phone.key(Phone.FIRE);
        }
        Phone.waitUntil("the level", () -> SceneManager.getActive() == null && Screen.gameFlow == 4, 15000);
        assertEquals("/galaxy_3.mid", track());
        assertTrue(Screen.soundPlayer.isPlaying());
        // The old Player is read by reflection before play() replaces it, so its state can be
        // checked afterwards.
        Player previous = (Player) Phone.field(Screen.soundPlayer, "player");
        Screen.soundPlayer.play("/galaxy_3.mid");
        assertEquals(Player.CLOSED, previous.getState());
    }

    // Hidden in a level by the host (pauseApp) or the display (hideNotify): saved, paused, silent; shown: it runs and plays.
    @Test
    public void b_hidingInALevelSavesAndPausesShowingResumes() throws Exception {
        // The record store's version grows with each write, so a larger version after hiding shows
        // a save.
        int saves = careerVersion();
        MIDletBridge.getMIDletAccess().pauseApp();
        assertHiddenAndSaved(saves);
        MIDletBridge.getMIDletAccess().startApp();
        assertRunningAndPlaying();
        // FIRE on the pause menu resumes the level.
        Phone.key(Phone.FIRE);
        Phone.waitUntil("the level", () -> SceneManager.getActive() == null, 5000);
        saves = careerVersion();
        Application.gameView.hideNotify();
        assertHiddenAndSaved(saves);
        Application.gameView.showNotify();
        assertRunningAndPlaying();
    }

    private static void assertHiddenAndSaved(int saves) throws Exception {
        assertTrue(SceneManager.getActive() instanceof PauseMenu);
        assertTrue(careerVersion() > saves);
        assertFalse(Screen.soundPlayer.isPlaying());
        // The first 100 ms let a frame in progress finish; an unchanged tick count over the next
        // 300 ms shows frames have stopped.
        Phone.pause(100);
        int ticks = SceneManager.getActive().tickCount;
        Phone.pause(300);
        assertEquals(ticks, SceneManager.getActive().tickCount);
    }

    private static void assertRunningAndPlaying() {
        int ticks = SceneManager.getActive().tickCount;
        Phone.waitUntil("frames", () -> SceneManager.getActive().tickCount > ticks, 2000);
        assertTrue(Screen.soundPlayer.isPlaying());
    }

    private static int careerVersion() throws Exception {
        // The store is opened without creating it, so an absent career throws instead of starting
        // empty.
        javax.microedition.rms.RecordStore store = javax.microedition.rms.RecordStore.openRecordStore("UserCareer", false);
        int version = store.getVersion();
        store.closeRecordStore();
        return version;
    }

    private static String track() throws Exception {
        // The field is static, so it is read from the class with a null owner; Phone.field needs
        // an instance.
        Field track = Screen.class.getDeclaredField("track");
        track.setAccessible(true);
        return (String) track.get(null);
    }
}
