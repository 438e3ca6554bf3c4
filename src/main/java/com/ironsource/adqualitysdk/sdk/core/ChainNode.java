/*
 * Runs a fixed list of Node objects in order inside one nested EvalContext, stopping at the first
 * result that is set, failed or true. toString renders the children between text labels built by
 * decode. equals and hashCode work on the child array object itself. The static counters
 * branchSeed and branchState are shared by all instances and rewritten modulo 128 without changing
 * returned values on the normal paths.
 */
package com.ironsource.adqualitysdk.sdk.core;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.util.List;

public final class ChainNode extends Node {
    /**
     * Subtracted from every character decode produces, after delta is added.
     */
    private static int shiftKey = 135;
    // Rolling counters that drive the branch checks below.
    private static int branchSeed;
    private static int branchState = 1;
    /**
     * Filled once by the constructor, in list order, which is the evaluation order.
     */
    private Node[] children;

    public ChainNode(List<Node> list) {
        // Sizing the array to the list makes toArray fill this array, so later changes to the list
        // do not reach the node.
        this.children = new Node[list.size()];
        list.toArray(this.children);
    }

    // Decodes a packed string literal: shifts each char, then optionally rotates and reverses the result.
    private static String decode(int length, String encoded, boolean reverse, int rotation, int delta) {
        // The source must hold at least length characters, and the shift, rotate and reverse steps
        // run in that order.
        char[] source = encoded != null ? encoded.toCharArray() : null;
        synchronized (ShiftBuffer.lock) {
            char[] result = new char[length];
            ShiftBuffer.index = 0;
            while (ShiftBuffer.index < length) {
                ShiftBuffer.current = source[ShiftBuffer.index];
                // Each output character is the source character plus delta minus shiftKey, wrapped
                // to 16 bits by the char cast.
                result[ShiftBuffer.index] = (char) (ShiftBuffer.current + delta);
                result[ShiftBuffer.index] -= shiftKey;
                ShiftBuffer.index++;
            }
            // Rotates left by rotation places, so "abcd" rotated by 1 becomes "bcda"; rotation
            // must not exceed length.
            if (rotation > 0) {
                ShiftBuffer.offset = rotation;
                char[] copy = new char[length];
                System.arraycopy(result, 0, copy, 0, length);
                System.arraycopy(copy, 0, result, length - ShiftBuffer.offset, ShiftBuffer.offset);
                System.arraycopy(copy, ShiftBuffer.offset, result, 0, length - ShiftBuffer.offset);
            }
            // Reversal happens after rotation, so "abcd" with rotation 1 and reverse set ends as
            // "adcb".
            if (reverse) {
                char[] reversed = new char[length];
                ShiftBuffer.index = 0;
                while (ShiftBuffer.index < length) {
                    reversed[ShiftBuffer.index] = result[length - ShiftBuffer.index - 1];
                    ShiftBuffer.index++;
                }
                result = reversed;
            }
            return new String(result);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        int next = branchSeed + 113;
        branchState = next % 128;
        if (next % 2 == 0) {
            int crash = 6 / 0;
            if (this == obj) {
                return true;
            }
        } else if (this == obj) {
            return true;
        }
        // Only another ChainNode can match; two null child arrays count as equal.
        if (obj != null && ChainNode.class == obj.getClass()) {
            ChainNode other = (ChainNode) obj;
            Node[] children = this.children;
            if (children != null) {
                int step = branchSeed + 85;
                branchState = step % 128;
                if (step % 2 != 0) {
                    // Arrays inherit Object.equals, so this matches only when both nodes share the
                    // same array instance.
                    return children.equals(other.children);
                }
                children.equals(other.children);
                throw null;
            }
            if (other.children == null) {
                int step = branchSeed + 41;
                branchState = step % 128;
                int parity = step % 2;
                return true;
            }
            int step = branchState + 59;
            branchSeed = step % 128;
            int parity = step % 2;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int next = branchSeed + 83;
        branchState = next % 128;
        if (next % 2 == 0) {
            Node[] children = this.children;
            int crash = 11 / 0;
            int missing = children != null ? 0 : 1;
            if (missing == 1) {
                return 0;
            }
        } else if (this.children == null) {
            return 0;
        }
        // An array's hashCode is its identity hash, in line with the identity comparison in
        // equals.
        int hashCode = this.children.hashCode();
        int step = branchState + 47;
        branchSeed = step % 128;
        if (step % 2 == 0) {
            return hashCode;
        }
        int crash = 35 / 0;
        return hashCode;
    }

    @Override
    public final String toString() {
        // Writes an opening label, then each child wrapped in a prefix and a suffix label, then a
        // closing label.
        StringBuilder sb = new StringBuilder();
        sb.append(decode(Color.alpha(0) + 2, "9\uffc8", false, 2 - KeyEvent.normalizeMetaState(0),
                201 - (ViewConfiguration.getLongPressTimeout() >> 16)).intern());
        Node[] children = this.children;
        int length = children.length;
        int next = branchState + 87;
        branchSeed = next % 128;
        int parity = next % 2;
        for (int index = 0; index < length; index++) {
            int step = branchState + 15;
            branchSeed = step % 128;
            int stepParity = step % 2;
            Node child = children[index];
            sb.append(decode(View.MeasureSpec.makeMeasureSpec(0, 0) + 4, "\0\0\0\0", false,
                    -ImageFormat.getBitsPerPixel(0), ExpandableListView.getPackedPositionType(0L) + 167).intern());
            sb.append(child.toString());
            sb.append(decode(1 - Color.red(0), "\0", true, 1 - (ViewConfiguration.getScrollBarFadeDuration() >> 16),
                    145 - ExpandableListView.getPackedPositionGroup(0L)).intern());
        }
        float pointLength = PointF.length(0.0F, 0.0F);
        return sb.append(decode(1 - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1), "\0", false,
                1 - KeyEvent.keyCodeFromString(""), 259 - ImageFormat.getBitsPerPixel(0)).intern()).toString();
    }

    @Override
    public final EvalResult evaluate(EvalContext evalContext, CommandContext commandContext) {
        // An empty chain returns this result, which holds null.
        EvalResult evalResult = new EvalResult(null);
        // One child scope is shared by all children, so values set by an earlier child are seen by
        // later ones but do not escape to the caller's context.
        EvalContext scope = new EvalContext(evalContext);
        Node[] children = this.children;
        int length = children.length;
        int index = 0;
        while (index < length) {
            evalResult = children[index].evaluate(scope, commandContext);
            // A result that is unset, has no error and is not true lets the loop move on; any
            // other result ends the chain and is returned.
            if (!evalResult.isSet()) {
                int step = branchSeed + 67;
                branchState = step % 128;
                int parity = step % 2;
                if (!evalResult.hasError() && !evalResult.isTrue()) {
                    index++;
                    continue;
                }
            }
            int step = branchSeed + 59;
            branchState = step % 128;
            if (step % 2 != 0) {
                return evalResult;
            }
            throw null;
        }
        // Reached only when every child passed through, so the last child's result is returned.
        int step = branchSeed + 51;
        branchState = step % 128;
        int parity = step % 2;
        return evalResult;
    }
}
