/*
 * Exposes accessors that a command layer calls to read SDK state: settings snapshots, core flags,
 * the current activity, session fields taken from a CommandContext, and fresh store objects. Most
 * methods add a fixed constant to one of the shared static counters callIndex and callSeed and
 * store the sum modulo 128 in the other, before and after the real work, and the parity of those
 * sums picks between code paths. Methods that take arguments pull typed values out of a
 * List<Object> through getArg. They then write into the CommandContext (params or listener) or
 * forward to the registered AdapterBridge, and return null. decodeString builds the label that
 * storeValue logs under.
 */
package com.ironsource.adqualitysdk.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.ironsource.adqualitysdk.sdk.ISAdQualityAdType;
import com.ironsource.adqualitysdk.sdk.IronSourceAdQuality;

import java.util.List;

import org.json.JSONObject;

public final class CommandHandlers extends BaseCommand {
    // Counters updated on every call; their parity selects branches that may throw.
    private static int callIndex;
    /**
     * callSeed starts at 1, so the first getCurrentSettings call computes 1 + 119 = 120, stores
     * 120 % 128 = 120 in callIndex and takes its even branch.
     */
    private static int callSeed = 1;
    /**
     * Table read row by row by decodeString with divisor as the row width; every index row *
     * divisor + col it computes must fall inside this array.
     */
    private static char[] alphabet = {};

    /**
     * Column count of alphabet and also the wrap modulus for rows, so decodeString treats the
     * table as divisor rows by divisor columns.
     */
    private static char divisor = 4;

    /**
     * Decodes payload two characters at a time: equal pairs and an odd trailing character are only
     * shifted down by key, other pairs are mapped through alphabet by row and column. length must
     * not exceed the payload length, since input is indexed up to length - 1.
     */
    private static String decodeString(int length, byte key, String payload) {
        char[] input = payload != null ? payload.toCharArray() : null;

        // The loop index and pair state live in static fields of DecodeState2, so this lock keeps
        // concurrent calls from overwriting each other's position.
        synchronized (DecodeState2.lock) {
            char[] table = alphabet;
            char cols = divisor;
            char[] output = new char[length];

            int pairHandled = length;
            // An odd length leaves the last character without a partner, so it is shifted by key
            // alone and the pair loop stops one short; length 5 gives pairHandled 4 and output[4]
            // = input[4] - key.
            if (length % 2 != 0) {
                pairHandled = length - 1;
                output[pairHandled] = (char) (input[pairHandled] - key);
            }

            if (pairHandled > 1) {
                for (DecodeState2.index = 0;
                     DecodeState2.index < pairHandled;
                     DecodeState2.index += 2) {
                    DecodeState2.current = input[DecodeState2.index];
                    DecodeState2.next = input[DecodeState2.index + 1];

                    // Identical characters cannot be placed as two distinct cells, so both are
                    // only shifted by key.
                    if (DecodeState2.current == DecodeState2.next) {
                        output[DecodeState2.index] = (char) (DecodeState2.current - key);
                        output[DecodeState2.index + 1] = (char) (DecodeState2.next - key);
                        continue;
                    }

                    // Each character code is split into a row and column of a table with cols
                    // columns; with cols 5, code 6 gives row 1, column 1 and code 11 gives row 2,
                    // column 1.
                    DecodeState2.row1 = DecodeState2.current / cols;
                    DecodeState2.col1 = DecodeState2.current % cols;
                    DecodeState2.row2 = DecodeState2.next / cols;
                    DecodeState2.col2 = DecodeState2.next % cols;

                    // Same column: both rows move up one, wrapping from row 0 to row cols - 1; in
                    // the example rows 1 and 2 become 0 and 1, so the table is read at indexes 1
                    // and 6.
                    if (DecodeState2.col1 == DecodeState2.col2) {
                        DecodeState2.row1 = (DecodeState2.row1 + cols - 1) % cols;
                        DecodeState2.row2 = (DecodeState2.row2 + cols - 1) % cols;

                        int idx1 = DecodeState2.row1 * cols + DecodeState2.col1;
                        int idx2 = DecodeState2.row2 * cols + DecodeState2.col2;

                        output[DecodeState2.index] = table[idx1];
                        output[DecodeState2.index + 1] = table[idx2];
                    } else if (DecodeState2.row1 == DecodeState2.row2) {
                        // Same row: both columns move left one, wrapping column 0 to column cols -
                        // 1, while the rows stay unchanged.
                        DecodeState2.col1 = (DecodeState2.col1 + cols - 1) % cols;
                        DecodeState2.col2 = (DecodeState2.col2 + cols - 1) % cols;

                        int idx1 = DecodeState2.row1 * cols + DecodeState2.col1;
                        int idx2 = DecodeState2.row2 * cols + DecodeState2.col2;

                        output[DecodeState2.index] = table[idx1];
                        output[DecodeState2.index + 1] = table[idx2];
                    } else {
                        // Otherwise the cells are opposite corners of a rectangle and each keeps
                        // its row but takes the other's column; with cols 5, codes 1 (row 0, col
                        // 1) and 8 (row 1, col 3) read indexes 3 and 6.
                        int idx1 = DecodeState2.row1 * cols + DecodeState2.col2;
                        int idx2 = DecodeState2.row2 * cols + DecodeState2.col1;

                        output[DecodeState2.index] = table[idx1];
                        output[DecodeState2.index + 1] = table[idx2];
                    }
                }
            }

            return new String(output);
        }
    }

