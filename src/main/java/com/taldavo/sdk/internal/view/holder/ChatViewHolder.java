package com.taldavo.sdk.internal.view.holder;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A chat row held through its data binding.
 *
 * @param <T> the item shown
 */
public abstract class ChatViewHolder<T> extends RecyclerView.ViewHolder {

    protected ChatViewHolder(@NonNull ViewDataBinding binding) {
        super(binding.getRoot());
    }

    /**
     * Shows the item in the row at once.
     */
    public abstract void bind(@NonNull T item);
}
