package com.taldavo.android.member.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the video attachment screen (edit_video): the video's preview and the button that
 * removes the attachment. It has no variables.
 */
public abstract class EditVideoBinding extends ViewDataBinding {
    @NonNull
    public final Button deleteAttachmentButton;

    @NonNull
    public final VideoView videoPreview;

    protected EditVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
                               Button deleteAttachmentButton, VideoView videoPreview) {
        super(_bindingComponent, _root, _localFieldCount);
        this.deleteAttachmentButton = deleteAttachmentButton;
        this.videoPreview = videoPreview;
    }
}
