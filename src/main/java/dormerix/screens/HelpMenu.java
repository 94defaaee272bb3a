/*
 * Lists three help topics for the current language and opens the chosen one: a popup with the
 * controls text, the game-mode menu, or the credits popup with this menu set as its parent. The
 * constructor opens the controls popup straight away. Back goes to the pause menu or the main
 * menu, depending on Screen.gameFlow.
 */
package dormerix.screens;

import dormerix.system.Images;
import dormerix.system.OptionsScreen;
import dormerix.system.PopupLayout;
import dormerix.ui.SceneManager;
import dormerix.ui.TextItem;
import dormerix.util.Screen;

public final class HelpMenu extends BaseMenu {

    public HelpMenu() {
		super();
        addItem(Screen.stringTable.lookup(OptionsScreen.languageIndex, "TID_HELP_MENU_CONTROLS"));
        addItem(Screen.stringTable.lookup(OptionsScreen.languageIndex, "TID_HELP_MENU_GAME_MODES"));
        addItem(Screen.stringTable.lookup(OptionsScreen.languageIndex, "TID_CREDITS"));
		
        initLayout();
		
        this.setSoftKeys(Images.sbOkImage, Images.sbOkAltImage, Images.sbBackImage, Images.sbBackAltImage);
        // Soft-key targets are multiples of half the screen height: with a height of 320 the left
        // key aims at y 640 and the right key at 800.
        getItem(SceneManager.SOFT_KEY_LEFT ).setTargetY( 4 * Screen.height / 2);
        getItem(SceneManager.SOFT_KEY_RIGHT ).setTargetY( 5 * Screen.height / 2);
		
        addItem( new TextItem( Screen.stringTable.lookup( OptionsScreen.languageIndex, "ID_HELP")));
		
        onOption(0);
    }

    /**
     * Pages 0, 1 and 2 match the order in which the three topics were added; any other value does
     * nothing.
     */
    public void onOption(int page) {
        if (page == 0) {
			
            String text;
			
			
            Popup popup = new Popup(PopupLayout.margin, PopupLayout.top,
                Screen.width - 2 * PopupLayout.margin, PopupLayout.height, true, this);
			
			String header = "";
            switch (page) {
				case 0:
					header = "HELP_MENU_CONTROLS";
					break;
			}
            popup.addItem( new TextItem(Screen.stringTable.lookup(OptionsScreen.languageIndex, header)));

			
			text = "";
            switch (page) {
				case 0:
                    // Touch-screen devices get their own controls text.
                    text = Screen.stringTable.lookup(OptionsScreen.languageIndex,
                        (Screen.touchControls) ? "TID_HELP_CONTROLS_TS" : "TID_HELP_CONTROLS");
					
					break;
			}
            popup.setSoftKeys( null, null, Images.sbBackImage, Images.sbBackAltImage);
            popup.onEnter();
            popup.addText(text, "+");
            SceneManager.show( popup);
        } else if (page == 1) {
            SceneManager.show(new GameModeMenu());
        } else if (page == 2) {
            CreditsMenu creditsMenu = new CreditsMenu();

			creditsMenu.setParent(this);
            SceneManager.show(creditsMenu);
			
        }
    }

    public void rebuild() {
        super.rebuild();
		
        // Reapplies the constructor's layout and soft-key targets after the base rebuild, in the
        // same order.
        this.initLayout();
        getItem(SceneManager.SOFT_KEY_LEFT ).setTargetY( 4 * Screen.height / 2);
        getItem(SceneManager.SOFT_KEY_RIGHT ).setTargetY( 5 * Screen.height / 2);
    }

    
    public boolean onBack() {
        if (Screen.gameFlow != 3) {
            SceneManager.show( new PauseMenu());
        } else {
            SceneManager.show(new MainMenu());
        }

        return true;
    }

    
    public boolean onConfirm() {
        // The selected row index is used directly as the page number.
        onOption(selectedIndex);

        return true;
    }
}
