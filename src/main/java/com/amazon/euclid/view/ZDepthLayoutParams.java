/*
 * Accessor pair for a single integer depth carried by layout parameters.
 */
package com.amazon.euclid.view;

public interface ZDepthLayoutParams {

    public int getDepth();

    public void setDepth(int depth);
}
