package kd.bos.context;

import kd.bos.lang.Lang;

/**
 * Stand-in for the platform's request context: the current session's user and language, which
 * the host sets.
 */
public class RequestContext {
    private static final RequestContext CURRENT = new RequestContext();

    private String userId;
    private Lang lang = Lang.zh_CN;

    public static RequestContext get() {
        return CURRENT;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Lang getLang() {
        return lang;
    }

    public void setLang(Lang lang) {
        this.lang = lang;
    }
}
