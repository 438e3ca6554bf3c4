/*
 * Rewrites time values inside JSON parameter objects so they line up with clock readings taken
 * once per instance. The constructor schedules a task that reads SdkCore's TimingState, sets
 * enabled, and stores baseUptime, lastUptime, lastElapsed and offset through the static store
 * helpers. That task must run before track can do anything, because track returns false while
 * enabled is still null. track only acts on objects that hold neither of two checked keys.
 * addTimestamps then picks lastElapsed or offset as the shift (by session id and, on a mismatch, a
 * 10 ms tolerance check) and writes ELAPSED_TIME plus a top-level and a nested shifted value. Key
 * names come from three decoder methods that share lock-guarded static state, and most methods
 * advance the static counters flowSeed and flowState.
 */
package com.ironsource.adqualitysdk.sdk.core;

import android.graphics.Color;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance per session id; its timing fields stay at their defaults, and enabled stays null,
 * until the scheduled task has stored them.
 */
final class JsonTimestampTracker {
    /** Value subtracted from every entry read from {@link #charTable}. */
    private static int tableBase = 223;
    /** Makes {@link #decodeTable} read its input from a char array. */
    private static boolean decodeFromChars = true;
    /** Makes {@link #decodeTable} read its input from a byte array. */
    private static boolean decodeFromBytes = true;
    /**
     * Second table for decodeXor, read only when xorBytes is null; its entries are 16-bit, so the
     * per-step arithmetic is done in short instead of byte.
     */
    private static short[] xorShorts;
    /** Control-flow counters. */
    private static int flowSeed;
    /**
     * Starts at 1. Methods reassign this and flowSeed as (the other counter + a constant) % 128,
     * so both stay within 0..127, and the parity of the new value chooses between alternate paths.
     */
    private static int flowState = 1;
    /**
     * decodeTable indexes this with each input code moved by the caller's shift; an index outside
     * the array throws, and that exception is rethrown unchecked.
     */
    private static char[] charTable = {};
    /**
     * Added to every index decodeXor uses, both for the optional length entry and for the starting
     * position of its walk.
     */
    private static int xorIndexBase = 1422415289;
    /**
     * Added to the length requested from decodeXor; a sum of exactly -1 makes decodeXor read the
     * length from the table instead.
     */
    private static int xorLengthBias = 14;
    /**
     * Added to decodeXor's firstChar argument to form the first output char, which every later
     * char is built from.
     */
    private static int xorCharBase = -1282317738;
    /**
     * First table for decodeXor; when it is non-null it is always preferred over xorShorts.
     */
    private static byte[] xorBytes = {};

    /** Session id. */
    private int sessionId;

    /** Enable or not. */
    private Boolean enabled = null;

    /** App base uptime. */
    private long baseUptime;

    /** Last uptime. */
    private long lastUptime;

    /** Last elapsed time. */
    private long lastElapsed;

    /** Difference between the clock reading and {@link #lastUptime}. */
    private long offset;

