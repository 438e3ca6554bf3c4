// Stand-in for RxAndroid's main-thread scheduler (AndroidSchedulers.mainThread(); RxAndroid is an AAR),
// under the shrunk name the store's files use: work is posted to the main looper.
package d6;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public final class a_2 {

    public static Scheduler a() {
        return Schedulers.from(command -> new Handler(Looper.getMainLooper()).post(command));
    }
}
