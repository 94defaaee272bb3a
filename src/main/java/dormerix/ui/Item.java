/*
 * A padded two-image widget built on the base Sprite: the constructor makes the box taller than
 * the image by padding above and below, and draw puts the image back at the unpadded y with text
 * centred in the box. It draws at left, not currentX, so the slide fields play no part here.
 */
package dormerix.ui;

import dormerix.graphics.Draw;
import dormerix.util.TextRenderer;

public final class Item extends Sprite {
    
    /**
     * Pixels added above and below the image, so the box (top..bottom) is taller than the drawn
     * image; the initializer sets it to 3 before any constructor body runs.
     */
    private int padding;
    
    private int frame;
    
    {
        padding = 3;
        frame = 1;
    }

    public final void setFrame(int newFrame) {
        frame = newFrame;
    }
    
    // constructors    

    public Item() {}

    public Item(int x, int y, dormerix.graphics.Sprite image1, dormerix.graphics.Sprite image2, int id) {
        this.id = id;
        // Relies on the initializer having already set padding, e.g. y = 50 gives top 47.
        top = y - padding;
        left = x;
        if (image1 == null || image2 == null) {
            images = null;
            // Without both images, falls back to a 10-pixel square plus the vertical padding.
            bottom = top + 10 + 2 * padding;
            right = left + 10;
        } else {
            images = new dormerix.graphics.Sprite[2];
            images[0] = image1;
            images[1] = image2;
            // With a 20-pixel image and y = 50: top 47, bottom 47 + 20 + 6 = 73.
            bottom = top + images[0].getHeight() + 2 * padding;
            right = left + images[0].getWidth();
        }
        this.id = id;
        alternate = false;
        shown = true;
        active = true;
    }

    // methods

    public final void setTop(int newValue) {
        // newValue is where the image starts; the stored top sits padding above it and the box
        // height is kept.
        int height = bottom - top;
        top = newValue - padding;
        bottom = top + height;
    }

    public final void draw() {
        if (shown) {
            int pressOffset = frame * padding;
            // Adding padding back puts the image at the constructor's y, and text goes at the
            // midpoint of deltaY and bottom, e.g. (50 + 73) / 2 = 61.
            int deltaY = top + padding;
            
            if (alternate == false && images != null && (images[0] != null)) {
                Draw.drawSprite(images[0], left, deltaY, 0x14);
            } else if (alternate == true && images != null && (images[1] != null)) {
                Draw.drawSprite(images[1], left, deltaY, 0x14);
            }
            if (text != null && text.length() > 0) {
                TextRenderer.drawText(text, (left + right) / 2, (deltaY + bottom) / 2, 3, textStyle);
            }
        }
    }
}
