package dormerix.util;

// Debug messages to the console.
public final class Log {

    public static void write(int level, String msg) {
        System.out.println("[" + level + "] " + msg);
    }
}
