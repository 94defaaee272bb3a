/*
 * Holds a sprite frame array, three single-frame references, an index-and-weight array pair with a
 * count, and a visibility flag, all starting empty.
 */
package dormerix.gameplay;

import dormerix.graphics.Sprite;

public final class SpriteSheet {
	Sprite[] frames;
	Sprite frameA;
	Sprite frameB;
	Sprite frameC;
	int index;
	boolean visible;
	int[] indices;
	float[] weights;
	int count;

	public SpriteSheet() {
		this.frames = null;
		this.frameA = null;
		this.frameB = null;
		this.frameC = null;
		this.index = -1;
		this.visible = true;
		this.indices = null;
		this.weights = null;
		this.count = 0;
		this.index = -1;
	}
}
