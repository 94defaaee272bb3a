/*
 * Supplies do-nothing defaults for input, event, update and render hooks and for loading steps
 * that all return 0, plus one static pause flag.
 */
package dormerix.core;

import dormerix.util.Input;
import dormerix.util.TextRenderer;

public class GameObject {

	public static boolean pauseHeld = false;

	public GameObject() {
	}

	public void onInput(Input input) {
	}

	public void onEvent(TextRenderer event) {
	}

	public int loadCareer() {
		return 0;
	}

	public int beginLoading() {
		return 0;
	}

	public int loadLevelStep(String path) {
		return 0;
	}

	public int endLoading() {
		return 0;
	}

	public void update(long time) {
	}

	public void render() {
	}

}
