/*
 * A three-image panel on the base Sprite's geometry. Each draw slides currentX one step toward its
 * resting left edge, then shows the inactive, pressed or normal image and overlays text centred on
 * the sliding box, which may blink. Unlike the base draw it never moves vertically and always
 * draws at top.
 */
package dormerix.ui;

import dormerix.graphics.Draw;
import dormerix.util.Screen;
import dormerix.util.TextRenderer;

public final class Panel extends Sprite {
    
    public Panel() {}

    public Panel(int x, int y, dormerix.graphics.Sprite image1, dormerix.graphics.Sprite image2, dormerix.graphics.Sprite image3, int id) {
        super(x, y, image1, image2, image3, id);
    }
    
    // methods
    
    public final void setAlternate(boolean isAlternate) {
        super.setAlternate(false);
    }
    
    public final boolean isAlternate() {
        return super.isAlternate();
    }
    
    public final void setPressed(boolean pressed) {
        // Writes the shared pressed field directly, so draw's choice between images[0] and
        // images[1] follows this value.
        this.pressed = pressed;
    }

    public final boolean isPressed() {
        return super.isPressed();
    }
    
    public final void draw() {
        // Slides currentX back toward left after setTargetX moved it away; each call steps
        // frameDelta * 5 * width / 1000 pixels, e.g. 16 * 5 * 480 / 1000 = 38, and clamps at left
        // so it never overshoots.
        if (targetX < left && currentX < left) {
           currentX += (Screen.frameDelta * 5) * Screen.width / 1000;
           if (currentX > left) {
               currentX = left;
           }
        }
        if (targetX > left && currentX > left) {
           currentX -= (Screen.frameDelta * 5) * Screen.width / 1000;
           if (currentX < left) {
               currentX = left;
           }
        }        
        if (shown) {
            // Inactive takes priority over pressed and shows the third image; with a null images
            // array no image is drawn, but text still is.
            if (!active) {
                if (images != null && images[2] != null) {
                    Draw.drawSprite(images[2], currentX, top, 0x14);
                }
            } else if (pressed == false && images != null && images[0] != null) {
                Draw.drawSprite(images[0], currentX, top, 0x14);
            } else if (pressed == true && images != null && images[1] != null) {
                Draw.drawSprite(images[1], currentX, top, 0x14);
            }
            if (text != null && text.length() > 0) {
                // When blinking, text appears only while Screen.getTime() % 700 is below 350, i.e.
                // the first half of each cycle.
                if (!blinking || Screen.getTime() % 700 < 350) {
                    // The text centre follows the sliding x rather than left, so it moves together
                    // with the image.
                    int midX = currentX + (right - left) / 2;
                    TextRenderer.drawText(text, midX, (top + bottom) / 2, 3, textStyle);
                }
            }
        }
    }
}
