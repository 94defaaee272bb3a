/*
 * Popup for a failed level that back does not dismiss. Building it resets the game, shows the
 * localised failure text and sets up a single OK soft key. Confirming opens level selection.
 */
package dormerix.screens;

import dormerix.gameplay.GameplayState;
import dormerix.system.Images;
import dormerix.system.OptionsScreen;
import dormerix.system.PopupLayout;
import dormerix.ui.SceneManager;
import dormerix.util.Screen;

public final class LevelFailedPopup extends Popup {

    public LevelFailedPopup() {
		super(PopupLayout.margin, PopupLayout.top, Screen.width - 2 * PopupLayout.margin,
			  PopupLayout.height, false);
		
    onEnter();
    
    Screen.gameFlow = 3;
		Screen.resetGame();
		dismissOnBack = false;
		Screen.gameFlow = 3;
		addText(Screen.stringTable.lookup(OptionsScreen.languageIndex, "ID_LEVEL_FAILED"));

		setSoftKeys(Images.sbOkImage, Images.sbOkAltImage, null, null);
		// Sets the left soft key's target y to 1.5 times the screen height. For example, a
		// 320-pixel-tall screen gives 480.
		getItem(SceneManager.SOFT_KEY_LEFT).setTargetY(3 * Screen.height / 2);
	}

    public final boolean onConfirm() {
		// Passes one less than the gameplay bonus count. A count of 3 opens the screen with 2.
		SceneManager.show(new LevelSelectScreen(GameplayState.bonusCount - 1));
		return true;
	}

    public final boolean onBack() {
		return false;
	}
}
