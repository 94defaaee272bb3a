package dormerix.system;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

// One record (id 1) of a MIDP record store, read or written as a data stream.
public final class RecordStore {

    private javax.microedition.rms.RecordStore store;

    private ByteArrayOutputStream buffer;

    private DataOutputStream output;

    // null when the store does not exist
    public static RecordStore openForRead(String name) {
        try {
            RecordStore rs = new RecordStore();
            rs.store = javax.microedition.rms.RecordStore.openRecordStore(name, false);
            return rs;
        } catch (Exception e) {
            return null;
        }
    }

    // never null: a store that cannot be opened fails in close()
    public static RecordStore openForWrite(String name) {
        RecordStore rs = new RecordStore();
        try {
            rs.store = javax.microedition.rms.RecordStore.openRecordStore(name, true);
        } catch (Exception e) {
            rs.store = null;
        }
        return rs;
    }

    // null when the store holds no record
    public final DataInputStream getInputStream() {
        try {
            byte[] data = store.getRecord(1);
            if (data == null) {
                data = new byte[0];
            }
            return new DataInputStream(new ByteArrayInputStream(data));
        } catch (Exception e) {
            return null;
        }
    }

    public final DataOutputStream getOutputStream() {
        if (output == null) {
            buffer = new ByteArrayOutputStream();
            output = new DataOutputStream(buffer);
        }
        return output;
    }

    // Writes what went to the output stream as record 1, then closes the store.
    public final void close() throws IOException {
        if (store == null) {
            throw new IOException("record store not open");
        }
        IOException failure = null;
        try {
            if (output != null) {
                output.flush();
                byte[] data = buffer.toByteArray();
                if (store.getNumRecords() == 0) {
                    store.addRecord(data, 0, data.length);
                } else {
                    store.setRecord(1, data, 0, data.length);
                }
            }
        } catch (Exception e) {
            failure = new IOException(e.toString());
        }
        try {
            store.closeRecordStore();
        } catch (Exception e) {
            if (failure == null) {
                failure = new IOException(e.toString());
            }
        }
        store = null;
        if (failure != null) {
            throw failure;
        }
    }
}
