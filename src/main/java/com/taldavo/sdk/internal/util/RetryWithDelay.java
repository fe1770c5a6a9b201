/*
 * A handler for Rx retryWhen. Each upstream error becomes a delay timer, and the timer's emission
 * resubscribes upstream. Once the count reaches maxRetries, the error itself is passed on and the
 * retrying ends.
 */
package com.taldavo.sdk.internal.util;

import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

public class RetryWithDelay implements Function<Flowable<Throwable>, Flowable<?>> {

    private final int maxRetries;
    private final int delay;
    private TimeUnit unit;
    private int retryCount;

    public RetryWithDelay(final int maxRetries, final int delay, TimeUnit unit) {
        this.maxRetries = maxRetries;
        this.delay = delay;
        this.unit = unit;
        this.retryCount = 0;
    }

    @Override
    public Flowable apply(final Flowable attempts) {
        return attempts
            .flatMap(new Function<Throwable, Flowable>() {
                @Override
                public Flowable apply(Throwable throwable) {
                    // The pre-increment means maxRetries 3 allows two delayed retries: counts 1
                    // and 2 retry, and count 3 emits the error. The count lives on the instance
                    // and is never reset.
                    if (++retryCount < maxRetries) {
                        return Flowable.timer(delay, unit);
                    }

                    return Flowable.error(throwable);
                }

            });
    }
}
