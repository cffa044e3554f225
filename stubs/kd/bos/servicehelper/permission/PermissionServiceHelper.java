package kd.bos.servicehelper.permission;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the platform's permission service: a user holds only the items the host granted.
 */
public class PermissionServiceHelper {
    private static final Set<String> GRANTED = new HashSet<>();

    public static void grant(long userId, String appId, String entityNum, String permItem) {
        GRANTED.add(userId + "|" + appId + "|" + entityNum + "|" + permItem);
    }

    public static boolean hasSpecificPerm(long userId, String appId, String entityNum, String permItem) {
        return GRANTED.contains(userId + "|" + appId + "|" + entityNum + "|" + permItem);
    }
}
