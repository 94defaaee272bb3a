/*
 * Offers three survival variants as stacked panel items with ids 100 to 102, each active only when
 * SaveData.bonuses holds a non-negative best score for it or the debug unlock flag is set. The
 * index field tracks the focused panel: focusNext and focusPrevious move it past inactive panels
 * with wrap-around, and updateButtons marks only that panel pressed. render labels each active
 * panel with its name and any best score. Confirming sets levelType to -1 and bonusCount from the
 * index, while releasing an active panel sets bonusCount from its id; both then open
 * LoadingScreen.
 */
package dormerix.screens;

public final class SurvivalSelectScreen extends ThemedScreen
{
    private int selected;
    private static int optionCount = 3;
    private int index = 0;
    private dormerix.graphics.Sprite normalImage;
    private dormerix.graphics.Sprite selectedImage;
    private dormerix.graphics.Sprite lockedImage;

    public void onEnter()
    {
    }

    public SurvivalSelectScreen()
    {
        showBorder = false;
        selected = 0;
        index = selected;
        setSoftKeys(dormerix.system.Images.sbOkImage,
                    dormerix.system.Images.sbOkAltImage,
                    dormerix.system.Images.sbBackImage,
                    dormerix.system.Images.sbBackAltImage);

        addItem(new dormerix.ui.TextItem(dormerix.util.Screen.stringTable.lookup(dormerix.system.OptionsScreen.languageIndex, "ID_SELECT_CAR")));

        normalImage = dormerix.graphics.ImageCache.loadImage("/button_grey.png");
        selectedImage = dormerix.graphics.ImageCache.loadImage("/button_s.png");
        lockedImage = dormerix.graphics.ImageCache.loadImage("/button_lock.png");

        // Panels start 45 pixels above the vertical centre and sit 30 pixels apart, so on a
        // 320-high screen their y values are 115, 145 and 175.
        int offset = dormerix.util.Screen.height / 2 - 30 - 15;
        int xAxis = dormerix.util.Screen.width / 2 - normalImage.getWidth() / 2;
        
        dormerix.ui.Panel panel = new dormerix.ui.Panel(xAxis, offset, normalImage, selectedImage, lockedImage, 100);
        
        addItem(panel);
        // Off-screen targets grow with each panel: one, one and a half and two image widths left
        // of the edge.
        panel.setTargetX(0 - normalImage.getWidth());

        if (dormerix.gameplay.SaveData.bonuses[0] < 0 && !dormerix.gameplay.DebugOverlay.unlockAll)
        {
            // An unplayed variant is deactivated; the first panel starts highlighted only when it
            // is active, matching the initial index 0.
            panel.deactivate(false);
        }
        else
        {
            panel.setPressed(true);
        }

        offset += 30;
        panel = new dormerix.ui.Panel(dormerix.util.Screen.width / 2 - normalImage.getWidth() / 2, offset, normalImage, selectedImage, lockedImage, 101);
        addItem(panel);
        panel.setTargetX(0 - 3 * normalImage.getWidth() / 2);

        if (dormerix.gameplay.SaveData.bonuses[1] < 0 && !dormerix.gameplay.DebugOverlay.unlockAll)
        {
            panel.deactivate(false);
        }
        
        offset += 30;
        panel = new dormerix.ui.Panel(dormerix.util.Screen.width / 2 - normalImage.getWidth() / 2, offset, normalImage, selectedImage, lockedImage, 102);
        addItem(panel);
        panel.setTargetX(0 - 4 * normalImage.getWidth() / 2);

        if (dormerix.gameplay.SaveData.bonuses[2] < 0 && !dormerix.gameplay.DebugOverlay.unlockAll)
        {
            panel.deactivate(false);
        }
        
        getItem(dormerix.ui.SceneManager.SOFT_KEY_LEFT).setTargetY(3 * dormerix.util.Screen.height);
        getItem(dormerix.ui.SceneManager.SOFT_KEY_RIGHT).setTargetY(4 * dormerix.util.Screen.height);
    }

    public void onTick(int delta)
    {
        tickCount += delta;
    }

    public void render()
    {
        drawSurvivalNames();
    }

