/*
 * Adds to the shared consumer update fields the ones that only the consumer's own record has:
 * locale, auth key, current location, email, middle name, password, MRN id, phone, time zone and
 * address. ConsumerUpdate and ConsumerEnrollment both build on it. DependentUpdate extends
 * BaseConsumerUpdate directly, so dependents carry none of these fields.
 */
package com.taldavo.sdk.entity.consumer;

import com.taldavo.sdk.entity.Address;
import com.taldavo.sdk.entity.Country;
import com.taldavo.sdk.entity.State;

import java.util.Locale;
import java.util.TimeZone;

/**
 * Fields of an update (or an enrollment) of the signed-in consumer.
 */
public interface AbsConsumerUpdate extends BaseConsumerUpdate {

    Locale getPreferredLocale();

    void setPreferredLocale(Locale preferredLocale);

    String getConsumerAuthKey();

    void setConsumerAuthKey(String consumerAuthKey);

    Country getCurrentLocationCountry();

    void setCurrentLocationCountry(Country country);

    State getCurrentLocationState();

    void setCurrentLocationState(State state);

    String getEmail();

    void setEmail(String email);

    String getMiddleName();

    void setMiddleName(String middleName);

    String getPassword();

    void setPassword(String password);

    String getPatientMrnId();

    void setPatientMrnId(String mrnId);

    String getPhone();

    void setPhone(String phone);

    TimeZone getTimeZone();

    void setTimeZone(TimeZone timeZone);

    Address getAddress();

    void setAddress(Address address);
}
