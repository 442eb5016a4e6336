/*
 * Both methods put off the call until subscription. A thrown exception or a null result reaches
 * the subscriber as an error. fromSupplier adapts a Kotlin lambda to a Callable.
 */
package app.core.data.util;

import java.util.concurrent.Callable;

import io.reactivex.Single;
import kotlin.jvm.functions.Function0;

// Wraps a blocking read as a Single that runs it when subscribed
public final class RxHelper {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public <T> Single<T> fromSupplier(Function0<? extends T> supplier) {
            return Single.fromCallable(supplier::invoke);
        }
    }

    public static <T> Single<T> fromCallable(Callable<T> callable) {
        return Single.fromCallable(callable);
    }
}
