package com.taldavo.sdk.internal.view.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A row that is a single view.
 *
 * @param <V> the row's view
 */
public class ItemViewHolder<V extends View> extends RecyclerView.ViewHolder {

    private final V view;

    public ItemViewHolder(@NonNull V view) {
        super(view);
        this.view = view;
    }

    public V getView() {
        return view;
    }
}
