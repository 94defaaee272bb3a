/*
 * Reads a track from a binary stream and answers queries by distance along it. load fills a main
 * list of points, each with a cumulative path distance and a marker byte, then a secondary list
 * whose distances come straight from the stream, and appends a tail point to the main list. Every
 * query reads these lists, so load must succeed first. The lookups jump to a quarter of the list
 * whose distance is already below the target, then scan forward for the first point past it.
 */
package dormerix.gameplay;

import dormerix.util.Log;

import java.io.DataInputStream;
import java.util.Vector;

public final class Track {

    /**
     * Main path in file order with nondecreasing cumulative distances, ending with the tail point
     * added by load.
     */
    private Vector trackPoints = null;
    /**
     * Points whose distance along the path is read from the stream rather than computed.
     */
    private Vector secondaryPoints = null;
    /**
     * After a successful load this is the tail point's distance, which is 120 more than the last
     * loaded point's.
     */
    public float trackLength;

    public Track() {
        trackPoints = new Vector();
        secondaryPoints = new Vector();
    }

    /**
     * Returns 1 on success; on any read error it logs and returns 0, keeping whatever points were
     * read before the failure.
     */
    public final int load(DataInputStream stream) {
        float x;
        float y;
        try {
            int count = stream.readInt();

            for (int i = 0; i < count; i++) {
                x = stream.readShort();
                y = stream.readShort();
                byte marker = stream.readByte();

                TrackPoint pt = new TrackPoint(x, y);

                if (trackPoints.size() == 0) {
                    pt.distance = 0.0f;
                } else {
                    TrackPoint prev = (TrackPoint) trackPoints.elementAt(trackPoints.size() - 1);
                    // Adds the straight-line length of the new segment to the previous total: from
                    // (0,0) at distance 0 to (3,4) gives distance 5.
                    pt.distance = prev.distance + (float) Math.sqrt((double) ((prev.posX - x) * (prev.posX - x) + (prev.posY - y) * (prev.posY - y)));
                }

                float segmentPos = pt.distance;
                pt.marker = marker;
                trackPoints.addElement(pt);

                if (i == count - 1) {
                    // This value is overwritten below by the tail distance.
                    trackLength = segmentPos;
                }
            }

            int secondCount = stream.readInt();

            for (int i = 0; i < secondCount; i++) {
                x = stream.readShort();
                y = stream.readShort();
                float alongDist = stream.readShort();

                TrackPoint pt = new TrackPoint(x, y);
                pt.distance = alongDist;
                secondaryPoints.addElement(pt);
            }
        } catch (Exception e) {
            Log.write(16, "Track loading error!!!");
            return 0;
        }

        // extra point past the end of the track
        TrackPoint last = (TrackPoint) trackPoints.elementAt(trackPoints.size() - 1);
        TrackPoint tail = new TrackPoint();
        tail.posX = last.posX;
        // The tail extends 120 units in +y from the last point, and its distance adds exactly 120,
        // matching that offset.
        tail.posY = last.posY + 120.0f;
        tail.distance = last.distance + 120.0f;
        tail.marker = 0;
        trackPoints.addElement(tail);
        trackLength = tail.distance;

        return 1;
    }

    public final float startX(int i) {
        return ((TrackPoint) trackPoints.elementAt(0)).posX;
    }

    public final float startY(int i) {
        return ((TrackPoint) trackPoints.elementAt(0)).posY;
    }

    public final float getSecondDistance(int i) {
        return ((TrackPoint) trackPoints.elementAt(1)).distance;
    }

    /**
     * Returns the index of the first point with a positive marker among those whose distance
     * exceeds searchDist, or 1000000 when none exists; negative distances count as 0.
     */
    public final int findNextMarker(float searchDist) {
        if (searchDist < 0.0f) {
            searchDist = 0.0f;
        }

        int size = trackPoints.size();
        int startIdx = 0;

        // Distances never fall along the list, so points below searchDist can be skipped: with 100
        // points and point 75 below the target, the scan starts at 75.
        if (((TrackPoint) trackPoints.elementAt(size * 3 / 4)).distance < searchDist) {
            startIdx = size * 3 / 4;
        } else if (((TrackPoint) trackPoints.elementAt(size * 2 / 4)).distance < searchDist) {
            startIdx = size * 2 / 4;
        } else if (((TrackPoint) trackPoints.elementAt(size * 1 / 4)).distance < searchDist) {
            startIdx = size * 1 / 4;
        }

        for (int i = startIdx; i < size; i++) {
            TrackPoint pt = (TrackPoint) trackPoints.elementAt(i);
            if (pt.distance > searchDist) {
                if (pt.marker > 0) {
                    return i;
                }
                for (int j = i + 1; j < size; j++) {
                    TrackPoint pt2 = (TrackPoint) trackPoints.elementAt(j);
                    if (pt2.marker > 0) {
                        return j;
                    }
                }
            }
        }

        return 1000000;
    }

