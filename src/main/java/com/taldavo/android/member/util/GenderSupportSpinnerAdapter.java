/*
 * Adapts a list of GenderIdentity values for a spinner, building the closed view and every
 * dropdown row through one helper. That helper inflates a fresh form_filter_dropdown row on each
 * call, shows the item's getGenderText in android.R.id.text1, and colors only position 0 dark
 * gray.
 */
package com.taldavo.android.member.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.member.GenderIdentity;

import java.util.List;

/**
 * Spinner adapter showing gender identities; the first row is drawn in dark gray.
 */
@SuppressWarnings("WeakerAccess")
public class GenderSupportSpinnerAdapter extends ArrayAdapter<GenderIdentity> {

    /**
     * The list goes to ArrayAdapter, which backs getItem and the item count that rowView relies
     * on.
     */
    public GenderSupportSpinnerAdapter(@NonNull Context context, @NonNull List<GenderIdentity> values) {
        super(context, R.layout.form_filter_spinner, values);
    }



    /**
     * convertView is never reused, so each row starts from the layout's default text color. That
     * is why rows after position 0 need no color reset. The layout must contain
     * android.R.id.text1, or setTextColor fails on a null view.
     */
    private View rowView(int position, @NonNull ViewGroup parent) {

        GenderIdentity val = getItem(position);

        View view = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.form_filter_dropdown, parent, false);

        TextView textView = view.findViewById(android.R.id.text1);
        // the first row is shown in dark gray
        if (position == 0) {
            textView.setTextColor(getContext().getResources().getColor(R.color.color_dark_gray));
        }
        // A null item leaves the inflated row's default text in place.
        if(val != null)
            textView.setText(val.getGenderText());
        return view;

    }

    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        return rowView(position, parent);
    }

    /**
     * This uses the same helper as the dropdown, so when the first item is selected the closed
     * spinner also shows it in dark gray.
     */
    @Override
    public @NonNull View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return rowView(position, parent);
    }
}
