/*
 * Keeps a row of animated scene objects read from a stream and moves, animates and draws them
 * every frame. load empties the list, reads a count, and then for each entry reads an id byte,
 * which is looked up in ObjectTable to copy sprite settings, followed by two shorts giving its
 * position. size, get and clear work on the same Vector that load fills. update reads
 * GameplayState.lastDelta and elapsedTime, so it has to run once per frame after those are set.
 */
package dormerix.gameplay;

import dormerix.graphics.ImageCache;
import dormerix.util.PseudoRandom;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public final class ObjectRow {

    /**
     * Returns 1 whenever no IOException is thrown. An id with no table entry prints an error and
     * adds nothing to the list.
     */
    public final int load(DataInputStream is) throws IOException {
        this.m_objects.removeAllElements();
        final int OBJECT_COUNT = is.readInt();

        SpriteInfo fix;
        byte identifier;
		for (int i = 0; i < OBJECT_COUNT; i++) {
            identifier = is.readByte();
            if ((fix = ObjectTable.getObject(identifier)) != null) {
                new String(fix.name);
                EntityData entityData = new EntityData();
				
                byte id = identifier;
                DataInputStream is2 = is;
                EntityData data = entityData;
                SpriteInfo fix2;
				if ((fix2 = ObjectTable.getObject(id)) == null) {
                    System.out.println("ERROR: Bad object ID (" + id + ")");
                }
				
                data.posX = is2.readShort();
                data.y = is2.readShort();
                data.name = fix2.name;
                data.width = fix2.y;
                data.height = fix2.x;
                data.mirror = fix2.w;
                data.frameCount = fix2.h;
                data.columns = fix2.frames;
                data.rows = fix2.speed;
                data.frameTime = fix2.radius;
                data.hiddenFrames = fix2.offsetX;
                // A positive offsetY gives each copy a random start phase from PseudoRandom,
                // bounded by frameCount. Otherwise phase stays 0, which in update makes the object
                // follow the shared clock.
                data.phase = 0;
                if (fix2.offsetY > 0) {
                    data.phase = PseudoRandom.nextBounded(data.frameCount);
                }
                data.speed = fix2.weight;
                data.link = fix2.link;
                data.flags = fix2.flags;
                data.image = ImageCache.loadImageKeep("/gameplay/" + data.name);
                // The mirror code is remapped: 1 becomes 2, 2 becomes 1, 0 stays 0, and any other
                // value becomes 3.
                if(data.mirror != 0){
                	if(data.mirror == 1){
                		data.mirror = 2;
                	}else if (data.mirror == 2){
                		data.mirror = 1;
                	}else{
                		data.mirror = 3;
                	}
                }else{
                	data.mirror = 0;
                }
                // Java's % keeps the sign of nextInt's result, so the timer starts somewhere
                // between -999 and 999.
                data.timer = PseudoRandom.nextInt() % 1000;

                
                if (data.image != null) {
                    if (data.frameCount > 1) {
                        // An animation is dropped to one frame when width × columns exceeds four
                        // times the image width. For example, width 64 with 8 columns gives 256 ×
                        // 0.5 × 8... that is 64 × 0.5 × 8 = 256, which is more than 2 × 100 for a
                        // 100-pixel image, so the object is collapsed.
                        if ((float)data.width * 0.5f * (float)data.columns > 2.0f * (float)data.image.getWidth()) {
                            data.frameCount = 1;
                            data.columns = 1;
                            data.rows = 1;
                        }
                    }
					
                    data.image.getWidth();

                    data.image.getHeight();
				}
				
                this.m_objects.addElement(entityData);
            } else {
                System.out.println("ERROR: Bad object ID (" + identifier + ")");
            }
        }
        return 1;
    }

    public final int size() {
        return this.m_objects.size();
    }

    public final EntityData get(final int index) {
        return (EntityData)this.m_objects.elementAt(index);
    }

    public final void clear() {
        this.m_objects.removeAllElements();
    }

    public final void update() {
		EntityData entityData;
		
        for (int size = this.m_objects.size(), i = 0; i < size; ++i) {
            entityData = (EntityData) this.m_objects.elementAt(i);
            EntityData obj = entityData;
            EntityData obj2 = entityData;
            if (obj.speed != 0.0f) {
                // speed is in units per second and lastDelta in milliseconds. For example, speed
                // 50 with lastDelta 20 gives an offset of 1.0.
                float offset = obj2.speed * GameplayState.lastDelta / 1000.0f;
                obj.posX = obj.posX + offset;
                // Wrap-around: an object moving right past x 580 restarts at -width, and one
                // moving left past -width-100 restarts at 580.
                if (offset > 0.0f && obj2.posX > 580) {
					obj2.posX = -obj2.width;
                } else if(offset < 0.0f && obj2.posX < (-obj2.width - 100)){
					obj2.posX = 580;
				}
            }
            if (obj2.frameCount > 1) {
                // A linked object plays its frames once, driven by pauseTimer. A negative
                // pauseTimer holds frame 0, and this method never moves it back up from -1.
                if (obj2.link >= 0) {
                    if (obj2.pauseTimer < 0) {
                        obj2.frameIndex = 0;
                    } else {
                        obj2.pauseTimer += GameplayState.lastDelta;
                        obj2.frameIndex = obj2.pauseTimer / obj2.frameTime;
                        if (obj2.frameIndex >= obj2.frameCount) {
                            // When flags is 0 the animation resets to frame 0 and stops. Any other
                            // flags value holds the last frame.
                            if (obj2.flags == 0) {
                                obj2.frameIndex = 0;
                                obj2.pauseTimer = -1;
                            } else {
                                obj2.frameIndex = obj2.frameCount - 1;
                            }
                        }
                    }
                } else {
                    // Phase 0 uses the global elapsedTime, so all such objects animate in step.
                    // The others run their own timer offset by phase.
                    if (obj2.phase == 0) {
                        obj2.timer = GameplayState.elapsedTime;
                        obj2.frameIndex = obj2.timer / obj2.frameTime;
                        obj2.frameIndex %= obj2.frameCount + obj2.hiddenFrames;
                    } else {
                        obj2.timer += GameplayState.lastDelta;
                        obj2.frameIndex = obj2.timer / obj2.frameTime;
                        obj2.frameIndex += obj2.phase;
                        obj2.frameIndex %= obj2.frameCount + obj2.hiddenFrames;
                    }
                    // Indices from frameCount up to frameCount+hiddenFrames-1 are hidden frames
                    // and are not drawn. For example, with frameCount 4, hiddenFrames 2, frameTime
                    // 100 and elapsedTime 400, the index is 4 % 6 = 4, so nothing is drawn.
                    if (obj2.frameIndex >= obj2.frameCount) {
                        continue;
                    }
                }
            }
			
            // Objects with one frame or fewer are drawn every call.
            GameplayRenderer.drawSprite(obj2);
        }
    }
    
    private Vector m_objects = new Vector();
}
