/*
 * Keeps two program-wide first-in-first-out queues in static Vectors: one of tap events stored as
 * Input objects and one of toggle events stored as TextRenderer objects. Producers append with the
 * add methods. A consumer reads the head with a peek method and then discards it with the matching
 * remove method, because peeking alone leaves the queue unchanged.
 */
package dormerix.util;

import java.util.Vector;

public final class EventQueue {

    
    private static Vector toggleEvents;

    private static Vector tapEvents;

    static {
        toggleEvents = new Vector();
        tapEvents = new Vector();
    }

    
    EventQueue() {}

    
    public static void clearTapEvents() {
        tapEvents.removeAllElements();
    }

    
    public static void clearToggleEvents() {
        toggleEvents.removeAllElements();
    }

    
    public static void addTapEvent(int x, int y, int type) {
        Input input = new Input(x, y, type);
        tapEvents.addElement(input);
    }

    
    public static void addToggleEvent(int action, boolean override) {
        toggleEvents.addElement(new TextRenderer(action, override));
    }

    
    /**
     * Returns the oldest toggle event without dequeuing it, or null when the queue is empty; call
     * removeToggleEvent afterwards to move to the next one.
     */
    public static TextRenderer peekToggleEvent(boolean remove) {
        if (toggleEvents.size() > 0) {
            return (TextRenderer)toggleEvents.elementAt(0);
        } 
        return null;
    }

    
    public static void removeToggleEvent() {
        if (toggleEvents.size() > 0) {
            toggleEvents.removeElementAt(0);
        }
    }

    
    public static Input peekTapEvent(boolean remove) {
        if (tapEvents.size() > 0) {
            return (Input)tapEvents.elementAt(0);
        } 
        return null;
    }

    
    public static void removeTapEvent() {
        if (tapEvents.size() > 0) {
            tapEvents.removeElementAt(0);
        }        
    }
}
