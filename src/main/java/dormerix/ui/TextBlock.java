/*
 * Wraps a string into lines for a fixed rectangle and draws them centred horizontally, clipped to
 * that rectangle; text that fits is also centred vertically. setText builds the line list and the
 * overflow flag that draw's layout reads. The class also holds static arc tangent and arc cosine
 * routines built from a rational approximation plus argument reduction.
 */
package dormerix.ui;

import dormerix.graphics.Draw;
import dormerix.util.Screen;
import dormerix.util.TextRenderer;
import java.util.Vector;

public class TextBlock {
    
    private Vector lines;
    
    private int totalHeight;
    
    private int offset;
    
    private boolean overflowing;
    
    private int originX;
    
    private int originY;
    
    private int areaWidth;

    private int areaHeight;
    
    private boolean animated;
    
    private int animFrame;
    
    // constructors

    public TextBlock() {}
    
    public TextBlock(boolean initAnim, int x, int y, int areaWidth, int areaHeight) {
        lines = new Vector();
        totalHeight = 0;
        offset = 0;
        overflowing = false;
        animated = false;
        animFrame = 0;
        originX = x;
        originY = y;
        this.areaWidth = areaWidth;
        this.areaHeight = areaHeight;
        overflowing = false;
    }
    
    // methods
    
    public final void setText(String text) {        
        String delim = "+";
        Vector newLines = TextRenderer.wrapText(text, delim, areaWidth, 0);
        lines = newLines;

        // Height counts full line heights minus the font baseline, e.g. 6 lines of 20 px with
        // baseline 4 give 116, which overflows a 100 px area.
        totalHeight = lines.size() * Screen.getFont(0).getLineHeight() - Screen.getFont(0).getBaseline();
        overflowing = totalHeight > areaHeight;
        if (overflowing) {
            newLines = TextRenderer.wrapText(text, delim, areaWidth, 0);
            lines = newLines;
            totalHeight = lines.size() * Screen.getFont(0).getLineHeight();            
        }
    }

    public final void draw() {
        int h = Screen.getFont(0).getLineHeight();
        int s = 0;
        if (!overflowing) {
            // Centres the block vertically, e.g. area 100, line height 20 and 3 lines give s = 20;
            // overflowing text starts at originY instead.
            s = (areaHeight - h * lines.size()) / 2;
        }
        // Restricts drawing to the text area; the clip is reset to the full screen at the end so
        // later drawing is not cut off.
        Draw.setClip(originX, originY, areaWidth, areaHeight);
        Draw.setClip(originX, originY, areaWidth, areaHeight);
        for (int i = 0; i < lines.size(); i++) {
            int p = originY + i * h + s;
            // Lines whose y falls outside 0..Screen.height are skipped; the clip cuts lines that
            // cross the area's edges.
            if (p >= 0 && p <= Screen.height) {
                if (!overflowing) {
                    System.out.println(">>" + originX + "," + (areaWidth / 2));
                }
                TextRenderer.drawText((String)lines.elementAt(i), originX + areaWidth / 2, p, 0x11, 0);
            }
        }
        Draw.setClip(0, 0, Screen.width, Screen.height);
    }
    
    /**
     * Rational approximation used only on small arguments after reduction; multiplying by arg
     * keeps the result odd in arg.
     */
    private static double atanPolynomial(double arg) {
        double argPower2 = arg * arg;
        double numerator = (((16.15364129822302 * argPower2 + 268.42548195503974) * argPower2 + 1153.029351540485) * argPower2 + 1780.406316433197) * argPower2 + 896.7859740366387;
        double denominator = ((((argPower2 + 58.95697050844462) * argPower2 + 536.2653740312153) * argPower2 + 1666.7838148816338) * argPower2 + 2079.33497444541) * argPower2 + 896.7859740366387;
        return numerator / denominator * arg;
    }
    
    private static double atanReduced(double arg) { 
        // Splits at tan(pi/8) and tan(3pi/8) so the polynomial only sees small values: large
        // inputs use pi/2 - atan(1/x) and the middle band uses pi/4 + atan((x - 1) / (x + 1)),
        // e.g. arg 1 gives pi/4.
        if (arg < 0.41421356237309503) {
            return atanPolynomial(arg);
        } else if (arg > 2.414213562373095) {
            return 1.5707963267948966 - atanPolynomial(1.0 / arg);
        } else {
            return 0.7853981633974483 + atanPolynomial((arg - 1.0) / (arg + 1.0));
        }
    }
    
    public static double atan(double value) {
        // Non-positive input is mirrored through atan(-x) = -atan(x), so atanReduced only sees
        // non-negative arguments.
        if (value > 0.0) {
            return atanReduced(value);
        } else {
            return -atanReduced(-value);
        }
    }
    
    // Arc cosine of x: pi/2 minus the arc sine of x.
    public static double acos(double x) {
        // Outside [-1, 1] the result is NaN, as with Math.acos.
        if (x > 1.0 || x < -1.0) {
            return Double.NaN;
        }
        boolean signChange = false;
        double s = x;
        if (s < 0.0) {
            s = -s;
            signChange = !signChange;
        }
        double n;
        if (s > 1.0) {
            n = Double.NaN;
        } else {
            double d = Math.sqrt(1.0 - s * s);
            // Near 1, d approaches zero and s / d grows large, so the complement atan(d / s) is
            // used; e.g. x = 0.5 gives d ≈ 0.866, atan(0.577) ≈ 0.524 and a result of about 1.047.
            if (s > 0.7) {
                n = 1.5707963267948966 - atan(d / s);
            } else {
                n = atan(s / d);
            }
            // Restores the sign removed above, since arc sine is odd.
            if (signChange) {
                n = -n;
            }
        }
        return 1.5707963267948966 - n;
    }
}
