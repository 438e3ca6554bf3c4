/*
 * Declares the 3D transform and depth-layout operations a view delegate exposes: Z position,
 * translation, scale, orientation and pivot, depth measurement with padding, baseline and minimum
 * depth, and access to scene nodes and the backing View. Vector and quaternion values each have a
 * returning getter and a void overload that takes an output object, and several setters come in
 * both component and vector forms.
 */
package com.amazon.euclid.view;

import android.view.View;

import com.amazon.euclid.renderer.ZSceneNode;

public interface ZDelegate {

    public float getZ();

    public void setX(float value);

    public void setY(float value);

    public void setZ(float value);

    public float getTranslationZ();

    public void setTranslationX(float value);

    public void setTranslationY(float value);

    public void setTranslationZ(float value);

    public float getScaleZ();

    public void setScaleX(float value);

    public void setScaleY(float value);

    public void setScaleZ(float value);

    public ZVec3 getTranslation();

    public void getTranslation(ZVec3 out);

    public void setTranslation(float x, float y, float z);

    public ZVec3 getScale();

    public void getScale(ZVec3 out);

    public void setScale(float x, float y, float z);

    public void setScale(ZVec3 scale);

    public ZQuaternion getOrientation();

    public void getOrientation(ZQuaternion out);

    public void setOrientation(ZQuaternion orientation);

    public ZVec3 getPivot();

    public void getPivot(ZVec3 out);

    public void setPivot(float x, float y, float z);

    public void setPivot(ZVec3 pivot);

    public ZVec3 getPosition();

    public void getPosition(ZVec3 out);

    public void setPosition(float x, float y, float z);

    public void setVisibility(int visibility);

    public int getMeasuredDepth();

    public void setMeasuredDepth(int depth);

    public int getBaselineDepth();

    public int getMinimumDepth();

    public int getPaddingFront();

    public int getPaddingBack();

    public void setBaselineDepth(int depth);

    public void setMinimumDepth(int depth);

    /**
     * Front and back padding are set together here but read separately through getPaddingFront and
     * getPaddingBack.
     */
    public void setPaddingDepth(int front, int back);

    public int getDepth();

    public int getFront();

    public int getBack();

    /**
     * These are the depth counterparts of the measure and layout passes: measuring takes a single
     * depth spec, while layout takes front and back values.
     */
    public void onMeasureDepth(int depthSpec);

    public void onLayoutDepth(int front, int back);

    public ZSceneNode getBaseNode();

    public void updateSceneNode();

    public ZSceneNode getAttachmentNode();

    public View getView();
}
