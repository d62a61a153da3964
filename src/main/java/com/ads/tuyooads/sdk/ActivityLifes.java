/*
 * Keeps one list per activity lifecycle call holding the sdks that take it, filled by regist and
 * read by whoever dispatches those calls. SDKs.regist passes every sdk it stores here, so each
 * registered sdk ends up in the list of each interface it implements. The lists are copy-on-write,
 * so a dispatcher can iterate a getter's live list while another thread registers.
 */
package com.ads.tuyooads.sdk;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The registered sdks that take activity lifecycle calls, by call.
 */
public class ActivityLifes {

    private static final ActivityLifes INSTANCE = new ActivityLifes();
    private final List<ActivityLife.onStart> start = new CopyOnWriteArrayList<>();
    private final List<ActivityLife.onResume> resume = new CopyOnWriteArrayList<>();
    private final List<ActivityLife.onPause> pause = new CopyOnWriteArrayList<>();
    private final List<ActivityLife.onStop> stop = new CopyOnWriteArrayList<>();
    private final List<ActivityLife.onDestory> destory = new CopyOnWriteArrayList<>();

    public static ActivityLifes get() {
        return INSTANCE;
    }

    /** Adds the sdk to the list of each lifecycle call it implements (once, however often it is registered). */
    public synchronized void regist(Object sdk) {
        // Each check stands alone: an sdk implementing several interfaces joins several lists, one
        // implementing none joins none, and contains keeps a second registration of the same sdk
        // out.
        if (sdk instanceof ActivityLife.onStart && !start.contains(sdk)) start.add((ActivityLife.onStart) sdk);
        if (sdk instanceof ActivityLife.onResume && !resume.contains(sdk)) resume.add((ActivityLife.onResume) sdk);
        if (sdk instanceof ActivityLife.onPause && !pause.contains(sdk)) pause.add((ActivityLife.onPause) sdk);
        if (sdk instanceof ActivityLife.onStop && !stop.contains(sdk)) stop.add((ActivityLife.onStop) sdk);
        if (sdk instanceof ActivityLife.onDestory && !destory.contains(sdk)) destory.add((ActivityLife.onDestory) sdk);
    }

    public List<ActivityLife.onStart> getStart() {
        return start;
    }

    public List<ActivityLife.onResume> getResume() {
        return resume;
    }

    public List<ActivityLife.onPause> getPause() {
        return pause;
    }

    public List<ActivityLife.onStop> getStop() {
        return stop;
    }

    public List<ActivityLife.onDestory> getDestory() {
        return destory;
    }
}
