/*
 * Lets the player pick one of three stages, starting at a given index, and then opens the level
 * list for it. loadStage runs on construction and after each wrapped next or previous step. It
 * loads the stage's name and picture, decides whether the stage is locked, and records the answer
 * by hiding or showing the left soft key. render and onConfirm both read that visibility, so the
 * soft key item doubles as the lock flag; render draws the lock, bunny icon and star progress text
 * only while the key is hidden.
 */
package dormerix.screens;

public final class StageSelectScreen extends ThemedScreen
{
    private int selected;
    /**
     * Index wraps within 0 to 2 and, plus one, picks image names such as /stage_1.png to
     * /stage_3.png.
     */
    private static int stageCount = 3;
    private int index = 0;
    private dormerix.graphics.Sprite stageImage;
    private dormerix.graphics.Sprite stageName;
    private dormerix.graphics.Sprite lockIcon;
    private dormerix.graphics.Sprite bunnyIcon;
    /**
     * Star progress text for a locked stage; render skips it when null or empty, and loadStage
     * empties it for unlocked stages.
     */
    private String lockText;

    public void onEnter()
    {
    }

    public StageSelectScreen()
    {
        setup(0);
    }
    
    /**
     * The index is used unchecked by loadStage for image names and the star lookup, so it should
     * be 0 to stageCount - 1.
     */
    public StageSelectScreen(int index)
    {
        setup(index);
    }

    private void setup(int index)
    {
        showBorder = false;
        selected = index;
        // The parameter shadows the field, hence the this qualifier.
        this.index = selected;
        setSoftKeys(dormerix.system.Images.sbOkImage,
                    dormerix.system.Images.sbOkAltImage,
                    dormerix.system.Images.sbBackImage,
                    dormerix.system.Images.sbBackAltImage);

        addItem(new dormerix.ui.TextItem(dormerix.util.Screen.stringTable.lookup(dormerix.system.OptionsScreen.languageIndex, "ID_SELECT_CAR")));

        lockIcon = dormerix.graphics.ImageCache.loadImage("/enviro_lock.png");
        bunnyIcon = dormerix.graphics.ImageCache.loadImage("/bunny_2.png");

        int clArrowY = dormerix.util.Screen.height / 8 - dormerix.system.Images.scrollRightImage.getHeight() / 2;
        // Arrows are inset one eightieth of the width from each edge, e.g. 3 pixels on a 240-wide
        // screen.
        int clArrowXL = dormerix.util.Screen.width / 80;
        int clArrowXR = dormerix.util.Screen.width - dormerix.util.Screen.width / 80 - dormerix.system.Images.scrollRightImage.getWidth();

        // Must follow setSoftKeys, since loadStage shows or hides the left soft key item.
        loadStage();

        // Ids 100 and 101 are the ones handleButton, pressPrevious and pressNext look up.
        dormerix.ui.SlidingItem right = new dormerix.ui.SlidingItem(clArrowXR, clArrowY, dormerix.system.Images.scrollRightImage, dormerix.system.Images.scrollRightAltImage, 101);
        dormerix.ui.Sprite aixScrollRight = right;
        
        right.setFrame(1);
        aixScrollRight.setTargetX(clArrowXR + 2 * dormerix.util.Screen.width);
        addItem(aixScrollRight);

        dormerix.ui.SlidingItem left = new dormerix.ui.SlidingItem(clArrowXL, clArrowY, dormerix.system.Images.scrollLeftImage, dormerix.system.Images.scrollLeftAltImage, 100);
        dormerix.ui.Sprite aixScrollLeft = left;
        
        left.setFrame(-1);
        aixScrollLeft.setTargetX(clArrowXL - dormerix.util.Screen.width);
        addItem(aixScrollLeft);

        getItem(dormerix.ui.SceneManager.SOFT_KEY_LEFT).setTargetY(3 * dormerix.util.Screen.height);
        getItem(dormerix.ui.SceneManager.SOFT_KEY_RIGHT).setTargetY(4 * dormerix.util.Screen.height);
    }

    public void onTick(int delta)
    {
        tickCount += delta;
    }

