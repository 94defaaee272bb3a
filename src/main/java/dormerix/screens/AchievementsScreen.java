/*
 * Lets the player page through a fixed list of achievement ids, one at a time. The arrow items
 * with ids 100 and 101 reach handleButton, which on release calls previousAchievement or
 * nextAchievement. Both of these wrap selectedIndex and call updateTexts, which caches the
 * counter, title and description that render draws. The two images are loaded in the constructor,
 * released and nulled in onBack, and reloaded by rebuild when the array is null.
 */
package dormerix.screens;

import dormerix.gameplay.Achievements;
import dormerix.graphics.Draw;
import dormerix.graphics.ImageCache;
import dormerix.graphics.Sprite;
import dormerix.system.Images;
import dormerix.system.OptionsScreen;
import dormerix.ui.SceneManager;
import dormerix.ui.SlidingItem;
import dormerix.ui.TextBlock;
import dormerix.ui.TextItem;
import dormerix.util.Screen;
import dormerix.util.TextRenderer;

/**
 * Screen for displaying Achievements
 */
public final class AchievementsScreen extends BaseScreen
{
    /**
     * Reloads the achievement images if they were released
     */
    public void rebuild() {
        super.rebuild();
        if (images == null) {
            images = new Sprite[2];
            images[0] = ImageCache.loadImage( "/menu/a_achive_on.png");
            images[1] = ImageCache.loadImage( "/menu/a_achive_of.png");
        }
    }

    /**
     * Displays a list of achievements that may be earned
     */
    public AchievementsScreen() {
        selectedIndex = 0;

        showBorder = false;

        addItem(new TextItem(Screen.stringTable.lookup( OptionsScreen.languageIndex, "TID_ACHIEVEMENTS")));

        setSoftKeys( null, null, Images.sbBackImage, Images.sbBackAltImage);

        images = new Sprite[2];
        images[0] = ImageCache.loadImage( "/achievement_bg.png");
        images[1] = ImageCache.loadImage( "/achievement_grey.png");

        images[0].getWidth();
        // The achievement image's bottom edge sits at the vertical centre of the screen.
        int ty = Screen.height / 2 - images[0].getHeight();

        // Centres the arrows vertically on the image.
        int arrowY = ty + images[0].getHeight() / 2 - Images.scrollLeftImage.getHeight() / 2;

        // Each arrow sits three quarters of an image width from the centre. For example, a screen
        // width of 400, image width 200 and arrow width 30 give lx = 200-150-30 = 20 and rx = 350.
        int lx = Screen.width / 2 - 3 * images[0].getWidth() / 4 - Images.scrollLeftImage.getWidth();
        int rx = Screen.width / 2 + 3 * images[0].getWidth() / 4;

        SlidingItem r = new SlidingItem( rx, arrowY, Images.scrollRightImage, Images.scrollRightAltImage, 101);
        dormerix.ui.Sprite slidingButton = r;
        r.setFrame(1);
        slidingButton.setTargetX( rx + 2 * Screen.width);
        addItem(slidingButton);

        SlidingItem l = new SlidingItem( lx, arrowY, Images.scrollLeftImage, Images.scrollLeftAltImage, 100);
        slidingButton = l;
        l.setFrame(-1);
        slidingButton.setTargetX( lx - Screen.width);
        addItem(slidingButton);

        // The description box starts one font line below the arrows' top. Because boxWidth equals
        // the screen width, its x is 0, and its height is boxHeight minus boxTop.
        boxTop = arrowY + Screen.getFont(0).getLineHeight();
        boxHeight = Screen.height - Images.sbOkImage.getHeight() - Screen.getFont(0).getLineHeight()
            - Screen.getFont(0).getLineHeight() / 4;
        boxWidth = Screen.width;

        description = new TextBlock( false, (Screen.width - boxWidth) / 2, boxTop, boxWidth, boxHeight - boxTop);

        updateTexts();

        getItem(SceneManager.SOFT_KEY_RIGHT).setTargetY(4 * Screen.height);
    }

