/*
 * Holds one track point: a 2D position, its distance along the track and a marker byte.
 */
package dormerix.gameplay;

public final class TrackPoint {

    public float posX;
    public float posY;
    public float distance;
    public byte marker = 0;

    public TrackPoint() {
        posX = 0;
        posY = 0;
    }

    public TrackPoint(float x, float y) {
        posX = x;
        posY = y;
    }
}
