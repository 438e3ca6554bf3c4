// Stand-in for Leanplum's ActionCallback: answers a fired action, true when it was handled.
package com.leanplum.callbacks;

import com.leanplum.ActionContext;

public abstract class ActionCallback {

    public abstract boolean onResponse(ActionContext context);
}
