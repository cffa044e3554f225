package kd.bos.workflow.engine;

import java.util.ArrayList;
import java.util.List;

import com.google.common.base.Throwables;

/**
 * Stand-in for the platform's workflow utilities; the operation log keeps its entries.
 */
public class WfUtils {
    private static final List<String> OPERATION_LOG = new ArrayList<>();

    public static boolean isNotEmpty(Object obj) {
        // Tests the object's toString, so an object whose text is empty counts as empty.
        return obj != null && !obj.toString().isEmpty();
    }

    public static boolean isNotNullObject(Object obj) {
        return obj != null;
    }

    public static String getExceptionStacktrace(Throwable e) {
        return Throwables.getStackTraceAsString(e);
    }

    public static void addLogByAppId(String entityNum, String operation, String description, String appId) {
        OPERATION_LOG.add("app=" + appId + " entity=" + entityNum + " operation=" + operation
            + " description=" + description);
    }

    public static List<String> getOperationLog() {
        return OPERATION_LOG;
    }
}
