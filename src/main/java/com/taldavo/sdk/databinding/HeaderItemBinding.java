package com.taldavo.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taldavo.sdk.R;
import com.taldavo.sdk.entity.visit.ChatItem;

/**
 * Holds the views of R.layout.awsdk_recycler_view_chat_item_header (the chat row of the notice that the provider entered the chat) and shows its chatItem variable in them.
 */
public class HeaderItemBinding extends ViewDataBinding {

    @NonNull
    public final TextView awsdkChatItemHeaderText;

    @Nullable
    protected ChatItem mChatItem;

    private boolean dirty;

    public HeaderItemBinding(@Nullable Object bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        awsdkChatItemHeaderText = requireView(root, R.id.awsdk_chat_item_header_text);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static HeaderItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.awsdk_recycler_view_chat_item_header, parent, attachToParent);
    }

    @Nullable
    public static HeaderItemBinding bind(@NonNull View view) {
        return DataBindingUtil.bind(view);
    }

    public void setChatItem(@Nullable ChatItem chatItem) {
        this.mChatItem = chatItem;
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }

    /**
     * The variable is set through setChatItem; no variable ids are known here.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirty;
        }
    }

    @Override
    protected void executeBindings() {
        final ChatItem item;
        synchronized (this) {
            dirty = false;
            item = mChatItem;
        }
        awsdkChatItemHeaderText.setText(item != null ? item.getMessage() : null);
    }

    private static TextView requireView(View root, int id) {
        final TextView view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
