/*
 * Supplies BiologicalSex items to a spinner. Both the closed selection and each dropdown row are
 * built by the shared rowView helper with the form_filter_dropdown layout, so getView does not
 * return the form_filter_spinner layout given to the constructor.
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
import com.taldavo.android.member.entities.member.BiologicalSex;

import java.util.List;

/**
 * A spinner adapter for providing the BiologicalSex values for users to choose from.
 */
public class BiologicalSexSpinnerAdapter extends ArrayAdapter<BiologicalSex> {


    public BiologicalSexSpinnerAdapter(@NonNull final Context context, @NonNull final List<BiologicalSex> items) {
        super(context, R.layout.form_filter_spinner, items);
    }

    @NonNull
    private View rowView(final int position, @NonNull final ViewGroup parent) {

        // getItem may yield null, in which case the row keeps whatever text the layout defines.
        final BiologicalSex biologicalSex = getItem(position);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call; the convertView passed to getView and
        // getDropDownView is not reused.
        View view = inflater.inflate(R.layout.form_filter_dropdown, parent, false);

        // get and set the text
        TextView label = view.findViewById(android.R.id.text1);
        // The first position is drawn in dark gray whatever its item, both in the closed spinner
        // and in the dropdown.
        if (position == 0) {
            label.setTextColor(getContext().getResources().getColor(R.color.color_dark_gray));
        }
        if (biologicalSex != null) {
            label.setText(biologicalSex.getGenderText());
        }
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        return rowView(position, parent);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return rowView(position, parent);
    }
}
