/*
 * Holds all records in memory and mirrors them to one file: opening reads the file whole, and
 * every add rewrites it whole. The file holds an int count, then for each record an int length and
 * its bytes, in DataOutputStream's big-endian form. An id is the list index plus one. Nothing
 * removes a record, so ids stay fixed.
 */
package TalriTia.Olimpiadas;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The phone's record store: numbered byte records kept in one file of the app's private files,
 * so that they outlive the process. Records are numbered from 1 in the order they are added.
 */
public class RecordStore {
    private final File file;
    private final ArrayList<byte[]> records = new ArrayList<byte[]>();

    private RecordStore(File file) {
        this.file = file;
    }

    private static File fileOf(String name) {
        // A store named cs lives in the file rms_cs.
        return new File(AbsoluteSummerSports.midlet.getFilesDir(), "rms_" + name);
    }

    public static RecordStore openRecordStore(String name, boolean create) throws RecordStoreException {
        RecordStore r = new RecordStore(fileOf(name));
        if (!r.file.exists()) {
            if (!create)
                throw new RecordStoreNotFoundException(name);
            // A new store is written at once with a count of 0, so it exists on disk before any
            // add.
            r.write();
            return r;
        }
        try (DataInputStream in = new DataInputStream(new FileInputStream(r.file))) {
            // A short or cut file ends in EOFException, which is reported as a
            // RecordStoreException.
            for (int n = in.readInt(); n > 0; n--) {
                byte[] data = new byte[in.readInt()];
                in.readFully(data);
                r.records.add(data);
            }
        } catch (IOException e) {
            throw new RecordStoreException(e.toString());
        }
        return r;
    }

    public static void deleteRecordStore(String name) throws RecordStoreException {
        if (!fileOf(name).delete())
            throw new RecordStoreNotFoundException(name);
    }

    /** Returns the new record's id. */
    public int addRecord(byte[] data, int offset, int length) throws RecordStoreException {
        // The bytes are copied, so later changes to the caller's array leave the record as stored;
        // the third record added gets id 3.
        byte[] copy = new byte[length];
        System.arraycopy(data, offset, copy, 0, length);
        records.add(copy);
        write();
        return records.size();
    }

    public byte[] getRecord(int id) throws RecordStoreException {
        if (id < 1 || id > records.size())
            throw new RecordStoreException("no record " + id);
        // A copy again, so the caller cannot change the stored bytes.
        return records.get(id - 1).clone();
    }

    public void closeRecordStore() {
    }

    private void write() throws RecordStoreException {
        // FileOutputStream truncates the file first, so the whole store is rewritten.
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeInt(records.size());
            for (byte[] data : records) {
                out.writeInt(data.length);
                out.write(data);
            }
        } catch (IOException e) {
            throw new RecordStoreException(e.toString());
        }
    }
}
