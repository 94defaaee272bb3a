/*
 * Runs the story rules directly on objects the test builds, not through menus: a fresh RhythmField
 * grades taps and combos, a Track is read from hand-written bytes, the game's own loader reads
 * each story map, StoryResultScreen applies results to SaveData, and an ObjectRow moves drifting
 * objects. The game is booted once to its main menu so images, texts and career exist. Score,
 * SaveData and GameplayState are static and shared with the booted game, so each test sets the
 * values it reads before acting.
 */
package dormerix.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import dormerix.screens.StoryResultScreen;
import dormerix.screens.StageSelectScreen;
import dormerix.system.Phone;
import dormerix.ui.SceneManager;
import dormerix.util.Screen;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;
import java.util.Vector;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class StoryRulesTest {

    /**
     * Lane index to the direction passed to spawnTarget; each value is one bit of the low four,
     * the bits dEveryStoryLevelFileReads counts as a target marker (marker & 15).
     */
    static final int[] DIRECTIONS = {4, 1, 2, 8};

    /**
     * Rebuilt before every test so no target left by one test is resolved in the next.
     */
    RhythmField field;

    // The running game (at its main menu) gives the images, texts and career; the rules run on the test's own objects.
    @BeforeClass
    public static void boot() {
        Phone.toMainMenu(0);
    }

    @Before
    public void freshLevel() {
        field = new RhythmField();
        field.loadImages();
        field.start();
        // The static counters still hold the booted game's values, so each is zeroed; speed 5 is
        // the base the combo table starts from (the first perfect gives 6).
        Score.score = Score.comboLevel = Score.perfectStreak = Score.hitStreak = Score.missStreak = 0;
        Score.hits = Score.misses = Score.totalTargets = 0;
        Score.speedLevel = 5;
    }

    // A tap on the target's marker grades by the time left: over 40% bad (a miss), over 20% good (2), else perfect (5); other lanes miss it.
    @Test
    public void aTapIsGradedByTheClosingCircle() {
        // Of 1000, 590 have passed and 410 are left, 41%, so the tap grades bad; the lane 1 marker
        // gives 0 because only lane 2 holds a target.
        field.spawnTarget(DIRECTIONS[2], 1000, false);
        field.update(590);
        assertEquals(0, field.checkHit(field.markerXs[1], field.markerYs[1]));
        assertEquals(1, field.checkHit(field.markerXs[2], field.markerYs[2]));
        // The tap registers at once, but the grade reaches Score only when the field is updated
        // again, here as a miss with no points.
        field.update(0);
        assertEquals(0, Score.score);
        assertEquals(1, Score.misses);

        // 390 left (39%) is good, +2; 790 leaves 210 (21%), good, +2 to 4; 810 leaves 190 (19%),
        // perfect, +5 to 9.
        target(1, 610, true);
        assertEquals(2, Score.score);
        target(3, 790, true);
        assertEquals(4, Score.score);
        target(2, 810, true);
        assertEquals(9, Score.score);
        // An untapped target that runs out counts as a miss and a target, giving 3 hits, 2 misses,
        // 5 targets.
        target(0, 1000, false);
        assertEquals(9, Score.score);
        assertEquals(3, Score.hits);
        assertEquals(2, Score.misses);
        assertEquals(5, Score.totalTargets);
    }

    // Three perfects start the combo, each perfect raises it to x5 and the speed to 10; a good hit ends it; misses cost speed; a hit lifts it to 5.
    @Test
    public void bCombosAndMissesSetScoreAndSpeed() {
        // Rows are score, combo level and speed after each perfect (100 of 1000 left). Each
        // perfect scores 5 times one more than the combo level before it: the fourth adds 5 × 2 =
        // 10, the seventh 5 × 5 = 25 with combo already at its cap 4.
        int[][] after = {{5, 0, 6}, {10, 0, 6}, {15, 1, 7}, {25, 2, 8}, {40, 3, 9}, {60, 4, 10}, {85, 4, 10}};
        for (int i = 0; i < after.length; i++) {
            target(i % 4, 900, true);
            assertEquals("perfect " + (i + 1), after[i][0], Score.score);
            assertEquals(after[i][1], Score.comboLevel);
            assertEquals(after[i][2], Score.speedLevel);
        }
        // 300 left is good; combo 4 multiplies it too, 2 × 5 = 10, giving 95, then the combo drops
        // to 0.
        target(0, 700, true);
        assertEquals(95, Score.score);
        assertEquals(0, Score.comboLevel);
        // From speed 10, ten misses cost one on the first and then one on every second miss.
        int[] speeds = {9, 8, 8, 7, 7, 6, 6, 5, 5, 4};
        for (int i = 0; i < speeds.length; i++) {
            target(1, 1000, false);
            assertEquals("miss " + (i + 1), speeds[i], Score.speedLevel);
        }
        // With combo 0 a perfect adds 5 to reach 100 and lifts speed from 4 to 5.
        target(2, 900, true);
        assertEquals(100, Score.score);
        assertEquals(5, Score.speedLevel);
    }

    // The track: its length with the 120 tail, the run-up, the next marker after a distance, positions on the swim and camera paths.
    @Test
    public void cTheTrackGivesPositionsAndMarkers() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Each row is two shorts and a marker byte; segment lengths are 300, 500, 300, 400 and
        // 200, so the points lie at distances 0, 300, 800, 1100, 1500 and 1700.
        int[][] points = {{0, 0, 0}, {0, 300, 0}, {300, 700, 4}, {300, 1000, 16}, {300, 1400, 66}, {300, 1600, 0}};
        out.writeInt(points.length);
        for (int i = 0; i < points.length; i++) {
            out.writeShort(points[i][0]);
            out.writeShort(points[i][1]);
            out.writeByte(points[i][2]);
        }
        // Camera rows are three shorts each, read by findSecondaryPoint.
        int[][] camera = {{0, 0, 0}, {100, 1000, 1000}, {100, 2000, 2000}};
        out.writeInt(camera.length);
        for (int i = 0; i < camera.length; i++) {
            out.writeShort(camera[i][0]);
            out.writeShort(camera[i][1]);
            out.writeShort(camera[i][2]);
        }
        Track track = new Track();
        // load returns 1 when both tables are read.
        assertEquals(1, track.load(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()))));

        // 1700 of path plus the 120 tail gives 1820.
        assertEquals(1820f, track.trackLength, 0f);
        assertEquals(300f, track.getSecondDistance(1), 0f);
        // From 0 the first nonzero marker is point 2 at 800.
        assertEquals(2, track.findNextMarker(0));
        // A marker exactly at the given distance is skipped: from 800 the next is point 3 at 1100.
        assertEquals(3, track.findNextMarker(800));
        assertEquals(66, track.getMarker(track.findNextMarker(1100)));
        // No marker lies after 1500, so the result is 1000000, not an index.
        assertEquals(1000000, track.findNextMarker(1500));
        // 550 falls in segment 1 (300 to 800), 250 of its 500, halfway from (0,300) to (300,700).
        assertEquals(1, track.findPointOnTrack(550, Vec3.TMP));
        assertEquals(150f, Vec3.TMP.x, 0.01f);
        assertEquals(500f, Vec3.TMP.y, 0.01f);
        Vec2 view = new Vec2();
        // 1500 is halfway along camera segment 1, from (100,1000) to (100,2000).
        assertEquals(1, track.findSecondaryPoint(1500, view));
        assertEquals(100f, view.x, 0.01f);
        assertEquals(1500f, view.y, 0.01f);
    }

    // Each story level file loads to its end: targets in lanes, one photo, circbots, a cannon with its sprites, the camera past the end.
    @Test
    public void dEveryStoryLevelFileReads() throws Exception {
        // The booted game's own loader; its stream and the track's point vectors are private, so
        // they are read by reflection.
        GameEngine loader = (GameEngine) Screen.gameObject;
        Field streamField = GameEngine.class.getDeclaredField("stream");
        streamField.setAccessible(true);
        Field pointsField = Track.class.getDeclaredField("trackPoints");
        pointsField.setAccessible(true);
        Field cameraField = Track.class.getDeclaredField("secondaryPoints");
        cameraField.setAccessible(true);
        for (int stage = 1; stage <= 3; stage++) {
            for (int level = 1; level <= 3; level++) {
                String path = "/map_" + stage + "_" + level + ".lrs";
                // Loading runs in four steps, each returning 1.
                loader.beginLoading();
                for (int step = 0; step < 4; step++) {
                    assertEquals(path, 1, loader.loadLevelStep(path));
                }
                // Nothing left in the stream means the reader consumed the whole file.
                assertEquals(path, 0, ((DataInputStream) streamField.get(loader)).available());
                assertNotNull(path, loader.scene.getLayer(9));
                Vector points = (Vector) pointsField.get(GameplayState.track);
                int targets = 0, photos = 0, circbots = 0, cannons = 0;
                float last = 0;
                // Point 0 is skipped; spacing starts at 0, so the first marker also lies at least
                // 200 in.
                for (int i = 1; i < points.size(); i++) {
                    TrackPoint point = (TrackPoint) points.elementAt(i);
                    if (point.marker == 0) {
                        continue;
                    }
                    assertTrue(path, point.distance - last >= 200);
                    last = point.distance;
                    // Low four bits mark a target, bit 64 on a target marks the cannon, 16 alone a
                    // photo, and any other nonzero marker must be 32, a circbot.
                    if ((point.marker & 15) != 0) {
                        targets++;
                        cannons += (point.marker & 64) != 0 ? 1 : 0;
                    } else if (point.marker == 16) {
                        photos++;
                    } else {
                        assertEquals(path, 32, point.marker);
                        circbots++;
                    }
                }
                assertTrue(path, targets >= 20);
                assertEquals(path, 1, photos);
                assertEquals(path, 1, circbots);
                assertEquals(path, 1, cannons);
                assertTrue(path, sprites("activeSprites") > 0 && sprites("secondarySprites") > 0);
                Vector view = (Vector) cameraField.get(GameplayState.track);
                // The camera path must reach the track's end, or the camera would run out before
                // the swimmer.
                assertTrue(path, ((TrackPoint) view.lastElement()).distance >= GameplayState.track.trackLength);
                assertEquals(0, GameplayState.getState());
            }
        }
    }

    // The result keeps the best score, opens the next level, and opens stage 2 at 5 stars of stage 1 and stage 3 at 15 of stages 1 and 2.
    @Test
    public void eTheResultOpensTheNextLevelAndStage() {
        GameplayState.mode = 2;
        SaveData.reset();
        // stars holds one score per level at (stage − 1) × 3 + level − 1, with -1 locked and 0
        // open. A first result keeps 250 for level 1, opens level 2 and selects it (bonusCount 2).
        finish(1, 1, 250);
        assertEquals(250, SaveData.stars[0]);
        assertEquals(0, SaveData.stars[1]);
        assertEquals(2, GameplayState.bonusCount);
        // A lower score leaves the best untouched.
        finish(1, 1, 100);
        assertEquals(250, SaveData.stars[0]);
        // With 250, 300 and 200, stage 2 level 1 (index 3) stays locked; 300 on level 3 opens it.
        finish(1, 2, 300);
        finish(1, 3, 200);
        assertEquals(-1, SaveData.stars[3]);
        assertEquals(1, GameplayState.levelType);
        assertFalse(new StageSelectScreen(1).getItem(SceneManager.SOFT_KEY_LEFT).isShown());
        // Opening stage 2 moves the selection there: stage 2, level 1, selectedLevel 3. The stage
        // select built at index 1 shows its left soft key only once that stage is open.
        finish(1, 3, 300);
        assertEquals(0, SaveData.stars[3]);
        assertEquals(3, SaveData.selectedLevel);
        assertEquals(2, GameplayState.levelType);
        assertEquals(1, GameplayState.bonusCount);
        assertTrue(new StageSelectScreen(1).getItem(SceneManager.SOFT_KEY_LEFT).isShown());

        // Best scores set straight into stage 1 level 3 and stage 2 levels 1 and 2, so only stage
        // 2 level 3 decides whether stage 3 (index 6) opens.
        SaveData.stars[2] = SaveData.stars[3] = SaveData.stars[4] = 400;
        finish(2, 3, 300);
        assertEquals(-1, SaveData.stars[6]);
        assertFalse(new StageSelectScreen(2).getItem(SceneManager.SOFT_KEY_LEFT).isShown());
        finish(2, 3, 400);
        assertEquals(0, SaveData.stars[6]);
        assertEquals(3, GameplayState.levelType);
        assertTrue(new StageSelectScreen(2).getItem(SceneManager.SOFT_KEY_LEFT).isShown());
    }

    // An object drifting less than a unit a frame still moves, right as well as left.
    @Test
    public void fSlowObjectsDriftBothWays() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Two object types; each record starts with a length-prefixed name and is followed by the
        // fields the reader takes in this order.
        out.writeInt(2);
        for (int type = 0; type < 2; type++) {
            out.writeInt(4);
            out.writeBytes("none");
            out.writeShort(10);
            out.writeShort(10);
            out.writeByte(0);
            out.writeByte(1);
            out.writeShort(1);
            out.writeShort(1);
            out.writeShort(40);
            out.writeShort(0);
            out.writeByte(0);
            // The only field that differs between the two types; its sign sets the direction of
            // drift.
            out.writeFloat(type == 0 ? 10 : -10);
            out.writeByte(0);
        }
        // Two row entries, of type 0 and type 1, each placed at 100.
        out.writeInt(2);
        for (int type = 0; type < 2; type++) {
            out.writeByte(type);
            out.writeShort(100);
            out.writeShort(0);
        }
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        // The table is static, so it is cleared first, leaving nothing from the booted game's
        // types.
        ObjectTable.clearObjects();
        ObjectTable.readObjects(in);
        ObjectRow row = new ObjectRow();
        row.load(in);
        // Five frames at lastDelta 40 move each object by 2, 0.4 a frame, so a move under one unit
        // must not be lost, whichever its sign.
        GameplayState.lastDelta = 40;
        for (int frame = 0; frame < 5; frame++) {
            row.update();
        }
        assertEquals(102f, row.get(0).posX, 0.01f);
        assertEquals(98f, row.get(1).posX, 0.01f);
    }

    // Spawns a target in the lane, lets the time pass, taps its marker or not, and lets the field resolve it.
    void target(int lane, int elapsed, boolean tap) {
        // Each target is spawned with 1000 and is resolved by the second update, so Score is final
        // when this returns.
        field.spawnTarget(DIRECTIONS[lane], 1000, false);
        field.update(elapsed);
        if (tap) {
            assertEquals(1, field.checkHit(field.markerXs[lane], field.markerYs[lane]));
        }
        field.update(0);
    }

    /**
     * In story mode levelType holds the stage and bonusCount the level; building the result screen
     * applies Score.score to SaveData.
     */
    static void finish(int stage, int level, int score) {
        GameplayState.levelType = stage;
        GameplayState.bonusCount = level;
        Score.score = score;
        new StoryResultScreen();
    }

    /**
     * Sprite lists are private statics on GameplayRenderer, read by reflection; only their size is
     * used.
     */
    static int sprites(String name) throws Exception {
        Field field = GameplayRenderer.class.getDeclaredField(name);
        field.setAccessible(true);
        return ((Vector) field.get(null)).size();
    }
}
