package kd.bos.entity.datamodel;

import java.util.HashMap;

/**
 * Stand-in for the platform's data model: the form's field values by key.
 */
public class DataModel extends HashMap<String, Object> {
    public Object getValue(String key) {
        return get(key);
    }
}
