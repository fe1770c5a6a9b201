package com.taldavo.sdk.internal.view.holder;

import androidx.annotation.NonNull;

import com.taldavo.sdk.databinding.ThemPreviousItemBinding;
import com.taldavo.sdk.entity.visit.ChatItem;

/**
 * The chat row of a message of the other side followed by another from the same sender.
 */
public class ThemPreviousViewHolder extends ChatViewHolder<ChatItem> {

    private final ThemPreviousItemBinding binding;

    public ThemPreviousViewHolder(@NonNull ThemPreviousItemBinding binding) {
        super(binding);
        this.binding = binding;
    }

    @Override
    public void bind(@NonNull ChatItem item) {
        binding.setChatItem(item);
        binding.executePendingBindings();
    }
}
