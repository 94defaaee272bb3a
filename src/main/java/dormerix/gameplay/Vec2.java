/*
 * A small mutable 2D vector with shared static instances, a normalize helper and an angle in
 * degrees measured from the +y axis.
 */
package dormerix.gameplay;

import dormerix.ui.TextBlock;

public final class Vec2 {
	public float x;
	public float y;

	public static Vec2 ZERO;
	public static Vec2 TMP;

	/**
	 * Scales the vector to unit length and returns the length it had; a zero vector stays zero and
	 * returns 0.
	 */
	public final float normalize() {
		float len = 0;
		len = (float) Math.sqrt(x * x + y * y);
		if (len > 0) {
			x /= len;
			y /= len;
		} else {
			x = 0;
			y = 0;
		}
		return len;
	}

	// returns -3000 for a vector of (almost) zero length
	public static float angleDegrees(Vec2 vec) {
		if ((vec.x == 0 && vec.y == 0))
			return -3000;
		float denom = (vec.x * vec.x + vec.y * vec.y);
		if (denom <= 1.0e-006f)
			return -3000;
		float scale = (float) Math.sqrt(denom);
		// The dot product with (0, 1) reduces to the normalized y, so the angle is measured from
		// +y: (0,1) gives 0, (1,0) gives 90 and (-1,0) gives 360 - 90 = 270.
		float ab = (vec.x / scale) * 0.0f + (vec.y / scale) * 1.0f;
		float d = (float) TextBlock.acos(ab) * 57.29579F;
		if (vec.x < 0) {
			d = 360 - d;
		}
		if (d < 0)
			d += 360;
		return d;
	}

	static {
		ZERO = new Vec2();
		TMP = new Vec2();
		new Vec2();
	}
}
