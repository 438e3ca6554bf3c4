// Stand-in for the Leanplum SDK (messaging service, not rebuilt; no server): keeps each defined
// action with its arguments and callback. triggerAction() fires one with values, as a campaign would.
package com.leanplum;

import com.leanplum.callbacks.ActionCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class Leanplum {

    public static final int ACTION_KIND_MESSAGE = 1;
    public static final int ACTION_KIND_ACTION = 2;

    /** Defined actions by name: {kind, ActionArgs, ActionCallback}. */
    public static final Map<String, Object[]> definedActions = new LinkedHashMap<>();

    public static synchronized void defineAction(String name, int kind, ActionArgs args, ActionCallback responder) {
        definedActions.put(name, new Object[]{kind, args, responder});
    }

    /**
     * Stand-in only: fires a defined action. valuesJson maps argument names to values; the others
     * keep their defaults. A file argument's value is the path of a local file. Returns the
     * callback's answer, or false when no such action is defined.
     */
    public static boolean triggerAction(String name, String valuesJson) throws JSONException {
        Object[] action;
        synchronized (Leanplum.class) {
            action = definedActions.get(name);
        }
        if (action == null) {
            System.out.println("Leanplum: no action named " + name);
            return false;
        }
        Map<String, Object> values = new HashMap<>(((ActionArgs) action[1]).defaults);
        JSONObject json = new JSONObject(valuesJson == null || valuesJson.isEmpty() ? "{}" : valuesJson);
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            values.put(key, json.get(key));
        }
        return ((ActionCallback) action[2]).onResponse(new ActionContext(values));
    }
}
