package kd.bos.form;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the platform's form view: it keeps what is done to it, so the host can show it.
 */
public class FormView implements IFormView {
    private final FormShowParameter formShowParameter = new FormShowParameter();
    private final Map<String, Boolean> visible = new HashMap<>();
    private final List<String> shown = new ArrayList<>();
    private final IFormView parentView;
    private Object returnedData;
    private boolean closed;

    public FormView(IFormView parentView) {
        this.parentView = parentView;
    }

    @Override
    public FormShowParameter getFormShowParameter() {
        return formShowParameter;
    }

    @Override
    public void setVisible(Boolean visible, String... keys) {
        for (String key : keys) {
            this.visible.put(key, visible);
        }
    }

    @Override
    public void showTipNotification(String text) {
        shown.add("tip: " + text);
    }

    @Override
    public void showSuccessNotification(String text, int milliseconds) {
        shown.add("success: " + text + " (" + milliseconds + " ms)");
    }

    @Override
    public void showErrorNotification(String text) {
        shown.add("error: " + text);
    }

    @Override
    public IFormView getParentView() {
        return parentView;
    }

    /**
     * Casts the target to FormView, so any other IFormView implementation throws
     * ClassCastException, and a null target throws NullPointerException.
     */
    @Override
    public void sendFormAction(IFormView view) {
        ((FormView)view).shown.add("form action");
    }

    @Override
    public void returnDataToParent(Object data) {
        returnedData = data;
    }

    @Override
    public void close() {
        closed = true;
    }

    @Override
    public String toString() {
        return "visible=" + visible + ", shown=" + shown + ", returned=" + returnedData + ", closed=" + closed;
    }
}
