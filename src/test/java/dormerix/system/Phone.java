package dormerix.system;

import dormerix.screens.LanguageMenu;
import dormerix.screens.MainMenu;
import dormerix.screens.SplashScreen;
import dormerix.ui.SceneManager;
import dormerix.ui.Sprite;

// Test helper: runs the real MIDlet in MicroEmulator's headless host inside the test JVM
// (surefire gives each test class a JVM of its own) and plays it through GameView as a player would.
public final class Phone {

    // MicroEmulator's key codes
    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

    private static boolean started = false;

    public interface Condition {
        boolean holds();
    }

    public static synchronized void start() {
        if (!started) {
            started = true;
            org.microemu.app.Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "240", "320",
                    "dormerix.system.Application"});
        }
    }

    // Starts the game, picks a language by its index in the language menu and waits for the main menu.
    public static MainMenu toMainMenu(int language) {
        start();
        waitFor(LanguageMenu.class);
        for (int i = 0; i < language; i++) {
            key(DOWN);
        }
        key(FIRE);
        waitFor(SplashScreen.class);
        while (SceneManager.getActive() instanceof SplashScreen) {
            key(FIRE);
        }
        return (MainMenu) waitFor(MainMenu.class);
    }

    public static void key(int code) {
        Application.gameView.keyPressed(code);
        pause(60);
        Application.gameView.keyReleased(code);
        pause(120);
    }

    public static void tap(int x, int y) {
        Application.gameView.pointerPressed(x, y);
        pause(60);
        Application.gameView.pointerReleased(x, y);
        pause(120);
    }

    // Taps the middle of a screen item, such as a menu entry (1000 + index) or a soft key.
    public static void tap(Sprite item) {
        tap((item.left + item.right) / 2, (item.top + item.bottom) / 2);
    }

    public static SceneManager waitFor(final Class type) {
        waitUntil("screen " + type.getName(), new Condition() {
            public boolean holds() {
                return type.isInstance(SceneManager.getActive());
            }
        }, 15000);
        return SceneManager.getActive();
    }

    public static void waitUntil(String what, Condition condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                SceneManager active = SceneManager.getActive();
                throw new AssertionError("timed out waiting for " + what + "; showing "
                        + (active == null ? "the level" : active.getClass().getName()));
            }
            pause(20);
        }
    }

    public static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