    private void updateTexts() {
        // Produces text such as "3 / 8" from the 1-based index and the list length.
        countText = Screen.getFont(0).format("" + (selectedIndex + 1) + " / " + achievementIds.length);

        // String keys use the achievement id, not the index. For example, index 6 gives id 8, so
        // the key is "ACHIEVEMENTS_HEADER_8".
        titleText = Screen.stringTable.lookup( OptionsScreen.languageIndex, "ACHIEVEMENTS_HEADER_" + achievementIds[selectedIndex]);
        String text = Screen.stringTable.lookup( OptionsScreen.languageIndex, "ACHIEVEMENTS_FULL_" + achievementIds[selectedIndex]);
        description.setText(text);

    }

    public void onEnter() {
    }

    /**
     * Draws the selected achievement with its counter, title and description
     */
    public void render() {
        int tx = Screen.width / 2 - images[0].getWidth() / 2;
        int ty = Screen.height / 2 - images[0].getHeight();

        boolean isOK;
        // Unlocked achievements use images[0] and locked ones use the grey images[1].
        if (isOK = Achievements.isUnlocked( achievementIds[selectedIndex])) {
            Draw.drawSprite( images[0], tx, ty, 20);
        } else {
            Draw.drawSprite( images[1], tx, ty, 20);
        }

        // The counter is drawn a line plus two quarter lines above the image top, and the title a
        // quarter line above it.
        TextRenderer.drawText(
                countText,
                Screen.width >> 1,
                ty - Screen.getFont(0).getLineHeight() / 4 - Screen.getFont(0).getLineHeight()
                    - Screen.getFont(0).getLineHeight() / 4,
                33, 0);

        TextRenderer.drawText(
                titleText,
                Screen.width >> 1,
                ty - Screen.getFont(0).getLineHeight() / 4,
                33, 0);

        description.draw();
    }

    /**
     * Goes back to the main menu
     */
    public boolean onBack() {
        // Both sprites leave the cache and the array is nulled, so rebuild loads them again if the
        // screen is shown later.
        for (int i = 0; i < 2; i++) {
            ImageCache.removeSprite(images[i]);
            images[i] = null;
        }
        images = null;
        SceneManager.show(new MainMenu());
        return true;
    }

    /**
     * Called when the ok option is selected
     * @return true if the event was handled
     */
    public boolean onConfirm() {
        return false;
    }

    /**
     * Called when the accept option is selected
     * @return true if the event was handled
     */
    public boolean onFire() {
        return false;
    }

    /**
     * Acts like pressing the left button
     */
    public boolean pressPrevious() {
        dormerix.ui.Sprite r;
        // Only switches the left arrow to its alternate look. It returns false when no item 100
        // exists.
        if ((r = getItem(100)) != null) {
            r.setAlternate(true);

            return true;
        }
        return false;
    }

    /**
     * Acts like pressing the right button
     */
    public boolean pressNext() {
        dormerix.ui.Sprite r;
        if ((r = getItem(101)) != null) {
            r.setAlternate(true);

            return true;
        }
        return false;
    }

    public boolean nextAchievement() {
        selectedIndex++;

        if (selectedIndex >= achievementIds.length) {
            selectedIndex = 0;
        }

        updateTexts();

        return true;
    }

    public boolean previousAchievement() {
        selectedIndex--;

        if (selectedIndex < 0) {
            selectedIndex = achievementIds.length - 1;
        }

        updateTexts();

        return true;
    }

    public boolean handleButton(final int id, final boolean pressed) {
        // The base class gets the button first. Anything it handles never reaches the arrow logic.
        if ( super.handleButton( id, pressed)) {
            return true;
        }

        // Acts only on release. The click sound plays for every released id, even ids other than
        // 100 and 101.
        if (!pressed) {
            playClickSound();

            switch (id) {
                case 100: {
                    previousAchievement();
                    return true;
                }
                case 101: {
                    nextAchievement();
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Static, so every instance shares it, but each constructor resets it to 0.
     */
    private static int selectedIndex = 0;

    /**
     * Eight ids in display order. Id 7 is not in the list.
     */
    private int achievementIds[] = {1, 2, 3, 4, 5, 6, 8, 9};

    private Sprite[] images = null;

    private int boxTop = 0;
    private int boxHeight = 0;
    private int boxWidth = 0;

    private TextBlock description;
    private String countText;
    private String titleText;

}
