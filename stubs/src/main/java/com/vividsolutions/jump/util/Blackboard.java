// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// a key/value store shared by the plug-ins.
package com.vividsolutions.jump.util;

import java.io.Serializable;
import java.util.HashMap;

public class Blackboard implements Serializable {

    private final HashMap properties = new HashMap();

    public Blackboard put(String key, Object value) {
        properties.put(key, value);
        return this;
    }


    /** The value stored under the key, null when absent. */
    public Object get(String key) {
        return properties.get(key);
    }

    /** The boolean stored under the key, defaultValue when absent. */
    public boolean get(String key, boolean defaultValue) {
        Object value = properties.get(key);
        return value == null ? defaultValue : ((Boolean) value).booleanValue();
    }
}
