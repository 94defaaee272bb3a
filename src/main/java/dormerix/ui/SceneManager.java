/*
 * Holds one screen's items, title and soft keys, and turns raw key and pointer events into button
 * presses; a static field tracks the single active screen. show() swaps the active screen, calling
 * onHide on the old one, then clearSelection on first display or rebuild on later ones. Pointer
 * and key presses record a pressed item id, and the matching release calls handleButton, whose
 * base version maps releases of the left and right soft keys to onConfirm and onBack. Subclasses
 * override the empty hooks for drawing, ticking, paging and focus.
 */
package dormerix.ui;

// Base of every screen: its items and soft keys, input routing and the shown screen.

import dormerix.system.OptionsScreen;
import dormerix.system.SoundPlayer;
import dormerix.util.Input;
import dormerix.util.Screen;
import dormerix.util.TextRenderer;
import java.util.Vector;
import javax.microedition.media.Manager;

public class SceneManager {

    /**
     * Ids of the soft-key items; onKey also receives them as key codes, so a soft-key press finds
     * its item by the same number.
     */
    public static final int SOFT_KEY_LEFT = 20;

    public static final int SOFT_KEY_RIGHT = 21;

    /**
     * The screen that Screen.update routes events to and draws; null hands the frame to the game
     * object while in a level.
     */
    private static SceneManager active = null;

    /**
     * Set by a screen to close itself: Screen.update then shows null if this screen is still
     * active after rendering.
     */
    public boolean finished = false;

    public int tickCount = 0;

    protected int scrollOffset = 0;

    Vector items = new Vector();

    private TextItem title = null;

    /**
     * Id of the item pressed by the last pointer-down or key press, or -1; a release acts only on
     * this id.
     */
    private int pressedId = -1;

    /**
     * Chooses between clearSelection on first show and rebuild on later ones.
     */
    private boolean shownBefore = false;

    public static void show(SceneManager screen) {
        // Showing the screen that is already active skips onHide, and because shownBefore is set,
        // it calls rebuild.
        if (active != null && active != screen) {
            active.onHide();
        }
        active = screen;
        if (screen != null) {
            screen.finished = false;
            screen.tickCount = 0;
            if (screen.shownBefore) {
                screen.rebuild();
            } else {
                screen.clearSelection();
            }
            screen.shownBefore = true;
        }
    }

    public static SceneManager getActive() {
        return active;
    }

    public void addItem(Sprite item) {
        items.addElement(item);
    }

    /**
     * The title is kept apart from items: it is drawn first and is never hit-tested or released.
     */
    public void addItem(TextItem item) {
        title = item;
    }

    public Sprite getItem(int id) {
        for (int i = 0; i < items.size(); i++) {
            Sprite item = (Sprite) items.elementAt(i);
            if (item.getId() == id) {
                return item;
            }
        }
        return null;
    }

    public void setSoftKeys(dormerix.graphics.Sprite leftImage, dormerix.graphics.Sprite leftAltImage,
            dormerix.graphics.Sprite rightImage, dormerix.graphics.Sprite rightAltImage) {
        // Removes old soft keys first so repeated calls replace them instead of stacking them;
        // going backwards keeps indices valid while removing.
        for (int i = items.size() - 1; i >= 0; i--) {
            int id = ((Sprite) items.elementAt(i)).getId();
            if (id == SOFT_KEY_LEFT || id == SOFT_KEY_RIGHT) {
                items.removeElementAt(i);
            }
        }
        // A null image leaves that corner without a key, which also makes isBackAllowed false for
        // the right one.
        if (leftImage != null) {
            addItem(new SlidingItem(0, Screen.height - leftImage.getHeight(), leftImage, leftAltImage, SOFT_KEY_LEFT));
        }
        if (rightImage != null) {
            addItem(new SlidingItem(Screen.width - rightImage.getWidth(), Screen.height - rightImage.getHeight(),
                    rightImage, rightAltImage, SOFT_KEY_RIGHT));
        }
    }

    public void playClickSound() {
        if (OptionsScreen.soundOn) {
            try {
                // Tone failures are ignored, so a sound error does not break input handling.
                Manager.playTone(84, 30, SoundPlayer.volume);
            } catch (Exception e) {
            }
        }
    }

