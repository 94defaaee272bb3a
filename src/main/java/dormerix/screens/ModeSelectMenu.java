/*
 * Offers story and survival play. Choosing an option writes the mode and level fields of
 * GameplayState, and for story also SaveData, then opens the next screen. storyOption and
 * survivalOption are row indices that match the order of the first two addItem calls. Back always
 * returns to MainMenu.
 */
package dormerix.screens;

public final class ModeSelectMenu extends BaseMenu
{
    private int storyOption = 0;
    private int survivalOption = 1;

    public ModeSelectMenu()
    {
        addItem(dormerix.util.Screen.stringTable.lookup(dormerix.system.OptionsScreen.languageIndex, "ID_STORY"));
        addItem(dormerix.util.Screen.stringTable.lookup(dormerix.system.OptionsScreen.languageIndex, "ID_SURVIVAL"));
        showDecoration = true;
        initLayout();
        initLayout();
        setSoftKeys(dormerix.system.Images.sbOkImage,
                    dormerix.system.Images.sbOkAltImage,
                    dormerix.system.Images.sbBackImage,
                    dormerix.system.Images.sbBackAltImage);

        getItem(dormerix.ui.SceneManager.SOFT_KEY_LEFT).setTargetY(3 * dormerix.util.Screen.height);
        getItem(dormerix.ui.SceneManager.SOFT_KEY_RIGHT).setTargetY(4 * dormerix.util.Screen.height);
        
        // This item is added after layout and soft keys are set, and its index 2 matches neither
        // option, so onOption does nothing for it.
        addItem(new dormerix.ui.TextItem(dormerix.util.Screen.stringTable.lookup(dormerix.system.OptionsScreen.languageIndex, "ID_MAIN_MENU")));
    }

    public void onOption(int index)
    {
        if(index==storyOption)
        {
            dormerix.gameplay.GameplayState.mode = 2;
            
            // Resume from the saved level, otherwise start with stage selection
            if (dormerix.gameplay.SaveData.hasSelectedLevel())
            {
                // A saved selectedLevel of 7 gives levelType 1 + 7 / 3 = 3 and bonusCount 1 + 7 %
                // 3 = 2, and the level screen receives 2 - 1 = 1.
                dormerix.gameplay.GameplayState.levelType = 1 + dormerix.gameplay.SaveData.selectedLevel / 3;
                dormerix.gameplay.GameplayState.bonusCount = 1 + dormerix.gameplay.SaveData.selectedLevel % 3;
                dormerix.gameplay.GameplayState.levelIndex = dormerix.gameplay.SaveData.lastPlayed;
                dormerix.ui.SceneManager.show(new LevelSelectScreen(dormerix.gameplay.GameplayState.bonusCount - 1));
            }
            else
            {
                dormerix.gameplay.GameplayState.levelType = 1;
                dormerix.gameplay.GameplayState.bonusCount = 1;
                dormerix.gameplay.GameplayState.levelIndex = 0;
                
                // Without a saved level, story progress in SaveData is cleared before stage
                // selection opens.
                dormerix.gameplay.SaveData.lastPlayed = 0;
                dormerix.gameplay.SaveData.selectedLevel = -1;
                
                dormerix.ui.SceneManager.show(new StageSelectScreen());
            }
        }
        
        // Only one of the two branches can match, because the option indices differ.
        if(index==survivalOption)
        {
            dormerix.gameplay.GameplayState.mode = 3;
            // Survival clears levelType to -1 and leaves levelIndex unchanged.
            dormerix.gameplay.GameplayState.levelType = -1;
            dormerix.gameplay.GameplayState.bonusCount = 1;
            dormerix.ui.SceneManager.show(new SurvivalSelectScreen());
        }
    }

    public boolean onConfirm()
    {
        onOption(selectedIndex);
        return true;
    }

    public boolean onBack()
    {
        dormerix.ui.SceneManager.show(new MainMenu());
        return true;
    }
}
