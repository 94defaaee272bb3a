/*
 * Shows seven language names, each looked up through the current string table and language index,
 * and switches the whole game to the chosen language. Selection arrives either through onConfirm
 * with the highlighted row or through handleButton with a button id. Both paths go through
 * setLanguage, which replaces the string table, stores the index, turns sound off, reloads
 * resources and moves to the splash screen. Because onBack returns false, the menu cannot be left
 * without picking a language.
 */
package dormerix.screens;

public final class LanguageMenu extends BaseMenu
{
    public LanguageMenu()
    {
        showDecoration = false;
        addItem(dormerix.util.Screen.stringTable.lookup(dormerix.system.OptionsScreen.languageIndex, "TID_LANGUAGE_ENGLISH"));
        addItem(dormerix.util.Screen.stringTable.lookup(dormerix.system.OptionsScreen.languageIndex, "TID_LANGUAGE_GERMAN"));
        addItem(dormerix.util.Screen.stringTable.lookup(dormerix.system.OptionsScreen.languageIndex, "TID_LANGUAGE_SPANISH"));
        addItem(dormerix.util.Screen.stringTable.lookup(dormerix.system.OptionsScreen.languageIndex, "TID_LANGUAGE_ITALIAN"));
        addItem(dormerix.util.Screen.stringTable.lookup(dormerix.system.OptionsScreen.languageIndex, "TID_LANGUAGE_FRENCH"));
        addItem(dormerix.util.Screen.stringTable.lookup(dormerix.system.OptionsScreen.languageIndex, "TID_LANGUAGE_PORTUGUESE"));
        addItem(dormerix.util.Screen.stringTable.lookup(dormerix.system.OptionsScreen.languageIndex, "TID_LANGUAGE_BRASIL"));
        
        initLayout();
        initLayout();
        setSoftKeys(dormerix.system.Images.sbOkImage,
                    dormerix.system.Images.sbOkAltImage,
                    null,
                    null);

        // The left soft key's target is placed at three screen heights down, well below the
        // screen's height.
        getItem(dormerix.ui.SceneManager.SOFT_KEY_LEFT).setTargetY(3 * dormerix.util.Screen.height);
    }

    public void setLanguage(int languageIndex)
    {
        // Language 0 uses the texts that are already loaded
        if (languageIndex != 0)
        {
            // Row position doubles as the language index passed to the loader, so the order of the
            // addItem calls must match the language order in that file.
            dormerix.util.Screen.stringTable = dormerix.util.StringTable.load("/gameTexts.EEE", languageIndex);
        }

        dormerix.system.OptionsScreen.languageIndex = languageIndex;
        dormerix.system.OptionsScreen.soundOn = false;
        // The string table is replaced before the resources reload and before the splash screen is
        // created, so both run after the switch.
        dormerix.util.Screen.resources.reload();
        dormerix.ui.SceneManager.show(new SplashScreen());
    }

    public boolean handleButton(int id, boolean pressed)
    {
        if (id >= 1000)
        {
            // Button ids from 1000 upward map to language indices, so id 1003 selects language 3.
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
        setLanguage(selectedIndex);
        return true;
    }
}