    /**
     * Instantiates a new Json timestamp tracker.
     */
    JsonTimestampTracker(final int sessionId) {
        // sessionId is compared later with the id stored in each parameter object to decide which
        // shift to apply.
        this.sessionId = sessionId;
        // Inside the anonymous task, this refers to the task, so the tracker is captured here for
        // the static store and read helpers.
        final JsonTimestampTracker tracker = this;

        // The timing fields are filled only when this task runs, so track calls made before then
        // return false because enabled is still null.
        SdkCore.instance().schedule(new TimedTask() {
            // Subtracted from every char that decodeShift produces, after the caller's delta has
            // been added.
            private static int shiftKey = 159;
            // Counters for the task, kept in 0..127 by % 128 the same way as flowSeed and
            // flowState.
            private static int taskSeed;
            private static int taskState = 1;

            /** Decodes an obfuscated string by shifting, rotating and optionally reversing its chars. */
            private static String decodeShift(int length, String source, boolean reverse, int rotation, int delta) {
                // The source must hold at least length chars, since the loop reads
                // chars[0..length-1]; the shared index lives in ShiftDecoderState, so the lock
                // serialises all callers.
                char[] chars = source != null ? source.toCharArray() : null;
                synchronized (ShiftDecoderState.lock) {
                    char[] out = new char[length];
                    ShiftDecoderState.index = 0;
                    while (true) {
                        int position = ShiftDecoderState.index;
                        if (position >= length) {
                            break;
                        }
                        ShiftDecoderState.current = chars[position];
                        out[ShiftDecoderState.index] = (char) (ShiftDecoderState.current + delta);
                        int updated = ShiftDecoderState.index;
                        // Each output char ends up as source char + delta - shiftKey, computed in
                        // char arithmetic, so it wraps modulo 65536.
                        out[updated] -= shiftKey;
                        ShiftDecoderState.index = updated + 1;
                    }
                    // This is a left rotation by rotation places: with length 5 and rotation 2,
                    // "abcde" becomes "cdeab". Rotation must not exceed length, or the arraycopy
                    // bounds are violated.
                    if (rotation > 0) {
                        ShiftDecoderState.rotation = rotation;
                        char[] copy = new char[length];
                        System.arraycopy(out, 0, copy, 0, length);
                        int amount = ShiftDecoderState.rotation;
                        System.arraycopy(copy, 0, out, length - amount, amount);
                        int remaining = ShiftDecoderState.rotation;
                        System.arraycopy(copy, remaining, out, 0, length - remaining);
                    }
                    // Reversal runs after rotation, so with both set "abcde" becomes "cdeab" and
                    // then "baedc".
                    if (reverse) {
                        char[] reversed = new char[length];
                        ShiftDecoderState.index = 0;
                        while (true) {
                            int position = ShiftDecoderState.index;
                            if (position >= length) {
                                break;
                            }
                            reversed[position] = out[length - position - 1];
                            position++;
                            ShiftDecoderState.index = position;
                        }
                        out = reversed;
                    }
                    return new String(out);
                }
            }

            // Reads the timing state once and derives the four stored values. The parity of
            // taskState + 81 picks which reading counts as disabled: on the first run taskState is
            // 1, giving 82, which is even, so a reading of 0 means disabled. On the odd path a
            // reading of 1 means disabled.
            @Override
            public final void run() {
                int next = taskState + 81;
                taskSeed = next % 128;
                TimingState timing;
                long reading;
                stateCheck: {
                    if (next % 2 == 0) {
                        timing = SdkCore.instance().timingState();
                        reading = timing.getState();
                        // Any reading other than the branch's constant marks tracking enabled and
                        // keeps the getState value in reading for the offset and elapsed
                        // calculations below.
                        if (reading != 0L) {
                            storeEnabled(tracker, Boolean.TRUE);
                            break stateCheck;
                        }
                    } else {
                        timing = SdkCore.instance().timingState();
                        reading = timing.getState();
                        if (reading != 1L) {
                            storeEnabled(tracker, Boolean.TRUE);
                            break stateCheck;
                        }
                    }
                    // Reached only when the reading matched the branch's constant. Tracking is
                    // marked disabled, reading is replaced by the elapsed value, and a decoded tag
                    // and message are logged.
                    storeEnabled(tracker, Boolean.FALSE);
                    reading = timing.getElapsed();
                    String tag = decodeShift(21 - View.MeasureSpec.makeMeasureSpec(0, 0),
                            "",
                            false, (ViewConfiguration.getTapTimeout() >> 16) + 8,
                            265 - (ViewConfiguration.getDoubleTapTimeout() >> 16)).intern();
                    int messageLength = 33 - (ViewConfiguration.getTapTimeout() >> 16);
                    long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                    Logger2.log(tag,
                            decodeShift(messageLength,
                                    "",
                                    false, 9 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1),
                                    (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 257).intern(), null, false);
                    // Advances taskState so the next run may compare against the other constant.
                    int step = taskSeed + 97;
                    taskState = step % 128;
                    int stepParity = step % 2;
                }
                // Order matters: baseUptime and lastUptime must be stored before the two reads
                // that follow. For example, with enabled false, uptime 1000 and elapsed 5000, this
                // gives baseUptime 1000, lastUptime 5000, lastElapsed 4000 and offset 0.
                storeBaseUptime(tracker, timing.getUptime());
                storeLastUptime(tracker, timing.getElapsed());
                storeLastElapsed(tracker, reading - readBaseUptime(tracker));
                storeOffset(tracker, reading - readLastUptime(tracker));
            }
        });
    }

