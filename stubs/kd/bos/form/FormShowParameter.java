package kd.bos.form;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the platform's form show parameter: the form's app id and the custom parameters
 * that the parent page passed.
 */
public class FormShowParameter {
    private final Map<String, Object> customParams = new HashMap<>();
    private String appId;

    public Map<String, Object> getCustomParams() {
        return customParams;
    }

    public Object getCustomParam(String key) {
        return customParams.get(key);
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
