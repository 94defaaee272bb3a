package dormerix.gameplay;

import dormerix.graphics.Sprite;

public final class EntityData {

	public int id;

	public int x;

	public int y;

	public int width;

	public int height;

	public int frames = 1;

	public int speed = 1;

	public int layer = 1;

	public int hp = 40;

	public int kind = 0;

	public int state = 0;

	public Sprite sprite;

	public String name;

	public int flags = 0;

	public int weight = 0;

	public int group = 0;

	public float scale = 0F;

	public int link = -1;

	public int target = -1;

	public boolean visible = true;

}
