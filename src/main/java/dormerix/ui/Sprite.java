/*
 * Base screen widget holding a rectangle, up to three images, text and slide-animation state;
 * Item, Panel and SlidingItem extend it. setTargetX and setTargetY jump the drawn position away
 * from the rectangle, and each later draw moves currentX and currentY back toward left and top by
 * a frame-time step. Draw then shows the inactive, alternate or normal image and centred text that
 * may blink. containsPoint tests the resting rectangle, not the animated position.
 */
package dormerix.ui;

import dormerix.graphics.Draw;
import dormerix.util.Screen;
import dormerix.util.TextRenderer;

public class Sprite {
    
    /**
     * When false, draw shows the third image and containsPoint rejects every point.
     */
    protected boolean active;

    protected boolean shown;

    /**
     * While active, selects images[1] over images[0] in draw.
     */
    protected boolean alternate;

    protected int id;

    // y position of the upper left corner (screen space)
    public int top;

    // x position of the upper left corner (screen space)
    public int left;

    // y position of the bottom right corner (screen space)
    public int bottom;

    // x position of the bottom right corner (screen space)
    public int right;

    /**
     * Null when any image is missing; the three-image constructor fills slots 0 to 2, and slot 0
     * sets the rectangle's size.
     */
    protected dormerix.graphics.Sprite[] images;

    protected dormerix.graphics.Sprite overlayImage;

    protected boolean blinking;

    protected boolean pressed;

    protected String text;

    protected int textStyle;

    /**
     * Animated draw position; equals left and top at rest, changed by the target setters and by
     * draw.
     */
    public int currentX;

    public int currentY;

    public int targetX;

    public int targetY;

    {
        images = null;
        overlayImage = null;
        blinking = false;
        text = null;
        textStyle = 0;
    }

    // Sets the position the component slides in from.
    
    public final void setTargetX(int newX) {
        targetX = newX;
        // Moving currentX too makes the next draw start at newX and step back toward left.
        currentX = targetX;
    }

    public final void setTargetY(int newY) {
        targetY = newY;
        currentY = targetY;
    }

    // constructors

    public Sprite() {
        alternate = false;
        pressed = false;
        shown = true;
        active = true;
    }

    public Sprite(int x, int y, dormerix.graphics.Sprite image1, dormerix.graphics.Sprite image2, dormerix.graphics.Sprite image3, int id) { 
        this.id = id;
        top = y;
        left = x;
        // Any missing image drops them all and uses a 10 by 10 placeholder box, so draw renders
        // only text.
        if (image1 == null || image2 == null || image3 == null) {
            images = null;
            bottom = top + 10;
            right = left + 10;
        } else {
            images = new dormerix.graphics.Sprite[3];
            images[0] = image1;
            images[1] = image2;
            images[2] = image3;
            bottom = top + images[0].getHeight();
            right = left + images[0].getWidth();
        }
        this.id = id;
        alternate = false;
        shown = true;
        active = true;
        currentX = left;
        currentY = top;        
    }

    // methods

    public final void setBlinking(boolean override) {
        blinking = override;
    }

    public void setTop(int newValue) {
        // Moves the rectangle vertically while keeping its height; currentX and currentY are not
        // touched.
        int height = bottom - top;
        top = newValue;
        bottom = top + height;
    }

    public final void setText(String _text) {
        text = _text;
    }

    public final void resetTextStyle(int style) {
        textStyle = 0;
    }

    public final int getId() {
        return id;
    }

    public void setAlternate(boolean isAlternate) {
        alternate = isAlternate;
    }
    
    public boolean isAlternate() {
        return alternate;
    }

    public void setPressed(boolean pressed) {
        this.pressed = false;
    }

    public boolean isPressed() {
        return pressed;
    }

    public final void setShown(boolean shown) {
        this.shown = shown;
    }

    public final boolean isShown() {
        return shown;
    }

    public final void deactivate(boolean override) {
        active = false;
    }

    public final boolean isActive() {
        return active;
    }

    public void draw() {
        // Each axis moves only when both target and current position lie on the same side of the
        // rest edge; the step is frameDelta * 5 * Screen.width / 1000, clamped so the position
        // stops exactly at left or top.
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
            if (!active) {
                if (images != null && images[2] != null) {
                    // Snaps the inactive image to its resting x and draws it at top, ending any
                    // horizontal slide.
                    currentX = left;
                    Draw.drawSprite(images[2], currentX, top, 0x14);
                }
            } else if ((alternate == false) && images != null && (images[0] != null)) {
                Draw.drawSprite(images[0], currentX, currentY, 0x14);
            } else if ((alternate == true) && images != null && (images[1] != null)) {
                Draw.drawSprite(images[1], currentX, currentY, 0x14);
            }
            if (text != null && text.length() > 0) {
                if (!blinking || Screen.getTime() % 700 < 350) {
                    // Text is centred on the animated position using the rectangle's width and
                    // height.
                    int midX = currentX + (right - left) / 2;
                    int midY = currentY + (bottom - top) / 2;
                    TextRenderer.drawText(text, midX, midY, 3, textStyle);
                }
            }
        }
    }

    public final boolean containsPoint(int pointX, int pointY) {
        // Bounds are inclusive on all four edges, e.g. a box from 10 to 20 accepts 20 but not 21;
        // hidden or inactive sprites never match.
        if (shown && active && pointX >= left && pointX <= right && pointY >= top && pointY <= bottom) {
            return true;            
        }
        return false;
    }
}
