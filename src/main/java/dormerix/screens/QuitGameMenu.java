/*
 * Asks for confirmation before abandoning the game, with OK and cancel soft keys. Confirming exits
 * the application through Screen.quitApp. Cancelling always opens a new main menu, not the screen
 * that opened the popup.
 */
package dormerix.screens;

import dormerix.system.Images;
import dormerix.system.OptionsScreen;
import dormerix.system.PopupLayout;
import dormerix.ui.SceneManager;
import dormerix.ui.TextItem;
import dormerix.util.Screen;

public final class QuitGameMenu extends Popup {

    public QuitGameMenu() {
        super(PopupLayout.margin, PopupLayout.top, Screen.width - 2 * PopupLayout.margin, PopupLayout.height, false);
        onEnter();

        addItem(new TextItem(Screen.stringTable.lookup(OptionsScreen.languageIndex, "ID_QUIT")));
        addText(Screen.stringTable.lookup(OptionsScreen.languageIndex, "ABORT_GAME_TEXT"));

        setSoftKeys(Images.sbOkImage, Images.sbOkAltImage, Images.sbCancelImage, Images.sbCancelAltImage);
        // With a screen height of 320 the left key aims at y 480 and the right key at 640.
        getItem(SceneManager.SOFT_KEY_LEFT).setTargetY(3 * Screen.height / 2);
        getItem(SceneManager.SOFT_KEY_RIGHT).setTargetY(4 * Screen.height / 2);
    }

    public boolean onBack() {
        SceneManager.show(new MainMenu());
        return true;
    }

    public boolean onConfirm() {
        Screen.quitApp();
        return true;
    }
}
