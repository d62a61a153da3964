package com.ads.tuyooads.queue;

import com.ads.tuyooads.channel.AlriTraChannel;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The channels whose sdk initialised, and those whose sdk failed to.
 */
public class InitQueue {

    private static final InitQueue INSTANCE = new InitQueue();
    private final Set<AlriTraChannel> success = new LinkedHashSet<>();
    private final Set<AlriTraChannel> failed = new LinkedHashSet<>();

    public static InitQueue getInstance() {
        return INSTANCE;
    }

    public synchronized void addInitSuccessChannel(AlriTraChannel channel) {
        failed.remove(channel);
        success.add(channel);
    }

    public synchronized void addInitFailedChannel(AlriTraChannel channel) {
        success.remove(channel);
        failed.add(channel);
    }

    /** Adds the channels that initialised to the list. */
    public synchronized void getSuccessQueue(List<AlriTraChannel> out) {
        out.addAll(success);
    }

    /** Adds the channels that failed to initialise to the list. */
    public synchronized void getFailedQueue(List<AlriTraChannel> out) {
        out.addAll(failed);
    }
}
