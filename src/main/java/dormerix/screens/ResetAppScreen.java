package dormerix.screens;

public final class ResetAppScreen extends Popup
{
    public ResetAppScreen()
    {
        super(dormerix.system.PopupLayout.marginX, dormerix.system.PopupLayout.marginY, 
                dormerix.util.Screen.width - 2 * dormerix.system.PopupLayout.marginX, dormerix.system.PopupLayout.height, false);
        
        onEnter();
        addItem(new dormerix.ui.TextItem(dormerix.util.Screen.stringTable.lookup(dormerix.system.OptionsScreen.languageIndex, "OPTIONS_RESETAPP_DATA")));
        addOption(dormerix.util.Screen.stringTable.lookup(dormerix.system.OptionsScreen.languageIndex, "RESET_APPLICATION_TB"));
        setSoftKeys(dormerix.system.Images.sbOkImage,
                    dormerix.system.Images.sbOkAltImage,
                    dormerix.system.Images.sbCancelImage,
                    dormerix.system.Images.sbCancelAltImage);
    }

    public boolean onBack()
    {
        dormerix.ui.SceneManager.setScreen(new dormerix.system.OptionsScreen());
        return true;
    }

    public boolean onConfirm()
    {
        dormerix.gameplay.SaveData.reset();
        dormerix.gameplay.Achievements.reset();
        dormerix.gameplay.Achievements.resetCounts();
        
        dormerix.system.OptionsScreen.applyLanguage();
        
        dormerix.ui.SceneManager.setScreen(new dormerix.system.OptionsScreen());
        return true;
    }
}
