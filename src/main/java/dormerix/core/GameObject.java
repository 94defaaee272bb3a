package dormerix.core;

import dormerix.util.Input;
import dormerix.util.TextRenderer;

public class GameObject {

	public static boolean active = false;

	public GameObject() {
	}

	public void onInput(Input input) {
	}

	public void onEvent(TextRenderer event) {
	}

	public int getX() {
		return 0;
	}

	public int getY() {
		return 0;
	}

	public int getLength(String arg) {
		return 0;
	}

	public int getState() {
		return 0;
	}

	public void update(long time) {
	}

	public void reset() {
	}

}
