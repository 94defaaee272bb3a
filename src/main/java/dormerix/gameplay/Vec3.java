/*
 * Three-float vector with one shared scratch instance, TMP, created at class load.
 */
package dormerix.gameplay;

public final class Vec3 {
	public float x;
	public float y;
	public float z;

	public static Vec3 TMP;

	static {
		TMP = new Vec3();
		new Vec3();
		new Vec3();
	}
}
