/*
 * Shows the three levels of the current stage as buttons, locks those without a saved result, and
 * starts the chosen one. build lays out the buttons with ids 100 to 102 and picks the initial
 * highlight. Focus keys move carIndex between the active buttons, and updateSelection mirrors it
 * onto the pressed state. Confirming, firing or releasing an active button writes the 1-based
 * level slot into GameplayState.bonusCount before a LoadingScreen takes over, so that field must
 * be set before the switch.
 */
package dormerix.screens;

import dormerix.gameplay.DebugOverlay;
import dormerix.gameplay.GameplayState;
import dormerix.gameplay.SaveData;
import dormerix.graphics.Draw;
import dormerix.graphics.ImageCache;
import dormerix.graphics.Sprite;
import dormerix.system.Images;
import dormerix.system.OptionsScreen;
import dormerix.ui.Panel;
import dormerix.ui.SceneManager;
import dormerix.ui.TextItem;
import dormerix.util.Screen;
import dormerix.util.TextRenderer;

public final class LevelSelectScreen extends ThemedScreen
{
    /**
     * Slot the screen was opened with; onConfirm overwrites it with carIndex.
     */
    private int selectedIndex = 0;
    /**
     * Buttons per stage; focus wrapping and drawLevels both loop up to this count.
     */
    private static int levelCount = 3;
    /**
     * Highlighted slot, 0 to 2, moved by focusPrevious and focusNext.
     */
    private int carIndex = 0;
    private Sprite stageNameImage;
    private Sprite buttonImage;
    private Sprite buttonSelectedImage;
    private Sprite lockImage;
    private Sprite bunnyOnImage;
    private Sprite bunnyOffImage;

    public LevelSelectScreen()
    {
        build(0);
    }

    public LevelSelectScreen(int selected)
    {
        build(selected);
    }

    private void build(int selected)
    {
        this.showBorder = false;
        this.selectedIndex = selected;
        this.carIndex = this.selectedIndex;
        this.setSoftKeys(Images.sbOkImage, Images.sbOkAltImage, Images.sbBackImage, Images.sbBackAltImage);
        TextItem first = new TextItem(Screen.stringTable.lookup(OptionsScreen.languageIndex, "ID_SELECT_CAR"));
        this.addItem(first);
        this.stageNameImage = ImageCache.loadImage("/stage_name" + GameplayState.levelType + ".png");
        this.buttonImage = ImageCache.loadImage("/button_grey.png");
        this.buttonSelectedImage = ImageCache.loadImage("/button_s.png");
        this.lockImage = ImageCache.loadImage("/button_lock.png");
        // Stage n owns save slots 3(n-1) to 3(n-1)+2, so stage 2 reads stars[3], stars[4] and
        // stars[5].
        int levelIndex = (GameplayState.levelType - 1) * 3;
        // Buttons sit 30 pixels apart, starting 45 above the middle; on a 320-pixel screen they
        // are at y 115, 145 and 175.
        int buttonY = Screen.height / 2 - 30 - 15;
        Panel firstButton = new Panel(Screen.width / 2 - this.buttonImage.getWidth() / 2, buttonY, this.buttonImage, this.buttonSelectedImage, lockImage, 100);
        this.addItem(firstButton);
        // Each button gets a target X further left than the one before it, at one, one and a half
        // and two button widths left of x 0.
        firstButton.setTargetX(0-this.buttonImage.getWidth());

        // A level without a saved result stays locked unless trial mode is on
        if(SaveData.stars[levelIndex] < 0 && !DebugOverlay.unlockAll)
        {
            // A locked button is never highlighted here, even when it matches the requested slot,
            // so carIndex can still point at it until focus moves.
            firstButton.deactivate(false);
        }
        else if(this.selectedIndex == 0)
        {
            firstButton.setPressed(true);
            // bonusCount is the level number within the stage, one more than the slot.
            GameplayState.bonusCount = 1;
            this.carIndex = this.selectedIndex;
        }

        ++levelIndex;
        buttonY += 30;
        final Panel secondButton = new Panel(Screen.width / 2 - this.buttonImage.getWidth() / 2, buttonY, this.buttonImage, this.buttonSelectedImage, this.lockImage, 101);
        this.addItem(secondButton);
        secondButton.setTargetX(0 - 3 * this.buttonImage.getWidth() / 2);

        if(SaveData.stars[levelIndex] < 0 && !DebugOverlay.unlockAll)
        {
            secondButton.deactivate(false);
        }
        else if(this.selectedIndex == 1)
        {
            secondButton.setPressed(true);
            GameplayState.bonusCount = 2;
            this.carIndex = this.selectedIndex;
        }

        ++levelIndex;
        buttonY += 30;
        final Panel thirdButton = new Panel(Screen.width / 2 - this.buttonImage.getWidth() / 2, buttonY, this.buttonImage, this.buttonSelectedImage, this.lockImage, 102);
        this.addItem(thirdButton);
        thirdButton.setTargetX(0 - 4 * this.buttonImage.getWidth() / 2);

        if(SaveData.stars[levelIndex] < 0 && !DebugOverlay.unlockAll)
        {
            thirdButton.deactivate(false);
        }
        else if(this.selectedIndex == 2)
        {
            thirdButton.setPressed(true);
            GameplayState.bonusCount = 3;
            this.carIndex = this.selectedIndex;
        }

        // Soft keys are sent well below the screen, at three and four screen heights.
        this.getItem(SceneManager.SOFT_KEY_LEFT).setTargetY(3 * Screen.height);
        this.getItem(SceneManager.SOFT_KEY_RIGHT).setTargetY(4 * Screen.height);
        this.bunnyOnImage = ImageCache.loadImage("/bunny_2.png");
        this.bunnyOffImage = ImageCache.loadImage("/bunny_1.png");
    }