    public void drawSurvivalNames()
    {
        for (int i = 0; i < optionCount; i++)
        {
            dormerix.ui.Sprite sprite = getItem(i + 100);            
            // Text follows the panel's current position: the name starts a tenth of the panel's
            // extent in and the score nine tenths of the image width in, e.g. 20 and 180 pixels
            // for a 200-wide panel.
            int y = sprite.currentY + normalImage.getHeight() / 2;            
            int x = sprite.currentX + 9 * normalImage.getWidth() / 10;
            int z = (sprite.right - sprite.left) / 10;

            if (sprite.isActive())
            {
                String name = dormerix.util.Screen.stringTable.lookup(dormerix.system.OptionsScreen.languageIndex,"TID_SURVIVAL_NAME_" + (i + 1));
                dormerix.util.TextRenderer.drawText(name, sprite.currentX + z, y, 6, 0);
                
                // Best score is shown once the mode has one
                if (dormerix.gameplay.SaveData.bonuses[i] >= 0)
                {
                    dormerix.util.TextRenderer.drawText(dormerix.util.Screen.getFont(0).format("" + dormerix.gameplay.SaveData.bonuses[i]), x, y, 10, 0);
                }
            }
        }
    }

    public boolean onBack()
    {
        dormerix.ui.SceneManager.show(new ModeSelectMenu());
        return true;
    }

    public boolean onConfirm()
    {
        // bonusCount is one-based, e.g. 3 when the bottom panel is focused.
        selected = index;
        dormerix.gameplay.GameplayState.levelType = -1;
        dormerix.gameplay.GameplayState.bonusCount = selected + 1;
        dormerix.ui.SceneManager.show(new LoadingScreen());
        return true;
    }

    public boolean focusPrevious()
    {
        // Steps back and skips at most one inactive panel before wrapping; from 0 the index
        // becomes -1, wraps to 2, then falls to 1 if panel 102 is inactive and to 0 if 101 is too.
        index -= 1;

        if (index >= 0 && !getItem(100 + index).isActive())
        {
            index -= 1;
        }

        // On wrap-around skip the inactive options at the end
        if (index < 0)
        {
            index = optionCount - 1;

            if (!getItem(102).isActive())
            {
                index -= 1;

                if (!getItem(101).isActive())
                {
                    index -= 1;
                }
            }
        }

        updateButtons();
        return true;
    }

    public boolean focusNext()
    {
        // Wraps after each step and skips up to two inactive panels; from 0 with panel 101
        // inactive it moves to 1, then on to 2.
        index += 1;

        if (index >= optionCount)
        {
            index = 0;
        }

        if (!getItem(100 + index).isActive())
        {
            index += 1;

            if (index >= optionCount)
            {
                index = 0;
            }

            if (!getItem(100 + index).isActive())
            {
                index += 1;

                if (index >= optionCount)
                {
                    index = 0;
                }
            }
        }

        updateButtons();
        return true;
    }

    public boolean handleButton(int id, boolean pressed)
    {
        boolean handled = super.handleButton(id, pressed);

        if (handled)
        {
            return true;
        }

        if (!pressed)
        {            
            // Release only; the click plays only for an active panel, and the id maps to
            // bonusCount, 100 to 1 through 102 to 3, without changing index or levelType.
            if (id == 100 && getItem(100).isActive())
            {
                playClickSound();
                dormerix.gameplay.GameplayState.bonusCount = 1;
                dormerix.ui.SceneManager.show(new LoadingScreen());
                return true;
            }
            else if (id == 101 && getItem(101).isActive())
            {
                playClickSound();
                dormerix.gameplay.GameplayState.bonusCount = 2;
                dormerix.ui.SceneManager.show(new LoadingScreen());
                return true;
            }
            else if (id == 102 && getItem(102).isActive())
            {
                playClickSound();
                dormerix.gameplay.GameplayState.bonusCount = 3;
                dormerix.ui.SceneManager.show(new LoadingScreen());
                return true;
            }
        }

        return false;
    }

    private void updateButtons()
    {
        // Exactly one panel, the one at index, is marked pressed.
        getItem(100).setPressed(index == 0);
        getItem(101).setPressed(index == 1);
        getItem(102).setPressed(index == 2);
    }

    public boolean onFire()
    {
        return onConfirm();
    }
}
