package kd.bos.logging;

/**
 * Stand-in for the platform's log factory: its logs write to standard error.
 */
public class LogFactory {
    public static Log getLog(Class<?> type) {
        return text -> System.err.println("ERROR " + type.getName() + ": " + text);
    }
}
