package dormerix.system;

import dormerix.gameplay.GameplayState;
import dormerix.gameplay.HitTarget;
import dormerix.gameplay.PhotoMinigame;
import dormerix.screens.LanguageMenu;
import dormerix.screens.MainMenu;
import dormerix.screens.SoundPromptScreen;
import dormerix.screens.SplashScreen;
import dormerix.ui.SceneManager;
import dormerix.ui.Sprite;
import dormerix.util.Screen;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Vector;

// Test helper: runs the real MIDlet in MicroEmulator's headless host inside the test JVM
// (surefire gives each test class a JVM of its own) and plays it through GameView as a player would.
public final class Phone {

    // MicroEmulator's key codes
    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

    /**
     * Headless runs once per JVM; this guard keeps later tests in the same class from starting it
     * again.
     */
    private static boolean started = false;

    public interface Condition {
        boolean holds();
    }

    public static synchronized void start() {
        if (!started) {
            started = true;
            // The 240 x 320 size is what the tests' pixel positions assume. The system class
            // loader lets tests read and set the MIDlet's static fields.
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
        // The splash can take several FIRE presses.
        while (SceneManager.getActive() instanceof SplashScreen) {
            key(FIRE);
        }
        return (MainMenu) waitFor(MainMenu.class);
    }

    // Starts the game with a text table of one language, the real table's English column, so that it opens on the
    // sound prompt. The table lies in the test classes' folder, ahead of the game's on the class path, until it is read.
    public static SoundPromptScreen toSoundPrompt() {
        File table = null;
        try {
            table = new File(new File(Phone.class.getProtectionDomain().getCodeSource().getLocation().toURI()), "gameTexts.EEE");
            // Any copy left by an earlier run is removed before the new one is written.
            table.delete();
            table.deleteOnExit();
            DataInputStream in = new DataInputStream(Phone.class.getResourceAsStream("/gameTexts.EEE"));
            DataOutputStream out = new DataOutputStream(new FileOutputStream(table));
            // The table as read here is a key count, then an int, a byte block and an int per key,
            // then a language count. That count is replaced by 1, and a header block plus one
            // block per key in 2-byte units follow, then an extras count and its blocks.
            int keys = copyInt(in, out);
            for (int i = 0; i < keys; i++) {
                copyInt(in, out);
                copyBytes(in, out, 1);
                copyInt(in, out);
            }
            in.readInt();
            out.writeInt(1);
            copyBytes(in, out, 2);
            for (int i = 0; i < keys; i++) {
                copyBytes(in, out, 2);
            }
            int extras = copyInt(in, out);
            for (int i = 0; i < extras; i++) {
                copyBytes(in, out, 1);
            }
            in.close();
            out.close();
            start();
            return (SoundPromptScreen) waitFor(SoundPromptScreen.class);
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            // Deleted once the prompt shows, when the table has been read, and on failure too, so
            // other starts read the game's own table.
            if (table != null) {
                table.delete();
            }
        }
    }

    private static int copyInt(DataInputStream in, DataOutputStream out) throws Exception {
        int value = in.readInt();
        out.writeInt(value);
        return value;
    }

    private static void copyBytes(DataInputStream in, DataOutputStream out, int unit) throws Exception {
        // Each block is an int count followed by count x unit bytes: a count of 5 with unit 2
        // copies 10 bytes.
        byte[] data = new byte[copyInt(in, out) * unit];
        in.readFully(data);
        out.write(data);
    }

    public static void key(int code) {
        // A 60 ms hold, then 120 ms for the game to react: each key takes 180 ms.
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
        // The middle of the bounds: left 20 and right 220 give x = 120.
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
                // No active scene means the level was showing.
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

    // Waits for the level, starts it by UP and plays until a screen shows; when hitting, each target by its
    // lane's key in the hit zone and the photo by FIRE.
    public static void playLevel(boolean hit) {
        waitUntil("the level", new Condition() {
            public boolean holds() {
                return SceneManager.getActive() == null && Screen.gameFlow == 4;
            }
        }, 15000);
        key(UP);
        // key() has already waited 180 ms, so by now UP must have started the level.
        if (GameplayState.getState() != 1) {
            throw new AssertionError("UP did not start the level");
        }
        int[] keys = {UP, LEFT, RIGHT, DOWN};
        long end = System.currentTimeMillis() + 60000;
        // When hit is false the loop is skipped and the level runs on untouched. The 60 s limit
        // ends a run that never reaches a screen.
        while (hit && SceneManager.getActive() == null && System.currentTimeMillis() < end) {
            PhotoMinigame photo = GameplayState.photoMinigame;
            if (photo.isShowing()) {
                // FIRE goes once, after 51 % of the photo's run: with a duration of 2.0 that is
                // after 1.02.
                if (!photo.scored && photo.elapsed >= 0.51f * photo.duration) {
                    key(FIRE);
                }
            } else {
                Vector targets = (Vector) field(GameplayState.rhythmField, "targets");
                for (int i = 0; i < targets.size(); i++) {
                    HitTarget target = (HitTarget) targets.elementAt(i);
                    // The first pending target in the last 19 % of its time gets one key per pass:
                    // with totalTime 1.0, when timeLeft falls below 0.19.
                    if (!target.done && target.timeLeft < 0.19f * target.totalTime) {
                        // Lanes 0 to 3 map to UP, LEFT, RIGHT and DOWN.
                        key(keys[target.lane]);
                        break;
                    }
                }
            }
            pause(5);
        }
    }

    // The colour the game last drew at (x, y).
    public static int pixel(int x, int y) {
        int[] rgb = new int[1];
        ((javax.microedition.lcdui.Image) field(Application.gameView, "offscreenBuffer")).getRGB(rgb, 0, 1, x, y, 1, 1);
        // Alpha is masked off so the result compares with 24-bit colour constants.
        return rgb[0] & 0xFFFFFF;
    }

    // A field of the object or of one of its classes, private ones included.
    public static Object field(Object owner, String name) {
        // The loop walks up the superclasses because getDeclaredField sees only a class's own
        // fields.
        for (Class type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field f = type.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                continue;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name);
    }
}
