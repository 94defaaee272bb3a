/*
 * Draws a score as five fixed-width digits cut from one image strip holding ten digit cells side
 * by side. loadImage must run first, since it sets the cell size and allocates the digit buffer
 * that drawScore fills; before that, digits is null.
 */
package dormerix.util;

import dormerix.graphics.Draw;
import dormerix.graphics.Sprite;
import dormerix.graphics.ImageCache;

public final class ScoreDisplay {

    
    private Sprite digitImage;

    
    public int digitWidth;

    
    public int digitHeight;
    
    private int[] digits;
    
    {
        digits = null;
    }

    
    public final void loadImage(String filename) {
        digitImage = ImageCache.loadImage(filename);
        // Each digit cell is a tenth of the image width, e.g. a 200-pixel strip gives 20-pixel
        // digits, with digit n starting at n * digitWidth.
        digitWidth = digitImage.getWidth() / 10;
        digitHeight = digitImage.getHeight(); 
        digits = new int[5]; 
    }

    
    public final void drawScore(int x, int y, int point) {
        // Clamps to 0..99999 so the score always fits five digits, padded with leading zeros.
        if (point < 0) {
            point = 0;
        }
        if (point > 99999) {
            point = 99999;
        }
        // Peels off each power of ten, e.g. 12345 yields 1, 2, 3, 4, 5.
        int digit0 = point / 10000;
        int digit1 = (point - digit0 * 10000) / 1000;
        int digit2 = (point - digit0 * 10000 - digit1 * 1000) / 100;
        int digit3 = (point - digit0 * 10000 - digit1 * 1000 - digit2 * 100) / 10;
        int digit4 = point - digit0 * 10000 - digit1 * 1000 - digit2 * 100 - digit3 * 10;
        digits[0] = digit0;
        digits[1] = digit1;
        digits[2] = digit2;
        digits[3] = digit3;
        digits[4] = digit4;
        int rightMostDigit = 0;
        int offset = x;
        for (int i = 0; i < 5; i++) {            
            // The source x selects the digit's cell; each digit advances the destination by one
            // cell width, so the score spans 5 * digitWidth.
            int digitOffset = digits[i] * digitWidth;
            Draw.drawSpriteRegion(digitImage, digitOffset, 0, digitOffset + digitWidth, digitHeight, offset, y, 0);
            offset += digitWidth;
        }
    }
}