    public void render()
    {        
        int y = dormerix.util.Screen.height / 8 - stageName.getHeight() / 2;

        dormerix.graphics.Draw.drawSprite(stageName, dormerix.util.Screen.width / 2, y, 17);
        
        // The stage picture is shifted right by a ninth of the width and up by a twentieth of the
        // height; the lock, bunny icon and text reuse this offset.
        int xAxis = dormerix.util.Screen.width / 9;
        int yAxis = -dormerix.util.Screen.height / 20;
        
        if (stageImage != null)
        {
            dormerix.graphics.Draw.drawSprite(stageImage, dormerix.util.Screen.width / 2 + xAxis, dormerix.util.Screen.height / 2 + yAxis, 3);
        }

        int y3;
        
        // A hidden confirm key means the stage is locked
        if (!getItem(dormerix.ui.SceneManager.SOFT_KEY_LEFT).isShown())
        {
            // With no stage picture the lock drops the rightward shift and sits at the horizontal
            // centre.
            if (stageImage != null)
            {
                dormerix.graphics.Draw.drawSprite(lockIcon, dormerix.util.Screen.width / 2 + xAxis, dormerix.util.Screen.height / 2 + yAxis, 3);
            }
            else
            {
                dormerix.graphics.Draw.drawSprite(lockIcon, dormerix.util.Screen.width / 2, dormerix.util.Screen.height / 2 + yAxis, 3);
            }

            if (stageImage != null)
            {
                // y3 lies half the picture's height below the picture's drawing point, or a sixth
                // of the screen height below it when there is no picture; the bunny icon and
                // progress text are placed from it.
                y3 = dormerix.util.Screen.height / 2 + yAxis + stageImage.getHeight() / 2;
            }
            else
            {
                y3 = dormerix.util.Screen.height / 2 + yAxis + dormerix.util.Screen.height / 6;
            }

            dormerix.graphics.Draw.drawSprite(bunnyIcon, dormerix.util.Screen.width / 2 + xAxis, y3, 20);
            
            if (lockText != null && lockText.length() > 0)
            {
                dormerix.util.TextRenderer.drawText(lockText, dormerix.util.Screen.width / 2 + xAxis, y3 + bunnyIcon.getHeight() / 2, 10, 0);
            }
        }
    }

    public boolean onBack()
    {
        // Back goes to ModeSelectMenu whatever the mode.
        if (dormerix.gameplay.GameplayState.mode == 2)
        {
            dormerix.ui.SceneManager.show(new ModeSelectMenu());
        }
        else
        {
            dormerix.ui.SceneManager.show(new ModeSelectMenu());
        }

        return true;
    }

    public boolean onConfirm()
    {
        // Proceeds only while the left soft key is shown, i.e. the stage is unlocked; otherwise
        // returns false.
        if (getItem(dormerix.ui.SceneManager.SOFT_KEY_LEFT).isShown())
        {
            selected = index;
            // levelType is one-based: stage index 0 becomes levelType 1.
            dormerix.gameplay.GameplayState.levelType = selected + 1;
            dormerix.ui.SceneManager.show(new LevelSelectScreen());
            return true;
        }
        else
        {
            return false;
        }
    }

    public boolean pressPrevious()
    {
        // Only swaps the left arrow to its alternate image; the index is untouched.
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
        // only ids 100 and 101 change the stage.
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

        // Wraps past the last stage, so 2 goes to 0; previous takes 0 to 2.
        if (index >= stageCount)
        {
            index = 0;
        }

        loadStage();
        return true;
    }

    public boolean previous()
    {
        index -= 1;

        if (index < 0)
        {
            index = stageCount - 1;
        }

        loadStage();
        return true;
    }

    private void loadStage()
    {
        // Names are one-based, so index 0 loads /stage_name1.png.
        stageName = dormerix.graphics.ImageCache.loadImage(new StringBuffer().append("/stage_name").append(index + 1).append(".png").toString());

        // A stage stays locked while its first level has no stars
        if (dormerix.gameplay.SaveData.stars[index * 3] < 0 && !dormerix.gameplay.DebugOverlay.unlockAll)
        {
            // stars holds three entries per stage here, so stage index 2 checks slot 6; stage 2
            // shows getTotalStars3 against 5 and stage 3 shows getTotalStars6 against 15.
            if (index == 1)
            {
                lockText = dormerix.util.Screen.getFont(0).format("" + dormerix.gameplay.SaveData.getTotalStars3() + "/5 ");
            }
            else if (index == 2)
            {
                lockText = dormerix.util.Screen.getFont(0).format("" + dormerix.gameplay.SaveData.getTotalStars6() + "/15 ");
            }

            // Locked stages use the stage_locked_N picture and hide the confirm key.
            stageImage = dormerix.graphics.ImageCache.loadImage(new StringBuffer().append("/stage_locked_").append(index + 1).append(".png").toString());
            getItem(dormerix.ui.SceneManager.SOFT_KEY_LEFT).setShown(false);
        }
        else
        {
            getItem(dormerix.ui.SceneManager.SOFT_KEY_LEFT).setShown(true);
            lockText = "";
            stageImage = dormerix.graphics.ImageCache.loadImage(new StringBuffer().append("/stage_").append(index + 1).append(".png").toString());
        }
    }

    public boolean onFire()
    {
        return onConfirm();
    }
}
