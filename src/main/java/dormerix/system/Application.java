/*
 * Runs the app's MIDlet lifecycle and its update thread. The constructor registers the singleton,
 * creates the shared GameView and records the MIDlet-Version property in Screen. A first startApp
 * sizes Screen, binds drawing to the view's graphics, shows the view, initializes Screen and
 * starts run on a new thread. run calls Screen.update until Screen.running goes false, then shuts
 * down and ends the MIDlet. pauseApp pauses the game, saves progress and pauses sound.
 */
package dormerix.system;

import dormerix.graphics.Draw;
import dormerix.ui.SceneManager;
import dormerix.util.Screen;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Application extends MIDlet implements Runnable {
    private static Application instance = null;
    public static GameView gameView = null;

    public Application() {
        instance = this;
        gameView = new GameView();
        // Falls back to "1.0.0" when the descriptor has no usable MIDlet-Version.
        Screen.versionCode = this.getPropertyOr("MIDlet-Version", "1.0.0");
    }

    public static Application getInstance() {
        return instance;
    }

    public void startApp() {
        // Once pauseApp has set the flag, a later startApp only resumes the view, so setup and the
        // update thread are not repeated.
        if (GameView.paused) {
            Screen.started = false;
            gameView.showNotify();
        } else {
            try {
                Screen.width = gameView.getViewWidth();
                Screen.height = gameView.getViewHeight();
                // When rotated, width and height are swapped: a 240x320 view gives Screen.width
                // 320 and Screen.height 240.
                if (Screen.isRotated()) {
                    Screen.height = gameView.getViewWidth();
                    Screen.width = gameView.getViewHeight();
                }

                Draw.setGraphics(gameView.getGraphicsContext());
                Display.getDisplay(this).setCurrent(gameView);
                Screen.initialize();
                (new Thread(this)).start();
            } catch (Exception e) {
                ;
            }
        }
    }

    public void pauseApp() {
        GameView.paused = true;

        try {
            System.out.println("               !!!!!!11pauseApp() ");
            Screen.pauseGame();
        } catch (Exception e) {
            ;
        }

        gameView.shown = false;
        // Progress is saved in every game flow except 3.
        if (Screen.gameFlow != 3) {
            Screen.saveProgress();
        }

        if (Screen.soundPlayer != null) {
            Screen.soundPlayer.pause();
        }

        GameView.paused = true;
    }

    public void destroyApp(boolean unconditional) {
        try {
            Screen.shutdown();
        } catch (Exception e) {
            ;
        }
    }

    public final String getPropertyOr(String key, String fallback) {
        String value;
        // A missing key, a failed lookup or an empty value all return the fallback.
        return (value = this.readProperty(key)) != null && value.length() != 0 ? value : fallback;
    }

    private String readProperty(String key) {
        try {
            return this.getAppProperty(key);
        } catch (Exception e) {
            return null;
        }
    }

    public void run() {
        try {
            // Each pass calls Screen.update with no pause in this loop. Once Screen.running is
            // false the loop shuts down, ends the MIDlet and nulls the singleton, so getInstance
            // returns null afterwards.
            while (true) {
                if (Screen.running) {
                    Screen.update();
                    continue;
                }

                Screen.shutdown();
                instance.notifyDestroyed();
                instance = null;
                break;
            }
        } catch (Exception e) {
            System.out.println(new StringBuffer().append("Exception on update thread!").append(e.getMessage()).toString());
            e.printStackTrace();
        }

    }
}
