package com.jalriria.playlinksdk.system.utilities;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * Handler helper class to easen dispatching to a background thread
 */
@SuppressWarnings("unused")
public class DispatchHandler {

    private final Handler mHandler;
    private final HandlerThread mHandlerThread;

    public DispatchHandler(){
        mHandlerThread = new HandlerThread("DispatchHandlerThread");
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());
    }


    private Handler getHandler() { return mHandler; }

    /**
     * Dispatch the runnable on the background thread and continue
     * @param runnable The code to run
     */
    public void asyncDispatchToBackground(Runnable runnable) {
        asyncDispatchToBackground(getHandler(), runnable);
    }

    /**
     * Dispatch the runnable on the background thread and wait until it has
     * been processed. Can cause a deadlock!
     * @param runnable The code to run
     */
    public void syncDispatchToBackground(Runnable runnable) {
        syncDispatchToBackground(getHandler(), runnable);
    }

    public static void asyncDispatchToBackground(Handler handler, final Runnable runnable){
        if(handler.getLooper() == Looper.myLooper()){
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }


    public static void syncDispatchToBackground(Handler handler, Runnable runnable){
        if(handler.getLooper() == Looper.myLooper()){
            runnable.run();
            return;
        }

        synchronized (handler) {
            NotifyRunnable notifyRunnable = new NotifyRunnable(handler,runnable);
            handler.post(notifyRunnable);
            while (!notifyRunnable.isFinished()) {
                try {
                    handler.wait();
                } catch (InterruptedException e) {
                    // Do nothing
                }
            }
        }

    }

    public static class NotifyRunnable implements Runnable {

        private final Handler mHandler;
        private final Runnable mRunnable;
        private boolean mFinished = false;

        public NotifyRunnable(Handler handler, Runnable runnable) {
            mHandler = handler;
            mRunnable = runnable;
        }

        private Handler getHandler(){ return mHandler; }
        private Runnable getRunnable(){ return mRunnable; }


        @Override
        public void run() {
            synchronized (getHandler()) {
                getRunnable().run();
                setFinished(true);
                getHandler().notifyAll();
            }
        }

        public boolean isFinished() { return mFinished; }
        public void setFinished(boolean finished){ mFinished = finished; }

    }
}
