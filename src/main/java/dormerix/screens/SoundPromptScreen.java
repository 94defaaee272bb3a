package dormerix.screens;

import dormerix.system.Images;
import dormerix.system.OptionsScreen;
import dormerix.ui.SceneManager;
import dormerix.util.Screen;
import dormerix.util.TextRenderer;
import java.util.Vector;

public final class SoundPromptScreen extends ThemedScreen {

	private Vector soundHintLines = new Vector();

	public SoundPromptScreen() {
		showBorder = false;
		this.setSoftKeySprites(Images.sbOkImage, Images.sbOkAltImage,
		Images.sbCancelImage, Images.sbCancelAltImage);
		softKey(SceneManager.softKeyLeft).setY(3 * Screen.height / 2);
		softKey(SceneManager.softKeyRight).setY(4 * Screen.height / 2);
		soundHintLines = TextRenderer.wrapText(Screen.strings.get(
				OptionsScreen.languageIndex, "SPLASH_ENABLESOUND"), "+",
				Screen.width, 0);

	}

	public final void render() {

		int lineHeight = Screen.font.getLineHeight();
		for (int i = 0; i < soundHintLines.size(); i++) {
            TextRenderer.drawText((String)soundHintLines.elementAt(i), viewWidth >> 1, Screen.height / 2 + (lineHeight * i),
                   3, 0);
        }
	}

	public final boolean onSelect() {
		OptionsScreen.soundOn = true;

		Screen.soundPlayer.enable();
		openNextScreen();

		return true;
	}

	public final boolean onBack() {
		OptionsScreen.soundOn = false;

		Screen.soundPlayer.disable();
		openNextScreen();

		return true;
	}
	
    public final boolean canBack() {
        return isBackAllowed();
    }
    
    public final boolean onFire() {
        return onSelect();
    }
	private static void openNextScreen() {
		SceneManager.show(new SplashScreen());
	}
}
