package com.taldavo.sdk.internal.view.holder;

import androidx.annotation.NonNull;

import com.taldavo.sdk.databinding.MePreviousItemBinding;
import com.taldavo.sdk.entity.visit.ChatItem;

/**
 * The chat row of a message of the user followed by another of theirs.
 */
public class MePreviousViewHolder extends ChatViewHolder<ChatItem> {

    private final MePreviousItemBinding binding;

    public MePreviousViewHolder(@NonNull MePreviousItemBinding binding) {
        super(binding);
        this.binding = binding;
    }

    @Override
    public void bind(@NonNull ChatItem item) {
        binding.setChatItem(item);
        binding.executePendingBindings();
    }
}
