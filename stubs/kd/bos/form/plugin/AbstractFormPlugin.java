package kd.bos.form.plugin;

import java.util.Arrays;
import java.util.EventObject;
import java.util.HashSet;
import java.util.Set;

import kd.bos.entity.datamodel.DataModel;
import kd.bos.form.IFormView;
import kd.bos.form.control.Control;

/**
 * Stand-in for the platform's form plug-in base: the host hands over the view, raises the events
 * and passes a click on a control to {@link #click} only when the plug-in registered its key.
 */
public abstract class AbstractFormPlugin {
    private final Set<String> clickKeys = new HashSet<>();
    private final DataModel model = new DataModel();
    private IFormView view;

    public IFormView getView() {
        return view;
    }

    public void setView(IFormView view) {
        this.view = view;
    }

    public DataModel getModel() {
        return model;
    }

    public void addClickListeners(String... keys) {
        clickKeys.addAll(Arrays.asList(keys));
    }

    public void clickControl(String key) {
        if (clickKeys.contains(key)) {
            click(new EventObject(new Control(key)));
        }
    }

    public void registerListener(EventObject e) {
    }

    public void afterCreateNewData(EventObject e) {
    }

    public void click(EventObject evt) {
    }
}
