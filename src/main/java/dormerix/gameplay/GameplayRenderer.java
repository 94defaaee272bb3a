/*
 * Draws one gameplay frame: a floor tiled under the camera, scene layers 0 to 7, the bubble and
 * drop effects, the swimmer figure, then layer 8 on top. The figure comes from
 * GameplayState.womanSprites. While that sheet is visible it is the run-up animation. Otherwise it
 * is a body frame chosen by heading, cut off by gaugePercent, with ripple and finish animations
 * over it. Two lists of named layer-8 entities are filled by collectSprites and
 * collectSecondarySprites and shown by setActive and setSecondaryActive, which also raise
 * GameplayState.speed. drawScene hides each list again after it has been shown for over 5000 ms of
 * elapsedTime.
 */
package dormerix.gameplay;

import dormerix.graphics.Draw;
import dormerix.graphics.Sprite;
import dormerix.util.Screen;
import java.util.Vector;

public final class GameplayRenderer {
   /**
    * Entities gathered by collectSprites; setActive sets their visibility as a group.
    */
   private static Vector activeSprites = new Vector();
   /**
    * elapsedTime of the last setActive(true); a positive value lets drawScene compare it against
    * the 5000 ms limit.
    */
   private static int activeSince = 0;
   private static Vector secondarySprites = new Vector();
   /**
    * Same role as activeSince for the secondary list and setSecondaryActive.
    */
   private static int secondarySince = 0;

