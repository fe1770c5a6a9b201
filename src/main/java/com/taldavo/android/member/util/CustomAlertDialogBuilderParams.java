/*
 * Holds the settings of one message dialog and flattens them into a Parcel in a fixed field order,
 * so they can travel in a fragment's arguments. A caller creates it and picks a
 * buildOneButtonDialog or buildTwoButtonDialog overload. It may then add a title, a message
 * alignment or button text styles. CustomAlertDialogFragment reads everything back through the
 * getters. Throughout, a resource or style id of 0 means "not set": no message resource, no
 * negative button, no title resource or no button text style.
 */
package com.taldavo.android.member.util;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * What a {@link CustomAlertDialogFragment} shows: its message (text or string resource), an
 * optional title, one or two buttons and whether the member may dismiss it without a button. It
 * travels in the fragment's arguments, so the dialog survives being recreated.
 */
public class CustomAlertDialogBuilderParams implements Parcelable {

    /**
     * Only one of messageText and messageResId is set at a time, because setMessage clears the
     * other. The dialog uses the resource whenever it is non-zero.
     */
    private String messageText;
    private int messageResId;
    private String titleText;
    private int titleResId;
    private int positiveButtonResId;
    private int negativeButtonResId;
    /**
     * Defaults to true, so a dialog configured only through setters can be closed with back or an
     * outside touch.
     */
    private boolean cancelable = true;
    private int messageTextAlignment = View.TEXT_ALIGNMENT_CENTER;
    private int positiveButtonTextStyleId;
    private int negativeButtonTextStyleId;

    public CustomAlertDialogBuilderParams() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding, removing or
     * reordering a field in one method without the other shifts every later value.
     */
    protected CustomAlertDialogBuilderParams(final Parcel in) {
        messageText = in.readString();
        messageResId = in.readInt();
        titleText = in.readString();
        titleResId = in.readInt();
        positiveButtonResId = in.readInt();
        negativeButtonResId = in.readInt();
        // The boolean travels as an int, 1 for true and 0 for false, so any non-zero value reads
        // back as true.
        cancelable = in.readInt() != 0;
        messageTextAlignment = in.readInt();
        positiveButtonTextStyleId = in.readInt();
        negativeButtonTextStyleId = in.readInt();
    }

    /**
     * A dialog with one (positive) button.
     *
     * @param cancelable whether back or a touch outside closes it without a button
     */
    public void buildOneButtonDialog(final String message, final int buttonResId, final boolean cancelable) {
        setMessage(message, 0);
        this.positiveButtonResId = buttonResId;
        // Reset to 0 so that an object first built as a two-button dialog and then rebuilt here
        // reports isTwoButtonDialog() as false.
        this.negativeButtonResId = 0;
        this.cancelable = cancelable;
    }

    public void buildOneButtonDialog(final int messageResId, final int buttonResId, final boolean cancelable) {
        setMessage(null, messageResId);
        this.positiveButtonResId = buttonResId;
        this.negativeButtonResId = 0;
        this.cancelable = cancelable;
    }

    /**
     * A dialog with a positive and a negative button.
     */
    public void buildTwoButtonDialog(final String message, final int positiveButtonResId, final int negativeButtonResId,
                                     final boolean cancelable) {
        setMessage(message, 0);
        this.positiveButtonResId = positiveButtonResId;
        this.negativeButtonResId = negativeButtonResId;
        this.cancelable = cancelable;
    }

    public void buildTwoButtonDialog(final int messageResId, final int positiveButtonResId, final int negativeButtonResId,
                                     final boolean cancelable) {
        setMessage(null, messageResId);
        this.positiveButtonResId = positiveButtonResId;
        this.negativeButtonResId = negativeButtonResId;
        this.cancelable = cancelable;
    }

    /**
     * Each build call passes null text with a resource id, or text with 0, so a message left over
     * from an earlier build can never win over the new one.
     */
    private void setMessage(final String text, final int resId) {
        this.messageText = text;
        this.messageResId = resId;
    }

    public String getMessageText() {
        return messageText;
    }

    public int getMessageResId() {
        return messageResId;
    }

    public String getTitleText() {
        return titleText;
    }

    /**
     * The dialog shows this text when it is non-empty, and only otherwise falls back to the title
     * resource id.
     */
    public void setTitleText(final String titleText) {
        this.titleText = titleText;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public void setTitleResId(final int titleResId) {
        this.titleResId = titleResId;
    }

    public int getPositiveButtonResId() {
        return positiveButtonResId;
    }

    public int getNegativeButtonResId() {
        return negativeButtonResId;
    }

    /**
     * @return true when the dialog has a second (negative) button
     */
    public boolean isTwoButtonDialog() {
        // Example: buildTwoButtonDialog(message, okId, cancelId, true) leaves a non-zero negative
        // id, so this returns true. Any one-button build sets the id to 0, so it returns false.
        return negativeButtonResId != 0;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public int getMessageTextAlignment() {
        return messageTextAlignment;
    }

    /**
     * @param messageTextAlignment one of the View.TEXT_ALIGNMENT_ values (centred by default)
     */
    public void setMessageTextAlignment(final int messageTextAlignment) {
        this.messageTextAlignment = messageTextAlignment;
    }

    public int getPositiveButtonTextStyleId() {
        return positiveButtonTextStyleId;
    }

    /**
     * A value of 0 leaves the button's default look. A non-zero id is applied as a text appearance
     * style.
     */
    public void setPositiveButtonTextStyleId(final int positiveButtonTextStyleId) {
        this.positiveButtonTextStyleId = positiveButtonTextStyleId;
    }

    public int getNegativeButtonTextStyleId() {
        return negativeButtonTextStyleId;
    }

    public void setNegativeButtonTextStyleId(final int negativeButtonTextStyleId) {
        this.negativeButtonTextStyleId = negativeButtonTextStyleId;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(messageText);
        dest.writeInt(messageResId);
        dest.writeString(titleText);
        dest.writeInt(titleResId);
        dest.writeInt(positiveButtonResId);
        dest.writeInt(negativeButtonResId);
        dest.writeInt(cancelable ? 1 : 0);
        dest.writeInt(messageTextAlignment);
        dest.writeInt(positiveButtonTextStyleId);
        dest.writeInt(negativeButtonTextStyleId);
    }

    /**
     * Bundle.getParcelable uses this to rebuild the object from the parcel that writeToParcel
     * produced.
     */
    public static final Creator<CustomAlertDialogBuilderParams> CREATOR = new Creator<CustomAlertDialogBuilderParams>() {
        @Override
        public CustomAlertDialogBuilderParams createFromParcel(final Parcel in) {
            return new CustomAlertDialogBuilderParams(in);
        }

        @Override
        public CustomAlertDialogBuilderParams[] newArray(final int size) {
            return new CustomAlertDialogBuilderParams[size];
        }
    };
}
