// Stand-in for androidx.lifecycle.Observer (an AAR): the callback of observed data.
package androidx.lifecycle;

public interface Observer<T> {
    void onChanged(T value);
}
