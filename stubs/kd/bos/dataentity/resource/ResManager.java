package kd.bos.dataentity.resource;

/**
 * Stand-in for the platform's resource manager: it has no translations and gives the given text.
 */
public class ResManager {
    public static String loadKDString(String text, String resourceId, String project) {
        return text;
    }
}
