package bundle.android.utils;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps serializable objects (lists of value objects, geo fences, drafts) in files, one object per
 * file, written with Java serialization.
 */
public final class ListFileStore {
    private static final String TAG = ListFileStore.class.getSimpleName();

    private ListFileStore() {
    }

    /**
     * Writes data to the file name in dir. Without overwrite an existing file is kept as it is.
     * data and everything it holds must be Serializable; a failure is logged and leaves no file.
     */
    public static void save(File dir, String name, Object data, boolean overwrite) {
        if (dir == null) {
            Log.e(TAG, "no directory to save " + name);
            return;
        }
        File file = new File(dir, name);
        if (!overwrite && file.exists()) {
            return;
        }
        // The result of mkdirs isn't checked. A directory that is still missing surfaces as the
        // IOException below.
        dir.mkdirs();
        // Written to a temporary file first, so a failed write never leaves a truncated file.
        File tmp = new File(dir, name + ".tmp");
        try (ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(tmp)))) {
            // A non-Serializable object anywhere inside data throws NotSerializableException,
            // which is an IOException handled below.
            out.writeObject(data);
        } catch (IOException e) {
            Log.e(TAG, "couldn't save " + name + ": " + e);
            tmp.delete();
            return;
        }
        if (!tmp.renameTo(file)) {
            Log.e(TAG, "couldn't save " + name);
            tmp.delete();
        }
    }

    /**
     * Returns the object saved under name in dir, or null when there is none or it can't be read.
     */
    public static Object load(File dir, String name) {
        if (dir == null) {
            return null;
        }
        File file = new File(dir, name);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(file)))) {
            // A class whose serialized form no longer matches fails with InvalidClassException,
            // which is an IOException, so it loads as null.
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            Log.e(TAG, "couldn't load " + name + ": " + e);
            return null;
        }
    }

    public static void delete(File dir, String name) {
        if (dir != null) {
            // Deleting a file that doesn't exist does nothing, and the result isn't checked.
            new File(dir, name).delete();
        }
    }
}
