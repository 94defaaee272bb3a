/*
 * Debug toggles driven by key codes: digit keys build a three-digit code and '#' flips the flag
 * that code selects, while draw shows the screen size and a memory-use bar when their flags are
 * on. All state is static, so handleKey and draw share it across the whole program.
 */
package dormerix.gameplay;

import dormerix.graphics.Draw;
import dormerix.util.Screen;

public final class DebugOverlay {
	/**
	 * How many digits of the current code have been typed, from 0 to 3.
	 */
	private static int digitIndex = 0;
	public static int lastCode = 0;
	private static int inputCode;
	public static boolean unlockAll = false;
	private static boolean showTimings = true;
	private static boolean showScreenSize = false;
	private static boolean showMemoryBar = false;
	private static boolean showSpriteBounds = true;
	private static boolean showHitBoxes = true;
	private static boolean showGrid = true;
	private static boolean showCollisions = false;
	private static boolean showPaths = true;
	private static boolean showLabels = false;
	private static boolean showHud = false;
	private static boolean showDebugText = false;
	private static boolean showBorders = true;
	private static boolean showAnchors = true;

	public static void handleKey(int key) {
		switch (key) {
		case 35:
			// '#' toggles the option chosen by the entered three-digit code
			switch (inputCode) {
			case 111:
				showBorders = !showBorders;
				break;
			case 101:
				showHitBoxes = !showHitBoxes;
				break;
			case 100:
				showSpriteBounds = !showSpriteBounds;
				break;
			case 102:
				showGrid = !showGrid;
				break;
			case 123:
				unlockAll = !unlockAll;
				break;
			case 444:
				showTimings = !showTimings;
				break;
			case 222:
				showDebugText = !showDebugText;
				break;
			case 555:
				showHud = !showHud;
				break;
			case 666:
				showLabels = !showLabels;
				break;
			case 777:
				showMemoryBar = !showMemoryBar;
				break;
			case 999:
				showScreenSize = !showScreenSize;
				break;
			case 103:
				showCollisions = !showCollisions;
				break;
			case 104:
				showPaths = !showPaths;
				break;
			case 765:
				showAnchors = !showAnchors;
				break;
			default:
				break;
			}
			// inputCode is kept after '#', so pressing '#' again flips the same flag back.
			return;
		case 48:
		case 49:
		case 50:
		case 51:
		case 52:
		case 53:
		case 54:
		case 55:
		case 56:
		case 57: // fall through
			// Key codes 48 to 57 are the characters '0' to '9', so subtracting 48 gives the digit.
			int digit = key - 48;
			// A fourth digit starts a new code: typing 1, 2, 3 gives 123, and then typing 4 gives
			// 400 instead of growing the code further.
			if (digitIndex == 3) {
				inputCode = 0;
				digitIndex = 0;
			}
			if (digitIndex == 0) {
				inputCode += 100 * digit;
			}
			if (digitIndex == 1) {
				inputCode += 10 * digit;
			}
			if (digitIndex == 2) {
				inputCode += digit;
			}
			digitIndex++;
			return;
		case 42:
			// '*' clears the code
			inputCode = 0;
			digitIndex = 0;
			return;
		}
		return;
	}

	/**
	 * Each readout block is skipped unless its flag has been toggled on.
	 */
	public static void draw() {
		if (showScreenSize) {
			Draw.setColor(0);
			Draw.drawText(new StringBuffer().append("W: ").append(Screen.width).toString(), 0, 110, 0);
			Draw.drawText(new StringBuffer().append("H: ").append(Screen.height).toString(), 0, 125, 0);
			Draw.drawText(new StringBuffer().append("LastCode: ").append(lastCode).toString(), 0, 30, 0);
		}
		if (showMemoryBar) {
			// The bar shows the used share of the heap: 256 KB free out of 1024 KB gives a ratio
			// of 0.75, so the second fill covers three quarters of the screen width over the
			// full-width first fill.
			long freeKb = Runtime.getRuntime().freeMemory() / 1024L;
			long totalKb = Runtime.getRuntime().totalMemory() / 1024L;
			float ratio = 1.0F - (float) freeKb / (float) totalKb;
			int barWidth = (int) (ratio * Screen.width);
			Draw.setColor(4255808);
			Draw.fillRect(0, 0, Screen.width, 8);
			Draw.setColor(16728128);
			Draw.fillRect(0, 0, barWidth, 8);
			Draw.drawText(new StringBuffer().append("totalMem: ").append(totalKb).toString(), 0, 16, 0);
		}
	}
}