    /**
     * Returns tracker.baseUptime on the path that returns; static so the anonymous task can reach
     * the private field through it.
     */
    static long readBaseUptime(final JsonTimestampTracker tracker) {
        int next = flowState + 11;
        flowSeed = next % 128;
        if (next % 2 == 0) {
            return tracker.baseUptime;
        }
        throw null;
    }

    /**
     * Sets tracker.lastUptime, which holds the TimingState elapsed reading, and returns the value
     * it was given; the flowSeed/flowState updates only move the counters.
     */
    static long storeLastUptime(final JsonTimestampTracker tracker, final long value) {
        int next = flowSeed + 87;
        int seed = next % 128;
        flowState = seed;
        int parity = next % 2 == 0 ? 0 : 1;
        tracker.lastUptime = value;
        if (parity == 0) {
            int unused = 47 / 0;
        }
        seed += 17;
        flowSeed = seed % 128;
        int seedParity = seed % 2;
        return value;
    }

    /** Added timestamps. */
    private void addTimestamps(final JSONObject parameters) {
        // Chooses between two shifts. lastElapsed is used when the object's session id equals
        // sessionId, or when it differs but isWithinTolerance holds; otherwise offset is used.
        // isNewSession records that choice for the two shift methods.
        int next = flowState + 67;
        flowSeed = next % 128;
        int parity = next % 2;
        long newTimestamp;
        boolean isNewSession;

        long uptimeMillis = SystemClock.uptimeMillis();
        short salt = (short) (107 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1));
        int index = -1422415289 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
        int firstChar = TextUtils.lastIndexOf("", '0', 0, 0) + 1282317854;
        float maxVolume = AudioTrack.getMaxVolume();
        // optInt falls back to 1 when the key is missing, so an object without an id counts as the
        // same session only when sessionId is 1.
        final boolean sameSession = parameters.optInt(decodeXor(salt, index, firstChar,
                (byte) ((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) - 65),
                -11 - TextUtils.indexOf("", "", 0)).intern(), 1) == sessionId;

        // Starts true, so the tolerance check runs only for objects from another session.
        boolean withinTolerance = true;
        if (!sameSession) {
            int step = flowSeed + 15;
            flowState = step % 128;
            int stepParity = step % 2;
            withinTolerance = isWithinTolerance(parameters);
        }

        try {
            // Example for the offset path: a stored value of 2000 with offset 300 writes
            // ELAPSED_TIME 2300, and offset itself is written under its own key.
            if (!withinTolerance) {
                isNewSession = false;
                newTimestamp = parameters.optLong(decodeTable(127 - View.resolveSize(0, 0), null, null, "").intern())
                        + this.offset;
                parameters.put(decodeTable(127 - TextUtils.getTrimmedLength(""), null, null, "").intern(),
                        this.offset);
            } else {
                // For the lastElapsed path, optLong yields 0 for a missing key, so ELAPSED_TIME
                // becomes lastElapsed alone.
                isNewSession = true;
                long uptimeNow = SystemClock.uptimeMillis();
                newTimestamp = parameters.optLong(decodeTable(128 - (uptimeNow < 0L ? -1 : uptimeNow == 0L ? 0 : 1),
                        null, null, "").intern()) + lastElapsed;
                short keySalt = (short) (TextUtils.getTrimmedLength("") + 35);
                float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                long uptimeLater = SystemClock.uptimeMillis();
                parameters.put(decodeXor(keySalt,
                        -1422415287 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1),
                        1282317856 - (uptimeLater < 0L ? -1 : uptimeLater == 0L ? 0 : 1),
                        (byte) ((ViewConfiguration.getKeyRepeatTimeout() >> 16) + 29),
                        -11 - KeyEvent.normalizeMetaState(0)).intern(), lastElapsed);
            }

