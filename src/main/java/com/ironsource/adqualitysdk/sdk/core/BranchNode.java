/*
 * Represents an if/else step in a tree of Node objects. evaluate checks the condition and runs the
 * true branch, or the optional false branch, or yields a FALSE result when there is none. toString
 * renders the same structure with text labels built by decodeLabel. equals and hashCode compare
 * all three fields and accept nulls. The static counters branchSeed and branchState are shared by
 * every instance, are rewritten modulo 128 on most calls without synchronization, and do not
 * change the values returned on the normal paths.
 */
package com.ironsource.adqualitysdk.sdk.core;

import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

public final class BranchNode extends Node {
    /**
     * Added to every offset given to decodeLabel to turn it into a table index; an offset of
     * 760885264 maps to index 6.
     */
    private static int indexBase = -760885258;
    /**
     * Added to lengthSeed in decodeLabel; a sum of -1 means the label length is read from the
     * table instead.
     */
    private static int lengthBase = 29;
    /**
     * Added to charSeed in decodeLabel to form the first character of each label.
     */
    private static int charBase = 308032632;
    /**
     * Read only when encodedBytes is null, with the same index arithmetic.
     */
    private static short[] encodedShorts;
    // Rolling counters that drive the branch checks below.
    private static int branchSeed;
    private static int branchState = 1;
    private static byte[] encodedBytes = {-25, 72, -6, 53, -28, -28, -28, -25, -119, 94, 94};
    /**
     * Must be non-null for evaluate to run; equals and hashCode accept null.
     */
    private Condition condition;
    /**
     * evaluate calls this without a null check, and toString appends it as is.
     */
    private Node ifTrue;
    /**
     * Optional: when null, evaluate returns a FALSE result and toString leaves out the whole else
     * part.
     */
    private Node ifFalse;

    public BranchNode(Condition condition, Node ifTrue, Node ifFalse) {
        this.condition = condition;
        this.ifTrue = ifTrue;
        this.ifFalse = ifFalse;
    }

