// Stand-in for the IronSource ad quality SDK's event sink (not served as a jar): takes an event's
// JSON payload with the arguments it was raised with.
package com.ironsource.adqualitysdk.sdk.core;

import org.json.JSONObject;

interface EventSink {

    void handle(JSONObject payload, Object... args);
}
