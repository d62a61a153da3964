package com.alritra.alonesdk.internal.log.local;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.util.concurrent.Callable;

import rx.Observable;

/** The local BI log: lines go to the current file, which is rolled over once it is full. */
public class BiLog {

    private static final BiLog INS = new BiLog();
    private static final String CURRENT = "bilog.txt";
    private static final long MAX_SIZE = 64 * 1024;

    private File dir;

    private BiLog() {
    }

    public static BiLog get() {
        return INS;
    }

    public void init(String logDir) {
        dir = new File(logDir);
        dir.mkdirs();
    }

    /** Appends a log line to the current file; emits the file's path. */
    public Observable<String> log(final String line) {
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                File file = new File(dir, CURRENT);
                synchronized (BiLog.this) {
                    try (Writer writer = new FileWriter(file, true)) {
                        writer.write(line);
                    }
                }
                return file.getPath();
            }
        });
    }

    /** Moves a full log file aside under a time-stamped name; returns the path that now holds it. */
    public synchronized String moveLog(String path) {
        File file = new File(path);
        if (file.length() < MAX_SIZE) {
            return path;
        }
        File moved = new File(dir, "bilog_" + System.currentTimeMillis() + ".txt");
        return file.renameTo(moved) ? moved.getPath() : path;
    }
}
