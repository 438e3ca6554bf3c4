/*
 * Holds a sink, a JSON payload and two values, then passes them to the sink's two-value handle
 * method when run.
 */
package com.ironsource.adqualitysdk.sdk.core;

import org.json.JSONObject;

final class TwoArgTask extends Task2
{
	private EventSink owner;
	private JSONObject payload;
	private Object arg1;
	private Object arg2;

	TwoArgTask(EventSink sink, JSONObject json, Object first, Object second) {
		owner = sink;
		payload = json;
		arg1 = first;
		arg2 = second;
	}

	@Override
	public final void run() {
		owner.handle(payload, arg1, arg2);
	}
}
