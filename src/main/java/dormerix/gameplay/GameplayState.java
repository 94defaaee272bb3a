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
   public static float gameplayStateSetter = 1.0F;
   public static Vec2 playerPos = new Vec2();
   public static Vec2 targetPos = new Vec2();
   public static float heading = 0.0F;
   public static float gaugePercent = 100.0F;
   public static float distance = 0.0F;
   private static float targetSpeed;
   public static float speed;
   private static float maxSpeed;
   public static boolean finished = false;
   private static int state = 0;
   public static int elapsedTime = 0;
   public static int lastDelta = 0;
   private static int stallTimer = 0;
   private static int warningTimer = 0;
   public static int mode = 0;
   public static int levelType = 0;
   public static int bonusCount = 0;
   public static int levelIndex = 0;
   public static Track track;
   public static SpriteSheet womanSprites;
   public static BubbleEffect progress;
   public static SmokeEffect ticker;
   private static int nextEventThreshold = 1000000;
   public static RhythmField stats = new RhythmField();
   private static float topSpeed = 400.0F;
   private static int[] thresholds = new int[]{0, 75, 150, 200, 250, 300, 370, 430, 480, 520, 550};
   private static int[] penalties = new int[]{1700, 1600, 1500, 1400, 1300, 1200, 1100, 1000, 900, 800, 700};
   private static int[] comboLimits = new int[]{1180, 1160, 1140, 1120, 1100, 1080, 1060, 1040, 1020, 1000, 980};
   private static float[] speedFactors = new float[]{0.93F, 1.0F, 1.07F};
   public static Sprite floorTile = null;
   private static Sprite[] comboImages = null;
   private static ScoreDisplay scoreBar = null;
   private static Sprite[] barImages = null;
   public static PhotoMinigame combo = null;
   private static String startText = null;
   private static String timeUpText = null;

   public static void setState(int newState) {
      state = newState;
      elapsedTime = 0;
      if (newState == 0) {
         targetSpeed = 0.0F;
         speed = 0.0F;
         stats.reset();
         if (Screen.touchControls) {
            startText = Screen.stringTable.lookup(OptionsScreen.languageIndex, "TID_TOUCH_TO_START");
         } else {
            startText = Screen.stringTable.lookup(OptionsScreen.languageIndex, "TID_TAP_TO_START");
         }

         timeUpText = Screen.stringTable.lookup(OptionsScreen.languageIndex, "TID_TIME_IS_UP");
      } else if (newState == 1) {
         targetSpeed = (float)thresholds[5] * speedFactors[levelIndex];
         speed = 0.0F;
         maxSpeed = 100.0F;
         distance = 0.0F;
         stats.finish();
         nextEventThreshold = track.findNextMarker(distance);
      } else if (newState == 2) {
         warningTimer = 1;
         stats.reset();
      }

   }

   public static void reset() {
      track = null;
   }

   public static void load(DataInputStream stream) {
      track = new Track();
      track.load(stream);
      if (womanSprites == null) {
         womanSprites = new SpriteSheet();
      }

      SpriteSheet sheet = womanSprites;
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

      if (progress == null) {
         progress = new BubbleEffect();
      }

      progress.reset();
      if (ticker == null) {
         ticker = new SmokeEffect();
      }

      ticker.reset();
      gameplayStateSetter = 0.5F;
      finished = false;
      playerPos.x = track.secondaryStartX(0);
      playerPos.y = track.secondaryStartY(0);
      distance = 0.0F;
      targetPos.x = track.startX(0);
      targetPos.y = track.startY(0);
      heading = 0.0F;
      targetSpeed = 0.0F;
      speed = 0.0F;
      maxSpeed = 100.0F;
      gaugePercent = 100.0F;
      stats.reset();
      stats.loadImages();
      Score.timeElapsed = 0;
      Score.totalTargets = 0;
      Score.hits = 0;
      Score.misses = 0;
      Score.perfectHits = 0;
      Score.goodHits = 0;
      Score.lateHits = 0;
      Score.score = 0;
      Score.comboLevel = 0;
      Score.speedLevel = 5;
      Score.resultRatio = 0.0F;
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
      warningTimer = 0;
      if (combo == null) {
         combo = new PhotoMinigame();
      }

      combo.load();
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
               if (combo.isTaken()) {
                  if (combo.selectedIndex >= 0) {
                     if (combo.flashTimer >= 0) {
                        combo.flashTimer += delta;
                        if (combo.flashTimer > 1000) {
                           combo.flashTimer = -1;
                        }
                     } else {
                        combo.selectedIndex += delta;
                     }

                     if (combo.selectedIndex > combo.duration) {
                        combo.selectedIndex = -1;
                     }
                  }
               } else {
                  Score.timeElapsed += delta;
                  boolean reachedEnd = false;
                  float step = maxSpeed * (float)delta / 1000.0F;
                  if (womanSprites.visible) {
                     targetSpeed = topSpeed;
                     step = 1.0F * maxSpeed * (float)delta / 1000.0F;
                  } else {
                     targetSpeed = (float)thresholds[Score.speedLevel] * speedFactors[levelIndex];
                  }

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

                  distance += speed * (float)delta / 1000.0F;
                  if (womanSprites.visible) {
                     if (distance >= track.getSecondDistance(1)) {
                        womanSprites.visible = false;
                     }
                  } else {
                     progress.update(delta);
                     ticker.update(delta);
                  }

                  // the gauge drains over the last 80 units of the track
                  if (distance >= track.trackLength - 80.0F) {
                     if (distance >= track.trackLength) {
                        distance = track.trackLength;
                        reachedEnd = true;
                        gaugePercent = 0.0F;
                     } else {
                        gaugePercent = 100.0F * (track.trackLength - distance) / 80.0F;
                        if (gaugePercent > 100.0F) {
                           gaugePercent = 100.0F;
                        }
                     }
                  }

                  track.findSecondaryPoint(distance, Vec2.ZERO);
                  playerPos.x = Vec2.ZERO.x;
                  playerPos.y = Vec2.ZERO.y;
                  int segment = track.findPointOnTrack(distance, Vec3.TMP);
                  targetPos.x = Vec3.TMP.x;
                  targetPos.y = Vec3.TMP.y;
                  heading = Vec3.TMP.z;
                  int marker;
                  if (segment >= nextEventThreshold) {
                     marker = track.getMarker(nextEventThreshold);
                     // bits 1..8 spawn a target, 16 starts the minigame, 32 enables the secondary sprites
                     if ((marker & 1) <= 0 && (marker & 2) <= 0 && (marker & 4) <= 0 && (marker & 8) <= 0) {
                        if (marker == 16) {
                           int limit = comboLimits[Score.speedLevel];
                           combo.selectedIndex = 0;
                           combo.flashTimer = -1;
                           combo.scored = false;
                           combo.duration = limit;
                           nextEventThreshold = track.findNextMarker(distance);
                        } else if (marker == 32) {
                           GameplayRenderer.setSecondaryActive(true);
                           nextEventThreshold = track.findNextMarker(distance);
                        }
                     } else {
                        System.out.println("nV = " + marker);
                        boolean waterCannon = false;
                        if ((marker & 64) > 0) {
                           System.out.println("Water cannon found !!!");
                           waterCannon = true;
                        }

                        stats.spawnTarget(marker, penalties[Score.speedLevel], waterCannon);
                        nextEventThreshold = track.findNextMarker(distance);
                     }
                  }

                  stats.update(delta);
                  if (stallTimer > 0) {
                     stallTimer += delta;
                  }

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
               progress.update(delta);
               ticker.update(delta);
               if (warningTimer > 0) {
                  warningTimer += delta;
               }
            }

         }
      }
   }

   public static void render() {
      if (!finished) {
         int blinkPhase;
         if (combo.isTaken()) {
            combo.draw();
         } else {
            GameplayRenderer.drawScene();
            if (state == 0 && (blinkPhase = elapsedTime % 500) < 250) {
               TextRenderer.drawText(startText, Screen.width / 2, Screen.height / 3, 3, 0, Screen.width * 9 / 10);
            }

            if (mode == 3 && stallTimer > 0 && (blinkPhase = elapsedTime % 500) < 250) {
               TextRenderer.drawText(timeUpText, Screen.width / 2, Screen.height / 3, 3, 0, Screen.width * 9 / 10);
            }

            if (state == 1 && distance > 0.8F * track.getSecondDistance(1)) {
               stats.render();
            }

            int barHeight = barImages[2].getHeight();
            if (mode != 3) {
               Draw.drawSprite(barImages[1], 0, 0, 20);
               int barWidth = (int)((float)barImages[2].getWidth() * (float)Score.speedLevel / 10.0F);
               if (--barWidth < 0) {
                  barWidth = 0;
               }

               Draw.drawSpriteRegion(barImages[2], 0, 0, barWidth, barHeight - 1, 0, 0, 0);
               scoreBar.drawScore(2, barHeight + scoreBar.digitHeight / 5, Score.score);
            } else {
               float overDistance = distance - track.getSecondDistance(1);
               if (overDistance < 0.0F) {
                  overDistance = 0.0F;
               }

               scoreBar.drawScore(2, scoreBar.digitHeight / 5, (int)(overDistance / 100.0F));
            }

            if (mode != 3) {
               TextRenderer.drawNumber(Score.timeElapsed, Screen.width, barHeight + 2, 24, 1);
            } else {
               int remaining = 40000 - Score.timeElapsed;
               if (remaining < 0) {
                  remaining = 0;
                  if (stallTimer == 0) {
                     stallTimer = 1;
                  }
               }

               TextRenderer.drawNumber(remaining, Screen.width, 2, 24, 1);
            }

            if (state == 1 && mode != 3 && Score.comboLevel > 0) {
               int comboX = 2 + comboImages[0].getWidth() / 2;
               int comboY = barHeight + scoreBar.digitHeight + comboImages[0].getHeight() / 2;
               Draw.drawSprite(comboImages[Score.comboLevel - 1], comboX, comboY, 3);
            }

            if ((mode != 3 && stallTimer > 1000 || mode == 3 && stallTimer > 3000) && SceneManager.getActive() == null) {
               finished = true;
               if (levelType > 0) {
                  SceneManager.show(new LevelFailedPopup());
               } else {
                  Score.resultRatio = (distance - track.getSecondDistance(1)) / 100.0F;
                  SceneManager.show(new SurvivalResultScreen());
               }
            }

            if (warningTimer > 2500 && SceneManager.getActive() == null) {
               finished = true;
               if (levelType > 0) {
                  SceneManager.show(new StoryResultScreen());
               } else {
                  Score.resultRatio = distance / 100.0F;
                  SceneManager.show(new SurvivalResultScreen());
               }
            }

         }
      }
   }
}
