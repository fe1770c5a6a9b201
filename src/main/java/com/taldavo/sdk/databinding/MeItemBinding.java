package com.taldavo.sdk.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taldavo.sdk.R;
import com.taldavo.sdk.entity.visit.ChatItem;

/**
 * Holds the views of R.layout.awsdk_recycler_view_chat_item_me (the chat row of the user's last message of a run, with the sender's name) and shows its chatItem variable in them.
 */
public class MeItemBinding extends ChatRowBinding {

    @NonNull
    public final TextView awsdkChatItemMessage;

    @NonNull
    public final TextView awsdkChatItemSender;

    public MeItemBinding(@Nullable Object bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        awsdkChatItemMessage = requireView(root, R.id.awsdk_chat_item_message);
        awsdkChatItemSender = requireView(root, R.id.awsdk_chat_item_sender);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void show(@Nullable ChatItem item) {
        awsdkChatItemMessage.setText(item != null ? item.getMessage() : null);
        awsdkChatItemSender.setText(item != null ? item.getFullName() : null);
    }
}
