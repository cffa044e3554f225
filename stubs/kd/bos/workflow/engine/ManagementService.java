package kd.bos.workflow.engine;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.ILocaleString;

/**
 * Stand-in for the workflow engine's management service: it keeps the running instances that
 * the host started and the abandoned ones with their reason and type.
 */
public class ManagementService {
    private final Set<Long> running = new HashSet<>();
    private final Map<Long, List<Object>> abandoned = new HashMap<>();

    public void abandonProcessInstance(Long processInstanceId, ILocaleString reason, String type) {
        if (!running.remove(processInstanceId)) {
            throw new IllegalStateException("Process instance " + processInstanceId + " is not running.");
        }
        abandoned.put(processInstanceId, Arrays.asList(reason, type));
    }

    public Set<Long> getRunning() {
        return running;
    }

    public Map<Long, List<Object>> getAbandoned() {
        return abandoned;
    }
}
