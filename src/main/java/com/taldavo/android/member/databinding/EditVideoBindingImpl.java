/*
 * Holds the video attachment views and supports no variables, so every rebind hook does nothing.
 * mapBindings fills a three-slot array, and the constructor passes the button and preview slots to
 * the parent with zero observed fields.
 */
package com.taldavo.android.member.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.taldavo.android.member.R;

/**
 * The video attachment screen: its views only, nothing is bound.
 */
public class EditVideoBindingImpl extends EditVideoBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // These numbers are indexes into the array that mapBindings fills. They match the casts in
        // the private constructor: preview in slot 1, button in slot 2.
        sViewsWithIds.put(R.id.video_preview, 1);
        sViewsWithIds.put(R.id.delete_attachment_button, 2);
    }

    public EditVideoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private EditVideoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (Button) bindings[2], (VideoView) bindings[1]);
        // Clears the tag left by inflation so setRootTag can store this binding on the root, where
        // DataBindingUtil later finds it.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // With nothing bound, nothing is ever waiting to run.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
