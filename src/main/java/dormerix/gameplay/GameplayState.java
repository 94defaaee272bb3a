/*
 * Runs a level from static state. load reads a Track from the stream and prepares sprites,
 * effects, score counters and the renderer's sprite lists, then enters state 0. State 0 waits
 * behind a blinking prompt, state 1 runs the race and state 2 plays out the finish. update moves
 * speed toward a target, advances distance along the track, places camera and swimmer, and
 * dispatches track markers. render draws the scene and HUD; once the stall or finish timer runs
 * out it sets finished, shows a result screen, and both update and render then do nothing.
 */
package dormerix.gameplay;

import dormerix.graphics.Draw;
import dormerix.graphics.ImageCache;
import dormerix.graphics.Sprite;
import dormerix.screens.SurvivalResultScreen;
import dormerix.screens.LevelFailedPopup;
import dormerix.screens.StoryResultScreen;
import dormerix.system.OptionsScreen;
import dormerix.ui.SceneManager;
import dormerix.util.Screen;
import dormerix.util.ScoreDisplay;
import dormerix.util.TextRenderer;
import java.io.DataInputStream;

public final class GameplayState {
   /**
    * Pixels per world unit in GameplayRenderer; load sets 0.5.
    */
   public static float worldScale = 1.0F;
   public static Vec2 cameraPos = new Vec2();
   public static Vec2 swimmerPos = new Vec2();
   public static float heading = 0.0F;
   /**
    * Share of the body frame drawn, from 100 down to 0 over the last 80 units of the track.
    */
   public static float gaugePercent = 100.0F;
   /**
    * Progress along the track in world units; speed is in units per second.
    */
   public static float distance = 0.0F;
   private static float targetSpeed;
   public static float speed;
   private static float acceleration;
   public static boolean finished = false;
   /**
    * 0 waits for a start, 1 advances the race, 2 counts down the finish; change it only through
    * setState.
    */
   private static int state = 0;
   /**
    * Milliseconds since the last setState, advanced by update.
    */
   public static int elapsedTime = 0;
   public static int lastDelta = 0;
   /**
    * 0 means idle; once set to 1, update adds each delta to it, and render ends the level after
    * 1000 ms (3000 ms in mode 3).
    */
   private static int stallTimer = 0;
   /**
    * Set to 1 by setState(2) and then counted up; render ends the level past 2500 ms.
    */
   private static int finishTimer = 0;
   public static int mode = 0;
   public static int levelType = 0;
   public static int bonusCount = 0;
   public static int levelIndex = 0;
   public static Track track;
   public static SpriteSheet womanSprites;
   public static BubbleEffect bubbles;
   public static SmokeEffect drops;
   /**
    * Track segment at which the next marker fires; the large start value keeps markers from firing
    * before setState(1) queries the track.
    */
   private static int nextMarkerIndex = 1000000;
   public static RhythmField rhythmField = new RhythmField();
   private static float runUpSpeed = 400.0F;
   /**
    * Indexed by Score.speedLevel 0 to 10 and scaled by speedFactors[levelIndex], so levelIndex
    * must be 0 to 2.
    */
   private static int[] speedTable = new int[]{0, 75, 150, 200, 250, 300, 370, 430, 480, 520, 550};
   /**
    * Target lifetime passed to the rhythm field, per speed level.
    */
   private static int[] targetDurations = new int[]{1700, 1600, 1500, 1400, 1300, 1200, 1100, 1000, 900, 800, 700};
   /**
    * Photo minigame duration in ms, per speed level.
    */
   private static int[] photoDurations = new int[]{1180, 1160, 1140, 1120, 1100, 1080, 1060, 1040, 1020, 1000, 980};
   private static float[] speedFactors = new float[]{0.93F, 1.0F, 1.07F};
   public static Sprite floorTile = null;
   private static Sprite[] comboImages = null;
   private static ScoreDisplay scoreBar = null;
   private static Sprite[] barImages = null;
   public static PhotoMinigame photoMinigame = null;
   private static String startText = null;
   private static String timeUpText = null;

