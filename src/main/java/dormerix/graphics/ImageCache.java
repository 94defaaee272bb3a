/*
 * Caches Sprites by name in a Vector, so a name is loaded only once while its entry stays. Sprites
 * from the one-argument loadImage are temporary; the other loaders set keepLoaded, so
 * releaseTemporary spares them.
 */
package dormerix.graphics;

import java.util.Vector;

public final class ImageCache {

	private static Vector cache = new Vector(3, 2);

	/**
	 * If load throws or returns 0, null is returned and nothing is cached, so a later call for the
	 * name tries again.
	 */
	private static Sprite loadSprite(String name, int unused2, int unused3, int[] unused4, int[] unused5) {
		Sprite sprite = findCached(name);
		if (sprite != null)
			return sprite;

		sprite = new Sprite();
		sprite.name = name;
		int result = 0;
		try {
			result = sprite.load(name, 0, 0, null, null);
		} catch (Exception e) {
		}
		if (result == 0)
			return null;

		cache.addElement(sprite);
		return sprite;
	}

	public static Sprite loadImage(String name) {
		return loadSprite(name, 0, 0, null, null);
	}

	public static Sprite loadImageKeep(String name) {
		return loadSpriteKeep(name, 0, 0, null, null);
	}

	private static Sprite loadSpriteKeep(String name, int unused2, int unused3, int[] unused4, int[] unused5) {
		Sprite sprite = findCached(name);
		if (sprite != null)
			return sprite;

		sprite = new Sprite();
		sprite.name = name;
		sprite.keepLoaded = true;
		int result = 0;
		try {
			result = sprite.load(name, 0, 0, null, null);
		} catch (Exception e) {
		}
		if (result == 0)
			return null;

		cache.addElement(sprite);
		return sprite;
	}

	/**
	 * The boolean is ignored; this overload always marks the sprite as kept.
	 */
	public static Sprite loadImage(String name, boolean unused2) {
		return loadSpriteKeep(name, 0, 0, null, null);
	}

	public static Sprite loadImageKeep(String name, boolean unused2) {
		return loadSpriteKeep(name, 0, 0, null, null);
	}

	public static Sprite loadImagePersistent(String name, boolean unused2) {
		return loadSpriteKeep(name, 0, 0, null, null);
	}

	private static Sprite findCached(String name) {
		int n = cache.size();
		for (int i = 0; i < n; ++i) {
			// Linear search by name that returns the first match.
			if (((Sprite) cache.elementAt(i)).name.equals(name))
				return (Sprite) cache.elementAt(i);
		}

		return null;
	}

	/**
	 * Compares by identity and removes only the first match, without calling release on the
	 * sprite.
	 */
	public static void removeSprite(Sprite var) {
		int n = cache.size();
		for (int i = 0; i < n; ++i) {
			if (cache.elementAt(i) == var) {
				cache.removeElementAt(i);
				return;
			}
		}

	}

	public static void releaseTemporary() {
		int n = cache.size();
		// Walks backward so that removing an element doesn't shift entries still waiting to be
		// checked.
		for (int i = n - 1; i >= 0; --i) {
			if (!((Sprite) cache.elementAt(i)).keepLoaded) {
				((Sprite) cache.elementAt(i)).release();
				cache.removeElementAt(i);
			}
		}
	}

}
