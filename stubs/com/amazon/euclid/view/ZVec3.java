// Stand-in for Amazon's 3D-view SDK type ZVec3 (not served): a vector of three floats, named by the
// depth interfaces.
package com.amazon.euclid.view;

public class ZVec3 {
}
