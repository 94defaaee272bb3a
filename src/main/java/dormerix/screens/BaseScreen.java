/*
 * Shows a shared menu backdrop: the background centred on screen, an optional header at the top
 * edge, and a row of footer tiles along the bottom. It then calls the scene manager's own show
 * logic.
 */
package dormerix.screens;

import dormerix.graphics.Draw;
import dormerix.system.Images;
import dormerix.ui.SceneManager;
import dormerix.util.Screen;

public class BaseScreen extends SceneManager {
    
    protected boolean showBorder = true;

    public BaseScreen() {
    }

    public void onShow() {
		Draw.setGraphics(Screen.graphics);

		if (Images.menuBackgroundImage != null) {
			Draw.drawSprite(Images.menuBackgroundImage, Screen.width / 2,
							Screen.height / 2, 3);
		}

		if (showBorder && Images.menuHeaderImage != null) {
			Draw.drawSprite(Images.menuHeaderImage, Screen.width / 2, 0,
							17);
		}

		final int numFooters = Screen.width / Images.footerImage.getWidth();

		// The loop runs to <= so one extra tile covers any leftover width. For example, width 240
		// with 50-pixel tiles gives 4, so five tiles are drawn at x 0 to 200.
		for (int i = 0; i <= numFooters; ++i) {
			Draw.drawSprite(Images.footerImage, i * Images.footerImage.getWidth(),
							Screen.height, 33);
		}
		super.onShow();
	}

    public void onHide() {
    }

    public void render() {
    }

}
