/*
 * Lists the signed-in member's appointments as delivered by a responder fragment, one row per
 * appointment with the provider or practice name above the start time. appointmentList and the
 * adapter's names are rebuilt together so that row positions match, and selectedAppointment ties
 * the checked row to the detail pane. On tablet layouts with a detail container, the chosen
 * appointment's detail fragment sits beside the list and a placeholder shows when none is chosen;
 * elsewhere a tap opens the detail activity. Without a device token or account key the screen asks
 * for login and builds nothing.
 */
package com.taldavo.android.member.activity.appointments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.menudrawer.AbsMenuDrawerActivity;
import com.taldavo.android.member.databinding.ShowAppointmentsBinding;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.appointment.Appointment;
import com.taldavo.android.member.entities.appointments.Appointments;
import com.taldavo.android.member.fragment.AppointmentsResponderFragment;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * The Appointments screen of the menu drawer: lists the member's appointments. On layouts with a
 * detail pane the chosen appointment is shown beside the list; otherwise its detail screen opens.
 */
public class ShowAppointmentsActivity extends AbsMenuDrawerActivity implements
        AppointmentsResponderFragment.OnAppointmentsUpdatedListener,
        OnStartAppointmentClickListener {

    private static final String LOG_TAG = ShowAppointmentsActivity.class.getName();

    private static final String APPOINTMENT = "appointment";
    private static final String FROM_EMAIL_LINK = "fromEmailLink";
    private static final String APPOINTMENT_CANCELED = "appointmentCanceled";
    private static final String TECH_READY = "techReady";
    private static final String SHOW_UPCOMING_APPOINTMENT = "showUpcomingAppointment";

    private ShowAppointmentsBinding binding;
    private ListView listView;
    /**
     * This list runs parallel to the adapter's strings: position i in both is the same
     * appointment, and getView and the click listener depend on that.
     */
    private final List<Appointment> appointmentList = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    /**
     * The appointment shown in the detail pane, or the one the screen was opened for.
     */
    private Appointment selectedAppointment;
    private boolean fromEmailLink;
    private boolean showUpcomingAppointment;

    /**
     * @param appointment         the appointment to show first, or null
     * @param appointmentCanceled true when the screen opens after an appointment was cancelled
     */
    public static Intent makeIntent(Context context, Appointment appointment, boolean fromEmailLink,
                                    boolean appointmentCanceled) {
        Intent intent = new Intent(context, ShowAppointmentsActivity.class);
        intent.putExtra(APPOINTMENT, appointment);
        intent.putExtra(FROM_EMAIL_LINK, fromEmailLink);
        intent.putExtra(APPOINTMENT_CANCELED, appointmentCanceled);
        return intent;
    }

    /**
     * @param techReady               whether the device passed the visit tech check
     * @param showUpcomingAppointment true to go on to the upcoming appointment (consumer home)
     */
    public static Intent makeIntent(Context context, Appointment appointment, boolean techReady,
                                    boolean fromEmailLink, boolean showUpcomingAppointment) {
        Intent intent = new Intent(context, ShowAppointmentsActivity.class);
        intent.putExtra(APPOINTMENT, appointment);
        intent.putExtra(TECH_READY, techReady);
        intent.putExtra(FROM_EMAIL_LINK, fromEmailLink);
        intent.putExtra(SHOW_UPCOMING_APPOINTMENT, showUpcomingAppointment);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MemberAppData appData = MemberAppData.getInstance();
        // Returning before setContentView leaves binding and adapter null, and isDualPane,
        // updateDetailVisibility and onAppointmentsUpdated all allow for that.
        if ((appData.getDeviceToken() == null) || (appData.getAccountKey() == null)) {
            requestLogin(false);
            return;
        }

        binding = ShowAppointmentsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setTitleFromMenuDrawer(R.string.menu_appointments_display);

        Intent intent = getIntent();
        selectedAppointment = intent.getParcelableExtra(APPOINTMENT);
        fromEmailLink = intent.getBooleanExtra(FROM_EMAIL_LINK, false);
        showUpcomingAppointment = intent.getBooleanExtra(SHOW_UPCOMING_APPOINTMENT, false);

        listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // In single-choice mode the activated_2 rows highlight the checked row. text1 gets the
        // name string from the adapter, and text2 is filled in getView from the appointment at the
        // same position.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_activated_2, android.R.id.text1,
                new ArrayList<String>()) {
            @Override
            public View getView(int position, View convertView, android.view.ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                Appointment appointment = appointmentList.get(position);
                android.widget.TextView subText = row.findViewById(android.R.id.text2);
                if (subText != null) {
                    // the time in the member's time zone, as the other appointment screens show it
                    subText.setText(Utils.formatMessageTimeZone(getContext(), Utils.getMemberTimeZone(getContext()),
                            getString(R.string.appointments_list_startDateTime),
                            new Date(appointment.getScheduledStartTimestamp())));
                }
                return row;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listView.setItemChecked(position, true);
                showAppointment(appointmentList.get(position), position);
            }
        });
        // The list is created in code and placed into fragmentContent only when the layout has
        // that container.
        if (binding.fragmentContent != null) {
            binding.fragmentContent.addView(listView);
        }

        // On first creation in dual pane, the appointment the screen was opened for goes straight
        // to the detail pane with index 0, before the list has loaded. After recreation the
        // restored detail fragment is left as it is, and in single pane nothing opens
        // automatically.
        if (selectedAppointment != null && isDualPane() && savedInstanceState == null) {
            showAppointment(selectedAppointment, 0);
        }
        updateDetailVisibility();

        // The responder is added only once. After recreation the restored responder is the one
        // that calls onAppointmentsUpdated.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(AppointmentsResponderFragment.newInstance(),
                            AppointmentsResponderFragment.APPOINTMENTS_RESPONDER_TAG)
                    .commit();
        }
    }

    @Override
    public void onAppointmentsUpdated(Appointments appointments) {
        appointmentList.clear();
        // A null result or a null array leaves the list empty.
        if (appointments != null && appointments.getAppointments() != null) {
            appointmentList.addAll(Arrays.asList(appointments.getAppointments()));
        }
        LogUtil.d(LOG_TAG, "appointments updated, count=" + appointmentList.size());
        // adapter is still null when onCreate returned early for login; the list is kept, but
        // nothing is drawn.
        if (adapter == null) {
            return;
        }
        List<String> names = new ArrayList<>();
        for (Appointment appointment : appointmentList) {
            // Each row shows the provider's full name, or the practice name when there is no
            // provider.
            names.add(appointment.getProvider() != null
                    ? appointment.getProvider().fullName() : appointment.getPracticeName());
        }
        adapter.clear();
        adapter.addAll(names);
        adapter.notifyDataSetChanged();

        // Keep the shown appointment checked when it is still in the list.
        int selected = indexOf(selectedAppointment);
        // If the shown appointment is found, its row is checked again. If it is missing in dual
        // pane, the pane and selectedAppointment are cleared so the placeholder appears; in single
        // pane a missing appointment changes nothing.
        if (selected >= 0) {
            listView.setItemChecked(selected, true);
        } else if (isDualPane()) {
            clearDetails();
        }
        updateDetailVisibility();
    }

    @Override
    public void onStartAppointmentClicked() {
        // The detail screen runs the visit start (provider lookup, refresh on return).
        if (selectedAppointment != null) {
            // Nothing happens when no appointment is selected, for example after clearDetails.
            startActivity(ShowAppointmentDetailActivity.makeIntent(this, selectedAppointment, fromEmailLink,
                    showUpcomingAppointment));
        }
    }

    private boolean isDualPane() {
        // All three conditions must hold; a tablet layout without the detail container counts as
        // single pane.
        return binding != null && binding.appointmentDetails != null
                && getResources().getBoolean(R.bool.isTablet);
    }

    private int indexOf(Appointment appointment) {
        // Matching by encrypted engagement id lets a fresh copy of the same appointment match.
        // Null or id-less appointments never match, and the first match wins.
        if (appointment == null || appointment.getEngagementId() == null) {
            return -1;
        }
        for (int i = 0; i < appointmentList.size(); i++) {
            Appointment candidate = appointmentList.get(i);
            if (candidate.getEngagementId() != null
                    && candidate.getEngagementId().getEncryptedId() != null
                    && candidate.getEngagementId().getEncryptedId().equals(appointment.getEngagementId().getEncryptedId())) {
                return i;
            }
        }
        return -1;
    }

    private void showAppointment(Appointment appointment, int index) {
        selectedAppointment = appointment;
        if (isDualPane()) {
            // The index handed to the detail fragment is 0 when called from onCreate and the row
            // position when called from a tap.
            Fragment fragment = ShowAppointmentDetailActivity.AppointmentFragment.newInstance(index, appointment,
                    fromEmailLink, showUpcomingAppointment);
            // commitAllowingStateLoss does not throw if state was already saved, but the change
            // may then be lost on recreation.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.appointment_details, fragment)
                    .commitAllowingStateLoss();
            updateDetailVisibility();
        } else {
            startActivity(ShowAppointmentDetailActivity.makeIntent(this, appointment, fromEmailLink));
        }
    }

    private void clearDetails() {
        // Clearing selectedAppointment makes the next updateDetailVisibility show the placeholder.
        selectedAppointment = null;
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(R.id.appointment_details);
        if (fragment != null) {
            fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    private void updateDetailVisibility() {
        if (binding == null || binding.noAppointmentDetails == null) {
            return;
        }
        // Dual pane with a selection shows the details and hides the placeholder, dual pane
        // without one shows the placeholder, and single pane hides both.
        boolean showing = isDualPane() && selectedAppointment != null;
        binding.noAppointmentDetails.setVisibility(isDualPane() && !showing ? View.VISIBLE : View.GONE);
        if (binding.appointmentDetails != null) {
            binding.appointmentDetails.setVisibility(showing ? View.VISIBLE : View.GONE);
        }
    }
}