   /**
    * Resets elapsedTime on every call. State 1 targets speedTable[5] scaled by the level factor,
    * e.g. 300 x 0.93 = 279 for levelIndex 0, starting from speed 0 at 100 units/s².
    */
   public static void setState(int newState) {
      state = newState;
      elapsedTime = 0;
      if (newState == 0) {
         targetSpeed = 0.0F;
         speed = 0.0F;
         rhythmField.reset();
         // The prompt text depends on whether touch controls are in use.
         if (Screen.touchControls) {
            startText = Screen.stringTable.lookup(OptionsScreen.languageIndex, "TID_TOUCH_TO_START");
         } else {
            startText = Screen.stringTable.lookup(OptionsScreen.languageIndex, "TID_TAP_TO_START");
         }

         timeUpText = Screen.stringTable.lookup(OptionsScreen.languageIndex, "TID_TIME_IS_UP");
      } else if (newState == 1) {
         targetSpeed = (float)speedTable[5] * speedFactors[levelIndex];
         speed = 0.0F;
         acceleration = 100.0F;
         distance = 0.0F;
         rhythmField.start();
         nextMarkerIndex = track.findNextMarker(distance);
      } else if (newState == 2) {
         // Starting at 1 rather than 0 makes update count the finish time.
         finishTimer = 1;
         rhythmField.reset();
      }

   }

   public static void reset() {
      track = null;
   }

   /**
    * The track is read first because the camera and swimmer start positions come from it. Sprite
    * lists are gathered before they are hidden, and setState(0) runs last.
    */
   public static void load(DataInputStream stream) {
      track = new Track();
      track.load(stream);
      if (womanSprites == null) {
         womanSprites = new SpriteSheet();
      }

      SpriteSheet sheet = womanSprites;
      // variant picks the woman asset folder from levelIndex.
      int variant = levelIndex + 1;
      sheet.indices = new int[10];
      sheet.weights = new float[10];
      for (int index = 0; index < 10; index++) {
         sheet.indices[index] = 0;
         sheet.weights[index] = 0.0F;
      }

      sheet.count = 0;
      sheet.visible = true;
      // frames are only reloaded when the level uses another woman variant
      if (sheet.index != variant) {
         sheet.frames = new Sprite[18];
         // Only even slots load an image, named by slot x 5 (0, 10, ... 80); each odd slot reuses
         // the image before it, so 18 slots cover 5-degree steps with 10-degree artwork.
         for (int index = 0; index < 18; index += 2) {
            String path = "/gameplay/woman" + variant + "/woman_" + index * 5 + ".png";
            sheet.frames[index] = ImageCache.loadImage(path, false);
            sheet.frames[index + 1] = sheet.frames[index];
         }

         sheet.index = variant;
         sheet.frameA = ImageCache.loadImage("/gameplay/a_woda_finish.png", false);
         sheet.frameB = ImageCache.loadImage("/gameplay/woman" + variant + "/a_woda_finisz_2.png", false);
         sheet.frameC = ImageCache.loadImage("/gameplay/woman" + variant + "/a_lasia_rozbieg.png", false);
         sheet.indices = new int[10];
         sheet.weights = new float[10];
         for (int index = 0; index < 10; index++) {
            sheet.indices[index] = 0;
            sheet.weights[index] = 0.0F;
         }

         sheet.count = 0;
      }

      if (bubbles == null) {
         bubbles = new BubbleEffect();
      }

      bubbles.reset();
      if (drops == null) {
         drops = new SmokeEffect();
      }

      drops.reset();
      worldScale = 0.5F;
      finished = false;
      // The camera follows the track's secondary path while the swimmer follows the main one.
      cameraPos.x = track.secondaryStartX(0);
      cameraPos.y = track.secondaryStartY(0);
      distance = 0.0F;
      swimmerPos.x = track.startX(0);
      swimmerPos.y = track.startY(0);
      heading = 0.0F;
      targetSpeed = 0.0F;
      speed = 0.0F;
      acceleration = 100.0F;
      gaugePercent = 100.0F;
      rhythmField.reset();
      rhythmField.loadImages();
      Score.timeElapsed = 0;
      Score.totalTargets = 0;
      Score.hits = 0;
      Score.misses = 0;
      Score.perfectStreak = 0;
      Score.hitStreak = 0;
      Score.missStreak = 0;
      Score.score = 0;
      Score.comboLevel = 0;
      // The speed level starts at 5, the same entry setState(1) uses for the first target speed.
      Score.speedLevel = 5;
      Score.resultDistance = 0.0F;
      ImageCache.loadImageKeep("/gameplay/score.png");
      if (comboImages == null) {
         comboImages = new Sprite[4];
      }

      comboImages[0] = ImageCache.loadImageKeep("/gameplay/a_combo_x2.png");
      comboImages[1] = ImageCache.loadImageKeep("/gameplay/a_combo_x3.png");
      comboImages[2] = ImageCache.loadImageKeep("/gameplay/a_combo_x4.png");
      comboImages[3] = ImageCache.loadImageKeep("/gameplay/a_combo_x5.png");
      if (barImages == null) {
         barImages = new Sprite[3];
      }

      barImages[0] = ImageCache.loadImageKeep("/gameplay/pasek_1.png");
      barImages[1] = ImageCache.loadImageKeep("/gameplay/pasek_2.png");
      barImages[2] = ImageCache.loadImageKeep("/gameplay/pasek_3.png");
      if (scoreBar == null) {
         scoreBar = new ScoreDisplay();
      }

      scoreBar.loadImage("/123_small.png");
      stallTimer = 0;
      finishTimer = 0;
      if (photoMinigame == null) {
         photoMinigame = new PhotoMinigame();
      }

      photoMinigame.load();
      GameplayRenderer.collectSprites(8, "a_woda_armatka_l.png", true);
      GameplayRenderer.collectSprites(8, "a_woda_armatka_r.png", false);
      GameplayRenderer.collectSecondarySprites(8, "NORMALOBJECTS/circbot_9.png");
      GameplayRenderer.setActive(false);
      GameplayRenderer.setSecondaryActive(false);
      floorTile = ImageCache.loadImageKeep("/gameplay/NORMALOBJECTS/floor_1.png");
      setState(0);
   }