   public static void drawScene() {
      Draw.clearScreen(0);
      // Java % keeps the dividend's sign, so adding 10000 keeps the operand positive for camera x
      // down to -10000; the negated remainder is where the first tile column starts, at or left of
      // 0. Example: camera x 130 and tile width 64 give 10130 % 64 = 18, so tiles start at x =
      // -18.
      int startX = -((int)(GameplayState.cameraPos.x + 10000.0F) % GameplayState.floorTile.getWidth());
      int startY = -((int)GameplayState.cameraPos.y % GameplayState.floorTile.getHeight());

      int tileX;
      int tileY;
      for(tileX = startX; tileX < Screen.width; tileX += GameplayState.floorTile.getWidth()) {
         for(tileY = startY; tileY < Screen.height; tileY += GameplayState.floorTile.getHeight()) {
            Draw.drawSprite(GameplayState.floorTile, tileX, tileY, 20);
         }
      }

      ((GameEngine)Screen.gameObject).scene.drawLayers(0, 7);
      // The swimmer is placed at the screen centre plus its world offset from the camera times
      // worldScale; e.g. width 480, swimmer x 300, camera x 200, scale 0.5 give 240 + 50 = 290.
      float screenX = (float)(Screen.width / 2) + (GameplayState.swimmerPos.x - GameplayState.cameraPos.x) * GameplayState.worldScale;
      float screenY = (float)(Screen.height / 2) + (GameplayState.swimmerPos.y - GameplayState.cameraPos.y) * GameplayState.worldScale;
      GameplayState.bubbles.render();
      GameplayState.drops.render();
      SpriteSheet sheet = GameplayState.womanSprites;
      int angle = -(int)GameplayState.heading;
      float drawY = screenY;
      float drawX = screenX;
      int frame;
      if (sheet.visible) {
         // run-up animation: 4x3 frame grid
         frame = 0;
         // Only state 1 animates. For the first 1200 ms it steps through all 12 cells at 100 ms
         // each, then loops cells 4 to 11; e.g. elapsedTime 1350 gives 13 % 8 + 4 = 9, which is
         // column 1, row 2. Other states show cell 0.
         if (GameplayState.getState() == 1) {
            if (GameplayState.elapsedTime < 1200) {
               frame = GameplayState.elapsedTime / 100;
               frame %= 12;
            } else {
               frame = GameplayState.elapsedTime / 100;
               frame %= 8;
               frame += 4;
            }
         }

         int column = frame % 4;
         int row = frame / 4;
         float u0 = (float)column / 4.0F;
         float v0 = (float)row / 3.0F;
         float u1 = u0 + 0.25F;
         float v1 = v0 + 0.33333334F;
         Sprite image = sheet.frameC;
         // The sheet cell is width/4 by height/3, so subtracting width/8 and height/6 centres one
         // cell on the swimmer position.
         float x = drawX - (float)(sheet.frameC.getWidth() / 8);
         float y = drawY - (float)(sheet.frameC.getHeight() / 6);
         sheet.frameC.getWidth();
         sheet.frameC.getHeight();
         Draw.drawSpriteUv(image, x, y, u0, v0, u1, v1);
      } else {
         // Adding 360 once maps angles from -359 to -1 onto 1 to 359.
         if (angle < 0) {
            angle += 360;
         }

         // each quadrant reuses the same frames with a different transform
         int transform = 0;
         int frameIndex = 0;
         // Each 90-degree quadrant reuses the same 18 frames in 5-degree steps, with a different
         // transform code. Angle 200 gives frame (200-180)/5 = 4 with transform 3. Angles 88, 89,
         // 178, 179, 268 and 269 fall into the next branch, where Java division truncates
         // (88-90)/5 to 0. Angles 358 and 359 keep frame 0 and transform 0.
         if (angle < 88) {
            frameIndex = angle / 5;
            transform = 0;
         } else if (angle < 178) {
            frameIndex = (angle - 90) / 5;
            transform = 5;
         } else if (angle < 268) {
            frameIndex = (angle - 180) / 5;
            transform = 3;
         } else if (angle < 358) {
            frameIndex = (angle - 270) / 5;
            transform = 6;
         }

         // The clamp keeps the index inside frames, which load creates with 18 slots.
         if (frameIndex < 0) {
            frameIndex = 0;
         }

         if (frameIndex > 17) {
            frameIndex = 17;
         }

         Sprite body = sheet.frames[frameIndex];
         // At a full gauge the whole frame is drawn; below that only the top gaugePercent of its
         // height is drawn.
         if (GameplayState.gaugePercent >= 100.0F) {
            Draw.drawSpriteRegionFlip(body, 0, 0, body.getWidth(), body.getHeight(), (int)drawX, (int)drawY, transform, 3);
         } else {
            // splashY is the cut-off line of the body: e.g. frame height 100, gauge 40 and drawY
            // 300 give 300 - 50 + 40 = 290.
            float splashY = drawY - (float)(body.getHeight() / 2) + GameplayState.gaugePercent * (float)body.getHeight() / 100.0F;
            // indices hold each ripple's age in ms and weights its y. At most 5 ripples are
            // recorded, and a new one only once the newest is older than 100 ms.
            if (GameplayState.gaugePercent > 0.0F && sheet.count < 5) {
               if (sheet.count == 0) {
                  sheet.indices[sheet.count] = 0;
                  sheet.weights[sheet.count] = splashY;
                  sheet.count += 1;
               } else if (sheet.indices[sheet.count - 1] > 100) {
                  sheet.indices[sheet.count] = 0;
                  sheet.weights[sheet.count] = splashY;
                  sheet.count += 1;
               }
            }

            Draw.drawSpriteRegionFlip(body, 0, 0, body.getWidth(), (int)(GameplayState.gaugePercent * (float)body.getHeight() / 100.0F), (int)drawX, (int)drawY, transform, 3);

            // Ripple ages grow by the last frame delta. A ripple is shown for its first 900 ms as
            // six 150 ms cells of a 3 by 2 grid; e.g. age 470 gives cell 3, which is column 0, row
            // 1.
            for(int i = 0; i < sheet.count; ++i) {
               sheet.indices[i] += GameplayState.lastDelta;
               if (sheet.indices[i] < 900) {
                  frame = sheet.indices[i] / 150;
                  int column = frame % 3;
                  int row = frame / 3;
                  float u0 = (float)column / 3.0F;
                  float v0 = (float)row / 2.0F;
                  float u1 = u0 + 0.33333334F;
                  float v1 = v0 + 0.5F;
                  float rippleY = sheet.weights[i];
                  Sprite image = sheet.frameA;
                  float x = drawX - (float)(sheet.frameA.getWidth() / 6);
                  float y = rippleY - (float)(sheet.frameA.getHeight() / 4);
                  sheet.frameA.getWidth();
                  sheet.frameA.getHeight();
                  Draw.drawSpriteUv(image, x, y, u0, v0, u1, v1);
               }
            }

            // Once the newest ripple is older than 600 ms, a 2 by 2 finish animation steps every
            // 100 ms and holds on cell 3; e.g. age 850 gives cell 2, which is column 0, row 1.
            if (sheet.count > 0 && sheet.indices[sheet.count - 1] > 600) {
               frame = sheet.indices[sheet.count - 1] - 600;
               frame /= 100;
               if (frame > 3) {
                  frame = 3;
               }

               int column = frame % 2;
               int row = frame / 2;
               float u0 = (float)column / 2.0F;
               float v0 = (float)row / 2.0F;
               float u1 = u0 + 0.5F;
               float v1 = v0 + 0.5F;
               // Adding and then subtracting a quarter of the height puts the image top at the
               // newest ripple's y.
               float finishY = sheet.weights[sheet.count - 1] + (float)(sheet.frameB.getHeight() / 4);
               Sprite image = sheet.frameB;
               float x = drawX - (float)(sheet.frameB.getWidth() / 4);
               float y = finishY - (float)(sheet.frameB.getHeight() / 4);
               sheet.frameB.getWidth();
               sheet.frameB.getHeight();
               Draw.drawSpriteUv(image, x, y, u0, v0, u1, v1);
            }
         }
      }

      ((GameEngine)Screen.gameObject).scene.drawLayers(8, 8);
      // Each sprite list is hidden once it has been shown for more than 5000 ms; activeSince and
      // secondarySince are not cleared here.
      if (secondarySince > 0 && GameplayState.elapsedTime - secondarySince > 5000) {
         setSecondaryActive(false);
      }

      if (activeSince > 0 && GameplayState.elapsedTime - activeSince > 5000) {
         setActive(false);
      }

   }

