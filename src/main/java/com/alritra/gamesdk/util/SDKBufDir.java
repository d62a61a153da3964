package com.alritra.gamesdk.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

// Folder on shared storage where the account database is kept for all games (or per appId).
public class SDKBufDir {
    private static final String ACCOUNT_DIR = "alritra" + File.separator + "account";

    public static String GetAccountDBFile(Context context) {
        return dir(ACCOUNT_DIR);
    }

    public static String GetAccountDBFile(Context context, String appId) {
        return dir(ACCOUNT_DIR + File.separator + appId);
    }

    private static String dir(String sub) {
        File file = new File(Environment.getExternalStorageDirectory(), sub);
        file.mkdirs();
        return file.getAbsolutePath();
    }
}
