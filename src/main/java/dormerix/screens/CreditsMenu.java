package dormerix.screens;

import dormerix.system.Images;
import dormerix.system.OptionsScreen;
import dormerix.system.PopupLayout;
import dormerix.ui.SceneManager;
import dormerix.ui.TextItem;
import dormerix.util.Screen;

public final class CreditsMenu extends Popup
{
    public CreditsMenu() {
        super( PopupLayout.margin, PopupLayout.top, Screen.width - 2 * PopupLayout.margin,
                PopupLayout.height, true);
        reset();

        addItem( new TextItem( Screen.localizer.get(OptionsScreen.languageIndex, "ID_CREDITS")));

        final String lineBreak    = "\377";
        String text = Screen.localizer.get(OptionsScreen.languageIndex, "TID_GAME_TITLE") + lineBreak;
        text += Screen.localizer.get(OptionsScreen.languageIndex, "GAME_VERSION");
		
        text += Screen.font.format(Screen.versionCode);
        text += lineBreak;
        text += Screen.localizer.get(OptionsScreen.languageIndex, "TID_CREDITS_TEXT");
		
        addText( text);

        setButtons( null, null, Images.sbBackImage, Images.sbBackAltImage);
        getItem( SceneManager.BUTTON_TWO).setTargetY( 3 * Screen.height / 2);
    }
	
    public boolean onBack() {
        SceneManager.setCurrent(previousScreen());
        return true;
    }
	
    public boolean onOk() {
        return false;
    }
}
