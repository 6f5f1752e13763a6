package bundle.android.utils;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.net.URLConnection;
import java.util.Locale;

/**
 * MIME type of a file from its name's extension; null when the type is unknown.
 */
public final class FileMimeResolver {

    private FileMimeResolver() {
    }

    public static String getMimeType(File file) {
        String name = file.getName();
        String mimeType = null;
        // The final extension counts, so "scan.tar.gz" gives "gz". A name without a dot skips the
        // platform map.
        int dot = name.lastIndexOf('.');
        if (dot >= 0) {
            // MimeTypeMap expects lower-case extensions, so "PHOTO.JPG" still resolves.
            String extension = name.substring(dot + 1).toLowerCase(Locale.US);
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        if (mimeType == null) {
            // The platform map can be incomplete; the JVM's own table knows the common types too.
            mimeType = URLConnection.guessContentTypeFromName(name);
        }
        return mimeType;
    }

    public static String resolveMimeType(File file) {
        return getMimeType(file);
    }
}