   public static int getState() {
      return state;
   }

   public static void update(int delta) {
      if (!finished) {
         lastDelta = delta;
         elapsedTime += delta;
         if (state != 0) {
            if (state == 1) {
               // While the photo minigame shows, the race is paused and only its timers run: a
               // running flash counts to 1000 ms and then stops at -1, otherwise elapsed grows
               // until it passes duration and is set to -1.
               if (photoMinigame.isShowing()) {
                  if (photoMinigame.elapsed >= 0) {
                     if (photoMinigame.flashTimer >= 0) {
                        photoMinigame.flashTimer += delta;
                        if (photoMinigame.flashTimer > 1000) {
                           photoMinigame.flashTimer = -1;
                        }
                     } else {
                        photoMinigame.elapsed += delta;
                     }

                     if (photoMinigame.elapsed > photoMinigame.duration) {
                        photoMinigame.elapsed = -1;
                     }
                  }
               } else {
                  Score.timeElapsed += delta;
                  boolean reachedEnd = false;
                  // Speed changes by acceleration x delta / 1000 per update, e.g. 100 x 16 / 1000
                  // = 1.6; slowing down uses twice that.
                  float step = acceleration * (float)delta / 1000.0F;
                  if (womanSprites.visible) {
                     targetSpeed = runUpSpeed;
                     step = 1.0F * acceleration * (float)delta / 1000.0F;
                  } else {
                     targetSpeed = (float)speedTable[Score.speedLevel] * speedFactors[levelIndex];
                  }

                  // A target of zero, which speedLevel 0 gives, starts the stall timer; in mode 3
                  // a running stall then holds the target at zero.
                  if (targetSpeed == 0.0F && stallTimer == 0) {
                     stallTimer = 1;
                  }

                  if (mode == 3 && stallTimer > 0) {
                     targetSpeed = 0.0F;
                  }

                  if (speed < targetSpeed) {
                     speed += step;
                     if (speed > targetSpeed) {
                        speed = targetSpeed;
                     }
                  } else if (speed > targetSpeed) {
                     speed -= step * 2.0F;
                     if (speed < targetSpeed) {
                        speed = targetSpeed;
                     }
                  }

                  // Distance grows by speed x seconds; e.g. speed 279 over 20 ms adds 5.58.
                  distance += speed * (float)delta / 1000.0F;
                  if (womanSprites.visible) {
                     // Passing the second track distance ends the run-up, which switches the
                     // renderer to the body frames; bubbles and drops update only after that.
                     if (distance >= track.getSecondDistance(1)) {
                        womanSprites.visible = false;
                     }
                  } else {
                     bubbles.update(delta);
                     drops.update(delta);
                  }

                  // the gauge drains over the last 80 units of the track
                  if (distance >= track.trackLength - 80.0F) {
                     if (distance >= track.trackLength) {
                        distance = track.trackLength;
                        reachedEnd = true;
                        gaugePercent = 0.0F;
                     } else {
                        // Example: trackLength 5000 and distance 4960 give 100 x 40 / 80 = 50.
                        gaugePercent = 100.0F * (track.trackLength - distance) / 80.0F;
                        if (gaugePercent > 100.0F) {
                           gaugePercent = 100.0F;
                        }
                     }
                  }

                  // Vec2.ZERO and Vec3.TMP are shared output holders, so their values are copied
                  // out at once; z carries the heading, and the return value is the segment index
                  // compared against markers.
                  track.findSecondaryPoint(distance, Vec2.ZERO);
                  cameraPos.x = Vec2.ZERO.x;
                  cameraPos.y = Vec2.ZERO.y;
                  int segment = track.findPointOnTrack(distance, Vec3.TMP);
                  swimmerPos.x = Vec3.TMP.x;
                  swimmerPos.y = Vec3.TMP.y;
                  heading = Vec3.TMP.z;
                  int marker;
                  // A marker fires once the swimmer's segment reaches it. Each handled branch asks
                  // the track for the next marker from the current distance.
                  if (segment >= nextMarkerIndex) {
                     marker = track.getMarker(nextMarkerIndex);
                     // bits 1..8 spawn a target, 16 starts the minigame, 32 enables the secondary sprites
                     if ((marker & 1) <= 0 && (marker & 2) <= 0 && (marker & 4) <= 0 && (marker & 8) <= 0) {
                        if (marker == 16) {
                           int limit = photoDurations[Score.speedLevel];
                           photoMinigame.elapsed = 0;
                           photoMinigame.flashTimer = -1;
                           photoMinigame.scored = false;
                           photoMinigame.duration = limit;
                           nextMarkerIndex = track.findNextMarker(distance);
                        } else if (marker == 32) {
                           GameplayRenderer.setSecondaryActive(true);
                           nextMarkerIndex = track.findNextMarker(distance);
                        }
                     } else {
                        System.out.println("nV = " + marker);
                        boolean waterCannon = false;
                        // Bit 64 flags a water-cannon target for the rhythm field.
                        if ((marker & 64) > 0) {
                           System.out.println("Water cannon found !!!");
                           waterCannon = true;
                        }

                        rhythmField.spawnTarget(marker, targetDurations[Score.speedLevel], waterCannon);
                        nextMarkerIndex = track.findNextMarker(distance);
                     }
                  }

                  rhythmField.update(delta);
                  if (stallTimer > 0) {
                     stallTimer += delta;
                  }

                  // Outside mode 3, the finish bonus depends on time since setState(1): 50 up to
                  // 60000 ms, 20 up to 75000 ms, none after that.
                  if (reachedEnd) {
                     if (mode != 3) {
                        if (elapsedTime > 75000) {
                           Score.score = Score.score;
                        } else if (elapsedTime > 60000) {
                           Score.score += 20;
                        } else {
                           Score.score += 50;
                        }
                     }

                     if (mode == 2) {
                        if (Score.speedLevel >= 10) {
                           Achievements.unlock(5);
                        }

                        if (Score.hits == Score.totalTargets && Score.misses == 0) {
                           Achievements.unlock(1);
                        }
                     }

                     setState(2);
                  }
               }
            } else if (state == 2) {
               // During the finish the effects keep animating and the finish timer keeps counting.
               bubbles.update(delta);
               drops.update(delta);
               if (finishTimer > 0) {
                  finishTimer += delta;
               }
            }

         }
      }
   }

