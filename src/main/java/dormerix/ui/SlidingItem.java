/*
 * A two-image item that slides in both axes, with horizontal padding: its box extends padding
 * pixels left and right of the image. Each draw moves currentX and currentY one step toward left
 * and top, then renders the normal or alternate image and centred text at that animated position.
 * setTargetX or setTargetY must move the current position away first, or nothing slides, since the
 * constructor starts it at rest.
 */
package dormerix.ui;

import dormerix.graphics.Draw;
import dormerix.util.Screen;
import dormerix.util.TextRenderer;

public final class SlidingItem extends Sprite {
    
    /**
     * Horizontal margin on each side of the image; the initializer sets it to 3 before the
     * constructor subtracts it from x.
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

    public SlidingItem() {}

    public SlidingItem(int x, int y, dormerix.graphics.Sprite image1, dormerix.graphics.Sprite image2, int id) {
        this.id = id;
        top = y;
        // e.g. x = 100 with a 40-pixel image gives left 97 and right 97 + 40 + 6 = 143.
        left = x - padding;
        if (image1 == null || image2 == null) {
            images = null;
            bottom = top + 10;
            right = left + 10 + 2 * padding;
        } else {
            images = new dormerix.graphics.Sprite[2];
            images[0] = image1;
            images[1] = image2;
            bottom = top + images[0].getHeight();
            right = left + images[0].getWidth() + 2 * padding;
        }
        this.id = id;
        alternate = false;
        shown = true;
        active = true;
        // Current position starts equal to the resting corner, so the item appears in place until
        // a target setter moves it.
        currentX = left;
        currentY = top;
    }

    // methods

    public final void setTop(int newValue) {
        // Unlike Item, no padding applies vertically, so newValue is used as is and the height is
        // preserved; currentY is left unchanged.
        int height = bottom - top;
        top = newValue;
        bottom = top + height;
    }

    public final void draw() {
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
        // The vertical step is the same width-based amount as the horizontal one, clamped so
        // currentY stops exactly at top.
        if (targetY < top && currentY < top) {
           currentY += (Screen.frameDelta * 5) * Screen.width / 1000;
           if (currentY > top) {
               currentY = top;
           }
        }
        if (targetY > top && currentY > top) {
           currentY -= (Screen.frameDelta * 5) * Screen.width / 1000;
           if (currentY < top) {
               currentY = top;
           }
        }        
        if (shown) {
            int pressOffset = frame * padding;
            // Adding padding back means that at rest the image is drawn at the constructor's x.
            int deltaX = currentX + padding;
            
            if (alternate == false && images != null && (images[0] != null)) {
                Draw.drawSprite(images[0], deltaX, currentY, 0x14);
            } else if (alternate == true && images != null && (images[1] != null)) {
                Draw.drawSprite(images[1], deltaX, currentY, 0x14);
            }
            if (text != null && text.length() > 0) {
                // midX and midY are the far edges measured from the drawn corner, so the averages
                // below fall at its centre; at rest in the example above, deltaX 100 and midX 146
                // give text x 123.
                int midX = deltaX + (right - left);
                int midY = currentY + (bottom - top);                
                TextRenderer.drawText(text, (deltaX + midX) / 2, (currentY + midY) / 2, 3, textStyle);
            }
        }
    }
}
