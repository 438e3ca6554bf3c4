// Stand-in for Amazon's 3D-view SDK type ZSceneNode (not served): a node of the rendered scene, named
// by ZDelegate.
package com.amazon.euclid.renderer;

public class ZSceneNode {
}
