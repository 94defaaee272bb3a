/*
 * Mutable record describing one sprite object; ObjectTable.readObjects overwrites every field, so
 * these constructor defaults matter only for instances built elsewhere.
 */
package dormerix.gameplay;

public final class SpriteInfo {
	public String name;
	public int x;
	public int y;
	public int w;
	public int h;
	public int frames;
	public int speed;
	public int radius;
	public int offsetX;
	public int offsetY;
	public int link;
	public int state;
	public int flags;
	public float weight;

	public SpriteInfo() {
		this.h = 1;
		this.frames = 1;
		this.speed = 1;
		this.radius = 40;
		this.offsetX = 0;
		this.offsetY = 0;
		this.link = -1;
		this.state = 0;
		this.flags = 0;
		this.weight = 0.0F;
	}
}
