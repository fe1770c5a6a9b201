/*
 * Shows one provider's details from the fragment arguments and fills in the rest once
 * setProviderInfo delivers the loaded ProviderInfo. onCreateView binds the name and specialty and
 * wires the buttons. Both onCreateView and setProviderInfo then call showProviderInfo, which
 * redraws every section from the arguments and the current info, so the info may arrive before or
 * after the view exists. With an appointment date, the provider's free times fill a grid, and a
 * tap on a time starts an appointment request. Without a date, the talk-now button starts a visit.
 */
package com.taldavo.android.member.activity.providers;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.appointments.RequestAppointmentActivity;
import com.taldavo.android.member.activity.engagement.StartVisitActivity;
import com.taldavo.android.member.activity.messages.NewMessageActivity;
import com.taldavo.android.member.databinding.ListItemAppointmentTimeBinding;
import com.taldavo.android.member.databinding.ProviderDetailsFragmentBinding;
import com.taldavo.android.member.entities.practices.Practice;
import com.taldavo.android.member.entities.provider.info.Education;
import com.taldavo.android.member.entities.provider.info.Language;
import com.taldavo.android.member.entities.provider.info.ProviderInfo;
import com.taldavo.android.member.entities.providers.Provider;
import com.taldavo.android.member.util.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The details of a provider chosen in a provider list: their information, the bio when asked,
 * price and modalities unless hidden, and for an appointment date the provider's free times that
 * day. Choosing a time requests the appointment at that time; without a date the member can talk
 * with the provider now.
 */
public class ProviderDetailsFragment extends Fragment {

    /**
     * Argument keys: newInstance writes them and the getters and showProviderInfo read them back,
     * so each key must match on both sides.
     */
    private static final String PRACTICE = "practice";
    private static final String PROVIDER = "provider";
    private static final String SHOW_BIO_BUTTON = "showBioButton";
    private static final String APPOINTMENT_DATE = "appointmentDate";
    private static final String HIDE_PRICE_AND_MODALITIES = "hidePriceAndModalities";

    private ProviderDetailsFragmentBinding binding;
    private ProviderInfo providerInfo;

    /**
     * The appointment date may be null, which selects the talk-now layout instead of the
     * free-times grid; the Calendar goes in as a Serializable and getAppointmentDate casts it
     * back.
     */
    public static ProviderDetailsFragment newInstance(Practice practice, Provider provider, boolean showBioButton,
                                                      Calendar appointmentDate, boolean hidePriceAndModalities) {
        ProviderDetailsFragment fragment = new ProviderDetailsFragment();
        Bundle args = new Bundle();
        args.putParcelable(PRACTICE, practice);
        args.putParcelable(PROVIDER, provider);
        args.putBoolean(SHOW_BIO_BUTTON, showBioButton);
        args.putSerializable(APPOINTMENT_DATE, appointmentDate);
        args.putBoolean(HIDE_PRICE_AND_MODALITIES, hidePriceAndModalities);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The click handlers below read the providerInfo field when tapped, not when they are set
        // up, so they see info that arrives after the view is built.
        binding = ProviderDetailsFragmentBinding.inflate(inflater, container, false);
        Provider provider = getProvider();
        binding.providerDetailsFirstNameLastName.setText(getString(R.string.providerDetails_details_name,
                provider.getFirstName(), provider.getLastName()));
        binding.providerDetailsSpecialty.setText(provider.getSpecialty() != null ? provider.getSpecialty().toString() : "");
        // The host activity must be a ShowPracticeProvidersActivity, because its current practice
        // is read through a cast at tap time; the button is only shown once info has loaded.
        binding.providerDetailsBtnTalkNow.setOnClickListener(v -> startActivity(
                StartVisitActivity.makeIntent(requireContext(), provider, providerInfo, null, null, null)
                        .putExtra(StartVisitActivity.PRACTICE, ((ShowPracticeProvidersActivity) requireActivity()).currentPractice)));
        binding.providerDetailsBtnMessageButton.setOnClickListener(v -> startActivity(new Intent(requireContext(),
                NewMessageActivity.class).putExtra("provider", provider).putExtra("providerInfo", providerInfo)));
        // The grid position indexes the raw slot array while the adapter shows the formatted
        // array, so both arrays must list the slots in the same order and length.
        binding.providerDetailsAvailabilityGrid.setOnItemClickListener((parent, view, position, id) ->
                requestAppointment(providerInfo.getAvailableAppointmentTimeSlots()[position]));
        // Draws the loading state, or the full details if setProviderInfo ran before the view was
        // created.
        showProviderInfo();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that a late setProviderInfo call still stores the info but showProviderInfo
        // returns without touching released views.
        binding = null;
    }

