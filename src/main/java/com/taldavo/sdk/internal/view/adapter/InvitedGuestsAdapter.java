/*
 * Displays a list of guest names as one text row per entry; the list passed to the constructor is
 * held by reference, not copied, and every row uses the same layout.
 */
package com.taldavo.sdk.internal.view.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taldavo.sdk.R;
import com.taldavo.sdk.internal.view.holder.ItemViewHolder;

import java.util.ArrayList;

/**
 * Adapter for a list of invited guests
 */
public class InvitedGuestsAdapter extends RecyclerView.Adapter<ItemViewHolder<TextView>> {

    private ArrayList<String> names;

    /**
     * Constructs the adapter with the list of guests.
     *
     * @param guests The list of guests to display
     */
    public InvitedGuestsAdapter(final ArrayList<String> guests) {
        names = guests;
    }

    @Override
    public ItemViewHolder<TextView> onCreateViewHolder(final ViewGroup viewGroup, final int i) {
        final TextView tl = (TextView) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.awsdk_recycler_view_invited_guests_row,
                viewGroup, false);
        return new ItemViewHolder<>(tl);
    }

    @Override
    public int getItemCount() {
        // The row count is read from the held list on each call.
        return names.size();
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder<TextView> holder, final int position) {
        final TextView name = holder.getView();
        // Each name is shown as given, with no formatting.
        name.setText(names.get(position));
    }
}
