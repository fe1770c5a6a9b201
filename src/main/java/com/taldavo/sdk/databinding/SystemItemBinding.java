package com.taldavo.sdk.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taldavo.sdk.R;
import com.taldavo.sdk.entity.visit.ChatItem;

/**
 * Holds the views of R.layout.awsdk_recycler_view_chat_item_system (the chat row of an administrative message of the visit) and shows its chatItem variable in them.
 */
public class SystemItemBinding extends ChatRowBinding {

    @NonNull
    public final TextView awsdkChatItemSystemText;

    public SystemItemBinding(@Nullable Object bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        awsdkChatItemSystemText = requireView(root, R.id.awsdk_chat_item_system_text);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void show(@Nullable ChatItem item) {
        awsdkChatItemSystemText.setText(item != null ? item.getMessage() : null);
    }
}
