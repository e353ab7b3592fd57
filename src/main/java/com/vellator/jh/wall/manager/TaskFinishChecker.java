package com.vellator.jh.wall.manager;

import com.vellator.jh.wall.entity.AdJhTaskRecord;
import com.vellator.jh.wall.entity.type.AdJhTaskState;

import java.util.Map;

public class TaskFinishChecker {
    /**
     * The key is name followed by version; for example, "com.x" and "1.0" give "com.x1.0". The result
     * is true only when a record exists and its state is STATE_FINISHED (3).
     */
    public static boolean isFinished(Map<String, AdJhTaskRecord> finishCache, String name, String version) {
        String finishKey = name + version;
        return finishCache.containsKey(finishKey)
                && finishCache.get(finishKey).getState() == AdJhTaskState.STATE_FINISHED;
    }
}
