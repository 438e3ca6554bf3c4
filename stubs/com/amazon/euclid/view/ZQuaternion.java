// Stand-in for Amazon's 3D-view SDK type ZQuaternion (not served): an orientation, named by the depth
// interfaces.
package com.amazon.euclid.view;

public class ZQuaternion {
}
