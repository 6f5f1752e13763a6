package bundle.android.utils;

import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Log;

import com.wassabi.northmiamibeach.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Helpers for attachments: what a content type can show, which icon stands for it, and moving
 * files in and out of the app.
 */
public final class ContentTypeUtils {

    private static final String tag = ContentTypeUtils.class.getSimpleName();

    /** Largest attachment accepted, 25 MB. */
    private static final long SIZE_LIMIT = 25L * 1024 * 1024;

    private ContentTypeUtils() {
    }

    public static boolean isImage(String contentType) {
        // Locale.US keeps lower-casing independent of the device language, so "IMAGE/PNG" matches.
        // Null is never an image.
        return contentType != null && contentType.toLowerCase(Locale.US).startsWith("image/");
    }

    /**
     * Whether the content can be drawn as a picture in a list or a slider.
     */
    public static boolean isPreviewable(String contentType) {
        return isImage(contentType);
    }

    public static boolean isSupportedContentType(String contentType) {
        return isImage(contentType);
    }

    public static boolean isSupportedMimeType(String mimeType) {
        return isImage(mimeType);
    }

    /**
     * Drawable that stands for a content type, in its small variant for thumbnails.
     */
    public static int getContentTypeIcon(String contentType, boolean small) {
        // A null type is treated as unknown and gets the generic file icon.
        String type = contentType == null ? "" : contentType.toLowerCase(Locale.US);
        if (type.startsWith("image/")) {
            // Images use one placeholder, whatever the size asked for.
            return R.drawable.list_place_holder;
        } else if (type.startsWith("video/")) {
            return small ? R.drawable.videoplaceholder_small : R.drawable.videoplaceholder;
        } else if (type.equals("application/pdf")) {
            return small ? R.drawable.pdfplaceholder_small : R.drawable.pdfplaceholder;
        }
        return small ? R.drawable.fileplaceholder_small : R.drawable.fileplaceholder;
    }

    public static int getIconResource(String contentType, boolean small) {
        return getContentTypeIcon(contentType, small);
    }

    /**
     * Saves the file behind url into the public Downloads folder through the system download
     * manager.
     */
    public static void saveFile(Context context, String url, String mimeType) {
        Uri uri = Uri.parse(url);
        // The last path segment names both the download and the saved file, e.g.
        // ".../files/report.pdf" is saved as report.pdf.
        String fileName = uri.getLastPathSegment();

        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setTitle(fileName);
        if (!TextUtils.isEmpty(mimeType)) {
            request.setMimeType(mimeType);
        }
        // The system notification shows while the download runs and stays after it completes.
        // enqueue returns at once.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);

        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
    }

    public static void downloadFile(Context context, String url, String mimeType) {
        saveFile(context, url, mimeType);
    }

    public static boolean isWithinSizeLimit(File file) {
        // Exactly 25 MB (26,214,400 bytes) still passes. A file that doesn't exist has length 0
        // and passes too.
        return file.length() <= SIZE_LIMIT;
    }

    /**
     * Picker for any kind of file, several at a time.
     */
    public static Intent createFilePickerIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        // CATEGORY_OPENABLE limits the picker to content that openInputStream can read.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        return intent;
    }

    /**
     * The files a picker returned: every item of a multiple choice, else its single uri.
     */
    public static List<Uri> getUrisFromIntent(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clipData = data.getClipData();
        // When several files are picked they arrive in ClipData, and getData may then be null.
        // With neither present the list is empty.
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }

    /**
     * A file for the uri: the file itself for a file uri, else a copy of the content in the cache
     * folder "attachments". Null when the content cannot be read.
     */
    public static File getFileFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            // A file uri is used in place, and no copy is made.
            return new File(uri.getPath());
        }

        // The copy is named after the content, so its extension stays available to
        // FileMimeResolver.
        File file = AppUtils.getCacheFile(context, "attachments", getDisplayName(context, uri));
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                in.close();
                out.close();
            }
        } catch (IOException e) {
            Log.e(tag, "couldn't copy " + uri, e);
            return null;
        }
        return file;
    }

    private static String getDisplayName(Context context, Uri uri) {
        String name = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    name = cursor.getString(0);
                }
            } finally {
                cursor.close();
            }
        }
        // The uri's last path segment is used when the provider gives no name or returns no row.
        if (TextUtils.isEmpty(name)) {
            name = uri.getLastPathSegment();
        }
        return name;
    }
}
