/*
 * Base screen whose show step is final and only calls the inherited backdrop drawing.
 */
package dormerix.screens;

public class ThemedScreen extends BaseScreen {

	public final void onShow() {
		super.onShow();
	}
}
