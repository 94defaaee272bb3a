/*
 * Loading screen that raises a percentage by one on each tick. On every render it draws a bar
 * whose fill tracks that percentage, plus a wrapped localized hint. Render also drives level
 * loading: beginLoading at 10, loadLevelStep at 20, 30, 40 and 50 with a map path built from
 * GameplayState, then endLoading at 100, which sets gameFlow to 4 and finishes the screen. A key
 * press or touch after 100 also finishes it. The constructor releases temporary images and the
 * sound player and picks one of four images in rotation.
 */
package dormerix.screens;

import dormerix.graphics.Draw;
import dormerix.graphics.ImageCache;
import dormerix.graphics.Sprite;
import dormerix.gameplay.GameplayState;
import dormerix.system.Images;
import dormerix.system.OptionsScreen;
import dormerix.util.Input;
import dormerix.util.Screen;
import dormerix.util.TextRenderer;
import java.util.Vector;

public final class LoadingScreen extends ThemedScreen {
    private int barColor = 166820;
    private int barHeight = 30;
    private int fillColor = 2879998;
    private int fillThickness = 22;
    private int loadingPercent = 0;
    private Sprite babeImage;
    /**
     * The counter is static, so successive loading screens cycle through the images: a count of 5
     * gives 5 % 4 + 1 = 2 and loads "/babe_2_1.png"; if that image is null, "/babe_1_1.png" is
     * used instead.
     */
    private static int frameCounter = 0;
    private Vector hintLines;

    public LoadingScreen() {
        ImageCache.releaseTemporary();
        this.showBorder = true;

        this.showBorder = false;
        Sprite img = ImageCache.loadImage("/babe_" + (frameCounter++ % 4 + 1) + "_1.png");
        babeImage = img != null ? img : ImageCache.loadImage("/babe_1_1.png");

        Screen.soundPlayer.release();
        loadingPercent = 0;

        hintLines = TextRenderer.wrapText(
                Screen.stringTable.lookup(OptionsScreen.languageIndex,
                        "ID_LOADING_HOW_TO_TAP"), "+",
                Screen.width, 0);
    }

    public final void onUnload() {
    }

    public final void onHide() {
    }

    public final void render() {
        // ph is the top of the bar: the screen height minus one and a half soft-key image heights
        // minus the bar height. The hint text is centred on half of that.
        int ph = Screen.height
                - 3 * Images.sbOkImage.getHeight() / 2 - barHeight;
        int pt = ph / 2;

        Draw.setColor(barColor);
        // The two edge strips are each (30 - 22) / 2 = 4 pixels tall, at the top and bottom of the
        // bar, and the fill is drawn between them.
        Draw.fillRect(0, ph, Screen.width, (barHeight - fillThickness) / 2);
        Draw.fillRect(0, ph + barHeight - (barHeight - fillThickness) / 2,
                Screen.width, (barHeight - fillThickness) / 2);

        Draw.setColor(fillColor);
        // The width is multiplied before dividing to keep integer precision: 50 percent on a
        // 240-wide screen gives 120.
        Draw.fillRect(0, ph + (barHeight - fillThickness) / 2,
                loadingPercent * Screen.width / 100, fillThickness);

        drawHintText(hintLines, Screen.width / 2, pt);

        // A positive levelType selects paths of the form "/map_<levelType>_<bonusCount>.lrs", for
        // example "/map_2_3.lrs"; otherwise the path is "/map_<bonusCount>.lrs".
        if (GameplayState.levelType > 0) {
            // These equality checks fire once each only because onTick adds exactly one per tick.
            // If two ticks run between renders, a percent value is never rendered and its step is
            // skipped.
            if (loadingPercent == 10) {
                Screen.gameObject.beginLoading();
            }
            if (loadingPercent == 20) {
                Screen.gameObject.loadLevelStep(
                        "/map_" + GameplayState.levelType +
                                "_" + GameplayState.bonusCount + ".lrs");
            }
            if (loadingPercent == 30) {
                Screen.gameObject.loadLevelStep(
                        "/map_" + GameplayState.levelType +
                                "_" + GameplayState.bonusCount + ".lrs");
            }
            if (loadingPercent == 40) {
                Screen.gameObject.loadLevelStep(
                        "/map_" + GameplayState.levelType +
                                "_" + GameplayState.bonusCount + ".lrs");
            }
            if (loadingPercent == 50) {
                Screen.gameObject.loadLevelStep(
                        "/map_" + GameplayState.levelType +
                                "_" + GameplayState.bonusCount + ".lrs");
            }

            if (loadingPercent >= 100) {
                Screen.gameObject.endLoading();
                Screen.gameFlow = 4;
                finished = true;
                return;
            }
        } else {
            if (loadingPercent == 10) {
                Screen.gameObject.beginLoading();
            }
            if (loadingPercent == 20) {
                Screen.gameObject.loadLevelStep(
                        "/map_" + GameplayState.bonusCount +
                                ".lrs");
            }
            if (loadingPercent == 30) {
                Screen.gameObject.loadLevelStep(
                        "/map_" + GameplayState.bonusCount +
                                ".lrs");
            }
            if (loadingPercent == 40) {
                Screen.gameObject.loadLevelStep(
                        "/map_" + GameplayState.bonusCount +
                                ".lrs");
            }
            if (loadingPercent == 50) {
                Screen.gameObject.loadLevelStep(
                        "/map_" + GameplayState.bonusCount +
                                ".lrs");
            }

            if (loadingPercent >= 100) {
                Screen.gameObject.endLoading();
                Screen.gameFlow = 4;
                finished = true;
            }
        }
    }

    // Draws the lines centred vertically around y.
    private static void drawHintText(Vector lines, int x, int y) {
        // With three lines the offsets are -1, 0 and 1 line heights; with four lines they are -2,
        // -1, 0 and 1.
        int lineHeight = Screen.getFont(0).getLineHeight();
        for (int i = 0; i < lines.size(); i++) {
            TextRenderer.drawText((String) lines.elementAt(i), x,
                    y + (i - lines.size() / 2) * lineHeight, 3, 0);
        }
    }

    public final boolean onKey(TextRenderer event) {
        // Keys count only when pressed and only after loading reaches 100.
        if (loadingPercent >= 100 && event.pressed) {
            finished = true;
            return true;
        }

        return false;
    }

    public final boolean onTouch(Input event) {
        // Any touch event finishes the screen once loading reaches 100.
        if (loadingPercent >= 100) {
            finished = true;
            return true;
        }

        return false;
    }

    public final void onTick(int deltaTime) {
        // The step ignores deltaTime, so loading pace follows the number of ticks, not elapsed
        // time.
        ++loadingPercent;
    }
}
