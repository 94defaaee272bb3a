/*
 * Shows a confirmation popup for leaving the current game. Backing out reopens a new PauseMenu.
 * Confirming shows a null scene, sets gameFlow to 3, resets the game, releases temporary images
 * and opens the main menu, in that order.
 */
package dormerix.screens;

import dormerix.graphics.ImageCache;
import dormerix.system.Images;
import dormerix.system.OptionsScreen;
import dormerix.system.PopupLayout;
import dormerix.ui.SceneManager;
import dormerix.ui.TextItem;
import dormerix.util.Screen;

public final class AbortGameMenu extends Popup {

    public AbortGameMenu() {
        super(PopupLayout.margin, PopupLayout.top, Screen.width - 2 * PopupLayout.margin, PopupLayout.height, false);
        onEnter();

        addItem(new TextItem(Screen.stringTable.lookup(OptionsScreen.languageIndex, "ABORT_GAME_HEADER")));
        addText(Screen.stringTable.lookup(OptionsScreen.languageIndex, "ABORT_GAME_TEXT"));

        setSoftKeys(Images.sbOkImage, Images.sbOkAltImage, Images.sbCancelImage, Images.sbCancelAltImage);
        // Both soft keys get Y targets below the screen's bottom edge, at 1.5 and 2 screen
        // heights, with the left key nearer.
        getItem(SceneManager.SOFT_KEY_LEFT).setTargetY(3 * Screen.height / 2);
        getItem(SceneManager.SOFT_KEY_RIGHT).setTargetY(4 * Screen.height / 2);
    }

    public boolean onBack() {
        SceneManager.show(new PauseMenu());
        return true;
    }

    public boolean onConfirm() {
        SceneManager m = null;
        // A null scene is passed, not a new screen, before the game state is reset.
        SceneManager.show(m);
        Screen.gameFlow = 3;
        Screen.resetGame();

        ImageCache.releaseTemporary();

        Screen.showMainMenu();

        return true;
    }
}
