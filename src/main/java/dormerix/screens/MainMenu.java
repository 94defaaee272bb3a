/*
 * Main menu with six localized entries whose positions are stored in the item fields. onOption
 * maps a chosen index to a new screen shown through SceneManager, and confirm sends the selected
 * index down the same path.
 */
package dormerix.screens;

import dormerix.gameplay.GameplayState;
import dormerix.system.Images;
import dormerix.system.OptionsScreen;
import dormerix.ui.SceneManager;
import dormerix.ui.TextItem;
import dormerix.util.Screen;

public final class MainMenu extends BaseMenu {

	/**
	 * These indices must match the order of the addItem calls in the constructor, so reordering
	 * the entries means updating them too.
	 */
	private int itemStart = 0;
	private int itemAchievements = 1;
	private int itemPhotoAlbum = 2;
	private int itemHelp = 3;
	private int itemOptions = 4;
	private int itemQuit = 5;

	public MainMenu() {
		this.addItem(Screen.stringTable.lookup(OptionsScreen.languageIndex, "ID_START"));
		this.addItem(Screen.stringTable.lookup(OptionsScreen.languageIndex, "TID_ACHIEVEMENTS"));
		this.addItem(Screen.stringTable.lookup(OptionsScreen.languageIndex, "TID_PHOTOALBUM"));
		this.addItem(Screen.stringTable.lookup(OptionsScreen.languageIndex, "TID_HELP"));
		this.addItem(Screen.stringTable.lookup(OptionsScreen.languageIndex, "TID_OPTIONS"));
		this.addItem(Screen.stringTable.lookup(OptionsScreen.languageIndex, "TID_QUIT"));

		showDecoration = true;

		this.initLayout();
		this.initLayout();
        setSoftKeys(Images.sbOkImage, Images.sbOkAltImage, null, null);
		getItem(SceneManager.SOFT_KEY_LEFT).setTargetY(3 * Screen.height);

		addItem(new TextItem(Screen.stringTable.lookup(OptionsScreen.languageIndex, "ID_MAIN_MENU")));
		getItem(SceneManager.SOFT_KEY_LEFT).setTargetY(3 * Screen.height);

	}


	public final void onOption(final int index) {
		if (index == itemStart) {
			SceneManager.show(new ModeSelectMenu());
		} else if (index == itemAchievements) {
			SceneManager.show(new AchievementsScreen());
		} else if (index == itemPhotoAlbum) {
			// GameplayState.levelIndex is reset to 0 before the album screen is constructed.
			GameplayState.levelIndex = 0;
			SceneManager.show(new PhotoAlbumScreen());
		} else if (index == itemHelp) {
			SceneManager.show(new HelpMenu());
		}

		// Because the indices are distinct, at most one screen is shown per call, and an index
		// outside 0 to 5 shows nothing.
		if (index == itemOptions) {
			SceneManager.show(new OptionsScreen());
		} else if (index == itemQuit) {
			SceneManager.show(new QuitGameMenu());
		}
	}


	public final boolean onConfirm() {
		onOption(selectedIndex);
		return true;
	}

}
