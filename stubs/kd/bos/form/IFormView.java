package kd.bos.form;

/**
 * Stand-in for the platform's form view.
 */
public interface IFormView {
    FormShowParameter getFormShowParameter();

    void setVisible(Boolean visible, String... keys);

    void showTipNotification(String text);

    void showSuccessNotification(String text, int milliseconds);

    void showErrorNotification(String text);

    IFormView getParentView();

    void sendFormAction(IFormView view);

    void returnDataToParent(Object data);

    void close();
}
