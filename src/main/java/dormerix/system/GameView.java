package dormerix.system;

import dormerix.ui.SceneManager;
import dormerix.util.Screen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public class GameView extends GameCanvas {
    public boolean suspended = true;
    public boolean shown = true;
    public static boolean paused = false;

    public GameView() {
        super(false);
        this.setFullScreenMode(false);
        this.setFullScreenMode(true);
        Screen.pointerEvents = this.hasPointerEvents();
    }

    protected void hideNotify() {
        this.shown = false;
        if (Screen.state != 3 && SceneManager.getCurrentScreen() == null) {
            Screen.saveProgress();
        }

        Screen.pauseGame();
        if (Screen.soundPlayer != null) {
            Screen.soundPlayer.pause();
        }

        paused = true;
    }

    protected void showNotify() {
        this.shown = true;
        Screen.resumeGame();
        this.suspended = false;
    }

    public final int getViewHeight() {
        return this.getHeight();
    }

    public final int getViewWidth() {
        return this.getWidth();
    }

    public final Graphics getGraphicsContext() {
        return this.getGraphics();
    }

    public final void flushFrame() {
        super.flushGraphics();
    }

    public int getGameAction(int keyCode) {
        return super.getGameAction(keyCode);
    }

    public boolean isShown() {
        return super.isShown();
    }
}
