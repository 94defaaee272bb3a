/*
 * Mutable per-entity record with position, size, sprite-sheet layout, animation timing and state
 * fields, defaulting to one frame, a frameTime of 40 and a link of -1.
 */
package dormerix.gameplay;

import dormerix.graphics.Sprite;

public final class EntityData {

	public int mirror;

	public float posX;

	public int y;

	public int width;

	public int height;

	public int frameCount = 1;

	public int columns = 1;

	public int rows = 1;

	public int frameTime = 40;

	public int hiddenFrames = 0;

	public int phase = 0;

	public Sprite image;

	public String name;

	public int flags = 0;

	public int timer = 0;

	public int frameIndex = 0;

	public float speed = 0F;

	public int link = -1;

	public int pauseTimer = -1;

	public boolean visible = true;

}
