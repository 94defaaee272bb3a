/*
 * Loads one column of a keyed text table from a binary resource and answers lookups by key name.
 * load opens the stream and hands it to readTable, which reads the key list and then walks every
 * entry. It decodes the strings of the requested column only and skips the others by their stored
 * lengths. The decoders share static scratch buffers, so one table must finish reading before
 * another begins, and a string longer than those buffers throws.
 */
package dormerix.util;

import dormerix.system.Resources;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public final class StringTable {

    
    private int keyCount;

    
    private int[] keyCodes;

    
    private int[] keyFlags;
    
    private int entryCount;

    
    private String[] strings;

    
    private Vector values;

    
    private Vector extras;

    
    private Vector keys;

    public static int selectedColumn = -1;

    private static char[] charBuffer;
    
    private static byte[] byteBuffer;

    private static byte[] wideByteBuffer;

    static {
        charBuffer = new char[1536];
        
        byteBuffer = new byte[1536];
        wideByteBuffer = new byte[3072];
    }

    
    public final int getEntryCount() {
        return entryCount;
    }

    
    /**
     * Returns null instead of throwing when the resource cannot be opened or is malformed; the
     * static selectedColumn is updated only after a complete read.
     */
    public static StringTable load(String filename, int index) {
        StringTable st = new StringTable();
        try {
            InputStream is = Resources.openStream(filename);
            DataInputStream dis = new DataInputStream(is);            
            st.readTable(dis, index);
            dis.close();
            selectedColumn = index;
        } catch (Exception e) {
            st = null;
        }
        return st;
    }

    
    /**
     * Scans the keys in file order and returns the value at the first exact match, or
     * NO_STRING_FOUND when none matches. If load's index matched no entry, values stays null and
     * the caught exception yields that same default.
     */
    public final String lookup(int column, String key) {
        String result = "NO_STRING_FOUND";
        try {
            for (int i = 0; i < keys.size(); i++) {
                String testKey = (String)keys.elementAt(i);
                if (testKey.compareTo(key) == 0) {
                    result = (String)values.elementAt(i);
                    break;
                }            
            } 
        } catch (Exception e) {
        }
        return result;
    }

    
    /**
     * Expected layout: an int key count, then per key an int code, a length-prefixed byte string
     * and an int flag. Next comes an int entry count, then per entry a wide name string, one
     * encoded string per key, an int extra count and that many byte strings. Skipped encoded
     * strings take count << 1 bytes because each letter is a 16-bit short.
     */
    private void readTable(DataInputStream dis, int selectedColumn) throws IOException {
        keyCount = dis.readInt();
        keyCodes = new int[keyCount];
        keys = new Vector();
        keyFlags = new int[keyCount];
        for (int i = 0; i < keyCount; i++) {
            keyCodes[i] = dis.readInt();
            keys.addElement(readAsciiString(dis));
            keyFlags[i] = dis.readInt();
        }
        entryCount = dis.readInt();
        strings = new String[entryCount];
        values = null;
        extras = null;
        for (int i = 0; i < entryCount; i++) {
            String name = readWideString(dis);
            strings[i] = name;
            if (selectedColumn == i) {
                values = new Vector();
            }
            for (int j = 0; j < keyCount; j++) {
                if (selectedColumn == i) {
                    String value = readEncodedString(dis);
                    values.addElement(value);
                } else {
                    int count = dis.readInt();
                    dis.skipBytes(count << 1);
                }
            }            
            int extraCount = dis.readInt();
            if (selectedColumn == i) {
                extras = new Vector();
            }
            for (int j = 0; j < extraCount; j++) {
                if (selectedColumn == i) {
                    String value = readAsciiString(dis);
                    extras.addElement(value);
                } else {
                    int count = dis.readInt();
                    dis.skipBytes(count);
                }
            }            
        }
    }

    
    private static String readAsciiString(DataInputStream dis) throws IOException {
        int size = dis.readInt();
        dis.readFully(byteBuffer, 0, size);
        return new String(byteBuffer, 0, size);
    }

    
    private static String readWideString(DataInputStream dis) throws IOException {
        int size = dis.readInt();
        // DataInputStream reads big-endian, so the odd-offset byte of each pair is the low-order
        // byte and the high byte is dropped.
        dis.readFully(wideByteBuffer, 0, size << 1);
        for (int i = 0; i < size; i++) {
            byteBuffer[i] = wideByteBuffer[(i << 1) + 1];
        }
        return new String(byteBuffer, 0, size);
    }

    
    private static String readEncodedString(DataInputStream dis) throws IOException {
        int letterCount = dis.readInt();
        System.out.println(">>>>" + letterCount);
        for (int i = 0; i < letterCount; i++) {
            short letter = dis.readShort();
            // The stored count covers both halves of a CR LF pair, so decrementing letterCount
            // keeps the total number of shorts read equal to that count. Example: count 3 with A,
            // CR, LF yields a two-character string, A followed by 0xFF.
            if (letter == '\r') {
                short nextLetter = dis.readShort();
                if (nextLetter == '\n') {
                    // a CR LF pair is stored as one 0xFF character
                    charBuffer[i] = (char)0xff;
                    letterCount--;
                } else {
                    charBuffer[i] = Screen.getFont(0).convert('\r');
                    charBuffer[i + 1] = Screen.getFont(0).convert(nextLetter);
                    i++;
                }
            } else {
                charBuffer[i] = Screen.getFont(0).convert(letter);
            }
        }
        return new String(charBuffer, 0, letterCount);        
    }    
}
