package com.brivetor.pro.app.push;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

public final class PushMsgWorker extends Worker {
    public PushMsgWorker(Context appContext, WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    /**
     * This only logs and reports success, so WorkManager never retries it.
     */
    @Override
    public Result doWork() {
        d.c.b.e.b_2.b.b("IPTV", "====>Performing long running task in scheduled job");
        Result result = Result.success();
        return result;
    }
}