    // Decodes a packed string literal by walking the encoded table backwards and accumulating char deltas.
    private static String decodeLabel(short delta, int offset, int charSeed, byte key, int lengthSeed) {
        String text;
        // DecodeBuffer fields are static scratch state, so the whole decode holds its lock to stop
        // concurrent calls from interleaving index and previous values.
        synchronized (DecodeBuffer.lock) {
            StringBuilder sb = new StringBuilder();
            int length = lengthSeed + lengthBase;
            // For example, lengthSeed -30 plus lengthBase 29 gives -1, which selects the
            // table-stored length.
            boolean fromTable = length == -1;
            if (fromTable) {
                byte[] bytes = encodedBytes;
                if (bytes != null) {
                    // The stored length sits at the first slot, so the characters begin one slot
                    // later, which is why the start index below adds 1 in this case.
                    length = (byte) (bytes[indexBase + offset] + lengthBase);
                } else {
                    length = (short) (encodedShorts[indexBase + offset] + lengthBase);
                }
            }
            // A zero or negative length leaves the builder empty and returns an empty string.
            if (length > 0) {
                // Starts at the last of the length-1 entries and walks down; with base index 6,
                // length 3 and a table length, it reads slots 8 then 7.
                DecodeBuffer.index = offset + length - 2 + indexBase + (fromTable ? 1 : 0);
                DecodeBuffer.key = key;
                // The first character comes from charSeed plus charBase and not from the table, so
                // only length-1 entries are read.
                sb.append(DecodeBuffer.value = (char) (charSeed + charBase));
                DecodeBuffer.previous = DecodeBuffer.value;
                DecodeBuffer.count = 1;
                while (DecodeBuffer.count < length) {
                    byte[] bytes = encodedBytes;
                    if (bytes != null) {
                        byte current = bytes[DecodeBuffer.index--];
                        // Each character is the previous one plus the entry shifted by delta,
                        // truncated to a byte and xored with key; the char cast wraps modulo
                        // 65536.
                        DecodeBuffer.value = (char) (DecodeBuffer.previous + ((byte) (current + delta) ^ DecodeBuffer.key));
                    } else {
                        short current = encodedShorts[DecodeBuffer.index--];
                        DecodeBuffer.value = (char) (DecodeBuffer.previous + ((short) (current + delta) ^ DecodeBuffer.key));
                    }
                    sb.append(DecodeBuffer.value);
                    DecodeBuffer.previous = DecodeBuffer.value;
                    DecodeBuffer.count++;
                }
            }
            text = sb.toString();
        }
        return text;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            // Requires the exact same runtime class, so other Node types never compare equal.
            if (obj != null && BranchNode.class == obj.getClass()) {
                BranchNode branchNode = (BranchNode) obj;
                Condition condition = this.condition;
                // A null condition matches only a null condition; the same rule holds for both
                // branches below.
                if (condition == null) {
                    if (branchNode.condition != null) {
                        return false;
                    }
                } else if (!condition.equals(branchNode.condition)) {
                    int step = branchState + 9;
                    branchSeed = step % 128;
                    int parity = step % 2;
                    return false;
                }
                Node ifTrue = this.ifTrue;
                if (ifTrue != null) {
                    int step = branchState + 89;
                    branchSeed = step % 128;
                    if (step % 2 != 0) {
                        ifTrue.equals(branchNode.ifTrue);
                        throw null;
                    }
                    if (!ifTrue.equals(branchNode.ifTrue)) {
                        return false;
                    }
                } else if (branchNode.ifTrue != null) {
                    return false;
                }
                Node ifFalse = this.ifFalse;
                Node otherIfFalse = branchNode.ifFalse;
                if (ifFalse != null) {
                    return ifFalse.equals(otherIfFalse);
                }
                // Two absent false branches count as equal.
                return otherIfFalse == null;
            }
            int step = branchState + 123;
            branchSeed = step % 128;
            if (step % 2 == 0) {
                return false;
            }
            throw null;
        }
        int step = branchSeed + 105;
        branchState = step % 128;
        int parity = step % 2;
        return true;
    }

    @Override
    public final int hashCode() {
        // Uses the standard 31-multiplier scheme, matching the fields used in equals; null parts
        // count as 0, so a node with all fields null hashes to 0.
        Condition condition = this.condition;
        int hashCode;
        if (condition != null) {
            int step = branchState + 65;
            branchSeed = step % 128;
            int parity = step % 2;
            hashCode = condition.hashCode();
        } else {
            hashCode = 0;
        }
        int result = hashCode * 31;
        Node ifTrue = this.ifTrue;
        result = (result + (ifTrue != null ? ifTrue.hashCode() : 0)) * 31;
        Node ifFalse = this.ifFalse;
        result = result + (ifFalse != null ? ifFalse.hashCode() : 0);
        int step = branchState + 33;
        branchSeed = step % 128;
        int parity = step % 2;
        return result;
    }

    @Override
    public final String toString() {
        // Builds a leading label, the condition, a second label, a label chosen by the true
        // branch's type, and the true branch, then the else part when present.
        StringBuilder sb = new StringBuilder();
        sb.append(decodeLabel((short) (-61 - MotionEvent.axisFromString("")),
                760885258 - ExpandableListView.getPackedPositionType(0L),
                -308032527 - View.resolveSizeAndState(0, 0, 0), (byte) (4 - View.MeasureSpec.makeMeasureSpec(0, 0)),
                TextUtils.indexOf("", '0', 0) - 29).intern());
        sb.append(condition);
        sb.append(decodeLabel((short) (Color.red(0) + 122), (ViewConfiguration.getWindowTouchSlop() >> 8) + 760885262,
                Color.alpha(0) - 308032591, (byte) (ExpandableListView.getPackedPositionType(0L) - 100),
                (android.os.Process.myPid() >> 22) - 30).intern());
        // A ChainNode true branch gets a different label than any other node type, so block-shaped
        // branches render differently from single ones.
        if (this.ifTrue instanceof ChainNode) {
            int step = branchSeed + 95;
            branchState = step % 128;
            int parity = step % 2;
            short delta = (short) (70 - (ViewConfiguration.getJumpTapTimeout() >> 16));
            long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
            int offset = (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 760885264;
            int charSeed = -308032600 - (ViewConfiguration.getTouchSlop() >> 8);
            float minVolume = AudioTrack.getMinVolume();
            sb.append(decodeLabel(delta, offset, charSeed, (byte) (82 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1)),
                    -30 - (ViewConfiguration.getFadingEdgeLength() >> 16)).intern());
        } else {
            short delta = (short) ((KeyEvent.getMaxKeyCode() >> 16) + 42);
            int offset = 760885264 - (ViewConfiguration.getFadingEdgeLength() >> 16);
            int charSeed = -308032622 - View.resolveSize(0, 0);
            byte key = (byte) (-55 - Gravity.getAbsoluteGravity(0, 0));
            float maxVolume = AudioTrack.getMaxVolume();
            sb.append(decodeLabel(delta, offset, charSeed, key, -29 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1)).intern());
            int step = branchSeed + 121;
            branchState = step % 128;
            int parity = step % 2;
        }
        sb.append(this.ifTrue);
        Node ifFalse = this.ifFalse;
        // The else labels and the false branch are appended only when a false branch exists.
        if (ifFalse != null) {
            int step = branchSeed + 25;
            int bucket = step % 128;
            branchState = bucket;
            int parity = step % 2;
            // As for the true branch, the label before the else keyword depends on whether the
            // false branch is a ChainNode.
            if (ifFalse instanceof ChainNode) {
                bucket += 11;
                branchSeed = bucket % 128;
                int bucketParity = bucket % 2;
                sb.append(decodeLabel((short) (TextUtils.indexOf("", '0') + 71), 744108047 - Color.rgb(0, 0, 0),
                        TextUtils.indexOf("", '0', 0, 0) - 308032599,
                        (byte) ((ViewConfiguration.getMaximumFlingVelocity() >> 16) + 82),
                        -30 - View.MeasureSpec.getMode(0)).intern());
            } else {
                float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                sb.append(decodeLabel((short) ((fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1) + 42),
                        760885264 - (ViewConfiguration.getTapTimeout() >> 16),
                        -308032622 - KeyEvent.normalizeMetaState(0), (byte) (TextUtils.getOffsetAfter("", 0) - 55),
                        -30 - View.MeasureSpec.makeMeasureSpec(0, 0)).intern());
            }
            short delta = (short) (8 - android.os.Process.getGidForName(""));
            int offset = 760885265 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
            long elapsedRealtime = SystemClock.elapsedRealtime();
            sb.append(decodeLabel(delta, offset, (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) - 308032532,
                    (byte) (96 - KeyEvent.getDeadChar(0, 0)), -30 - (ViewConfiguration.getKeyRepeatTimeout() >> 16))
                    .intern());
            // The label after the else keyword is chosen by the false branch's type, in the same
            // way.
            if (!(this.ifFalse instanceof ChainNode)) {
                short keyDelta = (short) ((ViewConfiguration.getKeyRepeatDelay() >> 16) + 42);
                int keyOffset = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 760885264;
                int charSeed = -308032622 - View.MeasureSpec.getSize(0);
                byte key = (byte) (-55 - View.resolveSize(0, 0));
                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                sb.append(decodeLabel(keyDelta, keyOffset, charSeed, key,
                        -29 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1)).intern());
            } else {
                float maxVolume = AudioTrack.getMaxVolume();
                sb.append(decodeLabel((short) ((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 69),
                        (ViewConfiguration.getScrollBarSize() >> 8) + 760885263,
                        (byte) KeyEvent.getModifierMetaStateMask() - 308032599,
                        (byte) (82 - Gravity.getAbsoluteGravity(0, 0)), -31 - TextUtils.indexOf("", '0', 0)).intern());
            }
            sb.append(this.ifFalse);
        }
        return sb.toString();
    }

    @Override
    public final EvalResult evaluate(EvalContext evalContext, CommandContext commandContext) {
        // Only the counter parity decides which path runs; on the normal path the condition is
        // checked once and exactly one branch is evaluated.
        int next = branchSeed + 97;
        branchState = next % 128;
        if (next % 2 != 0) {
            // Both contexts are passed unchanged to the condition and to whichever branch runs, so
            // any scope changes made by the branch are visible to the caller.
            if (!condition.check(evalContext, commandContext).isPassed()) {
                Node ifFalse = this.ifFalse;
                if (ifFalse != null) {
                    int step = branchState + 97;
                    branchSeed = step % 128;
                    int parity = step % 2;
                    EvalResult evalResult = ifFalse.evaluate(evalContext, commandContext);
                    int after = branchSeed + 121;
                    branchState = after % 128;
                    int afterParity = after % 2;
                    return evalResult;
                }
                // With no false branch, a failed condition produces an explicit FALSE result
                // instead of null.
                return new EvalResult(Boolean.FALSE);
            }
            return ifTrue.evaluate(evalContext, commandContext);
        }
        condition.check(evalContext, commandContext).isPassed();
        throw null;
    }
}
