package dormerix.ui;

// A screen's title: a caption without images, centred over the header.

import dormerix.system.Images;
import dormerix.util.Screen;
import dormerix.util.TextRenderer;

public class TextItem extends Sprite {

    public TextItem(String text) {
        setText(text);
        top = Images.menuHeaderImage != null ? Images.menuHeaderImage.getHeight() / 2 : Screen.getFont(0).getLineHeight();
    }

    public void draw() {
        if (shown && text != null && text.length() > 0) {
            TextRenderer.drawText(text, Screen.width / 2, top, 3, 0);
        }
    }
}
