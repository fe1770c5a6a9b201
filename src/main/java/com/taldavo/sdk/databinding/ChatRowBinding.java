package com.taldavo.sdk.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.taldavo.sdk.entity.visit.ChatItem;

/**
 * What the bindings of the chat rows (R.layout.awsdk_recycler_view_chat_item_*) share: each holds
 * its row's text views and shows its chatItem variable in them ({@link #show(ChatItem)}).
 */
public abstract class ChatRowBinding extends ViewDataBinding {

    @Nullable
    protected ChatItem mChatItem;

    private boolean dirty;

    protected ChatRowBinding(@Nullable Object bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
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
        show(item);
    }

    /** Shows the chat item (null: none) in the row's views. */
    protected abstract void show(@Nullable ChatItem item);

    protected static TextView requireView(View root, int id) {
        final TextView view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