   /**
    * Projects one entity to the screen the same way as the swimmer, and uses the same mapping for
    * both corners.
    */
   public static void drawSprite(EntityData entity) {
      if (entity.image != null && entity.visible) {
         // Each edge is tested as soon as it is known, and the method returns when the entity lies
         // wholly past one screen side.
         int left = (int)((float)(Screen.width / 2) + (entity.posX - GameplayState.cameraPos.x) * GameplayState.worldScale);
         if (left > Screen.width) {
            return;
         }

         int top = (int)((float)(Screen.height / 2) + (entity.y - GameplayState.cameraPos.y) * GameplayState.worldScale);
         if (top > Screen.height) {
            return;
         }

         int right = (int)((float)(Screen.width / 2) + (entity.posX + (float)entity.width - GameplayState.cameraPos.x) * GameplayState.worldScale);
         if (right < 0) {
            return;
         }

         int bottom = (int)((float)(Screen.height / 2) + (entity.y + (float)entity.height - GameplayState.cameraPos.y) * GameplayState.worldScale);
         if (bottom < 0) {
            return;
         }

         // Single-image entities use the whole texture. mirror 1 swaps u (horizontal flip), 2
         // swaps v (vertical flip), 3 swaps both, and any other value draws unflipped.
         if (entity.frameCount <= 1) {
            if (entity.mirror == 1) {
               Draw.drawSpriteUv(entity.image, left, top, 1.0F, 0.0F, 0.0F, 1.0F);
            } else if (entity.mirror == 2) {
               Draw.drawSpriteUv(entity.image, left, top, 0.0F, 1.0F, 1.0F, 0.0F);
            } else if (entity.mirror == 3) {
               Draw.drawSpriteUv(entity.image, left, top, 1.0F, 1.0F, 0.0F, 0.0F);
            } else {
               Draw.drawSpriteUv(entity.image, left, top, 0.0F, 0.0F, 1.0F, 1.0F);
            }

            return;
         }

         float u0 = 0.0F;
         float v0 = 0.0F;
         float u1 = 1.0F;
         float v1 = 1.0F;
         if (entity.frameCount > 1) {
            int frameIndex = entity.frameIndex;
            // The frame index is read row by row; e.g. 4 columns, 2 rows and index 6 give column
            // 2, row 1, so u runs 0.5 to 0.75 and v runs 0.5 to 1.0.
            int column = frameIndex % entity.columns;
            int row = frameIndex / entity.columns;
            u0 = (float)column / (float)entity.columns;
            v0 = (float)row / (float)entity.rows;
            u1 = u0 + 1.0F / (float)entity.columns;
            v1 = v0 + 1.0F / (float)entity.rows;
         }

         // The same mirror codes as the single-image case, applied to the chosen cell's bounds.
         if (entity.mirror == 1) {
            Draw.drawSpriteUv(entity.image, left, top, u1, v0, u0, v1);
         } else if (entity.mirror == 2) {
            Draw.drawSpriteUv(entity.image, left, top, u0, v1, u1, v0);
         } else if (entity.mirror == 3) {
            Draw.drawSpriteUv(entity.image, left, top, u1, v1, u0, v0);
         } else {
            Draw.drawSpriteUv(entity.image, left, top, u0, v0, u1, v1);
         }
      }

   }

