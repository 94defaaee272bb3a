package dormerix.graphics;

import dormerix.util.Log;

import javax.microedition.lcdui.Image;

// An image loaded by name; ImageCache shares them.
public final class Sprite {

	public Image image = null;

	public String name = null;

	public boolean keepLoaded = false;

	// 1 when loaded, 0 when the file is missing or broken
	public int load(String path, int unused2, int unused3, int[] unused4, int[] unused5) {
		try {
			image = Image.createImage(path);
			return 1;
		} catch (Exception e) {
			Log.write(1, "Image missing: " + path);
			image = null;
			return 0;
		}
	}

	public void release() {
		image = null;
	}

	public int getWidth() {
		return image.getWidth();
	}

	public int getHeight() {
		return image.getHeight();
	}
}
