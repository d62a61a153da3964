/*
 * Reads and writes whole files as UTF-8 text, logging IO errors instead of throwing them.
 */
package com.alritra.component.network.report;

import com.alritra.component.network.utils.SDKLog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FileUtil {

    public static String readFile2String(File file) {
        try {
            // The whole file is read into memory; null means it could not be read.
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            SDKLog.e("read " + file + " failed: " + e);
            return null;
        }
    }

    public static boolean writeFileFromString(String path, String content) {
        File file = new File(path);
        try {
            // Missing parent folders are created first, and Files.write replaces any existing
            // content.
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            SDKLog.e("write " + path + " failed: " + e);
            return false;
        }
    }

    public static boolean deleteFile(String path) {
        // False when the file is missing or could not be deleted.
        return new File(path).delete();
    }
}
