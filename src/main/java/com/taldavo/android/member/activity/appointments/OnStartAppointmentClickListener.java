package com.taldavo.android.member.activity.appointments;

/**
 * Implemented by the host of an appointment detail view, which starts the visit when the member
 * presses the start button.
 */
public interface OnStartAppointmentClickListener {
    void onStartAppointmentClicked();
}