    /**
     * Fetches the SettingsSnapshot from the SettingsManager singleton; getParams and getTimestamp
     * both read their values from it.
     */
    private static SettingsSnapshot getCurrentSettings() {
        int next = callSeed + 119;
        callIndex = next % 128;
        SettingsSnapshot snapshot;
        if (next % 2 != 0) {
            snapshot = SettingsManager.getInstance().getSnapshot();
            int fault = 98 / 0;
        } else {
            snapshot = SettingsManager.getInstance().getSnapshot();
        }
        int after = callSeed + 63;
        callIndex = after % 128;
        if (after % 2 != 0) {
            int fault = 73 / 0;
        }
        return snapshot;
    }

    public static boolean isLoggingEnabled() {
        int next = callSeed + 105;
        callIndex = next % 128;
        SdkCore core = SdkCore.getInstance();
        boolean enabled = core.isLoggingEnabled();
        if (next % 2 == 0) {
            return enabled;
        }
        throw null;
    }

    /**
     * Reads from the SdkCore singleton; unlike isLoggingEnabled and isDebug, which set callIndex
     * from callSeed, this sets callSeed from callIndex.
     */
    public static double getSampleRate() {
        int next = callIndex + 39;
        callSeed = next % 128;
        int parity = next % 2;
        double result = SdkCore.getInstance().getSampleRate();
        int after = callIndex + 15;
        callSeed = after % 128;
        if (after % 2 != 0) {
            return result;
        }
        throw null;
    }

    public static boolean isDebug() {
        int next = callSeed + 41;
        callIndex = next % 128;
        int parity = next % 2;
        boolean state = SdkCore.getInstance().isDebug();
        int after = callSeed + 27;
        callIndex = after % 128;
        if (after % 2 == 0) {
            return state;
        }
        throw null;
    }

    public static String getSdkVersion() {
        int next = callIndex + 59;
        callSeed = next % 128;
        int parity = next % 2;
        String sdkVersion = IronSourceAdQuality.getSDKVersion();
        int after = callSeed + 39;
        callIndex = after % 128;
        int afterParity = after % 2;
        return sdkVersion;
    }

    /**
     * Each call constructs a new TrackerStore; nothing here keeps or reuses the instance.
     */
    public static TrackerStore createTracker() {
        TrackerStore store = new TrackerStore();
        int next = callIndex + 45;
        callSeed = next % 128;
        if (next % 2 != 0) {
            return store;
        }
        throw null;
    }

    public static SenderStore createSender() {
        SenderStore sender = new SenderStore();
        int next = callIndex + 37;
        callSeed = next % 128;
        int parity = next % 2;
        return sender;
    }

    public static JSONObject getSdkConfig() {
        int next = callIndex + 103;
        callSeed = next % 128;
        if (next % 2 != 0) {
            JSONObject config = SdkCore.getInstance().getConfig();
            int after = callIndex + 19;
            callSeed = after % 128;
            int parity = after % 2;
            return config;
        }
        SdkCore.getInstance().getConfig();
        throw null;
    }

    public static CacheStore createCache() {
        CacheStore cache = new CacheStore();
        int next = callIndex + 63;
        callSeed = next % 128;
        if (next % 2 != 0) {
            return cache;
        }
        throw null;
    }

    /**
     * Delegates to the ActivityTracker singleton and returns its answer unchanged.
     */
    public static Activity getCurrentActivity() {
        int next = callIndex + 85;
        callSeed = next % 128;
        int parity = next % 2;
        ActivityTracker tracker = ActivityTracker.getInstance();
        Activity act = tracker.getCurrentActivity();
        int after = callSeed + 13;
        callIndex = after % 128;
        int afterParity = after % 2;
        return act;
    }

