/*
 * Checks app pieces that work without any screen, using Robolectric and the application context
 * shared by all tests. Each test builds its own objects and asserts on what they produce or pass
 * on.
 */
package com.brivetor.pro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;


import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.brivetor.pro.app.push.PushMsgWorker;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.error.events.ErrorEventTask;
import app.error.events.Event;
import app.error.events.EventApp;
import app.error.events.EventOwner;
import app.ui.SpinnerView;

/** Pieces that run outside the screens. */
@RunWith(RobolectricTestRunner.class)
public class StandalonePiecesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void pushWorkerRunsToSuccessUnderWorkManager() throws Exception {
        // The app's start (the push SDK) has initialised WorkManager already.
        WorkManager workManager = WorkManager.getInstance(context);
        OneTimeWorkRequest request = OneTimeWorkRequest.from(PushMsgWorker.class);
        // This waits only until the request is stored in the queue, not until the worker has run.
        workManager.enqueue(request).getResult().get();
        WorkInfo.State state = null;
        // It polls at most 100 times with a 50 ms sleep each, about 5 seconds, and leaves early on
        // success; a worker that never succeeds leaves its last state for the assertion to report.
        for (int i = 0; i < 100 && state != WorkInfo.State.SUCCEEDED; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            state = workManager.getWorkInfoById(request.getId()).get().getState();
        }
        assertEquals(WorkInfo.State.SUCCEEDED, state);
    }

    @Test
    public void errorEventIsBuiltWithSuffixAndClockTimeAndHandedOn() {
        List<Event> handed = new ArrayList<>();
        List<String> names = new ArrayList<>();
        // The first lambda is the clock, fixed at 1234 so the timestamp can be asserted exactly;
        // the second records every event and name passed on.
        EventApp app = new EventApp(() -> 1234L, (event, name) -> {
            handed.add(event);
            names.add(name);
        });
        Bundle params = new Bundle();
        new ErrorEventTask(new EventOwner(app), "crash", "ignored", params).run();
        assertEquals(1, handed.size());
        // The event carries the name with _err added, yet the handler receives the plain name
        // given to the task, and the event holds the same params bundle, not a copy.
        assertEquals("crash_err", handed.get(0).name);
        assertEquals(1234L, handed.get(0).timestampMillis);
        assertSame(params, handed.get(0).params);
        assertEquals("crash", names.get(0));
    }

    @Test
    public void glideAppliesTheAppModuleDefaultOptions() {
        // Only the request's options are compared, so nothing is fetched; equality holds only if
        // the app's Glide module sets ARGB_8888 decoding and no other option.
        assertEquals(new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888).getOptions(),
                Glide.with(context).load("http://127.0.0.1/a.png").getOptions());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void spinnerSizeIsDpConvertedToPixelsButLayoutConstantsPassThrough() {
        // xhdpi means 2 pixels per dp, so 40 dp gives the 80 px width checked next.
        SpinnerView spinner = new SpinnerView(context, 40, android.R.attr.progressBarStyle);
        assertEquals(80, spinner.progressBar.getLayoutParams().width);
        SpinnerView full = new SpinnerView(context, ViewGroup.LayoutParams.MATCH_PARENT, android.R.attr.progressBarStyle);
        // MATCH_PARENT is -1; scaled like 40 it would become -2, the value of WRAP_CONTENT, so
        // layout constants must pass through unchanged.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, full.progressBar.getLayoutParams().width);
    }
}
