/*
 * Asks the player to confirm wiping all application progress. Confirming resets save data and
 * achievements, reapplies the language and returns to the options screen. Cancelling returns to
 * the options screen with nothing changed.
 */
package dormerix.screens;

public final class ResetAppScreen extends Popup
{
    public ResetAppScreen()
    {
        // The popup is centred horizontally with one margin on each side; a 240-wide screen with a
        // margin of 10 gives a width of 240 - 2 * 10 = 220.
        super(dormerix.system.PopupLayout.margin, dormerix.system.PopupLayout.top, 
                dormerix.util.Screen.width - 2 * dormerix.system.PopupLayout.margin, dormerix.system.PopupLayout.height, false);
        
        onEnter();
        addItem(new dormerix.ui.TextItem(dormerix.util.Screen.stringTable.lookup(dormerix.system.OptionsScreen.languageIndex, "OPTIONS_RESETAPP_DATA")));
        addText(dormerix.util.Screen.stringTable.lookup(dormerix.system.OptionsScreen.languageIndex, "RESET_APPLICATION_TB"));
        setSoftKeys(dormerix.system.Images.sbOkImage,
                    dormerix.system.Images.sbOkAltImage,
                    dormerix.system.Images.sbCancelImage,
                    dormerix.system.Images.sbCancelAltImage);
    }

    public boolean onBack()
    {
        dormerix.ui.SceneManager.show(new dormerix.system.OptionsScreen());
        return true;
    }

    public boolean onConfirm()
    {
        // Save data and both achievement states are cleared before the options screen is rebuilt,
        // so that screen is created after the reset.
        dormerix.gameplay.SaveData.reset();
        dormerix.gameplay.Achievements.reset();
        dormerix.gameplay.Achievements.resetCounts();
        
        dormerix.system.OptionsScreen.applyLanguage();
        
        dormerix.ui.SceneManager.show(new dormerix.system.OptionsScreen());
        return true;
    }
}
