package org.cocos2dx.util;

import android.content.Context;
import android.os.StatFs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

// File helpers behind FrameworkHelper: assets, writable folders, and plain file operations on absolute paths.
public class FileManager {
    private static final String TAG = "FileManager";
    private static final FileManager instance = new FileManager();
    private Context context;

    public static FileManager getInstance() {
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    // Text of an asset file, "" when it cannot be read.
    public String readFileFromAssets(String path) {
        try (InputStream in = context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Log.e(TAG, "readFileFromAssets " + path + " : " + e);
            return "";
        }
    }

    public boolean isAssetsFileExist(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    // The app's folder on shared storage for user data, else its internal files folder.
    public String getWritablePath(boolean isUser) {
        File dir = isUser ? context.getExternalFilesDir(null) : context.getFilesDir();
        return dir.getAbsolutePath();
    }

    // Free bytes on the storage holding the writable path.
    public double getAvailableCapacity(boolean isUser) {
        return new StatFs(getWritablePath(isUser)).getAvailableBytes();
    }

    // Where the game resources unpacked from the bundled archives live.
    public String getGameResourcesPath(Context context) {
        return context.getFilesDir().getAbsolutePath() + File.separator;
    }

    public boolean createDir(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    public boolean createFile(String fileName) {
        File file = new File(fileName);
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try {
            return file.createNewFile() || file.isFile();
        } catch (IOException e) {
            Log.e(TAG, "createFile " + fileName + " : " + e);
            return false;
        }
    }

    // Deletes a file, or a folder with everything in it.
    public boolean deleteFile(String fileName) {
        return delete(new File(fileName));
    }

    private boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    // Names of the entries in a folder (empty when it is not a folder).
    public String[] listSubFiles(String dir) {
        String[] names = new File(dir).list();
        return names == null ? new String[0] : names;
    }
}