            parameters.put(TimingKeys.ELAPSED_TIME, newTimestamp);
            // enabled is unboxed here; track only calls this method once enabled is non-null. When
            // it is false, an extra key is set to false.
            if (!enabled) {
                int step = flowState + 25;
                flowSeed = step % 128;
                int stepParity = step % 2;
                parameters.put(decodeXor((short) (60 - (KeyEvent.getMaxKeyCode() >> 16)),
                        -1422415285 - KeyEvent.getDeadChar(0, 0),
                        1282317854 - (ViewConfiguration.getWindowTouchSlop() >> 8),
                        (byte) (106 - View.getDefaultSize(0, 0)), -11 - View.combineMeasuredStates(0, 0)).intern(),
                        false);
            }
        } catch (final JSONException e) {
            // Ignore
            return;
        }

        // Both shift steps receive the path choice, so they add lastElapsed when this method did
        // and use offset otherwise.
        shiftTopLevelValue(parameters, isNewSession);
        shiftNestedValue(parameters, isNewSession);
    }

    /**
     * Sets tracker.offset, the difference between the task's reading and lastUptime, on the path
     * that returns.
     */
    static long storeOffset(final JsonTimestampTracker tracker, final long value) {
        int next = flowState + 117;
        flowSeed = next % 128;
        boolean even = next % 2 == 0;
        tracker.offset = value;
        if (even) {
            return value;
        }
        throw null;
    }

    /**
     * Sets tracker.enabled; a non-null value is what lets track proceed past its guard.
     */
    static Boolean storeEnabled(final JsonTimestampTracker tracker, final Boolean value) {
        int next = flowSeed + 61;
        int seed = next % 128;
        flowState = seed;
        boolean odd = next % 2 != 0;
        tracker.enabled = value;
        if (odd) {
            seed += 45;
            flowSeed = seed % 128;
            int seedParity = seed % 2;
            return value;
        }
        throw null;
    }

    /** Decodes an obfuscated string from the xor tables. */
    private static String decodeXor(short salt, int index, int firstChar, byte key, int length) {
        // Builds count chars, where count = length + xorLengthBias, or a table entry plus the bias
        // when that sum is -1. A count of 0 or less returns an empty string. The shared cursor
        // lives in XorDecoderState, hence the lock.
        String result;
        synchronized (XorDecoderState.lock) {
            StringBuilder builder = new StringBuilder();
            int bias = xorLengthBias;
            int count = length + bias;
            boolean lengthFromTable = count == -1;
            if (lengthFromTable) {
                byte[] bytes = xorBytes;
                if (bytes != null) {
                    count = (byte) (bytes[xorIndexBase + index] + bias);
                } else {
                    count = (short) (xorShorts[xorIndexBase + index] + bias);
                }
            }
            if (count > 0) {
                // The walk starts at the far end and moves backwards through the table, one entry
                // per char after the first. For example, a count of 3 reads the entries at start
                // and start - 1.
                XorDecoderState.index = index + count - 2 + xorIndexBase + (lengthFromTable ? 1 : 0);
                XorDecoderState.key = key;
                builder.append(XorDecoderState.current = (char) (firstChar + xorCharBase));
                XorDecoderState.previous = XorDecoderState.current;
                XorDecoderState.count = 1;
                while (XorDecoderState.count < count) {
                    byte[] bytes = xorBytes;
                    if (bytes != null) {
                        byte value = bytes[XorDecoderState.index--];
                        // Each char is the previous char plus ((entry + salt) ^ key), narrowed to
                        // byte or short first, so every char depends on all the chars before it.
                        XorDecoderState.current = (char) (XorDecoderState.previous
                                + ((byte) (value + salt) ^ XorDecoderState.key));
                    } else {
                        short value = xorShorts[XorDecoderState.index--];
                        XorDecoderState.current = (char) (XorDecoderState.previous
                                + ((short) (value + salt) ^ XorDecoderState.key));
                    }
                    builder.append(XorDecoderState.current);
                    XorDecoderState.previous = XorDecoderState.current;
                    XorDecoderState.count++;
                }
            }
            result = builder.toString();
        }
        return result;
    }

    /**
     * Sets tracker.lastElapsed, the task's reading minus baseUptime, and returns the value it was
     * given on the path that returns.
     */
    static long storeLastElapsed(final JsonTimestampTracker tracker, final long value) {
        int next = flowState + 119;
        int seed = flowSeed = next % 128;
        int parity = next % 2;
        tracker.lastElapsed = value;
        int step = seed + 49;
        flowState = step % 128;
        if (step % 2 == 0) {
            int unused = 44 / 0;
            return value;
        }
        return value;
    }

    /** Shifts the stored top-level value by the matching offset. */
    private void shiftTopLevelValue(final JSONObject parameters, final boolean isNewSession) {
        // Acts only when the object has the checked key. The value read from a decoded key is
        // combined with lastElapsed on the lastElapsed path, or has offset added otherwise, and
        // the result is written back under another decoded key.
        int next = flowState + 65;
        flowSeed = next % 128;
        int parity = next % 2;
        if (parameters.has(decodeXor((short) (-66 - View.MeasureSpec.getMode(0)), KeyEvent.getDeadChar(0, 0) - 1422415283,
                1282317853 - (ViewConfiguration.getJumpTapTimeout() >> 16), (byte) (-4 - View.resolveSize(0, 0)),
                -11 - View.MeasureSpec.getMode(0)).intern())) {
            int seed = flowSeed;
            int step = seed + 103;
            flowState = step % 128;
            int stepParity = step % 2;
            long shiftedValue;
            // The parity of flowSeed + 21 chooses both the key that is read and how it is combined
            // with lastElapsed.
            if (isNewSession) {
                seed += 21;
                flowState = seed % 128;
                shiftedValue = seed % 2 == 0
                        ? parameters.optLong(decodeTable(78 >> View.MeasureSpec.getMode(0), null, null, "").intern())
                        ^ lastElapsed
                        : parameters.optLong(decodeTable(127 - View.MeasureSpec.getMode(0), null, null, "").intern())
                        + lastElapsed;
                int after = flowSeed + 89;
                flowState = after % 128;
                int afterParity = after % 2;
            } else {
                short salt = (short) (-67 - TextUtils.indexOf("", '0', 0, 0));
                long elapsedRealtime = SystemClock.elapsedRealtime();
                // optLong gives 0 for a missing key, so the written value is then just offset.
                shiftedValue = parameters.optLong(decodeXor(salt,
                        -1422415282 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1),
                        1282317853 - TextUtils.getCapsMode("", 0, 0),
                        (byte) (-4 - (ViewConfiguration.getMinimumFlingVelocity() >> 16)),
                        View.resolveSizeAndState(0, 0, 0) - 11).intern()) + offset;
                int after = flowState + 31;
                flowSeed = after % 128;
                int afterParity = after % 2;
            }

            // A failed put is ignored, leaving the object without the shifted value.
            try {
                short salt = (short) (-66 - Color.alpha(0));
                int index = -1422415284 - ExpandableListView.getPackedPositionChild(0L);
                int firstChar = 1282317853 - Color.argb(0, 0, 0, 0);
                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                parameters.put(decodeXor(salt, index, firstChar,
                        (byte) ((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) - 5),
                        TextUtils.indexOf("", "") - 11).intern(), shiftedValue);
            } catch (final JSONException e) {
                // Ignore
            }
        }
    }

    /**
     * Sets tracker.baseUptime, the TimingState uptime reading, which lastElapsed is measured from.
     */
    static long storeBaseUptime(final JsonTimestampTracker tracker, final long value) {
        int next = flowState + 61;
        flowSeed = next % 128;
        boolean even = next % 2 == 0;
        tracker.baseUptime = value;
        if (even) {
            return value;
        }
        throw null;
    }

    /** Decodes an obfuscated string through {@link #charTable}. */
    private static String decodeTable(int shift, String chars, int[] codes, String bytesSource) {
        // Reverses the input while mapping it: output char i comes from input element length-1-i.
        // For example, bytes {2, 5} with shift 10 give table[15] - tableBase, then table[12] -
        // tableBase. The byte path adds shift, while the char and int paths subtract it.
        try {
            byte[] bytes = bytesSource != null ? bytesSource.getBytes("") : null;
            char[] charArray = chars != null ? chars.toCharArray() : null;
            String result;
            synchronized (TableDecoderState.lock) {
                char[] table = charTable;
                int base = tableBase;
                // The byte path wins whenever decodeFromBytes is set; the char path is tried next,
                // and the int array only when both flags are false.
                if (decodeFromBytes) {
                    char[] out = new char[TableDecoderState.length = bytes.length];
                    TableDecoderState.index = 0;
                    while (TableDecoderState.index < TableDecoderState.length) {
                        int position = TableDecoderState.index;
                        int last = TableDecoderState.length - 1;
                        int current = TableDecoderState.index;
                        out[position] = (char) (table[bytes[last - current] + shift] - base);
                        TableDecoderState.index = current + 1;
                    }
                    return new String(out);
                }
                if (decodeFromChars) {
                    char[] out = new char[TableDecoderState.length = charArray.length];
                    TableDecoderState.index = 0;
                    while (TableDecoderState.index < TableDecoderState.length) {
                        int position = TableDecoderState.index;
                        int last = TableDecoderState.length - 1;
                        int current = TableDecoderState.index;
                        out[position] = (char) (table[charArray[last - current] - shift] - base);
                        TableDecoderState.index = current + 1;
                    }
                    return new String(out);
                }
                char[] out = new char[TableDecoderState.length = codes.length];
                TableDecoderState.index = 0;
                while (TableDecoderState.index < TableDecoderState.length) {
                    int position = TableDecoderState.index;
                    int last = TableDecoderState.length - 1;
                    int current = TableDecoderState.index;
                    out[position] = (char) (table[codes[last - current] - shift] - base);
                    TableDecoderState.index = current + 1;
                }
                result = new String(out);
            }
            return result;
        } catch (Throwable thrown) {
            // Any failure, including charset lookup or a bad table index, leaves this method
            // unchecked through rethrow.
            throw rethrow(thrown);
        }
    }

    /** Shifts the stored value inside the nested object by the matching offset. */
    private void shiftNestedValue(final JSONObject parameters, final boolean isNewSession) {
        // Does nothing when the object has no nested object under the decoded key. Otherwise it
        // shifts one nested value by lastElapsed or offset.
        int next = flowState + 55;
        flowSeed = next % 128;
        int parity = next % 2;

        short salt = (short) (TextUtils.indexOf("", '0') + 20);
        int index = -1422415282 - TextUtils.indexOf("", '0');
        int firstChar = View.resolveSizeAndState(0, 0, 0) + 1282317846;
        float scrollFriction = ViewConfiguration.getScrollFriction();
        final JSONObject nested = parameters.optJSONObject(decodeXor(salt, index, firstChar,
                (byte) (-5 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)),
                (android.os.Process.myTid() >> 22) - 5).intern());
        if (nested != null) {
            int step = flowState + 69;
            flowSeed = step % 128;
            int stepParity = step % 2;

            Long shiftedValue = null;

            if (isNewSession) {
                short keySalt = (short) ((ViewConfiguration.getKeyRepeatTimeout() >> 16) - 76);
                long elapsedRealtime = SystemClock.elapsedRealtime();
                int keyIndex = (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) - 1422415274;
                int keyFirstChar = (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 1282317855;
                byte key = (byte) ((ViewConfiguration.getMinimumFlingVelocity() >> 16) - 89);
                float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                final long storedValue = nested.optLong(decodeXor(keySalt, keyIndex, keyFirstChar, key,
                        (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) - 13).intern());
                // Only positive stored values are shifted; a missing key gives 0, so shiftedValue
                // stays null and nothing is written.
                if (storedValue > 0L) {
                    int adjustStep = flowState + 77;
                    flowSeed = adjustStep % 128;
                    int adjustParity = adjustStep % 2;
                    shiftedValue = storedValue + lastElapsed;
                }
            } else {
                final long storedValue = nested.optLong(decodeTable(126 - TextUtils.lastIndexOf("", '0', 0),
                        null, null, "").intern());
                if (storedValue > 0L) {
                    int adjustStep = flowSeed + 21;
                    flowState = adjustStep % 128;
                    // The parity of flowSeed + 21 chooses how offset is combined with the stored
                    // value.
                    shiftedValue = adjustStep % 2 == 0 ? storedValue & offset : storedValue + offset;
                }
            }

            // The key written here may differ from the key read above, so the original nested
            // value can remain alongside the shifted one.
            if (shiftedValue != null) {
                try {
                    nested.put(decodeTable(Color.blue(0) + 127, null, null, "").intern(), shiftedValue);
                } catch (final JSONException e) {
                    // Ignore
                    return;
                }
            }
        }
        int step = flowSeed + 7;
        flowState = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
    }

    /** @return true if either of the two stored values is present, false otherwise. */
    private static boolean hasTimestampsOk(final JSONObject parameters) {
        // Returns false only when both decoded keys are absent; track treats a true result as
        // already stamped and leaves the object alone.
        int next = flowSeed + 63;
        flowState = next % 128;
        int parity = next % 2;
        short salt = (short) (View.MeasureSpec.getMode(0) + 35);
        int index = (ViewConfiguration.getScrollDefaultDelay() >> 16) - 1422415287;
        long elapsedRealtime = SystemClock.elapsedRealtime();
        if (!parameters.has(decodeXor(salt, index, 1282317856 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1),
                (byte) (28 - TextUtils.indexOf("", '0', 0)), (ViewConfiguration.getMaximumFlingVelocity() >> 16) - 11)
                .intern())
                && !parameters.has(decodeTable(127 - View.resolveSize(0, 0), null, null, "").intern())) {
            int step = flowState + 23;
            flowSeed = step % 128;
            int stepParity = step % 2;
            return false;
        }

        int step = flowState + 55;
        flowSeed = step % 128;
        int stepParity = step % 2;
        return true;
    }

    /**
     * Returns lastUptime. flowState is assigned twice from the same seed, so only the second
     * assignment (seed + 23) lasts.
     */
    static long readLastUptime(final JsonTimestampTracker tracker) {
        int seed = flowSeed;
        int next = seed + 43;
        flowState = next % 128;
        int parity = next % 2;
        long value = tracker.lastUptime;
        int step = seed + 23;
        flowState = step % 128;
        int stepParity = step % 2;
        return value;
    }

    /** @return true if timestamps are within tolerance, false otherwise. */
    private boolean isWithinTolerance(final JSONObject parameters) {
        // Compares how much the local clocks moved (lastUptime - baseUptime) with the difference
        // between two stored values. For example, 5000 - 1000 = 4000 against 9000 - 4995 = 4005
        // differs by 5, so the result is true. A gap above 10 returns false, and missing keys
        // count as 0.
        int next = flowState + 39;
        flowSeed = next % 128;
        int parity = next % 2;
        final long uptimeDiff = lastUptime - baseUptime;
        final long firstStored = parameters.optLong(decodeTable((android.os.Process.myPid() >> 22) + 127, null, null, "")
                .intern());
        final long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
        final long secondStored = parameters.optLong(decodeTable(
                (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 126, null, null, "").intern());
        final long storedDiff = firstStored - secondStored;

        if (Math.abs(uptimeDiff - storedDiff) > 10L) {
            int step = flowState + 45;
            flowSeed = step % 128;
            int stepParity = step % 2;
            return false;
        }
        int seed = flowSeed;
        int step = seed + 29;
        flowState = step % 128;
        int stepParity = step % 2;
        int after = seed + 93;
        flowState = after % 128;
        int afterParity = after % 2;
        return true;
    }

    /** Tracks timestamps in `parameters`, in-place. */
    final boolean track(final JSONObject parameters) {
        // Returns true only when addTimestamps finished. It returns false when either checked key
        // is already present, when the timing task has not run yet, or when addTimestamps threw.
        int next = flowSeed + 71;
        flowState = next % 128;
        int parity = next % 2;
        if (!hasTimestampsOk(parameters)) {
            int step = flowSeed + 123;
            flowState = step % 128;
            if (step % 2 == 0) {
                Boolean current = enabled;
                int unused = 82 / 0;
                if (current == null) {
                    return false;
                }
            } else if (enabled == null) {
                return false;
            }
            try {
                addTimestamps(parameters);
                return true;
            } catch (final Exception e) {
                float length = PointF.length(0.0F, 0.0F);
                Logger2.log(decodeTable(127 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1), null, null, "").intern(),
                        decodeTable(127 - ExpandableListView.getPackedPositionType(0L), null, null, "").intern(),
                        e, false);
                return false;
            }
        }
        return false;
    }

    /** Throws any throwable without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked Throwable escape without a throws clause. The
        // RuntimeException return type only lets callers write throw rethrow(x); no value is ever
        // returned.
        throw (T) thrown;
    }
}
