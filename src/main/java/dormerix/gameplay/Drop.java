/*
 * Mutable position with age and lifetime counters, same shape as Bubble.
 */
package dormerix.gameplay;

public final class Drop {
	public float x;
	public float y;
	public int age;
	public int lifetime;

	public Drop() {
		this.age = 5000;
		this.lifetime = 1000;
	}
}
