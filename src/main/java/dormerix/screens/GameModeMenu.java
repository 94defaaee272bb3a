/*
 * Menu offering story and survival entries. Choosing one, by option id or by confirm, builds a
 * framed popup with that mode's title and wrapped help text and shows it over this menu. Back
 * returns to a help menu when Screen.gameFlow is 3 and to a pause menu otherwise.
 */
package dormerix.screens;

import dormerix.system.Images;
import dormerix.system.OptionsScreen;
import dormerix.system.PopupLayout;
import dormerix.ui.SceneManager;
import dormerix.ui.TextItem;
import dormerix.util.Screen;

/**
 * Help menu that explains the story and survival modes.
 */
public final class GameModeMenu extends BaseMenu {

    public GameModeMenu() {
        addItem(Screen.stringTable.lookup(OptionsScreen.languageIndex, "ID_STORY"));
        addItem(Screen.stringTable.lookup(OptionsScreen.languageIndex, "ID_SURVIVAL"));

        setSoftKeys(Images.sbOkImage, Images.sbOkAltImage, Images.sbBackImage, Images.sbBackAltImage);
        // The help heading item is only added when gameFlow is 3, the same case in which onBack
        // returns to HelpMenu.
        if (Screen.gameFlow == 3) {
            addItem(new TextItem(Screen.stringTable.lookup(OptionsScreen.languageIndex, "ID_HELP")));
        }

        // The two soft-key items get target y values of three and four screen heights.
        getItem(SceneManager.SOFT_KEY_LEFT).setTargetY(3 * Screen.height);
        getItem(SceneManager.SOFT_KEY_RIGHT).setTargetY(4 * Screen.height);
    }

    public final void onOption(int optionIndex) {
        // The popup is inset by PopupLayout.margin on both sides, so its width is the screen width
        // minus two margins, and this menu is passed as the screen to return to.
        Popup popup = new Popup(
                PopupLayout.margin,
                PopupLayout.top,
                Screen.width - 2 * PopupLayout.margin,
                PopupLayout.height,
                true,
                this);

        // Title text for the selected game mode
        switch (optionIndex) {
            case 0: // story mode
                popup.addItem(new TextItem(Screen.stringTable.lookup(OptionsScreen.languageIndex, "TID_HELP_TOURNAMENT")));
                break;
            case 1: // survival mode
                popup.addItem(new TextItem(Screen.stringTable.lookup(OptionsScreen.languageIndex, "TID_HELP_FREE_RACE")));
                break;
        }

        // Body text for the selected game mode
        String bodyText = "";
        // bodyText starts empty, so an index other than 0 or 1 yields a popup with no title item
        // and an empty body.
        switch (optionIndex) {
            case 0: // story mode description
                bodyText = Screen.stringTable.lookup(OptionsScreen.languageIndex, "TID_HELP_STORY_TEXT");
                break;
            case 1: // survival mode description
                bodyText = Screen.stringTable.lookup(OptionsScreen.languageIndex, "TID_HELP_SURVIVAL_TEXT");
                break;
        }

        popup.setSoftKeys(null, null, Images.sbBackImage, Images.sbBackAltImage);
        // onEnter runs before the body text is added and before the popup is shown.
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

    public final boolean onConfirm() {
        // Confirm goes through the same path as an option id, so selected index 0 opens the story
        // help and 1 the survival help.
        onOption(selectedIndex);
        return true;
    }
}