    // Releases every pressed item and forgets the tracked one.
    public void clearSelection() {
        for (int i = 0; i < items.size(); i++) {
            ((Sprite) items.elementAt(i)).setAlternate(false);
        }
        pressedId = -1;
    }

    // Runs when a screen that was shown before is shown again.
    public void rebuild() {
        clearSelection();
    }

    public boolean isBackAllowed() {
        Sprite back = getItem(SOFT_KEY_RIGHT);
        return back != null && back.isShown();
    }

    // hooks

    // Draws the title and the items; the subclasses draw their background first.
    public void onShow() {
        if (title != null) {
            title.draw();
        }
        for (int i = 0; i < items.size(); i++) {
            ((Sprite) items.elementAt(i)).draw();
        }
    }

    public void onHide() {
    }

    public void render() {
    }

    public void onTick(int dt) {
        tickCount += dt;
    }

    public boolean onBack() {
        return false;
    }

    public boolean onConfirm() {
        return false;
    }

    public boolean onFire() {
        return false;
    }

    public boolean pressPrevious() {
        return false;
    }

    public boolean pressNext() {
        return false;
    }

    public boolean focusPrevious() {
        return false;
    }

    public boolean focusNext() {
        return false;
    }

    // Acts on release: the left soft key confirms, the right one goes back.
    public boolean handleButton(int id, boolean pressed) {
        // Presses do nothing here; subclasses such as Menu react to them before calling this.
        if (!pressed) {
            if (id == SOFT_KEY_LEFT) {
                playClickSound();
                return onConfirm();
            }
            // A hidden or absent right key ignores back, so a screen can disable back by hiding
            // that key.
            if (id == SOFT_KEY_RIGHT && isBackAllowed()) {
                playClickSound();
                return onBack();
            }
        }
        return false;
    }

    public boolean onTouch(Input event) {
        if (event.type == 1) {
            // Searched from the last item, which onShow draws last, so the topmost of overlapping
            // items takes the tap.
            for (int i = items.size() - 1; i >= 0; i--) {
                Sprite item = (Sprite) items.elementAt(i);
                if (item.containsPoint(event.x, event.y)) {
                    item.setAlternate(true);
                    pressedId = item.getId();
                    handleButton(pressedId, true);
                    return true;
                }
            }
        } else if (event.type == 0 && pressedId != -1) {
            // The id is copied because clearSelection resets pressedId; a release outside the
            // pressed item cancels it but still consumes the event.
            int id = pressedId;
            Sprite item = getItem(id);
            clearSelection();
            if (item != null && item.containsPoint(event.x, event.y)) {
                handleButton(id, false);
            }
            return true;
        }
        return false;
    }

    public boolean onKey(TextRenderer event) {
        // the soft keys are their own items, LEFT and RIGHT page with the arrows 100 and 101
        int id = event.key == 2 ? 100 : event.key == 5 ? 101 : event.key;
        if (!event.pressed) {
            // A release with no matching tracked press is ignored, so fire and focus keys, which
            // never set pressedId, do nothing on release.
            if (pressedId == -1 || pressedId != id) {
                return false;
            }
            clearSelection();
            return handleButton(id, false);
        }
        if (event.key == SOFT_KEY_LEFT || event.key == SOFT_KEY_RIGHT) {
            Sprite softKey = getItem(id);
            if (softKey == null || !softKey.isShown()) {
                return false;
            }
            softKey.setAlternate(true);
        } else if (event.key == 2) {
            if (!pressPrevious()) {
                return false;
            }
        } else if (event.key == 5) {
            if (!pressNext()) {
                return false;
            }
        } else if (event.key == 8) {
            // These three keys act on press alone and return before pressedId is set.
            return onFire();
        } else if (event.key == 1) {
            return focusPrevious();
        } else if (event.key == 6) {
            return focusNext();
        } else {
            return false;
        }
        // Only soft keys and successful paging presses get here, and are tracked for their
        // release.
        pressedId = id;
        handleButton(id, true);
        return true;
    }
}