    /**
     * Shows the provider's information once it has loaded.
     */
    public void setProviderInfo(ProviderInfo providerInfo) {
        // Kept even when there is no view yet; onCreateView shows it later.
        this.providerInfo = providerInfo;
        showProviderInfo();
    }

    private Provider getProvider() {
        return requireArguments().getParcelable(PROVIDER);
    }

    private Calendar getAppointmentDate() {
        return (Calendar) requireArguments().getSerializable(APPOINTMENT_DATE);
    }

    private void showProviderInfo() {
        // Sections need both a live view and loaded info; until the info arrives only the name and
        // specialty remain, and every info-dependent part is gone.
        boolean loaded = binding != null && providerInfo != null;
        Calendar date = getAppointmentDate();
        if (binding == null) {
            return;
        }
        binding.providerDetailsInfoSection.setVisibility(loaded ? View.VISIBLE : View.GONE);
        binding.providerDetailsBtnTalkNow.setVisibility(loaded && date == null ? View.VISIBLE : View.GONE);
        binding.providerDetailsAppointmentInfoSection.setVisibility(loaded && date != null ? View.VISIBLE : View.GONE);
        binding.providerDetailsAppointmentDate.setVisibility(loaded && date != null ? View.VISIBLE : View.GONE);
        // The date selector is always hidden on this screen, since the date comes fixed from the
        // arguments.
        binding.providerDetailsAppointmentDateSelector.setVisibility(View.GONE);
        // The grid and its empty text are hidden here as well, because otherwise they are only set
        // in the date branch below.
        if (!loaded) {
            binding.providerDetailsAvailabilityGrid.setVisibility(View.GONE);
            binding.providerDetailsNoAvailabilityText.setVisibility(View.GONE);
            return;
        }
        // the bio: the provider's greeting, shown when the list asks for it
        boolean showBio = requireArguments().getBoolean(SHOW_BIO_BUTTON) && !TextUtils.isEmpty(providerInfo.getTextGreeting());
        if (showBio) {
            binding.providerDetailsTextGreeting.setText(providerInfo.getTextGreeting());
        }
        // The greeting and its divider share one visibility, so the divider never shows without
        // the text; an empty or null greeting hides both even when the bio was asked for.
        binding.providerDetailsTextGreeting.setVisibility(showBio ? View.VISIBLE : View.GONE);
        binding.providerDetailsTextGreetingDivider.setVisibility(showBio ? View.VISIBLE : View.GONE);

        // Languages become one comma-separated line; for example, two languages give "A, B". A
        // null list sets an empty text.
        List<String> languages = new ArrayList<>();
        if (providerInfo.getLanguages() != null) {
            for (Language language : providerInfo.getLanguages()) {
                languages.add(language.getDisplayName());
            }
        }
        binding.providerDetailsLanguages.setText(TextUtils.join(", ", languages));
        // the provider's record: the rows the information holds, each under its label
        String[] certificates = providerInfo.getBoardCertificates();
        // A null certificate array passes null and showRow hides the row; an array with entries
        // joins them with commas.
        showRow(binding.providerDetailsCertificationsLabel, binding.providerDetailsCertifications,
                binding.providerDetailsCertificationsDivider, certificates != null ? TextUtils.join(", ", certificates) : null);
        Education education = providerInfo.getEducation();
        // The education row is formatted from school and graduation year; without an education
        // record it is hidden.
        showRow(binding.providerDetailsEducationLabel, binding.providerDetailsEducation, binding.providerDetailsEducationDivider,
                education != null ? getString(R.string.provider_details_education_text, education.getSchool(),
                        education.getGraduationYear()) : null);
        // a new message to the provider, where they take messages
        int message = providerInfo.isAcceptsSecureMessages() ? View.VISIBLE : View.GONE;
        binding.providerDetailsBtnMessageButton.setVisibility(message);
        binding.providerDetailsBtnMessageDivider.setVisibility(message);

        boolean hidePrice = requireArguments().getBoolean(HIDE_PRICE_AND_MODALITIES);
        // hidePrice hides the cost section and the modalities line together, and their texts are
        // only filled when they are shown.
        binding.providerDetailsCostSection.setVisibility(hidePrice ? View.GONE : View.VISIBLE);
        binding.providerDetailsCost.setVisibility(hidePrice ? View.GONE : View.VISIBLE);
        binding.providerDetailsCostDivider.setVisibility(hidePrice ? View.GONE : View.VISIBLE);
        if (!hidePrice) {
            binding.providerDetailsCost.setText(providerInfo.getMemberCost());
            // The practice argument may be null, in which case modalities returns an empty string.
            binding.providerDetailsAvailableNow.setText(modalities(requireArguments().getParcelable(PRACTICE)));
        }
        binding.providerDetailsAvailableNow.setVisibility(hidePrice ? View.GONE : View.VISIBLE);

        if (date != null) {
            // The chosen date heads the list; the times themselves come already formatted from the
            // info.
            binding.providerDetailsAppointmentDate.setText(Utils.formatAppointmentDate(getContext(), date.getTime()));
            String[] times = providerInfo.getFormattedAvailableAppointmentTimeSlots(getContext());
            // A null or empty list counts as no free time: for example, zero slots detaches the
            // adapter, hides the grid and shows the no-availability text instead.
            boolean free = times != null && times.length > 0;
            binding.providerDetailsAvailabilityGrid.setAdapter(free ? new TimesAdapter(times) : null);
            binding.providerDetailsAvailabilityGrid.setVisibility(free ? View.VISIBLE : View.GONE);
            binding.providerDetailsNoAvailabilityText.setText(R.string.provider_details_no_availability);
            binding.providerDetailsNoAvailabilityText.setVisibility(free ? View.GONE : View.VISIBLE);
        } else {
            binding.providerDetailsAvailabilityGrid.setVisibility(View.GONE);
            binding.providerDetailsNoAvailabilityText.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the row (label, value and divider) with the text, or hides it when there is none.
     */
    private static void showRow(TextView label, TextView value, View divider, String text) {
        // TextUtils.isEmpty treats null and "" alike, so both hide the whole row; the value text
        // is still set, which leaves no stale text behind.
        int visibility = TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE;
        value.setText(text);
        label.setVisibility(visibility);
        value.setVisibility(visibility);
        divider.setVisibility(visibility);
    }

    /**
     * The practice's modalities, in the words of the providers screen.
     */
    private String modalities(Practice practice) {
        if (practice == null) {
            return "";
        }
        // Two or more modalities read as video and phone, and exactly one phone modality reads as
        // phone. Any other case, including an empty list or a single non-phone modality, falls
        // through to video.
        if (practice.getAvailableModalities().size() > 1) {
            return getString(R.string.practice_modality_video_phone);
        } else if (practice.getAvailableModalities().size() == 1 && practice.getAvailableModalities().get(0).isPhone()) {
            return getString(R.string.practice_modality_phone);
        }
        return getString(R.string.practice_modality_video);
    }

    /**
     * Requests an appointment at the chosen free time, as the member saw it.
     */
    private void requestAppointment(String slot) {
        // The Calendar takes the member's time zone before the parsed instant is set, so its
        // fields read in that zone when the request is built.
        Calendar time = Calendar.getInstance(Utils.getMemberTimeZone(getContext()));
        time.setTime(Utils.parseISODateTime(slot));
        startActivity(RequestAppointmentActivity.makeIntent(requireContext(), requireArguments().getParcelable(PRACTICE),
                getProvider(), time, true));
    }

    /**
     * The provider's free times of the day, one appointment-time item each.
     */
    private class TimesAdapter extends ArrayAdapter<String> {

        TimesAdapter(String[] times) {
            // Resource id 0 is never inflated, because getView builds each item from its own
            // binding.
            super(requireContext(), 0, times);
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            // A recycled item is rebound instead of being inflated again.
            ListItemAppointmentTimeBinding item = convertView == null
                    ? ListItemAppointmentTimeBinding.inflate(LayoutInflater.from(getContext()), parent, false)
                    : ListItemAppointmentTimeBinding.bind(convertView);
            // Only the time text is wanted here, so the at label, the date and the remove control
            // are hidden on every bind, including recycled items.
            item.listItemAppointmentAt.setVisibility(View.GONE);
            item.listItemAppointmentDate.setVisibility(View.GONE);
            item.listItemAppointmentTimeRemoveTime.setVisibility(View.GONE);
            item.listItemAppointmentTime.setText(getItem(position));
            // the time is chosen by a tap on its item, not typed
            item.listItemAppointmentTime.setFocusable(false);
            // A clickable child would take the touch itself, and the grid's item click listener
            // would then not fire.
            item.listItemAppointmentTime.setClickable(false);
            return item.getRoot();
        }
    }
}
