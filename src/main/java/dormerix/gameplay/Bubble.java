/*
 * Mutable position with age and lifetime counters; all fields public.
 */
package dormerix.gameplay;

public final class Bubble {
	public float x;
	public float y;
	public int age;
	public int lifetime;

	public Bubble() {
		this.age = 5000;
		this.lifetime = 1000;
	}
}
