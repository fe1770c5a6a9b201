/*
 * Fetches a visit consumer's payment method asynchronously. It checks the consumer's link and the
 * user authorization, then enqueues the ConsumerAPI call. The result or error reaches the caller's
 * SDKCallback through an ErrorCallback.
 */
package com.taldavo.sdk.internal.consumer;

import androidx.annotation.NonNull;

import com.taldavo.sdk.AWSDK;
import com.taldavo.sdk.entity.SDKError;
import com.taldavo.sdk.entity.billing.PaymentMethod;
import com.taldavo.sdk.entity.visit.Visit;
import com.taldavo.sdk.internal.api.ConsumerAPI;
import com.taldavo.sdk.internal.callback.ErrorCallback;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;
import com.taldavo.sdk.internal.util.DateFormatter;
import com.taldavo.sdk.internal.util.Logger;
import com.taldavo.sdk.manager.ConsumerPaymentManager;
import com.taldavo.sdk.manager.SDKCallback;

/**
 * Implementation of {@link ConsumerPaymentManager}.
 */
public class ConsumerPaymentManagerImpl extends BaseApiManager implements ConsumerPaymentManager {

    /**
     * Logging tag built from the class name.
     */
    private static final String TAG = ConsumerPaymentManagerImpl.class.getName();

    public ConsumerPaymentManagerImpl(final AWSDK sdk) {
        super(sdk);
    }

    /**
     * Reads it from the consumer's "paymentMethod" link. The callback gets null when none is on
     * file.
     */
    @Override
    public void getPaymentMethod(@NonNull final Visit visit, @NonNull final SDKCallback<PaymentMethod, SDKError> callback) {
        Logger.debug(TAG, "getPaymentMethod starting");
        final AbsSDKEntity consumer = (AbsSDKEntity) visit.getConsumer();
        // The link check runs before getLink reads the link's URL on the next line.
        DateFormatter.validate(new DateFormatter.LinkCheck(consumer, "paymentMethod"));
        final String url = consumer.getLink("paymentMethod").getUrl();
        final String auth = getUserAuth(url);
        // The authorization derived from the URL is checked before any request is built.
        DateFormatter.validate(new DateFormatter.AuthorizationCheck(auth));
        // getEndpoint(url) is passed as the @Url value. The call is enqueued and returns at once.
        helper.getApi(url, ConsumerAPI.class)
            .getPaymentMethod(auth, getEndpoint(url))
            .enqueue(new ErrorCallback<>(callback));
    }
}
