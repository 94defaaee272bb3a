/*
 * Shows a five-entry photo album for the current level and lets the player step through it with
 * two sliding arrow items or the previous and next keys. next and previous wrap the index field
 * and call refresh, which rebuilds the "n/5" label and shows the left soft key only when
 * Achievements.counts holds a value above -10000 for that level and entry. render reads the same
 * value to place the level's photo inside a clipped frame, and confirming on such an entry opens
 * ResetScoreMenu with this screen and the index.
 */
package dormerix.screens;

public final class PhotoAlbumScreen extends ThemedScreen
{
    private int selected;
    /**
     * Shared entry count that next, previous and the label wrap or count against; render, refresh
     * and onConfirm index Achievements.counts with values up to photoCount - 1.
     */
    private static int photoCount = 5;
    private int index = 0;
    
    private dormerix.graphics.Sprite chickPhoto;
    private dormerix.graphics.Sprite background;
    private dormerix.graphics.Sprite overlay;
    
    private String label;
    private int elapsed = 0;

    public void onEnter()
    {
    }

    public PhotoAlbumScreen()
    {
        showBorder = false;
        selected = 0;
        index = selected;
        setSoftKeys(dormerix.system.Images.sbBinImage,
                    dormerix.system.Images.sbBinAltImage,
                    dormerix.system.Images.sbBackImage,
                    dormerix.system.Images.sbBackAltImage);

        addItem(new dormerix.ui.TextItem(dormerix.util.Screen.stringTable.lookup(dormerix.system.OptionsScreen.languageIndex, "ID_SELECT_CAR")));

        background = dormerix.graphics.ImageCache.loadImageKeep("/photo_bg.png");
        overlay = dormerix.graphics.ImageCache.loadImageKeep("/minigame/photo_bg1.png");

        // Levels 0 and 1 get their own photo; any other level index, negative included, gets the
        // third.
        if(dormerix.gameplay.GameplayState.levelIndex==0)
        {
            chickPhoto = dormerix.graphics.ImageCache.loadImageKeep("/minigame/photo_chick1.png");
        }
        else if (dormerix.gameplay.GameplayState.levelIndex==1)
        {
            chickPhoto = dormerix.graphics.ImageCache.loadImageKeep("/minigame/photo_chick2.png");
        }
        else
        {
            chickPhoto = dormerix.graphics.ImageCache.loadImageKeep("/minigame/photo_chick3.png");
        }

        // Arrows sit on the label line at one eighth of the screen height, inset a fortieth of the
        // width from each side, e.g. 6 pixels on a 240-wide screen.
        int clArrowY = dormerix.util.Screen.height / 8 - dormerix.system.Images.scrollRightImage.getHeight() / 2;
        int clArrowXL = dormerix.util.Screen.width / 40;
        int clArrowXR = dormerix.util.Screen.width - dormerix.util.Screen.width / 40 - dormerix.system.Images.scrollRightImage.getWidth();

        // Runs after setSoftKeys because refresh shows or hides the left soft key item.
        refresh();

        // Ids 100 and 101 are the ones handleButton, pressPrevious and pressNext look up.
        dormerix.ui.SlidingItem right = new dormerix.ui.SlidingItem(clArrowXR, clArrowY, dormerix.system.Images.scrollRightImage, dormerix.system.Images.scrollRightAltImage, 101);
        dormerix.ui.Sprite aixScrollRight = right;
        
        right.setFrame(1);
        // Arrow targets lie off screen: the right arrow two widths to the right, the left arrow
        // one width to the left.
        aixScrollRight.setTargetX(clArrowXR + 2 * dormerix.util.Screen.width);
        addItem(aixScrollRight);

        dormerix.ui.SlidingItem left = new dormerix.ui.SlidingItem(clArrowXL, clArrowY, dormerix.system.Images.scrollLeftImage, dormerix.system.Images.scrollLeftAltImage, 100);
        dormerix.ui.Sprite aixScrollLeft = left;
        
        left.setFrame(-1);
        aixScrollLeft.setTargetX(clArrowXL - dormerix.util.Screen.width);
        addItem(aixScrollLeft);

        // Soft key targets are three and four screen heights down, below the visible area.
        getItem(dormerix.ui.SceneManager.SOFT_KEY_LEFT).setTargetY(3 * dormerix.util.Screen.height);
        getItem(dormerix.ui.SceneManager.SOFT_KEY_RIGHT).setTargetY(4 * dormerix.util.Screen.height);
    }

    public void onTick(int delta)
    {
        tickCount += delta;
        elapsed += delta;
    }

