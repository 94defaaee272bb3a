/*
 * Animates a full-screen caustic background from eight sprites held in static state. loadFrames
 * fills the frame array, resets the shared timer and takes the tile size from the first frame, so
 * it must run before drawFrames. Each drawFrames call adds its delta to the timer, picks a frame
 * from the total elapsed time and tiles that frame over the screen.
 */
package dormerix.screens;

public final class CausticEffect
{
    private static int time;
    private static dormerix.graphics.Sprite[] frames;
    private static int frameSize;

    public static void loadFrames()
    {
        // Resetting the timer restarts the animation at frame 0 each time the frames are loaded.
        time = 0;
        frames = new dormerix.graphics.Sprite[8];
        frames[0] = dormerix.graphics.ImageCache.loadImage("/Caustics/caustic_001.png", true);
        frames[1] = dormerix.graphics.ImageCache.loadImage("/Caustics/caustic_003.png", true);
        frames[2] = dormerix.graphics.ImageCache.loadImage("/Caustics/caustic_005.png", true);
        frames[3] = dormerix.graphics.ImageCache.loadImage("/Caustics/caustic_007.png", true);
        frames[4] = dormerix.graphics.ImageCache.loadImage("/Caustics/caustic_009.png", true);
        frames[5] = dormerix.graphics.ImageCache.loadImage("/Caustics/caustic_011.png", true);
        frames[6] = dormerix.graphics.ImageCache.loadImage("/Caustics/caustic_013.png", true);
        frames[7] = dormerix.graphics.ImageCache.loadImage("/Caustics/caustic_015.png", true);

        if (frames[0] != null)
        {
            // The first frame's width serves as both the horizontal and the vertical tiling step.
            frameSize = frames[0].getWidth();
        }
        else
        {
            frameSize = 0;
        }
    }

    public static void drawFrames(int delta)
    {
        // A missing first frame leaves frameSize at 0, and a zero step would never advance the
        // tiling loops, so the screen is only cleared instead.
        if (frameSize == 0)
        {
            dormerix.graphics.Draw.clearScreen(0);
            return;
        }

        // For example, a total time of 950 gives 950 / 300 = 3, so frame index 3 is drawn; the
        // index wraps back to 0 every 2400 units.
        time += delta;

        // Switch to the next frame every 300 time units
        int frameIndex = (time / 300) % frames.length;

        // Tile the current frame over the whole screen
        for (int x = 0; x < dormerix.util.Screen.width; x += frameSize)
        {
            for (int y = 0; y < dormerix.util.Screen.height; y += frameSize)
            {
                dormerix.graphics.Draw.drawSprite(frames[frameIndex], x, y, 20);
            }
        }
    }
}