    public final void scrollBy(int amount)
    {
        this.scrollOffset += amount;
    }

    public final void render()
    {
        drawTitle();
        drawLevels();
    }

    public final void drawTitle()
    {
        int y = Screen.height / 8 - this.stageNameImage.getHeight() / 2;
        Draw.drawSprite(this.stageNameImage, Screen.width / 2, y, 17);
    }

    public final void drawLevels()
    {
        for(int slot = 0; slot < levelCount; ++slot)
        {
            int levelIndex = (GameplayState.levelType - 1) * 3 + slot;
            dormerix.ui.Sprite button = this.getItem(slot + 100);
            int stars = SaveData.stars[levelIndex];
            // Level names start a tenth of the button width in from its left edge.
            int textOffset = (button.right - button.left) / 10;
            int y = this.buttonImage.getHeight() / 2 + button.currentY;
            // Offsets the three bunnies so that their row ends at the button image's right edge.
            int bunnyX = button.currentX + (this.buttonImage.getWidth() - 3 * this.bunnyOnImage.getWidth());
            // Text ids count levels across stages from 1, so stage 2, slot 0 looks up
            // TID_LEVEL_NAME_4.
            String levelName = Screen.stringTable.lookup(OptionsScreen.languageIndex, "TID_LEVEL_NAME_" + (slot + (GameplayState.levelType - 1) * 3 + 1));
            TextRenderer.drawText(levelName, button.currentX + textOffset, y, 6, 0);

            if(button.isActive())
            {
                // One bunny per reached star threshold
                for(int star = 0; star < 3; ++star)
                {
                    // A bunny is lit when the saved value reaches that star's threshold; a value
                    // of 0 lights only those whose threshold is 0 or below.
                    if(stars >= SaveData.getThreshold(slot + (GameplayState.levelType - 1) * 3, star))
                        Draw.drawSprite(this.bunnyOnImage, bunnyX + star * this.bunnyOnImage.getWidth(), y, 3);
                    else
                        Draw.drawSprite(this.bunnyOffImage, bunnyX + star * this.bunnyOnImage.getWidth(), y, 3);
                }
            }
        }
    }

    public final boolean onBack()
    {
        // Returns to the stage list with the current stage, as a 0-based index, preselected.
        SceneManager.show(new StageSelectScreen(GameplayState.levelType - 1));
        return true;
    }

    public final boolean onConfirm()
    {
        // Plays whatever is highlighted, not the slot the screen was opened with.
        this.selectedIndex = this.carIndex;
        GameplayState.bonusCount = this.selectedIndex + 1;
        LoadingScreen loadingScreen = new LoadingScreen();
        SceneManager.show(loadingScreen);
        return true;
    }

    public final boolean focusPrevious()
    {
        // Stepping back wraps from 0 to 2; inactive buttons are skipped only on that wrap, going
        // down from 102 to 101 to 100.
        --this.carIndex;

        if(this.carIndex < 0)
        {
            this.carIndex = levelCount - 1;

            if(!this.getItem(102).isActive())
            {
                --this.carIndex;

                if(!this.getItem(101).isActive())
                    --this.carIndex;
            }
        }

        this.updateSelection();
        return true;
    }

    public final boolean focusNext()
    {
        // Moves forward with wrap-around and skips up to two inactive buttons; from 0 with 101
        // locked and 102 open it lands on 2, and with both locked it returns to 0.
        ++this.carIndex;

        if(this.carIndex >= levelCount)
            this.carIndex = 0;

        if(!this.getItem(100 + this.carIndex).isActive())
        {
            ++this.carIndex;

            if(this.carIndex >= levelCount)
                this.carIndex = 0;

            if(!this.getItem(100 + this.carIndex).isActive())
            {
                ++this.carIndex;

                if(this.carIndex >= levelCount)
                    this.carIndex = 0;
            }
        }

        this.updateSelection();
        return true;
    }

    public final void onEnter()
    {
    }

    public final boolean handleButton(int id, boolean pressed)
    {
        // The base class gets the event first; level buttons start a level only on release.
        if(super.handleButton(id, pressed))
            return true;
        else if(!pressed)
        {
            // Tapping a locked button does nothing, because its isActive check fails and the
            // method returns false.
            if(id == 100 && this.getItem(100).isActive())
            {
                this.clearSelection();
                GameplayState.bonusCount = 1;
                SceneManager.show(new LoadingScreen());
                return true;
            }

            if(id == 101 && this.getItem(101).isActive())
            {
                this.clearSelection();
                GameplayState.bonusCount = 2;
                SceneManager.show(new LoadingScreen());
                return true;
            }

            if(id == 102 && this.getItem(102).isActive())
            {
                this.clearSelection();
                GameplayState.bonusCount = 3;
                SceneManager.show(new LoadingScreen());
                return true;
            }
        }

        return false;
    }

    private void updateSelection()
    {
        // Exactly one button shows as pressed, the one at carIndex.
        this.getItem(100).setPressed(this.carIndex == 0);
        this.getItem(101).setPressed(this.carIndex == 1);
        this.getItem(102).setPressed(this.carIndex == 2);
    }

    public final boolean onFire()
    {
        return this.onConfirm();
    }
}
