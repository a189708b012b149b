/*
 * Event with a type and a string-keyed payload map that starts empty; the type stays null unless
 * it is given.
 */
package com.neusoft.nmaf.im.ui.event;

import java.util.HashMap;
import java.util.Map;

public class UIEvent {
    private UIEventType type;
    private final Map<String, Object> data = new HashMap<String, Object>();

    public UIEvent() {
    }

    public UIEvent(UIEventType type) {
        this.type = type;
    }

    public UIEventType getType() {
        return type;
    }

    public void setType(UIEventType type) {
        this.type = type;
    }

    public void putData(String key, Object value) {
        data.put(key, value);
    }

    public Object getData(String key) {
        return data.get(key);
    }

    public int getInt(String key) {
        Object v = data.get(key);
        // Any stored Number is narrowed by intValue, e.g. 3.9 gives 3; a missing key or a
        // non-number gives 0.
        return v instanceof Number ? ((Number) v).intValue() : 0;
    }

    public String getString(String key) {
        Object v = data.get(key);
        // Null for a missing key; otherwise the toString of the value.
        return v == null ? null : v.toString();
    }
}
