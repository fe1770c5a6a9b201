package com.taldavo.sdk.internal.view.holder;

import androidx.annotation.NonNull;

import com.taldavo.sdk.databinding.ThemItemBinding;
import com.taldavo.sdk.entity.visit.ChatItem;

/**
 * The chat row of the other side's last message of a run.
 */
public class ThemViewHolder extends ChatViewHolder<ChatItem> {

    private final ThemItemBinding binding;

    public ThemViewHolder(@NonNull ThemItemBinding binding) {
        super(binding);
        this.binding = binding;
    }

    @Override
    public void bind(@NonNull ChatItem item) {
        binding.setChatItem(item);
        binding.executePendingBindings();
    }
}
