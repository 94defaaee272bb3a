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
        addText(Screen.localizer.get(OptionsScreen.languageIndex, "TID_HELP_MENU_CONTROLS"));
        addText(Screen.localizer.get(OptionsScreen.languageIndex, "TID_HELP_MENU_GAME_MODES"));
        addText(Screen.localizer.get(OptionsScreen.languageIndex, "TID_CREDITS"));
		
        buildItems();
		
        this.setButtons(Images.sbOkImage, Images.sbOkAltImage, Images.sbBackImage, Images.sbBackAltImage);
        getItem(SceneManager.BUTTON_ONE ).setTargetY( 4 * Screen.height / 2);
        getItem(SceneManager.BUTTON_TWO ).setTargetY( 5 * Screen.height / 2);
		
        addItem( new TextItem( Screen.localizer.get( OptionsScreen.languageIndex, "ID_HELP")));
		
        openPage(0);
    }

    public void openPage(int page) {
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
            popup.addItem( new TextItem(Screen.localizer.get(OptionsScreen.languageIndex, header)));

			
			text = "";
            switch (page) {
				case 0:
                    text = Screen.localizer.get(OptionsScreen.languageIndex,
                        (Screen.touchControls) ? "TID_HELP_CONTROLS_TS" : "TID_HELP_CONTROLS");
					
					break;
			}
            popup.setButtons( null, null, Images.sbBackImage, Images.sbBackAltImage);
            popup.reset();
            popup.addText(text, "+");
            SceneManager.setCurrent( popup);
        } else if (page == 1) {
            SceneManager.setCurrent(new GameModeMenu());
        } else if (page == 2) {
            CreditsMenu creditsMenu = new CreditsMenu();

			creditsMenu.setParent(this);
            SceneManager.setCurrent(creditsMenu);
			
        }
    }

    public void rebuild() {
        super.rebuild();
		
        this.buildItems();
        getItem(SceneManager.BUTTON_ONE ).setTargetY( 4 * Screen.height / 2);
        getItem(SceneManager.BUTTON_TWO ).setTargetY( 5 * Screen.height / 2);
    }

    
    public boolean onBack() {
        if (Screen.menuMode != 3) {
            SceneManager.setCurrent( new PauseMenu());
        } else {
            SceneManager.setCurrent(new MainMenu());
        }

        return true;
    }

    
    public boolean onOk() {
        openPage(selectedIndex);

        return true;
    }
}
