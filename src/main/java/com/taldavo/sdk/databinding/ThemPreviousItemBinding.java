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
 * Holds the views of R.layout.awsdk_recycler_view_chat_item_them_previous (the chat row of a message of the other side that another from the same sender follows) and shows its chatItem variable in them.
 */
public class ThemPreviousItemBinding extends ViewDataBinding {

    @NonNull
    public final TextView awsdkChatItemMessage;

    @Nullable
    protected ChatItem mChatItem;

    private boolean dirty;

    public ThemPreviousItemBinding(@Nullable Object bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        awsdkChatItemMessage = requireView(root, R.id.awsdk_chat_item_message);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static ThemPreviousItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.awsdk_recycler_view_chat_item_them_previous, parent, attachToParent);
    }

    @Nullable
    public static ThemPreviousItemBinding bind(@NonNull View view) {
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
        awsdkChatItemMessage.setText(item != null ? item.getMessage() : null);
    }

    private static TextView requireView(View root, int id) {
        final TextView view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
