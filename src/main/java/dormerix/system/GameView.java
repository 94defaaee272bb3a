/*
 * Canvas that hosts the game: it tracks visibility, saves and pauses when hidden, and resumes when
 * shown. Key presses are mapped to action codes and pointer events to tap events, all of which go
 * into EventQueue for the rest of the program to consume.
 */
package dormerix.system;

import dormerix.gameplay.DebugOverlay;
import dormerix.ui.SceneManager;
import dormerix.util.EventQueue;
import dormerix.util.Screen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public class GameView extends GameCanvas {
    /**
     * Cleared on showNotify; not set again here.
     */
    public boolean suspended = true;
    public boolean shown = true;
    /**
     * Set on every hide and never cleared here, so it records that a hide has happened.
     */
    public static boolean paused = false;

    public GameView() {
        super(false);
        this.setFullScreenMode(false);
        this.setFullScreenMode(true);
        Screen.touchControls = this.hasPointerEvents();
    }

    protected void hideNotify() {
        this.shown = false;
        // Progress is saved only outside flow state 3 and when no scene is active.
        if (Screen.gameFlow != 3 && SceneManager.getActive() == null) {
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

    protected void keyPressed(int keyCode) {
        DebugOverlay.lastCode = keyCode;
        DebugOverlay.handleKey(keyCode);
        // Action 0 means the key has no mapping, so no event is queued.
        int action = this.toAction(keyCode);
        if (action != 0) {
            EventQueue.addToggleEvent(action, true);
        }
    }

    protected void keyReleased(int keyCode) {
        int action = this.toAction(keyCode);
        if (action != 0) {
            EventQueue.addToggleEvent(action, false);
        }
    }

    // The soft keys send their item ids (the right one is the pause key), the rest their game action.
    private int toAction(int keyCode) {
        // Key codes -6 and -7 are mapped directly, without asking the platform for a game action.
        if (keyCode == -6) {
            return SceneManager.SOFT_KEY_LEFT;
        }
        if (keyCode == -7) {
            return Screen.pauseKey;
        }
        // getGameAction throws IllegalArgumentException for a key code that is not valid, and that
        // case becomes 0 here.
        try {
            return this.getGameAction(keyCode);
        } catch (Exception e) {
            return 0;
        }
    }

    protected void pointerPressed(int x, int y) {
        // The last argument is the touch phase: 1 for press, 0 for release and 2 for drag.
        EventQueue.addTapEvent(x, y, 1);
    }

    protected void pointerReleased(int x, int y) {
        EventQueue.addTapEvent(x, y, 0);
    }

    protected void pointerDragged(int x, int y) {
        EventQueue.addTapEvent(x, y, 2);
    }
}
