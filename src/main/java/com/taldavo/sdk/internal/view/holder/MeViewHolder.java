/*
 * Holds a chat row inflated from the me item layout; the constructor keeps the generated binding,
 * and each bind sets the user's chat item on it and applies it.
 */
package com.taldavo.sdk.internal.view.holder;

import androidx.annotation.NonNull;

import com.taldavo.sdk.databinding.MeItemBinding;
import com.taldavo.sdk.entity.visit.ChatItem;

/**
 * The chat row of the user's last message of a run.
 */
public class MeViewHolder extends ChatViewHolder<ChatItem> {

    /**
     * The base class keeps only the binding's root view, so the typed binding is held here for
     * bind to use.
     */
    private final MeItemBinding binding;

    public MeViewHolder(@NonNull MeItemBinding binding) {
        super(binding);
        this.binding = binding;
    }

    @Override
    public void bind(@NonNull ChatItem item) {
        binding.setChatItem(item);
        binding.executePendingBindings();
    }
}
