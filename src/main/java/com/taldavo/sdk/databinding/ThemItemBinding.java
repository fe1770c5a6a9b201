package com.taldavo.sdk.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taldavo.sdk.R;
import com.taldavo.sdk.entity.visit.ChatItem;

/**
 * Holds the views of R.layout.awsdk_recycler_view_chat_item_them (the chat row of the other side's last message of a run, with the sender's name) and shows its chatItem variable in them.
 */
public class ThemItemBinding extends ChatRowBinding {

    @NonNull
    public final TextView awsdkChatItemSender;

    @NonNull
    public final TextView awsdkChatItemMessage;

    public ThemItemBinding(@Nullable Object bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        awsdkChatItemSender = requireView(root, R.id.awsdk_chat_item_sender);
        awsdkChatItemMessage = requireView(root, R.id.awsdk_chat_item_message);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void show(@Nullable ChatItem item) {
        awsdkChatItemSender.setText(item != null ? item.getFullName() : null);
        awsdkChatItemMessage.setText(item != null ? item.getMessage() : null);
    }
}
