package com.taldavo.android.member.entities.engagement;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * <p>
 * POJO representing a visit's vitals section.
 * </p>
 */
public class Vitals implements Parcelable {

    /**
     * Boxed types let each reading stay null when it was not recorded. A key missing from the JSON
     * leaves the field null, not 0.
     */
    private Integer diastolic;
    private Integer heightMajor;
    private Integer heightMinor;
    private Integer systolic;
    private Double temperature;
    /**
     * weight and the weightMajor/weightMinor pair are stored independently. Nothing here keeps
     * them consistent, and the height pair is likewise never combined.
     */
    private Double weight;
    private Integer weightMajor;
    private Integer weightMinor;

    /**
     * <p>
     * Gets the diastolic value.
     * </p>
     *
     * @return the diastolic
     */
    public Integer getDiastolic() {
        return diastolic;
    }

    /**
     * <p>
     * Gets the major value for height.
     * </p>
     *
     * @return the major height
     */
    public Integer getHeightMajor() {
        return heightMajor;
    }

    /**
     * <p>
     * Gets the minor value for height.
     * </p>
     *
     * @return the minor height
     */
    public Integer getHeightMinor() {
        return heightMinor;
    }

    /**
     * <p>
     * Gets the systolic value.
     * </p>
     *
     * @return the systolic
     */
    public Integer getSystolic() {
        return systolic;
    }

    /**
     * <p>
     * Gets the temperature.
     * </p>
     *
     * @return the temperature
     */
    public Double getTemperature() {
        return temperature;
    }

    /**
     * <p>
     * Gets the weight.
     * </p>
     *
     * @return the weight
     */
    public Double getWeight() {
        return weight;
    }

    /**
     * <p>
     * Gets the major value for weight.
     * </p>
     *
     * @return the major weight
     */
    public Integer getWeightMajor() {
        return weightMajor;
    }

    /**
     * <p>
     * Gets the minor value for weight.
     * </p>
     *
     * @return the minor weight
     */
    public Integer getWeightMinor() {
        return weightMinor;
    }

    /**
     * <p>
     * Sets the diastolic blood pressure.
     * </p>
     *
     * @param diastolic the diastolic to set
     */
    public void setDiastolic(final Integer diastolic) {
        this.diastolic = diastolic;
    }

    /**
     * <p>
     * Sets the major value for the height measurement.
     * </p>
     *
     * @param heightMajor the heightMajor to set
     */
    public void setHeightMajor(final Integer heightMajor) {
        this.heightMajor = heightMajor;
    }

    /**
     * <p>
     * Sets the minor value for the height measurement.
     * </p>
     *
     * @param heightMinor the heightMinor to set
     */
    public void setHeightMinor(final Integer heightMinor) {
        this.heightMinor = heightMinor;
    }

    /**
     * <p>
     * Sets the systolic blood pressure.
     * </p>
     *
     * @param systolic the systolic to set
     */
    public void setSystolic(final Integer systolic) {
        this.systolic = systolic;
    }

    /**
     * <p>
     * Sets the temperature.
     * </p>
     *
     * @param temperature the temperature to set
     */
    public void setTemperature(final Double temperature) {
        this.temperature = temperature;
    }

    /**
     * <p>
     * Sets the weight.
     * </p>
     *
     * @param weight the weight to set
     */
    public void setWeight(final Double weight) {
        this.weight = weight;
    }

    /**
     * <p>
     * Sets the major value for the weight measurement.
     * </p>
     *
     * @param weightMajor the weightMajor to set
     */
    public void setWeightMajor(final Integer weightMajor) {
        this.weightMajor = weightMajor;
    }

    /**
     * <p>
     * Sets the minor value for the weight measurement.
     * </p>
     *
     * @param weightMinor the weightMinor to set
     */
    public void setWeightMinor(final Integer weightMinor) {
        this.weightMinor = weightMinor;
    }

    /**
     * Returns 0 because the parcel holds only a string and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole object goes into the parcel as one JSON string. createFromParcel reads exactly
        // one string back, so any extra write here must be mirrored there in the same order. Gson
        // leaves null fields out of the string by default.
        dest.writeString(new Gson().toJson(this));
    }

    /**
     * <p>
     * Parcel IO.
     * </p>
     */
    public static final Creator<Vitals> CREATOR = new Creator<Vitals>() {
        @Override
        public Vitals createFromParcel(Parcel in) {
            // Gson sets fields directly rather than through the setters. Readings absent from the
            // JSON come back null.
            return new Gson().fromJson(in.readString(), Vitals.class);
        }

        @Override
        public Vitals[] newArray(int numElements) {
            // The slots start as null. The framework fills them.
            return new Vitals[numElements];
        }
    };
}
