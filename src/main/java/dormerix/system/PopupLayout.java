package dormerix.system;

// Where popups sit: x inset, top below the header, height above the soft keys.
// Computed on first use, after the screen size and Images.loadImages().

import dormerix.util.Screen;

public final class PopupLayout {

    public static int margin = Screen.width / 16;

    public static int top = (Images.menuHeaderImage != null ? Images.menuHeaderImage.getHeight() : 0) + Screen.height / 40;

    public static int height = Screen.height - top - Images.sbOkImage.getHeight() - Screen.height / 40;
}
