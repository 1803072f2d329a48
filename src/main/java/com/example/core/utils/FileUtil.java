package com.example.core.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Files picked or drawn by the user, turned into local files that can be uploaded.
 */
public class FileUtil {

    /**
     * A file path for a picked file. A file Uri gives its own path. For a content Uri the
     * media store path is used when it names a readable file; otherwise (documents providers,
     * newer Android versions) the content is copied into the app's cache directory and that
     * copy's path is returned. Returns null when nothing can be read.
     */
    public static String getPath(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        // The path is returned without checking that the file exists or can be read.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Any other scheme, http for example, gives null.
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }
        // The DATA column may be missing, empty, or name a file this app cannot read, hence the
        // canRead check.
        String path = queryColumn(context, uri, MediaStore.MediaColumns.DATA);
        if (path != null && new File(path).canRead()) {
            return path;
        }
        // The copy is named after the display name, so a later pick with the same name overwrites
        // it.
        return copyToCache(context, uri);
    }

    /**
     * Writes the bitmap as a JPEG named "<name>_<id>.jpg" in the app's pictures directory (its
     * files directory when no external storage is mounted). The same name and id overwrite the
     * earlier file. Returns null when the bitmap is null or cannot be written.
     */
    public static File saveImages(Context context, Bitmap bitmap, String name, String id) {
        if (context == null || bitmap == null) {
            return null;
        }
        File directory = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (directory == null) {
            directory = context.getFilesDir();
        }
        if (!directory.exists()) {
            // If this fails, opening the stream throws FileNotFoundException, an IOException, and
            // null is returned.
            directory.mkdirs();
        }
        // A null name or id shows as "null" in the file name.
        File file = new File(directory, name + "_" + id + ".jpg");
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            // JPEG at quality 90 of 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
            outputStream.flush();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(outputStream);
        }
    }

    private static String queryColumn(Context context, Uri uri, String column) {
        Cursor cursor = null;
        try {
            // Asks for that one column only.
            cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                // getColumnIndex gives -1 when the provider left the column out.
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            // Providers that do not know the column throw instead of returning null.
            e.printStackTrace();
        } finally {
            // Closed on every path, also when a value was returned.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Downloads the file at the URL into the app's cache directory under the URL's file name, for
     * a stored document that is no image (a PDF or Word file). Returns null when it cannot be read
     * or written.
     */
    public static File saveDownload(Context context, String url) {
        if (context == null || url == null) {
            return null;
        }
        InputStream inputStream = null;
        try {
            // Blocks on the network, so Android throws NetworkOnMainThreadException on the main
            // thread; a malformed URL throws an IOException and gives null.
            inputStream = new URL(url).openStream();
            // A URL without a path has no last segment, and the copy then gets a generated name.
            String path = copyToCache(context, inputStream, Uri.parse(url).getLastPathSegment());
            return path == null ? null : new File(path);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(inputStream);
        }
    }

    private static String copyToCache(Context context, Uri uri) {
        InputStream inputStream = null;
        try {
            inputStream = context.getContentResolver().openInputStream(uri);
            if (inputStream == null) {
                return null;
            }
            return copyToCache(context, inputStream, queryColumn(context, uri, OpenableColumns.DISPLAY_NAME));
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(inputStream);
        }
    }

    private static String copyToCache(Context context, InputStream inputStream, String fileName) {
        if (fileName == null || fileName.isEmpty()) {
            // "file_" followed by the current time in milliseconds.
            fileName = "file_" + System.currentTimeMillis();
        }
        // Keeps only the last path segment so a name cannot point outside the cache directory.
        fileName = new File(fileName).getName();
        // For example "../docs/bill.pdf" becomes "bill.pdf".
        File file = new File(context.getCacheDir(), fileName);
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            // read gives -1 only at the end of the stream; 0 to 8192 bytes per pass.
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
            outputStream.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            // A partly written file stays in the cache.
            return null;
        } finally {
            closeQuietly(outputStream);
        }
    }

    /**
     * Close errors are only logged, so they never replace the caller's result or its exception.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