    /**
     * Stores a message string and a JSONObject from args into ctx through setParams. Which index
     * holds which value depends on parity: with callIndex 1 the sum is 68, even, so the message
     * comes from index 1 and the data from index 0.
     */
    public static Object sendEvent(CommandContext ctx, List<Object> args) {
        String message;
        JSONObject data;
        int next = callIndex + 67;
        callSeed = next % 128;
        if (next % 2 == 0) {
            message = getArg(args, 1, String.class);
            data = getArg(args, 0, JSONObject.class);
        } else {
            message = getArg(args, 0, String.class);
            data = getArg(args, 1, JSONObject.class);
        }
        ctx.setParams(message, data);
        int after = callSeed + 113;
        callIndex = after % 128;
        int parity = after % 2;
        return null;
    }

    /**
     * Builds a JSON object by passing the snapshot's app key, SDK version, timestamp and config to
     * JsonBuilder.build.
     */
    public static JSONObject getParams() {
        int next = callSeed + 33;
        callIndex = next % 128;
        int parity = next % 2;
        SettingsSnapshot s = getCurrentSettings();
        JSONObject built = JsonBuilder.build(s.getAppKey(), s.getSdkVersion(),
                s.getTimestamp(), s.getConfig());
        int after = callSeed + 3;
        callIndex = after % 128;
        int afterParity = after % 2;
        return built;
    }

    /**
     * Returns the Android Context held by c, typed as Object.
     */
    public static Object getContext(CommandContext c) {
        int next = callIndex + 35;
        callSeed = next % 128;
        int marker = next % 2 == 0 ? 13 : 26;
        Context context = c.getContext();
        if (marker != 26) {
            int fault = 88 / 0;
        }
        return context;
    }

    /**
     * Wraps the first argument in a ListenerAdapter bound to c and ctx and installs it as ctx's
     * listener. When getArg yields null, the listener is left untouched; the method returns null
     * either way.
     */
    public final Object dispatchListener(CommandContext ctx, List<Object> args, EvalContext c) {
        int next = callIndex + 57;
        callSeed = next % 128;
        int parity = next % 2;
        EventHandler handler = getArg(args, 0, EventHandler.class);
        if (handler != null) {
            ctx.setListener(new ListenerAdapter(handler, c, ctx));
            int after = callIndex + 119;
            callSeed = after % 128;
            int afterParity = after % 2;
        }
        return null;
    }

    /**
     * Reads the placement from c's SessionInfo, a different object from the getSession() result
     * that getTag, getSessionKey and getUserId read.
     */
    public static String getPlacement(CommandContext c) {
        int next = callIndex + 75;
        callSeed = next % 128;
        int marker = next % 2 == 0 ? 54 : 23;
        SessionInfo session = c.getSessionInfo();
        if (marker != 54) {
            return session.getPlacement();
        }
        session.getPlacement();
        throw null;
    }

    public static String getTag(CommandContext c) {
        int next = callIndex + 119;
        callSeed = next % 128;
        int parity = next % 2;
        String tag = c.getSession().getTag();
        int after = callSeed + 31;
        callIndex = after % 128;
        if (after % 2 == 0) {
            return tag;
        }
        throw null;
    }

    public static String getSessionKey(CommandContext c) {
        int next = callIndex + 81;
        callSeed = next % 128;
        int parity = next % 2;
        String value = c.getSession().getSessionKey();
        int after = callIndex + 11;
        callSeed = after % 128;
        if (after % 2 != 0) {
            return value;
        }
        int fault = 68 / 0;
        return value;
    }

    public static String getUserId(CommandContext c) {
        int next = callSeed + 87;
        callIndex = next % 128;
        int parity = next % 2;
        String id = c.getSession().getUserId();
        int after = callIndex + 49;
        callSeed = after % 128;
        if (after % 2 != 0) {
            return id;
        }
        throw null;
    }

    /**
     * The same snapshot timestamp that getParams puts into its JSON, both taken through
     * getCurrentSettings.
     */
    public static long getTimestamp() {
        int next = callIndex + 25;
        callSeed = next % 128;
        int parity = next % 2;
        long ts = getCurrentSettings().getTimestamp();
        int after = callIndex + 83;
        callSeed = after % 128;
        if (after % 2 != 0) {
            return ts;
        }
        throw null;
    }

