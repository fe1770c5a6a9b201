/*
 * Holds a chat row inflated from the header item layout; the constructor keeps the generated
 * binding, and each bind sets the notice's chat item on it and applies it.
 */
package com.taldavo.sdk.internal.view.holder;

import androidx.annotation.NonNull;

import com.taldavo.sdk.databinding.HeaderItemBinding;
import com.taldavo.sdk.entity.visit.ChatItem;

/**
 * The chat row of a provider-entered notice.
 */
public class HeaderViewHolder extends ChatViewHolder<ChatItem> {

    /**
     * Kept because the base class keeps only the root view, while bind needs the typed binding.
     */
    private final HeaderItemBinding binding;

    public HeaderViewHolder(@NonNull HeaderItemBinding binding) {
        super(binding);
        this.binding = binding;
    }

    @Override
    public void bind(@NonNull ChatItem item) {
        binding.setChatItem(item);
        binding.executePendingBindings();
    }
}
