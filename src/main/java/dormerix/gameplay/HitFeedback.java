/*
 * Floating grade sprite: after start(), advance() ages it and draw() lifts it from baseY by up to
 * a tenth of the screen height, hiding it once age reaches LIFETIME.
 */
package dormerix.gameplay;

import dormerix.util.Screen;
import dormerix.graphics.Draw;

public final class HitFeedback {

    public static int LIFETIME = 400;

    private int spriteIndex;
    protected int age;
    private int x;
    private int baseY;

    public final void start(int spriteIndex, int x, int baseY) {
        this.spriteIndex = spriteIndex;
        this.x = x;
        this.baseY = baseY;
        this.age = 0;
    }

    public final void advance(int delta) {
        age += delta;
    }

    public final void draw() {
        float riseSpeed = Screen.height / 10;

        if (age < LIFETIME) {
            // With a height of 480, riseSpeed is 48, so at age 200 the sprite sits 24 pixels above
            // baseY.
            int y = baseY - (int) (riseSpeed * age / LIFETIME);
            Draw.drawSprite(GameplayState.rhythmField.hitImages[spriteIndex], x, y, 3);
        }
    }
}
