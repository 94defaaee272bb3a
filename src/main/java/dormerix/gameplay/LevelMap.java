/*
 * Holds ten ObjectList layers of a level. load drops any old layers, reads the object table, reads
 * nine layers from the stream, leaves layer 9 empty and clears the table again. drawLayers draws a
 * window of rows near the camera.
 */
package dormerix.gameplay;

import java.io.DataInputStream;
import java.io.IOException;

public final class LevelMap {

	private static int rowsAhead = 7;

	private ObjectList[] columns = null;

	public final int load(DataInputStream r) throws IOException {
		if (this.columns != null) {
			for (int i = 0; i < 10; ++i) {
				if (this.columns[i] != null) {
					this.columns[i].clear();
					this.columns[i] = null;
				}
			}

			this.columns = null;
		}

		ObjectTable.clearObjects();
		ObjectTable.readObjects(r);
		this.columns = new ObjectList[10];

		this.columns[9] = new ObjectList();

		for (int i = 0; i < 9; ++i) {
			this.columns[i] = new ObjectList();
			this.columns[i].read(r);
		}

		ObjectTable.clearObjects();
		return 1;
	}

	public final ObjectList getLayer(int index) {
		return this.columns[index];
	}

	public final void drawLayers(int first, int last) {
		// Rows are 256 units tall: with the camera in row 10, rows 7 to 17 are drawn.
		int row = (int) (GameplayState.cameraPos.y / 256F);
		for (int i = first; i <= last; ++i) {
			this.columns[i].drawRows(row - 3, row + rowsAhead);
		}

	}

}
