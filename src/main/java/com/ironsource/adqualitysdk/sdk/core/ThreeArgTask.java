/*
 * Captures a sink, a JSON payload and three values at construction, then hands them unchanged to
 * the sink's handle method when run.
 */
package com.ironsource.adqualitysdk.sdk.core;

import org.json.JSONObject;

final class ThreeArgTask extends Task2
{
	private EventSink owner;
	private JSONObject payload;
	private Object arg1;
	private Object arg2;
	private Object arg3;

	ThreeArgTask(EventSink sink, JSONObject json, Object first, Object second, Object third) {
		owner = sink;
		payload = json;
		arg1 = first;
		arg2 = second;
		arg3 = third;
	}

	@Override
	public final void run() {
		owner.handle(payload, arg1, arg2, arg3);
	}
}
