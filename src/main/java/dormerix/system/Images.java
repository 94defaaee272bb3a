/*
 * Holds shared menu, soft-button, scroll and medal sprites as static fields. loadImages fills them
 * from resource paths through ImageCache. Nothing in this class assigns the fields any other way,
 * so they stay null until loadImages has run. Several paths are requested more than once, both for
 * the paired Alt fields and in calls whose result is not kept.
 */
package dormerix.system;

import dormerix.graphics.ImageCache;
import dormerix.graphics.Sprite;

/**
 * Code that draws these sprites must run after loadImages, or it will find null fields.
 */
public final class Images {
    public static Sprite footerImage = null;
    public static Sprite menuHeaderImage = null;
    public static Sprite menuBackgroundImage = null;
    public static Sprite sbBackImage = null;
    public static Sprite sbBackAltImage = null;
    public static Sprite sbOkImage = null;
    public static Sprite sbOkAltImage = null;
    public static Sprite sbCancelImage = null;
    public static Sprite sbCancelAltImage = null;
    public static Sprite sbPauseImage = null;
    public static Sprite sbPauseAltImage = null;
    public static Sprite sbBinImage = null;
    public static Sprite sbBinAltImage = null;
    /**
     * Only loadImages writes this array. It puts gold at index 0, silver at 1 and bronze at 2. No
     * other member of this class reads it.
     */
    private static Sprite[] medalImages = new Sprite[3];
    public static Sprite scrollLeftImage = null;
    public static Sprite scrollRightImage = null;
    public static Sprite scrollLeftAltImage = null;
    public static Sprite scrollRightAltImage = null;
    public static Sprite greyButtonImage = null;
    public static Sprite buttonImage = null;
    public static Sprite scrollUpImage = null;
    public static Sprite scrollUpAltImage = null;
    public static Sprite scrollDownImage = null;
    public static Sprite scrollDownAltImage = null;

    /**
     * Loads run in a fixed sequence on the calling thread. The result is always true, so it cannot
     * signal a failed load.
     */
    public static boolean loadImages() {
        sbBackImage = ImageCache.loadImage("/sb_back.png", true);
        sbOkImage = ImageCache.loadImage("/sb_ok.png", true);
        sbCancelImage = ImageCache.loadImage("/sb_cancel.png", true);
        sbPauseImage = ImageCache.loadImage("/sb_pause.png", true);
        sbBinImage = ImageCache.loadImage("/sb_bin.png", true);
        buttonImage = ImageCache.loadImage("/button_s.png", true);
        greyButtonImage = ImageCache.loadImage("/button_grey.png", true);
        scrollUpImage = ImageCache.loadImage("/scrollUp.png", true);
        scrollDownImage = ImageCache.loadImage("/scrollDown.png", true);
        // Each Alt field is loaded from the same path as its primary field, so both fields of a
        // pair hold images of the same file. Whether they share one Sprite object depends on
        // ImageCache.
        sbBackAltImage = ImageCache.loadImage("/sb_back.png", true);
        sbOkAltImage = ImageCache.loadImage("/sb_ok.png", true);
        sbCancelAltImage = ImageCache.loadImage("/sb_cancel.png", true);
        sbPauseAltImage = ImageCache.loadImage("/sb_pause.png", true);
        sbBinAltImage = ImageCache.loadImage("/sb_bin.png", true);
        scrollUpAltImage = ImageCache.loadImage("/scrollUp.png", true);
        scrollDownAltImage = ImageCache.loadImage("/scrollDown.png", true);
        menuBackgroundImage = ImageCache.loadImage("/menu_background.png", true);
        footerImage = ImageCache.loadImage("/footerImage.png", true);
        menuHeaderImage = ImageCache.loadImage("/menu_header.png", true);
        // These results are not assigned to any field of this class, so this class offers no
        // handle to those images.
        ImageCache.loadImage("/menu_title.png", true);
        // These loads use the one-argument form of loadImage rather than the two-argument form
        // with true.
        ImageCache.loadImage("/select.png");
        ImageCache.loadImage("/car_select_bar.png");
        ImageCache.loadImage("/scrollUp.png", true);
        ImageCache.loadImage("/scrollDown.png", true);
        scrollLeftImage = ImageCache.loadImage("/scroll_left.png", true);
        scrollRightImage = ImageCache.loadImage("/scroll_right.png", true);
        ImageCache.loadImage("/set_left.png", true);
        ImageCache.loadImage("/set_right.png", true);
        ImageCache.loadImage("/set_up.png", true);
        ImageCache.loadImage("/set_down.png", true);
        ImageCache.loadImage("/scrollDown.png", true);
        ImageCache.loadImage("/scrollUp.png", true);
        // The Alt scroll fields repeat the paths of scrollLeftImage and scrollRightImage.
        scrollLeftAltImage = ImageCache.loadImage("/scroll_left.png", true);
        scrollRightAltImage = ImageCache.loadImage("/scroll_right.png", true);
        ImageCache.loadImage("/lock.png");
        medalImages[0] = ImageCache.loadImage("/gold_medal.png");
        medalImages[1] = ImageCache.loadImage("/silver_medal.png");
        medalImages[2] = ImageCache.loadImage("/bronze_medal.png");
        return true;
    }
}
