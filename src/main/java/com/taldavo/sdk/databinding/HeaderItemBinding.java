package com.taldavo.sdk.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taldavo.sdk.R;
import com.taldavo.sdk.entity.visit.ChatItem;

/**
 * Holds the views of R.layout.awsdk_recycler_view_chat_item_header (the chat row of the notice that the provider entered the chat) and shows its chatItem variable in them.
 */
public class HeaderItemBinding extends ChatRowBinding {

    @NonNull
    public final TextView awsdkChatItemHeaderText;

    public HeaderItemBinding(@Nullable Object bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        awsdkChatItemHeaderText = requireView(root, R.id.awsdk_chat_item_header_text);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void show(@Nullable ChatItem item) {
        awsdkChatItemHeaderText.setText(item != null ? item.getMessage() : null);
    }
}
