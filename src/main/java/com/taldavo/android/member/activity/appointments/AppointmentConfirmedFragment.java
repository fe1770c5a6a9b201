/*
 * Shows the confirmation after an appointment request and offers two ways out, each ending the
 * hosting activity: close simply finishes it, while the calendar link first brings up the
 * appointments list.
 */
package com.taldavo.android.member.activity.appointments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.taldavo.android.member.activity.TrackingFragment;
import com.taldavo.android.member.databinding.AppointmentConfirmedBinding;

/**
 * Confirmation shown after an appointment request was sent. Close returns to the screen that
 * opened the request; the calendar link opens the appointments list.
 */
public class AppointmentConfirmedFragment extends TrackingFragment {

    public static AppointmentConfirmedFragment newInstance() {
        return new AppointmentConfirmedFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppointmentConfirmedBinding binding = AppointmentConfirmedBinding.inflate(inflater, container, false);

        binding.requestAppointmentConfirmationClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity is null once the fragment is detached, so a late click then does
                // nothing.
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        });

        binding.requestAppointmentViewFromCalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    // This is the four-argument makeIntent, with no appointment and both flags
                    // false, so the list opens with nothing preselected.
                    Intent intent = ShowAppointmentsActivity.makeIntent(activity, null, false, false);
                    // CLEAR_TOP reuses an appointments list already in the task and drops the
                    // screens above it, instead of stacking a second copy.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    activity.finish();
                }
            }
        });
        return binding.getRoot();
    }
}