    /**
     * Forwards the first argument as a type string, plus the arguments after it from getRest, to
     * the AdapterBridge held by AdapterRegistry. With no bridge registered, nothing is dispatched
     * and null is returned.
     */
    public final Object dispatchToAdapter(List<Object> args) {
        int next = callIndex + 51;
        callSeed = next % 128;
        int parity = next % 2;

        String type = getArg(args, 0, String.class);
        List<Object> rest = getRest(args, 1);

        AdapterRegistry reg = AdapterRegistry.getInstance();
        AdapterBridge bridge = reg.getBridge();

        if (bridge != null) {
            int after = callIndex + 111;
            callSeed = after % 128;
            int marker = after % 2 == 0 ? 85 : 57;
            bridge.dispatch(type, rest);
            if (marker != 57) {
                throw null;
            }
        }

        return null;
    }

    public static JSONObject getSettingsJson(CommandContext c) {
        int next = callIndex + 105;
        callSeed = next % 128;
        int marker = next % 2 == 0 ? 93 : 16;
        JSONObject out = c.getParams();
        if (marker == 93) {
            int fault = 83 / 0;
        }
        return out;
    }

    /**
     * Returns c's CommandSession object itself as Object, not a value read from it.
     */
    public static Object getChannel(CommandContext c) {
        int next = callIndex + 17;
        callSeed = next % 128;
        int parity = next % 2;
        CommandSession session = c.getSession();
        int after = callIndex + 75;
        callSeed = after % 128;
        if (after % 2 == 0) {
            int fault = 4 / 0;
        }
        return session;
    }

    public static DataStore createDataStore() {
        DataStore store = new DataStore();
        int next = callSeed + 45;
        callIndex = next % 128;
        if (next % 2 == 0) {
            return store;
        }
        throw null;
    }

    public static long getElapsedTime() {
        int next = callIndex + 29;
        callSeed = next % 128;
        int parity = next % 2;
        long val = Clock.elapsedRealtime();
        int after = callSeed + 27;
        callIndex = after % 128;
        if (after % 2 == 0) {
            return val;
        }
        int fault = 59 / 0;
        return val;
    }

    /**
     * Converts an integer ad type from args into the lowercase name of the matching
     * ISAdQualityAdType constant. Index 0 is read when callIndex + 121 is odd, else index 1. If
     * getArg yields null, unboxing to int throws NullPointerException, and toLowerCase uses the
     * default locale.
     */
    public static String getAdTypeName(List<Object> args) {
        int next = callIndex + 121;
        callSeed = next % 128;

        int adTypeInt;

        if (next % 2 != 0) {
            adTypeInt = getArg(args, 0, Integer.class);
        } else {
            adTypeInt = getArg(args, 1, Integer.class);
        }

        String name = ISAdQualityAdType.fromInt(adTypeInt).
                name().toLowerCase();

        int after = callIndex + 99;
        callSeed = after % 128;
        if (after % 2 != 0) {
            return name;
        }
        throw null;
    }

    public static String getEventName(CommandContext c) {
        int next = callSeed + 89;
        callIndex = next % 128;
        int parity = next % 2;
        String name = c.getSession().getEventName();
        int after = callSeed + 67;
        callIndex = after % 128;
        int afterParity = after % 2;
        return name;
    }

    /**
     * Logs a string argument through AdQualityLogger.infoForced under a label returned by
     * decodeString and interned, then returns null.
     */
    public static Object storeValue(List<Object> args) {
        int next = callIndex + 77;
        callSeed = next % 128;

        String label;
        String value;

        // Parity picks both the decodeString arguments used for the label and whether the logged
        // value is read from index 0 or index 1.
        if (next % 2 != 0) {
            label = decodeString(MotionEvent.axisFromString("")
                            + 13,
                    (byte) ((Drawable.resolveOpacity(0, 0))
                            + 64), "")
                    .intern();

            value = getArg(args, 0, String.class);
        } else {
            label = decodeString(123
                            << MotionEvent.axisFromString(""),
                    (byte) (32
                            - (Drawable.resolveOpacity(0, 0))), "")
                    .intern();

            value = getArg(args, 1, String.class);
        }

        AdQualityLogger.infoForced(label, value);

        int after = callIndex + 101;
        callSeed = after % 128;
        int parity = after % 2;

        return null;
    }

    /**
     * Keeps the handler together with the EvalContext and CommandContext that dispatchListener
     * passed in, so the listener installed on the context carries all three.
     */
    private static final class ListenerAdapter {
        private final EventHandler handler;
        private final EvalContext evalContext;
        private final CommandContext commandContext;

        ListenerAdapter(EventHandler handler, EvalContext evalContext, CommandContext commandContext) {
            this.handler = handler;
            this.evalContext = evalContext;
            this.commandContext = commandContext;
        }
    }
}