    public void render()
    {
        int offsetX = dormerix.util.Screen.width / 2 - background.getWidth() / 2;
        int offsetY = dormerix.util.Screen.height / 2 - background.getHeight() / 2;

        dormerix.graphics.Draw.drawSprite(background, offsetX, offsetY, 20);
        
        // Counts at or below -10000 mean an empty entry, so only the frame and the label are
        // drawn.
        if(dormerix.gameplay.Achievements.counts[dormerix.gameplay.GameplayState.levelIndex][index]>-10000)
        {
            // Clip to the frame minus a 5-pixel border so overlay and photo stay inside it; the
            // clip returns to the full screen before the label is drawn.
            dormerix.graphics.Draw.setClip(offsetX + 5, offsetY + 5, background.getWidth() - 10, background.getHeight() - 10);
            
            dormerix.graphics.Draw.drawSprite(overlay, dormerix.util.Screen.width / 2, offsetY + 5, 17);
            dormerix.graphics.Draw.drawSprite(overlay, dormerix.util.Screen.width / 2, offsetY + 5 + overlay.getHeight(), 17);

            // A count of 0 places the photo at startY and 1000 at endY; with a 100-pixel frame and
            // a 60-pixel photo on a 320-high screen, startY is 50, endY is 210, and a count of 500
            // draws the photo at y 130.
            float shotRatio = dormerix.gameplay.Achievements.counts[dormerix.gameplay.GameplayState.levelIndex][index] / 1000.0F;

            // The photo slides from just above the frame down to its bottom edge
            float startY = dormerix.util.Screen.height / 2 - background.getHeight() / 2 - chickPhoto.getHeight();
            float endY = dormerix.util.Screen.height / 2 + background.getHeight() / 2;
            
            dormerix.graphics.Draw.drawSprite(chickPhoto, dormerix.util.Screen.width / 2, (int) (startY + shotRatio * (endY - startY)), 17);
            
            dormerix.graphics.Draw.setClip(0, 0, dormerix.util.Screen.width, dormerix.util.Screen.height);
        }
                
        int y = dormerix.util.Screen.height / 8;

        dormerix.util.TextRenderer.drawText(label, dormerix.util.Screen.width / 2, y, 3, 0);
    }

    public boolean onBack()
    {
        dormerix.util.Screen.showMainMenu();
        return true;
    }

    public boolean onConfirm()
    {
        // An empty entry returns false, so confirming does nothing and the key counts as
        // unhandled.
        if(dormerix.gameplay.Achievements.counts[dormerix.gameplay.GameplayState.levelIndex][index]>-10000)
        {
            dormerix.ui.SceneManager.show(new ResetScoreMenu(this, index));
            return true;
        }
        return false;
    }

    /**
     * Only swaps the left arrow, id 100, to its alternate image; the index is untouched, and a
     * missing item gives false.
     */
    public boolean pressPrevious()
    {
        dormerix.ui.Sprite aixPrevious = getItem(100);
        
        if (aixPrevious != null)
        {
            aixPrevious.setAlternate(true);
            return true;
        }
        else
        {
            return false;
        }
    }

    public boolean pressNext()
    {
        dormerix.ui.Sprite aixNext = getItem(101);
        
        if (aixNext != null)
        {
            aixNext.setAlternate(true);
            return true;
        }
        else
        {
            return false;
        }
    }

    public boolean handleButton(int id, boolean pressed)
    {
        // The base class sees each event first; an unhandled release plays a click for any id, and
        // only ids 100 and 101 move the index.
        boolean handled = super.handleButton(id, pressed);

        if (handled)
        {
            return true;
        }

        if (!pressed)
        {
            playClickSound();

            if (id == 100)
            {
                previous();
                return true;
            }
            else if (id == 101)
            {
                next();
                return true;
            }
        }

        return false;
    }

    public boolean next()
    {
        index += 1;

        // Wraps past the last entry, so 4 goes to 0; previous likewise takes 0 to 4.
        if (index >= photoCount)
        {
            index = 0;
        }

        refresh();
        return true;
    }

    public boolean previous()
    {
        index -= 1;

        if (index < 0)
        {
            index = photoCount - 1;
        }

        refresh();
        return true;
    }

    public void refresh()
    {
        // The label is one-based, so index 0 reads "1/5".
        label = dormerix.util.Screen.getFont(0).format(index + 1 + "/" + photoCount);

        if(dormerix.gameplay.Achievements.counts[dormerix.gameplay.GameplayState.levelIndex][index]>-10000)
        {
            getItem(dormerix.ui.SceneManager.SOFT_KEY_LEFT).setShown(true);
        }
        else
        {
            getItem(dormerix.ui.SceneManager.SOFT_KEY_LEFT).setShown(false);
        }
        
        // Restarts the per-entry timer that onTick advances.
        elapsed = 0;
    }

    public boolean onFire()
    {
        return onConfirm();
    }
}
