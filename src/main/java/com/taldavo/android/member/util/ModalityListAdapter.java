/*
 * Adapts a list of Modality objects for a list view. Each row keeps the adapter's inflated text
 * view, but its text is replaced by a label string chosen from the modality's type.
 */
package com.taldavo.android.member.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.Modality;

import java.util.List;

/**
 * Lists the visit modalities (video, phone, chat) for a single-choice list. Each row is the
 * checkable text view of layout/visit_modality_item.xml showing the modality's label.
 */
public class ModalityListAdapter extends ArrayAdapter<Modality> {

    public ModalityListAdapter(final Context context, final List<Modality> modalities) {
        // The layout's root must be a TextView, because getView casts the row to one.
        super(context, R.layout.visit_modality_item, modalities);
    }

    @NonNull
    @Override
    public View getView(final int position, final View convertView, @NonNull final ViewGroup parent) {
        final TextView row = (TextView) super.getView(position, convertView, parent);
        row.setText(getLabel(getItem(position)));
        return row;
    }

    /**
     * Phone is checked first, then chat. Any other modality gets the video label.
     */
    private static int getLabel(final Modality modality) {
        if (modality.isPhone()) {
            return R.string.visit_modality_phone_call;
        } else if (modality.isChat()) {
            return R.string.visit_modality_chat;
        }
        return R.string.visit_modality_video;
    }
}
