package dormerix.screens;

import dormerix.gameplay.GameplayState;
import dormerix.system.Images;
import dormerix.system.OptionsScreen;
import dormerix.system.PopupLayout;
import dormerix.ui.SceneManager;
import dormerix.util.Screen;

public final class LevelFailedPopup extends Popup {

    public LevelFailedPopup() {
		super(PopupLayout.popupX, PopupLayout.popupY, Screen.width - 2 * PopupLayout.popupX,
			  PopupLayout.popupHeight, false);
		
    onEnter();
    
    Screen.gameFlow = 3;
		Screen.resetGame();
		dismissOnBack = false;
		Screen.gameFlow = 3;
		addItem(Screen.strings.get(OptionsScreen.languageIndex, "ID_LEVEL_FAILED"));

		setSoftKeySprites(Images.sbOkImage, Images.sbOkAltImage, null, null);
		softKey(SceneManager.softKeyLeft).setY(3 * Screen.height / 2);
	}

    public final boolean onSelect() {
		SceneManager.show(new LevelSelectScreen(GameplayState.bonusCount - 1));
		return true;
	}

    public final boolean onBack() {
		return false;
	}
}