   public static void render() {
      if (!finished) {
         // The minigame replaces the whole scene while it shows.
         if (photoMinigame.isShowing()) {
            photoMinigame.draw();
         } else {
            GameplayRenderer.drawScene();
            // elapsedTime % 500 < 250 shows the text for 250 ms of every 500.
            if (state == 0 && elapsedTime % 500 < 250) {
               TextRenderer.drawText(startText, Screen.width / 2, Screen.height / 3, 3, 0, Screen.width * 9 / 10);
            }

            if (mode == 3 && stallTimer > 0 && elapsedTime % 500 < 250) {
               TextRenderer.drawText(timeUpText, Screen.width / 2, Screen.height / 3, 3, 0, Screen.width * 9 / 10);
            }

            // Targets appear once distance passes 80% of the run-up distance.
            if (state == 1 && distance > 0.8F * track.getSecondDistance(1)) {
               rhythmField.render();
            }

            int barHeight = barImages[2].getHeight();
            if (mode != 3) {
               Draw.drawSprite(barImages[1], 0, 0, 20);
               // The speed bar fill is proportional to speedLevel / 10, one pixel narrower; e.g.
               // width 200 at level 5 gives 99.
               int barWidth = (int)((float)barImages[2].getWidth() * (float)Score.speedLevel / 10.0F);
               if (--barWidth < 0) {
                  barWidth = 0;
               }

               Draw.drawSpriteRegion(barImages[2], 0, 0, barWidth, barHeight - 1, 0, 0, 0);
               scoreBar.drawScore(2, barHeight + scoreBar.digitHeight / 5, Score.score);
            } else {
               // Mode 3 shows distance past the run-up in hundreds of units instead of a score.
               float overDistance = distance - track.getSecondDistance(1);
               if (overDistance < 0.0F) {
                  overDistance = 0.0F;
               }

               scoreBar.drawScore(2, scoreBar.digitHeight / 5, (int)(overDistance / 100.0F));
            }

            if (mode != 3) {
               TextRenderer.drawTime(Score.timeElapsed, Screen.width, barHeight + 2, 24, 1);
            } else {
               // Mode 3 counts down from 40000 ms; at zero it starts the stall timer, so time
               // running out ends the level by that path.
               int remaining = 40000 - Score.timeElapsed;
               if (remaining < 0) {
                  remaining = 0;
                  if (stallTimer == 0) {
                     stallTimer = 1;
                  }
               }

               TextRenderer.drawTime(remaining, Screen.width, 2, 24, 1);
            }

            if (state == 1 && mode != 3 && Score.comboLevel > 0) {
               int comboX = 2 + comboImages[0].getWidth() / 2;
               int comboY = barHeight + scoreBar.digitHeight + comboImages[0].getHeight() / 2;
               // comboLevel 1 to 4 picks comboImages 0 to 3.
               Draw.drawSprite(comboImages[Score.comboLevel - 1], comboX, comboY, 3);
            }

            // Ends a stalled level only when no other scene is active. Setting finished stops
            // further update and render, so the screen is shown once. Story levels get the failure
            // popup; otherwise the distance past the run-up, in hundreds of units, is the result.
            if ((mode != 3 && stallTimer > 1000 || mode == 3 && stallTimer > 3000) && SceneManager.getActive() == null) {
               finished = true;
               if (levelType > 0) {
                  SceneManager.show(new LevelFailedPopup());
               } else {
                  Score.resultDistance = (distance - track.getSecondDistance(1)) / 100.0F;
                  SceneManager.show(new SurvivalResultScreen());
               }
            }

            // The finish ends the level 2500 ms after state 2 begins; survival runs report the
            // whole distance in hundreds of units.
            if (finishTimer > 2500 && SceneManager.getActive() == null) {
               finished = true;
               if (levelType > 0) {
                  SceneManager.show(new StoryResultScreen());
               } else {
                  Score.resultDistance = distance / 100.0F;
                  SceneManager.show(new SurvivalResultScreen());
               }
            }

         }
      }
   }
}
