/*
 * Asks the player to confirm clearing one slot of a PhotoAlbumScreen. Confirming writes -10000
 * into Achievements.counts for that slot, refreshes the screen and shows it again. Backing out
 * returns to the same screen with nothing changed.
 */
package dormerix.screens;

import dormerix.gameplay.Achievements;
import dormerix.gameplay.GameplayState;
import dormerix.system.Images;
import dormerix.system.OptionsScreen;
import dormerix.system.PopupLayout;
import dormerix.ui.SceneManager;
import dormerix.ui.TextItem;
import dormerix.util.Screen;

public final class ResetScoreMenu extends Popup {

    public ResetScoreMenu( PhotoAlbumScreen screen, int slot) {
        super( PopupLayout.margin, PopupLayout.top, Screen.width - 2 * PopupLayout.margin, PopupLayout.height, false);

        this.screen = screen;
        this.slot = slot;
        onEnter();

        addItem(new TextItem(Screen.stringTable.lookup(OptionsScreen.languageIndex, "TID_PHOTOALBUM")));
        addText(Screen.stringTable.lookup(OptionsScreen.languageIndex, "TID_DELETE_PHOTO"));

        setSoftKeys(Images.sbOkImage, Images.sbOkAltImage, Images.sbCancelImage, Images.sbCancelAltImage);
        getItem(SceneManager.SOFT_KEY_LEFT).setTargetY(3 * Screen.height / 2);
        getItem(SceneManager.SOFT_KEY_RIGHT).setTargetY(4 * Screen.height / 2);
    }

    public boolean onBack() {
        SceneManager.show(screen);
        return true;
    }

    public boolean onConfirm() {
        // The row comes from the current GameplayState.levelIndex, not from the constructor. slot
        // must be a valid column in that row.
        Achievements.counts[GameplayState.levelIndex][slot] = -10000;

        // The refresh runs before the screen is shown, so the screen shows the changed count.
        screen.refresh();

        SceneManager.show(screen);

        return true;
    }

    private PhotoAlbumScreen screen = null;
    private int slot = -1;
}
