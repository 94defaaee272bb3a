/*
 * Runs a timed photo prompt. load() resets the state and loads the frame, the backdrop, a
 * level-specific chick, the overlay and the camera marker. While elapsed moves toward duration,
 * draw() slides the chick down through a framed window. awardScore() grades the shot once per
 * showing by how far the chick has travelled, paying most near the middle, and draw() shows a
 * flash and a pressed marker while flashTimer is between 1 and 79. elapsed and flashTimer are
 * public and driven from outside, and a negative elapsed keeps the minigame hidden.
 */
package dormerix.gameplay;

import dormerix.util.Screen;
import dormerix.util.TextRenderer;
import dormerix.graphics.Draw;
import dormerix.graphics.ImageCache;
import dormerix.graphics.Sprite;
import dormerix.system.OptionsScreen;

public final class PhotoMinigame {

    private Sprite backgroundImage = null;
    private Sprite chickImage = null;
    private Sprite overlayImage = null;
    private Sprite[] markerImages = null;
    private Sprite frameImage = null;

    private int markerX;
    private int markerY;
    private String hintText = null;

    /**
     * load() sets this to -1; isShowing() and draw() treat any value of 0 or more as active.
     */
    public int elapsed;
    /**
     * Stays at -1 until a shot; awardScore() sets it to 0, and only the values 1 to 79 count as
     * the flash.
     */
    public int flashTimer;
    public boolean scored;
    /**
     * duration divides elapsed for both the chick's travel and the scoring ratio, so it needs a
     * positive value before drawing or awarding.
     */
    public int duration;

    public final void load() {
        elapsed = -1;
        flashTimer = -1;
        scored = false;

        frameImage = ImageCache.loadImageKeep("/photo_bg.png");
        backgroundImage = ImageCache.loadImageKeep("/minigame/photo_bg1.png");

        // Levels 0 and 1 have their own chick, and any other index uses the third.
        if (GameplayState.levelIndex == 0) {
            chickImage = ImageCache.loadImageKeep("/minigame/photo_chick1.png");
        } else if (GameplayState.levelIndex == 1) {
            chickImage = ImageCache.loadImageKeep("/minigame/photo_chick2.png");
        } else {
            chickImage = ImageCache.loadImageKeep("/minigame/photo_chick3.png");
        }

        overlayImage = ImageCache.loadImageKeep("/minigame/photo_bg2.png");

        markerImages = new Sprite[2];
        markerImages[0] = ImageCache.loadImageKeep("/minigame/marker_camera.png");
        markerImages[1] = ImageCache.loadImageKeep("/minigame/marker_camera_s.png");

        if (Screen.touchControls) {
            hintText = Screen.stringTable.lookup(OptionsScreen.languageIndex, "TID_TOUCH_TO_MAKE_PHOTO");
        } else {
            hintText = Screen.stringTable.lookup(OptionsScreen.languageIndex, "TID_TAP_TO_MAKE_PHOTO");
        }

        // Centres the unpressed marker horizontally at five-sixths of the screen height; the
        // pressed sprite is drawn at the same point.
        markerX = Screen.width / 2 - markerImages[0].getWidth() / 2;
        markerY = 5 * Screen.height / 6 - markerImages[0].getHeight() / 2;

        markerImages[0].getWidth();
        markerImages[0].getHeight();
    }

    public final boolean isShowing() {
        if (elapsed >= 0) {
            return true;
        }
        return false;
    }

    public final void awardScore() {
        // The scored flag lets only the first call after load() count.
        if (!scored) {
            scored = true;
            flashTimer = 0;

            // With elapsed 530 and duration 1000 the ratio is 0.53, which is in the 20-point band;
            // a negative ratio matches no band and adds nothing.
            float ratio = (float) elapsed / (float) duration;
            if (ratio >= 0.0f && ratio < 0.35f) {
                Score.score += 10;
            } else if (ratio >= 0.35f && ratio < 0.51f) {
                Score.score += 15;
            } else if (ratio >= 0.51f && ratio < 0.56f) {
                Score.score += 20;
                if (GameplayState.mode == 2) {
                    Achievements.unlock(4);
                }
            } else if (ratio >= 0.56f && ratio < 0.7f) {
                Score.score += 15;
            } else if (ratio >= 0.7f) {
                Score.score += 10;
            }

            // In mode 2 the ratio is also stored as an integer per-mille value, so 0.53 becomes
            // 530, but only if the level has a free slot.
            int slot;
            if (GameplayState.mode == 2) {
                slot = Achievements.nextFreeSlot(GameplayState.levelIndex);
                if (slot >= 0) {
                    Achievements.counts[GameplayState.levelIndex][slot] = (int) (ratio * 1000.0f);
                }
            }
        }
    }

    public final void draw() {
        if (elapsed < 0) {
            return;
        }

        Draw.fillRect(0, 0, Screen.width, Screen.height);

        int frameX = Screen.width / 2 - frameImage.getWidth() / 2;
        int frameY = Screen.height / 2 - frameImage.getHeight() / 2;

        Draw.drawSprite(frameImage, frameX, frameY, 20);

        // Clips to the frame less a 5-pixel border so the backdrop and the chick stay inside the
        // window; the last line restores the full-screen clip.
        Draw.setClip(frameX + 5, frameY + 5, frameImage.getWidth() - 10, frameImage.getHeight() - 10);
        // The backdrop is stacked twice so it covers more height than one copy.
        Draw.drawSprite(backgroundImage, Screen.width / 2, frameY + 5, 17);
        Draw.drawSprite(backgroundImage, Screen.width / 2, frameY + 5 + backgroundImage.getHeight(), 17);

        // topY puts the whole chick just above the frame's top edge, and bottomY reduces to the
        // frame's bottom edge; a progress of 0.5 puts the chick halfway between them.
        float topY = Screen.height / 2 - frameImage.getHeight() / 2 - chickImage.getHeight();
        float bottomY = topY + (Screen.height / 2 + frameImage.getHeight() / 2 - topY);

        float progress = (float) elapsed / (float) duration;
        float chickY = topY + progress * (bottomY - topY);

        // A flashTimer of 0, as right after awardScore(), still counts as no flash and keeps the
        // overlay; from 80 on, the chick is drawn without the overlay.
        if (flashTimer > 0) {
            if (flashTimer < 80) {
                // flash shortly after the photo is taken
                Draw.fillClearRect(0, frameX + 5, frameY + 5, frameImage.getWidth() - 10, frameImage.getHeight() - 10);
            } else {
                Draw.drawSprite(chickImage, Screen.width / 2, (int) chickY, 17);
            }
        } else {
            Draw.drawSprite(chickImage, Screen.width / 2, (int) chickY, 17);
            Draw.drawSprite(overlayImage, Screen.width / 2, Screen.height / 2, 3);
        }

        if (flashTimer > 0 && flashTimer < 80) {
            Draw.drawSprite(markerImages[1], markerX, markerY, 20);
        } else {
            Draw.drawSprite(markerImages[0], markerX, markerY, 20);
        }

        TextRenderer.drawText(hintText, Screen.width / 2, Screen.height / 12, 3, 0, Screen.width - 10);
        Draw.setClip(0, 0, Screen.width, Screen.height);
    }
}
