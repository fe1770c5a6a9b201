package com.taldavo.android.member.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.taldavo.android.member.R;
import com.taldavo.android.member.databinding.DatePickerBinding;

import java.util.Calendar;

/**
 * Lets the member pick a date: a date of birth (year-first spinners) or a day for an appointment
 * (calendar). Each change is reported through {@link DatePickerDialogFragmentListener#onDateChanged}
 * and the confirmed date through {@link DatePickerDialogFragmentListener#onDateSet}. The listener
 * is not kept when the dialog is recreated; hosts set it again.
 */
public class DatePickerDialogFragment extends DialogFragment {

    private static final String ARG_SPINNER_MODE = "spinnerMode";
    private static final String ARG_YEAR_OFFSET = "yearOffset";
    private static final String ARG_INITIAL_DATE = "initialDate";
    private static final String ARG_ALLOW_FUTURE_DATES = "allowFutureDates";
    private static final String ARG_ALLOW_PAST_DATES = "allowPastDates";
    private static final String STATE_CURRENT_DATE = "currentDate";

    /**
     * Hears about the date the member picks.
     */
    public interface DatePickerDialogFragmentListener {
        /**
         * The member confirmed the date.
         */
        void onDateSet(DatePicker view, Calendar date);

        /**
         * The member moved to another date without confirming it yet.
         */
        void onDateChanged(Calendar date);
    }

    private DatePickerDialogFragmentListener listener;

    private DatePicker datePicker;

    /**
     * A date-of-birth picker.
     *
     * @param yearOffset how many years before today it opens when it has no initial date
     */
    public static DatePickerDialogFragment newInstance(final int yearOffset) {
        return newInstance(true, yearOffset);
    }

    /**
     * @param spinnerMode true for spinners (good for far-away dates), false for a calendar
     * @param yearOffset  how many years before today it opens when it has no initial date
     */
    public static DatePickerDialogFragment newInstance(final boolean spinnerMode, final int yearOffset) {
        final DatePickerDialogFragment fragment = new DatePickerDialogFragment();
        final Bundle args = new Bundle();
        args.putBoolean(ARG_SPINNER_MODE, spinnerMode);
        args.putInt(ARG_YEAR_OFFSET, yearOffset);
        args.putBoolean(ARG_ALLOW_FUTURE_DATES, true);
        args.putBoolean(ARG_ALLOW_PAST_DATES, true);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(final DatePickerDialogFragmentListener listener) {
        this.listener = listener;
    }

    /**
     * @param initialDate the date the picker opens on (its time zone is kept), or null
     */
    public void setInitialDate(final Calendar initialDate) {
        requireArguments().putSerializable(ARG_INITIAL_DATE, initialDate == null ? null : (Calendar) initialDate.clone());
    }

    public void setAllowFutureDates(final boolean allowFutureDates) {
        requireArguments().putBoolean(ARG_ALLOW_FUTURE_DATES, allowFutureDates);
    }

    public void setAllowPastDates(final boolean allowPastDates) {
        requireArguments().putBoolean(ARG_ALLOW_PAST_DATES, allowPastDates);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable final Bundle savedInstanceState) {
        final Bundle args = requireArguments();
        final DatePickerBinding binding = DatePickerBinding.inflate(requireActivity().getLayoutInflater());
        final boolean spinnerMode = args.getBoolean(ARG_SPINNER_MODE, true);
        datePicker = spinnerMode ? binding.datePickerSpinner : binding.datePickerCalendar;
        (spinnerMode ? binding.datePickerCalendar : binding.datePickerSpinner).setVisibility(View.GONE);
        datePicker.setVisibility(View.VISIBLE);

        final Calendar current = startDate(args, savedInstanceState);
        final Calendar today = Calendar.getInstance(current.getTimeZone());
        if (!args.getBoolean(ARG_ALLOW_FUTURE_DATES, true)) {
            datePicker.setMaxDate(today.getTimeInMillis());
        }
        if (!args.getBoolean(ARG_ALLOW_PAST_DATES, true)) {
            final Calendar startOfToday = (Calendar) today.clone();
            startOfToday.set(Calendar.HOUR_OF_DAY, 0);
            startOfToday.set(Calendar.MINUTE, 0);
            startOfToday.set(Calendar.SECOND, 0);
            startOfToday.set(Calendar.MILLISECOND, 0);
            datePicker.setMinDate(startOfToday.getTimeInMillis());
        }
        datePicker.init(current.get(Calendar.YEAR), current.get(Calendar.MONTH), current.get(Calendar.DAY_OF_MONTH),
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(final DatePicker view, final int year, final int month, final int day) {
                        if (listener != null) {
                            listener.onDateChanged(toCalendar(view));
                        }
                    }
                });

        return new AlertDialog.Builder(requireActivity())
                .setView(binding.getRoot())
                .setPositiveButton(R.string.misc_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        datePicker.clearFocus();
                        if (listener != null) {
                            listener.onDateSet(datePicker, toCalendar(datePicker));
                        }
                    }
                })
                .setNegativeButton(R.string.misc_cancel, null)
                .create();
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);
        if (datePicker != null) {
            outState.putSerializable(STATE_CURRENT_DATE, toCalendar(datePicker));
        }
    }

    /**
     * The date shown last, else the initial date, else today less the year offset.
     */
    private Calendar startDate(final Bundle args, final Bundle savedInstanceState) {
        Calendar date = savedInstanceState == null ? null : (Calendar) savedInstanceState.getSerializable(STATE_CURRENT_DATE);
        if (date == null) {
            date = (Calendar) args.getSerializable(ARG_INITIAL_DATE);
        }
        if (date == null) {
            date = Calendar.getInstance();
            date.add(Calendar.YEAR, -args.getInt(ARG_YEAR_OFFSET, 0));
        }
        return (Calendar) date.clone();
    }

    /**
     * The picked day at midnight, in the time zone of the date the picker opened on.
     */
    private Calendar toCalendar(final DatePicker picker) {
        final Calendar date = startDate(requireArguments(), null);
        date.clear();
        date.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        return date;
    }
}
