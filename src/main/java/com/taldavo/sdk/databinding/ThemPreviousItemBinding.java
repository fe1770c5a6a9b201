package com.taldavo.sdk.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taldavo.sdk.R;
import com.taldavo.sdk.entity.visit.ChatItem;

/**
 * Holds the views of R.layout.awsdk_recycler_view_chat_item_them_previous (the chat row of a message of the other side that another from the same sender follows) and shows its chatItem variable in them.
 */
public class ThemPreviousItemBinding extends ChatRowBinding {

    @NonNull
    public final TextView awsdkChatItemMessage;

    public ThemPreviousItemBinding(@Nullable Object bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        awsdkChatItemMessage = requireView(root, R.id.awsdk_chat_item_message);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void show(@Nullable ChatItem item) {
        awsdkChatItemMessage.setText(item != null ? item.getMessage() : null);
    }
}
