/*
 * Owns the screen size, the two fonts, the shared services and the static flags that drive a
 * single-threaded game loop. initialize() builds everything in dependency order and shows the
 * first screen; update() is then called repeatedly, each call draining queued key and tap events,
 * ticking and drawing either the active SceneManager screen or, in a level with no screen active,
 * the game object, then drawing overlays and sleeping out the frame. Screens set gameFlow and call
 * resetGame or saveProgress, and dataLoaded keeps saving off until finishLoading has run.
 */
package dormerix.util;

import dormerix.core.GameObject;
import dormerix.gameplay.AchievementPopup;
import dormerix.gameplay.Achievements;
import dormerix.gameplay.DebugOverlay;
import dormerix.gameplay.GameEngine;
import dormerix.gameplay.SaveData;
import dormerix.graphics.Draw;
import dormerix.screens.CausticEffect;
import dormerix.screens.LanguageMenu;
import dormerix.screens.MainMenu;
import dormerix.screens.PauseMenu;
import dormerix.screens.SoundPromptScreen;
import dormerix.screens.SplashScreen2;
import dormerix.system.Application;
import dormerix.system.Images;
import dormerix.system.OptionsScreen;
import dormerix.system.Resources;
import dormerix.system.SoundPlayer;
import dormerix.ui.SceneManager;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// The hub: screen size, shared objects, the boot flow and one frame of the game loop.
public final class Screen {

    /**
     * Target frame length in ms, giving 25 frames per second; update still sleeps 5 ms when a
     * frame overruns.
     */
    private static final int FRAME_TIME = 40;

    public static int width;
    public static int height;
    public static Graphics graphics;
    // 3 = menus, 4 = in a level
    public static int gameFlow = 3;
    public static boolean running = false;
    public static boolean started = false;
    public static boolean touchControls = false;
    public static int pauseKey = SceneManager.SOFT_KEY_RIGHT;
    public static boolean dialogOpen = false;
    public static boolean multipleLanguages = false;
    public static int difficulty = 0;
    public static int lastSelection = 0;
    public static String versionCode = "";
    // the last frame's time step in ms
    public static int frameDelta = 0;
    public static StringTable stringTable;
    public static SoundPlayer soundPlayer;
    public static Resources resources;
    public static GameObject gameObject;

    private static TextRenderer[] fonts;
    private static long lastTime = 0L;
    /**
     * Set only by finishLoading; it gates saveProgress.
     */
    private static boolean dataLoaded = false;
    /**
     * Makes shutdown save and release sound once, even if it is called again.
     */
    private static boolean closed = false;
    /**
     * Path of the music last started, so resetGame does not restart a track that is already
     * playing.
     */
    private static String track;

    public static void initialize() {
        running = true;
        graphics = Application.gameView.getGraphicsContext();
        Draw.setGraphics(graphics);

        // the fonts come first: StringTable converts its letters with getFont(0)
        fonts = new TextRenderer[2];
        fonts[0] = new TextRenderer(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
        fonts[1] = new TextRenderer(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));

        soundPlayer = new SoundPlayer();
        resources = new Resources();
        // Settings load before the string table because the table is opened in the saved language.
        OptionsScreen.loadSettings();
        stringTable = StringTable.load("/gameTexts.EEE", OptionsScreen.languageIndex);
        // With one language or no table, the language choice is skipped.
        multipleLanguages = stringTable != null && stringTable.getEntryCount() > 1;
        Images.loadImages();
        gameObject = new GameEngine();

        if (multipleLanguages) {
            SceneManager.show(new LanguageMenu());
        } else {
            SceneManager.show(new SoundPromptScreen());
        }
    }

    public static TextRenderer getFont(int index) {
        // Index 0 is the plain font and 1 the bold one; text styles are these indices.
        return fonts[index];
    }

    public static long getTime() {
        return System.currentTimeMillis();
    }

    public static boolean isRotated() {
        return false;
    }

    public static boolean inMainMenu() {
        return gameFlow == 3;
    }

