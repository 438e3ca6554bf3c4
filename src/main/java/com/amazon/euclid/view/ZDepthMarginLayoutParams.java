/*
 * Adds separate front and back integer margins to the depth layout parameters.
 */
package com.amazon.euclid.view;

public interface ZDepthMarginLayoutParams extends ZDepthLayoutParams {

    public int getFrontMargin();

    public int getBackMargin();

    public void setFrontMargin(int margin);

    public void setBackMargin(int margin);
}
