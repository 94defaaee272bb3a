/*
 * Base menu that paints the shared menu background centred, an optional header at top centre and a
 * row of footer tiles along the bottom edge before the inherited show logic runs. It also turns
 * button releases with ids of 1000 or more into option indices for onOption, which subclasses
 * override.
 */
package dormerix.screens;

import dormerix.graphics.Draw;
import dormerix.system.Images;
import dormerix.ui.Menu;
import dormerix.util.Screen;

public class BaseMenu extends Menu {

	protected boolean showDecoration = true;

	public final void onHide() {
	}

	public final void onShow() {
		Draw.setGraphics(Screen.graphics);

		if (Images.menuBackgroundImage != null) {
			Draw.drawSprite(Images.menuBackgroundImage, Screen.width / 2,
							Screen.height / 2, 3);
		}

		if (showDecoration && Images.menuHeaderImage != null) {
			Draw.drawSprite(Images.menuHeaderImage, Screen.width / 2, 0,
							17);
		}

		final int numFooters = Screen.width / Images.footerImage.getWidth();

		// The loop runs to numFooters inclusive, so one extra tile covers any remainder: with
		// width 240 and a 100-wide tile, numFooters is 2 and tiles go at 0, 100 and 200.
		for (int i = 0; i <= numFooters; ++i) {
			Draw.drawSprite(Images.footerImage, i * Images.footerImage.getWidth(),
							Screen.height, 33);
		}
		super.onShow();
	}

	public boolean handleButton(final int id, final boolean pressed) {
		if (pressed) {
			return super.handleButton(id, pressed);
		} else if (id >= 1000) {
			onOption(id - 1000);
			return true;
		} else {
			return super.handleButton(id, pressed);
		}
	}

	public void onOption(final int index) {

	}

}