    // One frame: events, tick, render once, overlays, then sleep the rest of the frame.
    public static void update() {
        long now = getTime();
        // After resetGame, pauseGame or resumeGame clear started, the first frame measures dt 0
        // instead of the time spent away.
        if (!started) {
            lastTime = now;
            started = true;
        }
        int dt = (int) (now - lastTime);
        // dt is clamped to 0..100: a backward clock step gives 0 and a 2 s stall gives 100, so
        // game time advances at most a tenth of a second per frame.
        if (dt < 0) {
            dt = 0;
        }
        if (dt > 100) {
            dt = 100;
        }
        lastTime = now;
        frameDelta = dt;

        // While the view is hidden, nothing is handled or drawn and queued events wait.
        if (!Application.gameView.shown) {
            sleep(100);
            return;
        }

        TextRenderer keyEvent;
        // All queued key events, then all taps, go to the active screen before the tick; with no
        // screen outside a level they are dropped.
        while ((keyEvent = EventQueue.peekToggleEvent(true)) != null) {
            EventQueue.removeToggleEvent();
            SceneManager screen = SceneManager.getActive();
            if (screen != null) {
                screen.onKey(keyEvent);
            } else if (gameFlow == 4) {
                gameObject.onEvent(keyEvent);
            }
        }
        Input tap;
        while ((tap = EventQueue.peekTapEvent(true)) != null) {
            EventQueue.removeTapEvent();
            SceneManager screen = SceneManager.getActive();
            if (screen != null) {
                screen.onTouch(tap);
            } else if (gameFlow == 4) {
                gameObject.onInput(tap);
            }
        }

        SceneManager screen = SceneManager.getActive();
        if (screen != null) {
            screen.onTick(dt);
        } else if (gameFlow == 4) {
            gameObject.update(dt);
        }

        // The backdrop animation gets dt every frame, whichever screen is shown.
        CausticEffect.drawFrames(dt);
        // onTick may have replaced the screen
        screen = SceneManager.getActive();
        if (screen != null) {
            screen.onShow();
            screen.render();
            // A screen that set finished and did not hand over to another is removed after its
            // last draw, leaving no active screen.
            if (screen.finished && SceneManager.getActive() == screen) {
                SceneManager.show(null);
            }
        } else if (gameFlow == 4) {
            gameObject.render();
            // the level has ended: its result screen has set gameFlow 3 and updated the career
            if (gameFlow != 4) {
                saveProgress();
            }
        }

        // Overlays come after the scene so they are drawn over it, then Draw.flush runs once per
        // frame.
        AchievementPopup.update();
        DebugOverlay.draw();
        Draw.flush();

        long spent = getTime() - now;
        // Example: a 12 ms frame sleeps 28 ms; a 38 ms frame is past the 35 ms limit and sleeps 5.
        sleep(spent < FRAME_TIME - 5 ? FRAME_TIME - spent : 5);
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
        }
    }

    // Called by SplashScreen2 on its second frame: loads the career and the backdrop.
    public static void finishLoading() {
        gameObject.loadCareer();
        CausticEffect.loadFrames();
        // Set after the career is loaded, so no save can run on empty data before it.
        dataLoaded = true;
    }

    public static void openMainMenu() {
        SceneManager.show(new SplashScreen2());
    }

    // Shows the main menu.
    public static void showMainMenu() {
        gameFlow = 3;
        // Saving here stores a level's progress whenever the player returns to the menu.
        saveProgress();
        SceneManager.show(new MainMenu());
    }

    // Called after gameFlow changes: the music for menus or level, a fresh frame clock.
    public static void resetGame() {
        // Menus and levels each have one track.
        String next = gameFlow == 4 ? "/galaxy_3.mid" : "/mainmenu.mid";
        if (OptionsScreen.soundOn && soundPlayer != null
                && (!next.equals(track) || !soundPlayer.isPlaying())) {
            soundPlayer.release();
            soundPlayer.play(next);
            track = next;
        }
        started = false;
        // Also saves at the start of each level.
        if (gameFlow == 4) {
            saveProgress();
        }
    }

    // Only after finishLoading: saving the empty tables before would wipe the career.
    public static void saveProgress() {
        if (!dataLoaded) {
            return;
        }
        try {
            SaveData.save();
            Achievements.save();
            OptionsScreen.saveSettings();
        } catch (Exception e) {
            Log.write(2, "Saving failed");
        }
    }

    public static void pauseGame() {
        // The pause menu opens only in a level with no screen already active, so it never covers a
        // result or other screen.
        if (gameFlow == 4 && gameObject != null && SceneManager.getActive() == null) {
            SceneManager.show(new PauseMenu());
        }
        started = false;
        // Input queued before the pause is discarded so it cannot act on the pause menu.
        EventQueue.clearToggleEvents();
        EventQueue.clearTapEvents();
    }

    public static void resumeGame() {
        started = false;
        if (OptionsScreen.soundOn && soundPlayer != null) {
            soundPlayer.resume();
        }
    }

    public static void shutdown() {
        if (!closed) {
            closed = true;
            saveProgress();
            if (soundPlayer != null) {
                soundPlayer.releaseAll();
            }
        }
        // Cleared on every call, including repeated ones.
        running = false;
    }

    public static void quitApp() {
        // Clears running without saving or releasing sound, unlike shutdown.
        running = false;
    }
}
