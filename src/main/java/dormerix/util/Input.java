package dormerix.util;

// A pointer event: where, and 1 = down, 0 = up, 2 = drag.
public final class Input {

    public int x;

    public int y;

    public int type;

    public Input(int x, int y, int type) {
        this.x = x;
        this.y = y;
        this.type = type;
    }
}