    /**
     * Interpolates the secondary path at searchDist into outPos and returns the index of the point
     * starting that segment, or -1 past the last point. The quarter skip relies on the stored
     * distances rising along the list.
     */
    public final int findSecondaryPoint(float searchDist, Vec2 outPos) {
        if (searchDist < 0.0f) {
            searchDist = 0.0f;
        }

        int size = secondaryPoints.size();
        int startIdx = 0;

        if (((TrackPoint) secondaryPoints.elementAt(size * 3 / 4)).distance < searchDist) {
            startIdx = size * 3 / 4;
        } else if (((TrackPoint) secondaryPoints.elementAt(size * 2 / 4)).distance < searchDist) {
            startIdx = size * 2 / 4;
        } else if (((TrackPoint) secondaryPoints.elementAt(size * 1 / 4)).distance < searchDist) {
            startIdx = size * 1 / 4;
        }

        for (int i = startIdx; i < size; i++) {
            TrackPoint pt = (TrackPoint) secondaryPoints.elementAt(i);
            if (pt.distance > searchDist) {
                TrackPoint prev = (TrackPoint) secondaryPoints.elementAt(i - 1);
                float f = (searchDist - prev.distance) / (pt.distance - prev.distance);
                float dx = f * (pt.posX - prev.posX);
                float dy = f * (pt.posY - prev.posY);
                outPos.x = prev.posX + dx;
                outPos.y = prev.posY + dy;
                return i - 1;
            }
        }

        return -1;
    }

    public final float secondaryStartX(int i) {
        return ((TrackPoint) secondaryPoints.elementAt(0)).posX;
    }

    public final float secondaryStartY(int i) {
        return ((TrackPoint) secondaryPoints.elementAt(0)).posY;
    }

    public final int getMarker(int idx) {
        return ((TrackPoint) trackPoints.elementAt(idx)).marker;
    }

    /**
     * Same lookup on the main path, also writing the segment heading into outPos.z. Example: prev
     * at (0,0) distance 100, next at (30,40) distance 150, searchDist 120 gives f 0.4 and outPos
     * (12,16), and returns the index of prev.
     */
    public final int findPointOnTrack(float searchDist, Vec3 outPos) {
        if (searchDist < 0.0f) {
            searchDist = 0.0f;
        }

        int size = trackPoints.size();
        int startIdx = 0;

        if (((TrackPoint) trackPoints.elementAt(size * 3 / 4)).distance < searchDist) {
            startIdx = size * 3 / 4;
        } else if (((TrackPoint) trackPoints.elementAt(size * 2 / 4)).distance < searchDist) {
            startIdx = size * 2 / 4;
        } else if (((TrackPoint) trackPoints.elementAt(size * 1 / 4)).distance < searchDist) {
            startIdx = size * 1 / 4;
        }

        for (int i = startIdx; i < size; i++) {
            TrackPoint pt = (TrackPoint) trackPoints.elementAt(i);
            // With searchDist clamped to 0 and the first point at distance 0, a match is never
            // index 0, so i - 1 is valid; prev.distance is not above searchDist, so f stays in
            // [0,1).
            if (pt.distance > searchDist) {
                TrackPoint prev = (TrackPoint) trackPoints.elementAt(i - 1);
                float f = (searchDist - prev.distance) / (pt.distance - prev.distance);
                float dx = f * (pt.posX - prev.posX);
                float dy = f * (pt.posY - prev.posY);
                outPos.x = prev.posX + dx;
                outPos.y = prev.posY + dy;

                // Vec2.TMP is shared scratch, so its contents are replaced on each call.
                Vec2.TMP.x = dx;
                Vec2.TMP.y = dy;
                Vec2.TMP.normalize();
                outPos.z = Vec2.angleDegrees(Vec2.TMP);
                return i - 1;
            }
        }

        return -1;
    }
}
