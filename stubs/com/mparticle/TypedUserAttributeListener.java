// Stand-in for mParticle's TypedUserAttributeListener (analytics, not rebuilt): receives a user's
// attributes, its list attributes apart, and its id.
package com.mparticle;

import java.util.List;
import java.util.Map;

public interface TypedUserAttributeListener {

    void onUserAttributesReceived(Map<String, ? extends Object> userAttributes,
                                  Map<String, ? extends List<String>> userAttributeLists, long mpid);
}
