/*
 * Pools bubble particles, spawns them around the swimmer while gameplay is in state 1, ages them
 * on each update and draws each live one from a 2-by-2 frame sheet. reset must run before update
 * or render, because it creates both lists and fills the free pool. update then moves Bubble
 * objects from the free list to the active list and back again, so no Bubble is allocated during
 * play.
 */
package dormerix.gameplay;

import java.util.Vector;
import dormerix.graphics.Draw;
import dormerix.graphics.ImageCache;
import dormerix.graphics.Sprite;
import dormerix.util.PseudoRandom;
import dormerix.util.Screen;

public final class BubbleEffect {
	public Sprite texture = null;
	private int spawnTimer;
	/**
	 * Bubbles that are alive; a bubble sits in this list or in freeBubbles, never both.
	 */
	private Vector activeBubbles;
	private Vector freeBubbles;

	public BubbleEffect() {
		this.texture = ImageCache.loadImage("/gameplay/a_babel.png", false);
	}

	public final void reset() {
		// The first spawn comes 500 ms after reset; the timer keeps counting down outside state 1,
		// so a spawn fires on the first state-1 update after that.
		this.spawnTimer = 500;
		this.activeBubbles = new Vector();
		this.freeBubbles = new Vector();

		int i = 0;
		while (i < 200) {
			Bubble bubble = new Bubble();
			this.freeBubbles.addElement(bubble);
			i++;
		}
	}

	public final void update(int deltaTime) {
		this.spawnTimer -= deltaTime;
		if (GameplayState.getState() == 1) {
			if (this.spawnTimer < 0) {
				// One bubble per speed level is spawned in each burst, e.g. speed level 3 gives 3
				// bubbles every 40 ms, for as long as the 200-bubble pool lasts.
				int count = Score.speedLevel;

				GameplayState.track.findPointOnTrack(GameplayState.distance + 50.0F,
						Vec3.TMP);

				int i = 0;
				while (i < count) {
					// An empty pool skips the spawn instead of allocating a new bubble.
					if (this.freeBubbles.size() > 0) {
						Bubble bubble = (Bubble) this.freeBubbles.elementAt(0);
						this.freeBubbles.removeElementAt(0);

						float spawnX = GameplayState.swimmerPos.x - 20.0F + PseudoRandom.nextBounded(40);
						float spawnY = GameplayState.swimmerPos.y - 20.0F + PseudoRandom.nextBounded(40);

						bubble.x = spawnX;
						bubble.y = spawnY;
						bubble.age = 0;
						bubble.lifetime = (800 + PseudoRandom.nextBounded(400));
						this.activeBubbles.addElement(bubble);
					}
					i++;
				}
				this.spawnTimer = 40;
			}
		}

		// Walking backwards lets removeElementAt drop a bubble without skipping the one after it.
		int i = this.activeBubbles.size() - 1;
		while (i >= 0) {
			Bubble bubble = (Bubble) this.activeBubbles.elementAt(i);
			bubble.age += deltaTime;
			if (bubble.age >= bubble.lifetime) {
				this.activeBubbles.removeElementAt(i);
				this.freeBubbles.addElement(bubble);
			}
			i--;
		}
	}

	public final void render() {
		int i = this.activeBubbles.size() - 1;
		while (i >= 0) {
			Bubble bubble = (Bubble) this.activeBubbles.elementAt(i);

			float screenX = Screen.width / 2
					+ (bubble.x - GameplayState.cameraPos.x)
					* GameplayState.worldScale;

			float screenY = Screen.height / 2
					+ (bubble.y - GameplayState.cameraPos.y)
					* GameplayState.worldScale;

			// 4 animation frames laid out as 2 columns by 2 rows
			int frame = bubble.age / (bubble.lifetime / 4);
			// Integer division can push the frame past 3: lifetime 1003 gives 250 ms per frame,
			// and age 1002 then gives frame 4, so it is clamped.
			if (frame > 3) {
				frame = 3;
			}
			int col = frame % 2;
			int row = frame / 2;

			float u0 = col / 2.0F;
			float v0 = row / 2.0F;
			float u1 = u0 + 0.5F;
			float v1 = v0 + 0.5F;

			// Each frame cell is half the sheet in each direction, so a quarter of the sheet's
			// width and height is half a cell.
			Draw.drawSpriteUv(GameplayState.bubbles.texture,
					screenX - GameplayState.bubbles.texture.getWidth() / 4,
					screenY - GameplayState.bubbles.texture.getHeight() / 4,
					u0, v0, u1, v1);
			i--;
		}
	}
}
