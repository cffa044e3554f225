package kd.bos.workflow.design.util;

import kd.bos.form.IFormView;

/**
 * Stand-in for the platform's process instance helper: the app and entity that govern a view.
 */
public class ProcessInstancePluginUtil {
    private static boolean isBpm(IFormView view) {
        return "bpm".equalsIgnoreCase(view.getFormShowParameter().getAppId());
    }

    public static String getPermissionAppId(IFormView view) {
        return isBpm(view) ? "194JD185SVFC" : "a479ec06000000ac";
    }

    public static String getPermissionEntity(IFormView view) {
        return isBpm(view) ? "wf_execution_tree" : "wf_execution";
    }
}
