package dormerix.system;

import java.io.InputStream;

// Files on the class path root ("/map_1_1.lrs").
public final class Resources {

    public static InputStream openStream(String path) {
        try {
            return Resources.class.getResourceAsStream(path);
        } catch (Exception e) {
            return null;
        }
    }

    // No path depends on the language: loading the shared images again (cached) is enough.
    public final void reload() {
        Images.loadImages();
    }
}
