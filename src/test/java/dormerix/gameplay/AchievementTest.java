/*
 * Drives the running game through a simulated phone, pressing keys, tapping items and sampling
 * screen pixels, to check that achievements and photos earned in a level appear in the menus.
 * Expected colours come from the centre pixel of the game's own images. The two tests run in name
 * order and share state: the first plays a level and ends at the main menu, and the second starts
 * there and relies on the photo taken in that play.
 */
package dormerix.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import dormerix.screens.AchievementsScreen;
import dormerix.screens.StoryResultScreen;
import dormerix.screens.LevelSelectScreen;
import dormerix.screens.MainMenu;
import dormerix.screens.PhotoAlbumScreen;
import dormerix.screens.ResetScoreMenu;
import dormerix.system.Phone;
import dormerix.ui.SceneManager;
import dormerix.util.Screen;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Name order makes the a test run first, leaving the main menu shown for the b test.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AchievementTest {

    /**
     * Static initialisers cannot throw checked exceptions, so colorOf wraps its failures.
     */
    static final int POPUP = colorOf("/achi_popup_bg.png"), EARNED = colorOf("/achievement_bg.png"),
            GREY = colorOf("/achievement_grey.png"), SWIMMER = colorOf("/minigame/photo_chick1.png");

    // Achievements earned in story play pop up at the bottom; the Achievements screen pages by keys and arrows, earned in colour, the rest grey.
    @Test
    public void aAchievementsEarnedInPlayAreShownAndMarked() throws Exception {
        final boolean[] popup = new boolean[1];
        // Polls every 10 ms while the level plays, stopping when it sees the popup colour with
        // achievement 0 unlocked or when the result screen arrives.
        Thread watch = new Thread() {
            public void run() {
                while (!popup[0] && !(SceneManager.getActive() instanceof StoryResultScreen)) {
                    popup[0] = Achievements.isUnlocked(0) && color(Screen.width - 40, Screen.height - 4) == POPUP;
                    Phone.pause(10);
                }
            }
        };
        watch.start();
        SavingTest.playFirstLevel();
        Phone.waitFor(StoryResultScreen.class);
        // Joined before the assertion so popup[0] holds the watcher's final value.
        watch.join();
        assertTrue(popup[0]);

        Phone.key(Phone.FIRE);
        Phone.waitFor(LevelSelectScreen.class);
        SavingTest.backToMainMenu();
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        AchievementsScreen screen = (AchievementsScreen) Phone.waitFor(AchievementsScreen.class);
        // Four presses page to header 5, an earned one; tapping item 101 pages on to the grey
        // header 6, and item 100 pages back.
        for (int i = 0; i < 4; i++) {
            Phone.key(Phone.RIGHT);
        }
        assertShows(screen, 5, EARNED);
        Phone.tap(screen.getItem(101));
        assertShows(screen, 6, GREY);
        Phone.tap(screen.getItem(100));
        assertShows(screen, 5, EARNED);
        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitFor(MainMenu.class);
    }

    // The photo taken in play is in the album's first slot, the next is empty; Bin asks first: Cancel keeps the photo, OK deletes it.
    @Test
    public void bThePhotoIsInTheAlbumUntilBinned() {
        Phone.key(Phone.DOWN);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        PhotoAlbumScreen album = (PhotoAlbumScreen) Phone.waitFor(PhotoAlbumScreen.class);
        assertPhoto(true);
        Phone.key(Phone.RIGHT);
        assertPhoto(false);
        // An empty slot hides the left soft key, so Bin is not offered there.
        assertFalse(album.getItem(SceneManager.SOFT_KEY_LEFT).isShown());
        Phone.key(Phone.LEFT);
        assertPhoto(true);

        Phone.key(Phone.SOFT_LEFT);
        SceneManager ask = Phone.waitFor(ResetScoreMenu.class);
        // The confirmation screen is identified by its title item's text, read from the field.
        assertEquals(Screen.stringTable.lookup(0, "TID_PHOTOALBUM"), Phone.field(Phone.field(ask, "title"), "text"));
        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitFor(PhotoAlbumScreen.class);
        assertPhoto(true);
        Phone.key(Phone.SOFT_LEFT);
        Phone.waitFor(ResetScoreMenu.class);
        Phone.key(Phone.SOFT_LEFT);
        Phone.waitFor(PhotoAlbumScreen.class);
        assertPhoto(false);
        // The test expects this value in the counts table after the deletion.
        assertEquals(-10000, Achievements.counts[0][0]);
    }

    static void assertShows(AchievementsScreen screen, int id, int image) throws Exception {
        // The 200 ms wait lets frames draw the new page before pixels are read.
        Phone.pause(200);
        assertEquals(Screen.stringTable.lookup(0, "ACHIEVEMENTS_HEADER_" + id), Phone.field(screen, "titleText"));
        assertEquals(image, color(Screen.width / 2, Screen.height / 2 - 90));
    }

    static void assertPhoto(boolean shown) {
        Phone.pause(200);
        assertEquals(shown, color(Screen.width / 2, Screen.height / 2 + 40) == SWIMMER);
    }

    static int colorOf(String png) {
        try {
            java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(AchievementTest.class.getResource(png));
            // Masked to RGB so the alpha byte does not affect comparisons with screen pixels.
            return image.getRGB(image.getWidth() / 2, image.getHeight() / 2) & 0xFFFFFF;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static int color(int x, int y) {
        try {
            // Failures become unchecked, so the watcher thread's run can call this.
            return Phone.pixel(x, y);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
