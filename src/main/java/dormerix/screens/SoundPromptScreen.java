/*
 * Startup prompt asking whether to turn sound on. The constructor wraps the localised hint into
 * lines once, and render draws them centred each frame. OK sets the sound option on and enables
 * the player; back sets it off and disables it. Both then open the splash screen.
 */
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
		this.setSoftKeys(Images.sbOkImage, Images.sbOkAltImage,
		Images.sbCancelImage, Images.sbCancelAltImage);
		getItem(SceneManager.SOFT_KEY_LEFT).setTargetY(3 * Screen.height / 2);
		getItem(SceneManager.SOFT_KEY_RIGHT).setTargetY(4 * Screen.height / 2);
		// Hands the wrapper the "+" string, the full screen width and 0, and keeps the resulting
		// lines for render.
		soundHintLines = TextRenderer.wrapText(Screen.stringTable.lookup(
				OptionsScreen.languageIndex, "SPLASH_ENABLESOUND"), "+",
				Screen.width, 0);

	}

	public final void render() {

		int lineHeight = Screen.getFont(0).getLineHeight();
		for (int i = 0; i < soundHintLines.size(); i++) {
            // Lines stack down from mid-screen. With a line height of 12, the third line (i = 2)
            // sits at height/2 + 24.
            TextRenderer.drawText((String)soundHintLines.elementAt(i), Screen.width >> 1, Screen.height / 2 + (lineHeight * i),
                   3, 0);
        }
	}

	public final boolean onConfirm() {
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
    
    /**
     * Fire acts the same as OK, so it also turns sound on.
     */
    public final boolean onFire() {
        return onConfirm();
    }
	private static void openNextScreen() {
		SceneManager.show(new SplashScreen());
	}
}
