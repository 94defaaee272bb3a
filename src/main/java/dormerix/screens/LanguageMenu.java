package dormerix.screens;

public final class LanguageMenu extends BaseMenu
{
    public LanguageMenu()
    {
        showDecoration = false;
        addOption(dormerix.util.Screen.stringTable.lookup(dormerix.system.OptionsScreen.languageIndex, "TID_LANGUAGE_ENGLISH"));
        addOption(dormerix.util.Screen.stringTable.lookup(dormerix.system.OptionsScreen.languageIndex, "TID_LANGUAGE_GERMAN"));
        addOption(dormerix.util.Screen.stringTable.lookup(dormerix.system.OptionsScreen.languageIndex, "TID_LANGUAGE_SPANISH"));
        addOption(dormerix.util.Screen.stringTable.lookup(dormerix.system.OptionsScreen.languageIndex, "TID_LANGUAGE_ITALIAN"));
        addOption(dormerix.util.Screen.stringTable.lookup(dormerix.system.OptionsScreen.languageIndex, "TID_LANGUAGE_FRENCH"));
        addOption(dormerix.util.Screen.stringTable.lookup(dormerix.system.OptionsScreen.languageIndex, "TID_LANGUAGE_PORTUGUESE"));
        addOption(dormerix.util.Screen.stringTable.lookup(dormerix.system.OptionsScreen.languageIndex, "TID_LANGUAGE_BRASIL"));
        
        initOptions();
        initLayout();
        setSoftKeys(dormerix.system.Images.sbOkImage,
                    dormerix.system.Images.sbOkAltImage,
                    null,
                    null);

        getItem(dormerix.ui.SceneManager.SOFT_KEY_LEFT).setTargetY(3 * dormerix.util.Screen.height);
    }

    public void setLanguage(int languageIndex)
    {
        // Language 0 uses the texts that are already loaded
        if (languageIndex != 0)
        {
            dormerix.util.Screen.stringTable = dormerix.util.StringTable.load("/gameTexts.EEE", languageIndex);
        }

        dormerix.system.OptionsScreen.languageIndex = languageIndex;
        dormerix.system.OptionsScreen.soundOn = false;
        dormerix.util.Screen.resources.reload();
        dormerix.ui.SceneManager.setScreen(new SplashScreen());
    }

    public boolean handleButton(int id, boolean pressed)
    {
        if (id >= 1000)
        {
            setLanguage(id - 1000);
            return true;
        }
        else
        {
            return super.handleButton(id, pressed);
        }
    }

    public boolean onBack()
    {
        return false;
    }

    public boolean onConfirm()
    {
        setLanguage(focusedIndex);
        return true;
    }
}
