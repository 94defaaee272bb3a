/*
 * Builds a popup with a credits heading and one text block, all looked up for the current
 * language. The block holds the game title, the version line with the formatted version code, and
 * the credits text. Only a back soft key is set; back shows the previous screen and confirm is
 * declined.
 */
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
        onEnter();

        addItem( new TextItem( Screen.stringTable.lookup(OptionsScreen.languageIndex, "ID_CREDITS")));

        // The same separator string goes after the title and after the version code, between the
        // three parts of the block.
        final String lineBreak    = "\377";
        String text = Screen.stringTable.lookup(OptionsScreen.languageIndex, "TID_GAME_TITLE") + lineBreak;
        text += Screen.stringTable.lookup(OptionsScreen.languageIndex, "GAME_VERSION");
		
        text += Screen.getFont(0).format(Screen.versionCode);
        text += lineBreak;
        text += Screen.stringTable.lookup(OptionsScreen.languageIndex, "TID_CREDITS_TEXT");
		
        addText( text);

        setSoftKeys( null, null, Images.sbBackImage, Images.sbBackAltImage);
        getItem( SceneManager.SOFT_KEY_RIGHT).setTargetY( 3 * Screen.height / 2);
    }
	
    public boolean onBack() {
        SceneManager.show(previousScreen());
        return true;
    }
	
    /**
     * Returning false reports that confirm is not handled by this popup.
     */
    public boolean onConfirm() {
        return false;
    }
}
