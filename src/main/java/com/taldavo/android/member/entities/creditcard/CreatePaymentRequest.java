package com.taldavo.android.member.entities.creditcard;

import androidx.annotation.NonNull;

import com.taldavo.android.member.entities.AbsParcelableEntity;
import com.google.gson.annotations.Expose;

/**
 *
 * Object representing a Credit Card payment
 */
public class CreatePaymentRequest extends AbsParcelableEntity {
    public static final AbsParcelableCreator<CreatePaymentRequest> CREATOR = new AbsParcelableCreator<>(
            CreatePaymentRequest.class);

    // optional
    @Expose
    private String address1;
    @Expose
    private String address2;
    @Expose
    private String city;
    @Expose
    private String state;
    @Expose
    private String country;

    // REQUIRED
    @Expose
    private String nameOnCard;
    @Expose
    private String creditCardNumber;
    @Expose
    private String creditCardSecCode;
    @Expose
    private int creditCardMonth;
    @Expose
    private int creditCardYear;
    @Expose
    private String creditCardZip;

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public int getCreditCardMonth() {
        return creditCardMonth;
    }

    public String getCreditCardNumber() {
        return creditCardNumber;
    }

    public String getCreditCardSecCode() {
        return creditCardSecCode;
    }

    public int getCreditCardYear() {
        return creditCardYear;
    }

    public String getCreditCardZip() {
        return creditCardZip;
    }

    public String getNameOnCard() {
        return nameOnCard;
    }

    public String getState() {
        return state;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCreditCardMonth(@NonNull int creditCardMonth) {
        this.creditCardMonth = creditCardMonth;
    }

    public void setCreditCardNumber(@NonNull String creditCardNumber) {
        this.creditCardNumber = creditCardNumber;
    }

    public void setCreditCardSecCode(@NonNull String creditCardSecCode) {
        this.creditCardSecCode = creditCardSecCode;
    }

    public void setCreditCardYear(@NonNull int creditCardYear) {
        this.creditCardYear = creditCardYear;
    }

    public void setCreditCardZip(@NonNull String creditCardZip) {
        this.creditCardZip = creditCardZip;
    }

    public void setNameOnCard(@NonNull String nameOnCard) {
        this.nameOnCard = nameOnCard;
    }

    public void setState(String state) {
        this.state = state;
    }
}
