// Stand-in for Leanplum's ActionContext: the values a fired action carries, read by argument name.
package com.leanplum;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Map;

public class ActionContext {

    private final Map<String, Object> values;

    ActionContext(Map<String, Object> values) {
        this.values = values;
    }

    public String stringNamed(String name) {
        Object value = values.get(name);
        return value == null ? null : value.toString();
    }

    public Boolean booleanNamed(String name) {
        Object value = values.get(name);
        return value instanceof Boolean ? (Boolean) value : Boolean.valueOf(String.valueOf(value));
    }

    /** Opens the file a file argument names; null when it names none or the file is missing. */
    public InputStream streamNamed(String name) {
        String path = stringNamed(name);
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        try {
            return new FileInputStream(path);
        } catch (FileNotFoundException e) {
            return null;
        }
    }
}
