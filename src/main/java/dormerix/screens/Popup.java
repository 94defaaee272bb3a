/*
 * Dialog that, when shown, paints the shared menu background and footer tiles the same way
 * BaseMenu does, without the header, before the Dialog's own show logic runs. The second
 * constructor also passes the screen to return to.
 */
package dormerix.screens;

import dormerix.graphics.Draw;
import dormerix.system.Images;
import dormerix.ui.Dialog;
import dormerix.ui.SceneManager;
import dormerix.util.Screen;

public class Popup extends Dialog {

	protected boolean dismissOnBack = false;

	public Popup(final int x, final int y,
				 final int widthLimit, final int heightLimit,
				 final boolean drawFrame) {
		super(x, y, widthLimit, heightLimit, drawFrame);
	}

	public Popup(final int x, final int y,
				 final int widthLimit, final int heightLimit,
				 final boolean drawFrame, final SceneManager previousScreen) {
		super(x, y, widthLimit, heightLimit, drawFrame, previousScreen);
	}

	public final void onShow() {
		Draw.setGraphics(Screen.graphics);

		if (Images.menuBackgroundImage != null) {
			Draw.drawSprite(Images.menuBackgroundImage, Screen.width / 2,
					Screen.height / 2, 3);
		}

		final int numFooters = Screen.width / Images.footerImage.getWidth();

		// The inclusive bound adds one tile past the last full one, so the footer row reaches the
		// right edge when the width is not a multiple of the tile width.
		for (int i = 0; i <= numFooters; ++i) {
			Draw.drawSprite(Images.footerImage, i * Images.footerImage.getWidth(),
					Screen.height, 33);
		}
		super.onShow();
	}

	public final void onHide() {
	}

}