   /**
    * Each call with true doubles GameplayState.speed, and a call with false does not undo it.
    */
   public static void setActive(boolean active) {
      for(int i = 0; i < activeSprites.size(); ++i) {
         EntityData entity = (EntityData)activeSprites.elementAt(i);
         entity.visible = active;
      }

      if (active) {
         activeSince = GameplayState.elapsedTime;
         GameplayState.speed *= 2.0F;
         if (GameplayState.mode == 2) {
            Achievements.unlock(0);
         }
      }

   }

   /**
    * Clears the list, then scans every row of scene layer 8. Interned names are compared by
    * reference, which matches entities whose names have equal content.
    */
   public static void collectSecondarySprites(int layer, String name) {
      secondarySprites.removeAllElements();
      ObjectList list = ((GameEngine)Screen.gameObject).scene.getLayer(8);

      for(int i = 0; i < list.count; ++i) {
         ObjectRow group = list.items[i];

         for(int j = 0; j < group.size(); ++j) {
            EntityData entity = group.get(j);
            if (entity.name.intern() == name.intern()) {
               secondarySprites.addElement(entity);
            }
         }
      }

   }

   /**
    * With clear false, the matches are appended, so load gathers two names into one list.
    */
   public static void collectSprites(int layer, String name, boolean clear) {
      if (clear) {
         activeSprites.removeAllElements();
      }

      ObjectList list = ((GameEngine)Screen.gameObject).scene.getLayer(8);

      for(int i = 0; i < list.count; ++i) {
         ObjectRow group = list.items[i];

         for(int j = 0; j < group.size(); ++j) {
            EntityData entity = group.get(j);
            if (entity.name.intern() == name.intern()) {
               activeSprites.addElement(entity);
            }
         }
      }

   }

   /**
    * Each call with true multiplies GameplayState.speed by 1.75 and restarts the 5000 ms timeout.
    */
   public static void setSecondaryActive(boolean active) {
      for(int i = 0; i < secondarySprites.size(); ++i) {
         EntityData entity = (EntityData)secondarySprites.elementAt(i);
         entity.visible = active;
      }

      if (active) {
         secondarySince = GameplayState.elapsedTime;
         GameplayState.speed *= 1.75F;
      }

   }
}
