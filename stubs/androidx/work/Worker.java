// Stand-in for androidx.work.Worker (an AAR): a unit of background work whose doWork() WorkManager runs;
// it reports its outcome as a Result.
package androidx.work;

import android.content.Context;

public abstract class Worker {

    private final Context appContext;

    public Worker(Context appContext, WorkerParameters params) {
        this.appContext = appContext;
    }

    public final Context getApplicationContext() {
        return appContext;
    }

    public abstract Result doWork();

    public static class Result {
        public static Result success() {
            return new Result();
        }
    }
}
