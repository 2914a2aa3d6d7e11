package app.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.elririx.clashgear.ClashStrategyApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's storage folders and the file operations the save, load, share and crop code uses.
 * Paths are built as storageRoot + a folder below + a file name, for example
 * storageRoot + imageDir + "name.jpg". The root is the system property "clashgear.storage.root"
 * when set, else the app's external files folder (its internal files folder when there is no
 * external storage).
 */
public class FileUtils {

    private static final String TAG = "FileUtils";

    /** Storage root, with no trailing separator. */
    public static String storageRoot = root();
    /** The app folder below the root, as "/ClashGear/". */
    public static final String folderName = File.separator + "ClashGear" + File.separator;
    /** Saved strategy images (the base with its stickers drawn on). */
    public static final String imageDir = folderName + "image" + File.separator;
    /** The original (untouched) base image of each saved strategy. */
    public static final String orgImageDir = folderName + "org_image" + File.separator;
    /** The JSON of each saved strategy. */
    public static final String jsonDir = folderName + "json" + File.separator;
    /** Scratch files such as the cropper's output. */
    public static final String tempDir = folderName + "temp" + File.separator;
    /** Images downloaded from the network. */
    public static final String downloadDir = folderName + "download" + File.separator;

    private static String root() {
        String setting = System.getProperty("clashgear.storage.root");
        if (!TextUtils.isEmpty(setting)) {
            return trimSeparator(setting);
        }
        Context context = ClashStrategyApp.appContext;
        File dir = null;
        if (context != null) {
            dir = context.getExternalFilesDir(null);
            if (dir == null) {
                dir = context.getFilesDir();
            }
        }
        if (dir == null) {
            dir = Environment.getExternalStorageDirectory();
        }
        return trimSeparator(dir.getAbsolutePath());
    }

    private static String trimSeparator(String path) {
        return path.endsWith(File.separator) ? path.substring(0, path.length() - 1) : path;
    }

    public static boolean fileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /** The file at path, or null when there is none. */
    public static File getExistingFile(String path) {
        return fileExists(path) ? new File(path) : null;
    }

    /** The file at path, created with its folders when missing; null when it cannot be made. */
    public static File getOrCreateFile(String path) {
        File file = new File(path);
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                return null;
            }
            if (!file.exists() && !file.createNewFile()) {
                return null;
            }
            return file;
        } catch (IOException e) {
            Log.e(TAG, "createFile: " + path, e);
            return null;
        }
    }

    /** Same as getOrCreateFile; used for the cropper output and the .nomedia markers. */
    public static File createFile(String path) {
        return getOrCreateFile(path);
    }

    public static void deleteFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists() && !file.delete()) {
                Log.w(TAG, "deleteFile: could not delete " + path);
            }
        }
    }

    /** The .jpg files directly in the folder; empty when the folder is missing. */
    public static List<File> listLocalFiles(String dir) {
        List<File> result = new ArrayList<>();
        File[] files = new File(dir).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && file.getName().toLowerCase().endsWith(".jpg")) {
                    result.add(file);
                }
            }
        }
        return result;
    }

    /** The file's text (UTF-8), or null when it cannot be read. */
    public static String readTextFile(Context context, String path) {
        File file = new File(path);
        byte[] data = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < data.length) {
                int count = in.read(data, read, data.length - read);
                if (count < 0) {
                    break;
                }
                read += count;
            }
            return new String(data, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            Log.e(TAG, "readTextFile: " + path, e);
            return null;
        }
    }

    /** Writes the text (UTF-8), replacing the file; false when it cannot be written. */
    public static boolean writeTextFile(Context context, String path, String text) {
        File file = getOrCreateFile(path);
        if (file == null) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            Log.e(TAG, "writeTextFile: " + path, e);
            return false;
        }
    }

    /** Saves the bitmap as a JPEG of the given quality (0-100); false on failure. */
    public static boolean saveBitmapAsJpeg(Bitmap bitmap, String path, int quality) {
        if (bitmap == null) {
            return false;
        }
        File file = getOrCreateFile(path);
        if (file == null) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            Log.e(TAG, "saveBitmapAsJpeg: " + path, e);
            return false;
        }
    }

    /** The file path behind a file or media-store Uri, or null when it has none. */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {MediaStore.MediaColumns.DATA};
            try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    if (column >= 0) {
                        return cursor.getString(column);
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "getPath: " + uri, e);
            }
        }
        return null;
    }

    /** Free space under the storage root in megabytes. */
    public static long getAvailableSpaceMb() {
        File dir = new File(storageRoot);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        StatFs stat = new StatFs(dir.getAbsolutePath());
        return stat.getAvailableBytes() / (1024L * 1024L);
    }
}
