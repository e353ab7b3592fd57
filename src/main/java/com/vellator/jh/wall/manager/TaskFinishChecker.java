package com.vellator.jh.wall.manager;

import com.vellator.jh.wall.entity.AdJhTaskRecord;
import com.vellator.jh.wall.entity.type.AdJhTaskState;

import java.util.Map;

public class TaskFinishChecker {
    /**
     * The key is finish followed by taskId; for example, "done_" and "7" give "done_7". The result
     * is true only when a record exists and its state is STATE_FINISHED (3).
     */
    public static boolean isFinished(Map<String, AdJhTaskRecord> finishCache, String finish, String taskId) {
        String finishKey = finish + taskId;
        return finishCache.containsKey(finishKey)
                && finishCache.get(finishKey).getState() == AdJhTaskState.STATE_FINISHED;
    }
}
