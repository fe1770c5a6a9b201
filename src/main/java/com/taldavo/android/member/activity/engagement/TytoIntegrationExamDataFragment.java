/*
 * Builds one row for each exam record in the fragment arguments, showing its type, its ISO
 * date-time formatted as local date and time, and a check box. The check boxes and the exams go
 * into two lists filled in step, so index i of one matches index i of the other. The continue
 * button collects the checked exams in display order and passes them to the host activity, which
 * onAttach casts to ExamDataListener.
 */
package com.taldavo.android.member.activity.engagement;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.member.TytoExamData;
import com.taldavo.android.member.util.Utils;

import java.util.ArrayList;

/**
 * Lists the exams the member's paired device recorded, each with a check box; the chosen ones are
 * shared with the visit as the intake goes on.
 */
public class TytoIntegrationExamDataFragment extends Fragment {

    private static final String EXAM_DATA = "examData";

    private ExamDataListener listener;

    /**
     * The array is kept in the arguments, so the fragment can rebuild its rows when it is
     * recreated; onCreateView reads it back under the same key.
     */
    public static TytoIntegrationExamDataFragment newInstance(final TytoExamData[] examData) {
        final TytoIntegrationExamDataFragment fragment = new TytoIntegrationExamDataFragment();
        final Bundle args = new Bundle();
        args.putParcelableArray(EXAM_DATA, examData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // The host activity must implement ExamDataListener, or this cast throws
        // ClassCastException when the fragment attaches.
        listener = (ExamDataListener) context;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.tyto_integration_exam_data_fragment, container, false);
        final ViewGroup list = view.findViewById(R.id.exam_data_list);
        final ArrayList<CheckBox> checks = new ArrayList<>();
        final ArrayList<TytoExamData> exams = new ArrayList<>();
        final Parcelable[] examData = requireArguments().getParcelableArray(EXAM_DATA);
        // A missing array is treated as empty: no rows are shown, and continue then reports an
        // empty list.
        for (final Parcelable item : examData != null ? examData : new Parcelable[0]) {
            final TytoExamData exam = (TytoExamData) item;
            final View row = inflater.inflate(R.layout.tyto_integration_exam_data_content, list, false);
            ((TextView) row.findViewById(R.id.exam_data_name)).setText(exam.getType());
            ((TextView) row.findViewById(R.id.exam_data_time)).setText(DateUtils.formatDateTime(getContext(),
                    Utils.parseISODateTime(exam.getDateTime()).getTime(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME));
            // The check box and the exam are added at the same index, which the click handler
            // relies on to map one to the other.
            checks.add(row.findViewById(R.id.exam_data_check));
            exams.add(exam);
            list.addView(row);
        }
        view.findViewById(R.id.exam_data_continue_btn).setOnClickListener(v -> {
            final ArrayList<TytoExamData> chosen = new ArrayList<>();
            // For example, with three exams where only the first and third are checked, chosen
            // holds exams 0 and 2 in that order.
            for (int i = 0; i < checks.size(); i++) {
                if (checks.get(i).isChecked()) {
                    chosen.add(exams.get(i));
                }
            }
            // The listener is called even when nothing is checked, with an empty list.
            listener.onShareExamData(chosen);
        });
        return view;
    }

    public interface ExamDataListener {
        void onShareExamData(ArrayList<TytoExamData> examData);
    }
}
