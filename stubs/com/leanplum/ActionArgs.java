// Stand-in for Leanplum's ActionArgs: an action's argument names with their default values.
package com.leanplum;

import java.util.LinkedHashMap;
import java.util.Map;

public class ActionArgs {

    final Map<String, Object> defaults = new LinkedHashMap<>();

    public <T> ActionArgs with(String name, T defaultValue) {
        defaults.put(name, defaultValue);
        return this;
    }

    /** defaultFilename names a local file, or null for none. */
    public ActionArgs withFile(String name, String defaultFilename) {
        defaults.put(name, defaultFilename);
        return this;
    }
}
