/*
 * Holds a chat row inflated from the system item layout; the constructor keeps the generated
 * binding, and each bind sets the administrative chat item on it and applies it.
 */
package com.taldavo.sdk.internal.view.holder;

import androidx.annotation.NonNull;

import com.taldavo.sdk.databinding.SystemItemBinding;
import com.taldavo.sdk.entity.visit.ChatItem;

/**
 * The chat row of an administrative message.
 */
public class SystemViewHolder extends ChatViewHolder<ChatItem> {

    /**
     * Kept here because the base class passes only the root view on, while bind needs the typed
     * binding.
     */
    private final SystemItemBinding binding;

    public SystemViewHolder(@NonNull SystemItemBinding binding) {
        super(binding);
        this.binding = binding;
    }

    @Override
    public void bind(@NonNull ChatItem item) {
        binding.setChatItem(item);
        binding.executePendingBindings();
    }
}
