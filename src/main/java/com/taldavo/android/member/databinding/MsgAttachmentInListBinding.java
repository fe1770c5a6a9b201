/*
 * Gives typed access to one row of a message attachment list: a divider, an icon container with
 * its image, and three text views. inflate loads the row layout and passes its root to bind, which
 * finds each of the six children by id under a LinearLayout root. The first child that cannot be
 * found stops the search and is named in the exception.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavo.android.member.R;

/**
 * Binding for a message attachment list item.
 */
public final class MsgAttachmentInListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final View attachmentsDivider;

    @NonNull
    public final LinearLayout layoutMsgAttachTypeIcon;

    @NonNull
    public final TextView msgAttachId;

    @NonNull
    public final TextView msgAttachName;

    @NonNull
    public final TextView msgAttachSize;

    @NonNull
    public final ImageView msgAttachTypeIcon;

    /**
     * Reached only through bind, so every field is non-null after construction.
     */
    private MsgAttachmentInListBinding(@NonNull LinearLayout rootView,
            @NonNull View attachmentsDivider, @NonNull LinearLayout layoutMsgAttachTypeIcon,
            @NonNull TextView msgAttachId, @NonNull TextView msgAttachName,
            @NonNull TextView msgAttachSize, @NonNull ImageView msgAttachTypeIcon) {
        this.rootView = rootView;
        this.attachmentsDivider = attachmentsDivider;
        this.layoutMsgAttachTypeIcon = layoutMsgAttachTypeIcon;
        this.msgAttachId = msgAttachId;
        this.msgAttachName = msgAttachName;
        this.msgAttachSize = msgAttachSize;
        this.msgAttachTypeIcon = msgAttachTypeIcon;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MsgAttachmentInListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With a parent and attachToParent false, the parent only supplies layout params and the row
     * is not added to it.
     */
    @NonNull
    public static MsgAttachmentInListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Returns the row's own root, never the parent, because attachment is never left to the
        // inflater.
        View root = inflater.inflate(R.layout.msg_attachment_in_list, parent, false);
        if (attachToParent) {
            // Throws NullPointerException when attachToParent is true and parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Root must be a LinearLayout, matching the cast at construction.
     */
    @NonNull
    public static MsgAttachmentInListBinding bind(@NonNull View rootView) {
        // A missing child breaks out with its id kept for the error message.
        int id;
        // Checks six ids in field order; e.g. if msg_attach_name and msg_attach_size are both
        // missing, the search stops at msg_attach_name and that is the id reported.
        missingId: {
            id = R.id.attachments_divider;
            // The divider is typed as a plain View, so a view of any class with this id satisfies
            // the lookup.
            View attachmentsDivider = ViewBindings.findChildViewById(rootView, id);
            if (attachmentsDivider == null) {
                break missingId;
            }

            id = R.id.layout_msg_attach_type_icon;
            LinearLayout layoutMsgAttachTypeIcon = ViewBindings.findChildViewById(rootView, id);
            if (layoutMsgAttachTypeIcon == null) {
                break missingId;
            }

            id = R.id.msg_attach_id;
            TextView msgAttachId = ViewBindings.findChildViewById(rootView, id);
            if (msgAttachId == null) {
                break missingId;
            }

            id = R.id.msg_attach_name;
            TextView msgAttachName = ViewBindings.findChildViewById(rootView, id);
            if (msgAttachName == null) {
                break missingId;
            }

            id = R.id.msg_attach_size;
            TextView msgAttachSize = ViewBindings.findChildViewById(rootView, id);
            if (msgAttachSize == null) {
                break missingId;
            }

            id = R.id.msg_attach_type_icon;
            ImageView msgAttachTypeIcon = ViewBindings.findChildViewById(rootView, id);
            if (msgAttachTypeIcon == null) {
                break missingId;
            }

            return new MsgAttachmentInListBinding((LinearLayout) rootView, attachmentsDivider,
                    layoutMsgAttachTypeIcon, msgAttachId, msgAttachName, msgAttachSize,
                    msgAttachTypeIcon);
        }
        // Resolves id, which holds the failing lookup, to a resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
