// Stand-in for NoHttp's RequestQueue: worker threads run requests, answers come on the main thread.
package com.yanzhenjie.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

public class RequestQueue {

    private final int threadCount;
    /**
     * Plain first-in first-out order here; NoHttp's queue orders requests by priority, then by
     * sequence.
     */
    private final BlockingQueue<Runnable> waiting = new LinkedBlockingQueue<>();
    private final Set<Request<?>> unfinished = ConcurrentHashMap.newKeySet();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean started;

    public RequestQueue(int threadCount) {
        this.threadCount = threadCount;
    }

    public synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        for (int i = 0; i < threadCount; i++) {
            Thread worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (true) {
                        try {
                            waiting.take().run();
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                }
            }, "NoHttp-worker-" + i);
            worker.setDaemon(true);
            worker.start();
        }
    }

    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        unfinished.add(request);
        waiting.add(new Runnable() {
            @Override
            public void run() {
                if (request.isCanceled()) {
                    unfinished.remove(request);
                    return;
                }
                deliver(request, new Runnable() {
                    @Override
                    public void run() {
                        listener.onStart(what);
                    }
                });
                final Response<T> response = SyncRequestExecutor.INSTANCE.execute(request);
                deliver(request, new Runnable() {
                    @Override
                    public void run() {
                        if (response.isSucceed()) {
                            listener.onSucceed(what, response);
                        } else {
                            listener.onFailed(what, response);
                        }
                        listener.onFinish(what);
                    }
                });
                finish(request);
            }
        });
    }

    private void deliver(final Request<?> request, final Runnable callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!request.isCanceled()) {
                    callback.run();
                }
            }
        });
    }

    private void finish(final Request<?> request) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                unfinished.remove(request);
            }
        });
    }

    /**
     * Cancels the waiting and running requests with this sign; their answers are not delivered.
     */
    public void cancelBySign(Object sign) {
        if (sign == null) {
            return;
        }
        for (Request<?> request : unfinished) {
            if (sign.equals(request.getCancelSign())) {
                request.cancel();
            }
        }
    }
}
