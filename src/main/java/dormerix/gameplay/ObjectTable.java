/*
 * Loads sprite object records from a binary stream into one static list shared across the class.
 * readObjects appends, getObject reads by position and clearObjects empties the list; without a
 * clear, a second load keeps the earlier records at the lower indices.
 */
package dormerix.gameplay;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public final class ObjectTable {
	private static Vector objects = new Vector();

	static void clearObjects() {
		objects.removeAllElements();
	}

	/**
	 * Any index outside the list, negative included, yields null rather than an exception.
	 */
	static SpriteInfo getObject(int index) {
		if ((index >= 0) && (index < objects.size())) {
			return (SpriteInfo) objects.elementAt(index);
		}
		return null;
	}

	public static int readObjects(DataInputStream stream) throws IOException {
		// The stream opens with a big-endian int record count; zero or negative reads nothing.
		int count = stream.readInt();
		System.out.println(new StringBuffer().append("TmpObjects = ").append(count).toString());
		int i = 0;
		while (i < count) {
			// name is stored as a length followed by one byte per character
			int nameLen = stream.readInt();
			char[] chars = new char[nameLen];
			int j = 0;
			while (j < nameLen) {
				chars[j] = (char) stream.readByte();
				j++;
			}
			String name = new String(chars);
			SpriteInfo info = new SpriteInfo();
			info.name = new String(name);
			info.y = stream.readShort();
			info.x = stream.readShort();
			info.w = stream.readByte();
			info.h = stream.readByte();
			info.frames = stream.readShort();
			info.speed = stream.readShort();
			info.radius = stream.readShort();
			info.offsetX = stream.readShort();
			info.offsetY = stream.readByte();
			info.weight = stream.readFloat();
			info.link = -1;
			info.flags = stream.readByte();
			info.state = 0;
			objects.addElement(info);
			i++;
		}
		return 1;
	}
}
