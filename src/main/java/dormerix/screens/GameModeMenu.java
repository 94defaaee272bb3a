package dormerix.screens;

import dormerix.system.Images;
import dormerix.system.OptionsScreen;
import dormerix.system.PopupLayout;
import dormerix.ui.SceneManager;
import dormerix.ui.TextItem;
import dormerix.util.Screen;

/**
 * Menu for choosing between story and survival mode.
 */
public final class GameModeMenu extends BaseMenu {

    public GameModeMenu() {
        addItem(Screen.strings.get(OptionsScreen.languageIndex, "ID_STORY"));
        addItem(Screen.strings.get(OptionsScreen.languageIndex, "ID_SURVIVAL"));

        setSoftKeySprites(Images.sbOkImage, Images.sbOkAltImage, Images.sbBackImage, Images.sbBackAltImage);
        if (Screen.gameFlow == 3) {
            addItem(new TextItem(Screen.strings.get(OptionsScreen.languageIndex, "ID_HELP")));
        }

        softKey(SceneManager.softKeyLeft).setY(3 * Screen.height);
        softKey(SceneManager.softKeyRight).setY(4 * Screen.height);
    }

    public final void onOption(int optionIndex) {
        Popup popup = new Popup(
                PopupLayout.popupX,
                PopupLayout.popupY,
                Screen.width - 2 * PopupLayout.popupX,
                PopupLayout.popupHeight,
                true,
                this);

        // Title text for the selected game mode
        switch (optionIndex) {
            case 0: // story mode
                popup.addItem(new TextItem(Screen.strings.get(OptionsScreen.languageIndex, "TID_HELP_TOURNAMENT")));
                break;
            case 1: // survival mode
                popup.addItem(new TextItem(Screen.strings.get(OptionsScreen.languageIndex, "TID_HELP_FREE_RACE")));
                break;
        }

        // Body text for the selected game mode
        String bodyText = "";
        switch (optionIndex) {
            case 0: // story mode description
                bodyText = Screen.strings.get(OptionsScreen.languageIndex, "TID_HELP_STORY_TEXT");
                break;
            case 1: // survival mode description
                bodyText = Screen.strings.get(OptionsScreen.languageIndex, "TID_HELP_SURVIVAL_TEXT");
                break;
        }

        popup.setSoftKeySprites(null, null, Images.sbBackImage, Images.sbBackAltImage);
        popup.onEnter();
        popup.addText(bodyText, "+");
        SceneManager.show(popup);
    }

    public final boolean onBack() {
        // Return to the appropriate menu based on game flow
        if (Screen.gameFlow == 3) {
            SceneManager.show(new HelpMenu());
        } else {
            SceneManager.show(new PauseMenu());
        }
        return true;
    }

    public final boolean onSelect() {
        onOption(selectedIndex);
        return true;
    }
}
