/*
 * Uses the same pooled particle scheme as the bubbles, but with Drop particles placed at a point
 * 65 units further along the track. They spawn only in state 1 while the gauge stands at exactly
 * 100, and are drawn from a 4-by-2 frame sheet. reset must run before update or render, because it
 * creates both lists and the 200-particle pool.
 */
package dormerix.gameplay;

import java.util.Vector;
import dormerix.graphics.Draw;
import dormerix.graphics.ImageCache;
import dormerix.graphics.Sprite;
import dormerix.util.PseudoRandom;
import dormerix.util.Screen;

public final class SmokeEffect {
	public Sprite texture = null;
	private int spawnTimer;
	private Vector activeParticles;
	private Vector freeParticles;

	public SmokeEffect() {
		this.texture = ImageCache.loadImage("/gameplay/a_rura_woda.png", false);
	}

	public final void reset() {
		this.spawnTimer = 500;
		this.activeParticles = new Vector();
		this.freeParticles = new Vector();

		int i = 0;
		while (i < 200) {
			Drop drop = new Drop();
			this.freeParticles.addElement(drop);
			i++;
		}
	}

	public final void update(int deltaTime) {
		this.spawnTimer -= deltaTime;
		if (GameplayState.getState() == 1) {
			if ((GameplayState.gaugePercent == 100.0F) && (this.spawnTimer < 0)) {
				// The burst size is the speed level minus 2, held between 1 and 3: speed level 4
				// gives 2, speed level 1 gives 1 and speed level 7 gives 3.
				int count = Score.speedLevel - 2;
				if (count <= 0) {
					count = 1;
				}
				if (count > 3) {
					count = 3;
				}
				// findPointOnTrack writes into the shared Vec3.TMP, so its x and y are copied out
				// before the loop.
				GameplayState.track.findPointOnTrack(GameplayState.distance + 65.0F,
						Vec3.TMP);
				float baseX = Vec3.TMP.x;
				float baseY = Vec3.TMP.y;
				int i = 0;
				while (i < count) {
					if (this.freeParticles.size() > 0) {
						Drop drop = (Drop) this.freeParticles.elementAt(0);
						this.freeParticles.removeElementAt(0);
						float spawnX = baseX - 10.0F + PseudoRandom.nextBounded(20);
						float spawnY = baseY - 10.0F + PseudoRandom.nextBounded(20);

						drop.x = spawnX;
						drop.y = spawnY;
						drop.age = 0;
						drop.lifetime = (700 + PseudoRandom.nextBounded(200));
						this.activeParticles.addElement(drop);
					}
					i++;
				}
				this.spawnTimer = 50;
			}
		}

		// The reverse walk lets a finished drop be removed without skipping the next one.
		int i = this.activeParticles.size() - 1;
		while (i >= 0) {
			Drop drop = (Drop) this.activeParticles.elementAt(i);
			drop.age += deltaTime;
			if (drop.age >= drop.lifetime) {
				this.activeParticles.removeElementAt(i);
				this.freeParticles.addElement(drop);
			}
			i--;
		}
	}

	public final void render() {
		int i = this.activeParticles.size() - 1;
		while (i >= 0) {
			Drop drop = (Drop) this.activeParticles.elementAt(i);
			float screenX = Screen.width / 2
					+ (drop.x - GameplayState.cameraPos.x)
					* GameplayState.worldScale;

			float screenY = Screen.height / 2
					+ (drop.y - GameplayState.cameraPos.y)
					* GameplayState.worldScale;

			// 8 animation frames laid out as 4 columns by 2 rows
			int frame = drop.age / (drop.lifetime / 8);
			// Lifetime 800 gives 100 ms per frame; age 350 then gives frame 3, which is column 3
			// and row 0, so u runs from 0.75 to 1.0 and v from 0 to 0.5.
			if (frame > 7) {
				frame = 7;
			}
			int col = frame % 4;
			int row = frame / 4;

			float u0 = col / 4.0F;
			float v0 = row / 2.0F;
			float u1 = u0 + 0.25F;
			float v1 = v0 + 0.5F;

			// A cell is a quarter of the sheet wide and half of it high, so width/8 and height/4
			// are half a cell.
			Draw.drawSpriteUv(GameplayState.drops.texture,
					screenX - GameplayState.drops.texture.getWidth() / 8,
					screenY - GameplayState.drops.texture.getHeight() / 4,
					u0, v0, u1, v1);
			i--;
		}
	}
}
