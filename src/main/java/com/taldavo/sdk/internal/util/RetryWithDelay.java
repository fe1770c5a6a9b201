package com.taldavo.sdk.internal.util;

import java.util.concurrent.TimeUnit;

public class RetryWithDelay implements v2.d_2<q2.e, q2.e> {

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
    public q2.e apply(final q2.e attempts) {
        return attempts
            .h(new v2.d_2<Throwable, q2.e>() {
                @Override
                public q2.e apply(Throwable throwable) {
                    if (++retryCount < maxRetries) {
                        return q2.e.q(delay, unit);
                    }

                    return q2.e.f(throwable);
                }

            });
    }
}
