/*
 * Holds rows of level objects read from a stream as a count followed by each ObjectRow in turn,
 * and runs update over a clamped, inclusive range of them.
 */
package dormerix.gameplay;

import java.io.DataInputStream;
import java.io.IOException;

public final class ObjectList {
	protected ObjectRow[] items = null;
	protected int count = 0;

	public final int read(DataInputStream stream) throws IOException {
		// Clearing first releases the rows from any earlier read.
		clear();
		this.count = stream.readInt();
		this.items = new ObjectRow[count];
		int i = 0;
		while (i < count) {
			this.items[i] = new ObjectRow();
			this.items[i].load(stream);
			i++;
		}
		return 1;
	}

	public final void drawRows(int start, int end) {
		// Out-of-range bounds are clamped; an empty list gives end -1, so no row is touched.
		if (start < 0) {
			start = 0;
		}
		if (end >= this.count) {
			end = this.count - 1;
		}
		int i = start;
		while (i <= end) {
			this.items[i].update();
			i++;
		}
	}

	public final void clear() {
		if (this.items != null) {
			int i = 0;
			while (i < this.count) {
				if (this.items[i] != null) {
					this.items[i].clear();
					this.items[i] = null;
				}
				i++;
			}
			this.items = null;
		}
		this.count = 0;
	}
}
