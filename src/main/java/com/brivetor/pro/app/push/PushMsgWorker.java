/*
 * WorkManager worker that writes one log line and reports success at once.
 */
package com.brivetor.pro.app.push;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.core.data.util.Logger;

public final class PushMsgWorker extends Worker {
    public PushMsgWorker(Context appContext, WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    @Override
    public Result doWork() {
        Logger.AppLogger.log("IPTV", "====>Performing long running task in scheduled job");
        // Success marks the work finished, so WorkManager will not retry it.
        return Result.success();
    }
}
