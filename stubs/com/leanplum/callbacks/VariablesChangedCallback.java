// Stand-in for Leanplum's VariablesChangedCallback: work that runs once the SDK is ready.
package com.leanplum.callbacks;

public abstract class VariablesChangedCallback {

    public abstract void variablesChanged();
}
