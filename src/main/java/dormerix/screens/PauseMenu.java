/*
 * Pause menu. Building it marks gameplay as finished, adds five localised entries, lays them out,
 * adds a title text and resumes the sound player if there is one. Each entry maps by position to
 * an action: passing null to show to resume, or opening loading, help, options or the abort-game
 * menu.
 */
package dormerix.screens;

import dormerix.gameplay.GameplayState;
import dormerix.system.Images;
import dormerix.system.OptionsScreen;
import dormerix.ui.SceneManager;
import dormerix.ui.TextItem;
import dormerix.util.Screen;

public final class PauseMenu extends BaseMenu {

	public PauseMenu() {
		GameplayState.finished = true;
		addItem(Screen.stringTable.lookup(OptionsScreen.languageIndex, "TID_MENU_RESUME"));
		addItem(Screen.stringTable.lookup(OptionsScreen.languageIndex, "TID_MENU_RESTART"));
		addItem(Screen.stringTable.lookup(OptionsScreen.languageIndex, "TID_HELP"));
		addItem(Screen.stringTable.lookup(OptionsScreen.languageIndex, "TID_OPTIONS"));
		addItem(Screen.stringTable.lookup(OptionsScreen.languageIndex, "TID_MAIN_MENU"));

		this.initLayout();
		this.initLayout();
        setSoftKeys(Images.sbOkImage, Images.sbOkAltImage, null, null);
		getItem(SceneManager.SOFT_KEY_LEFT).setTargetY(3 * Screen.height);

		
		addItem(new TextItem(Screen.stringTable.lookup(OptionsScreen.languageIndex, "ID_PAUSE_MENU")));

		if (Screen.soundPlayer != null) {
			Screen.soundPlayer.resume();
		}
	}


	/**
	 * Indexes follow the order of the addItem calls in the constructor. Any other index falls to
	 * the default branch and does nothing.
	 */
	public final void onOption(final int index) {
		switch (index) {
			case 0: // resume
				// Clears the finished flag the constructor set, before resetting and leaving the
				// menu.
				GameplayState.finished = false;
				Screen.resetGame();
                SceneManager.show((SceneManager)null);
				return;
			case 1: // restart
				SceneManager.show(new LoadingScreen());
				return;
			case 2: // help
				SceneManager.show(new HelpMenu());
				return;
			case 3: // options
				SceneManager.show(new OptionsScreen());
				return;
			case 4: // main menu
				SceneManager.show(new AbortGameMenu());
				return;
			default:
				return;
		}
	}

	public final boolean onConfirm() {
		// Confirm runs whichever entry is currently selected.
		onOption(selectedIndex);
		return true;
	}

	public final boolean onBack() {
		return false;
	}
}
