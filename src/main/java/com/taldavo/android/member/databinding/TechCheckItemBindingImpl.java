/*
 * Fills one tech check row from its data and its expanded state. The views are mapped once by id.
 * setItemData and setIsExpanded each record a dirty bit and request a rebind, and executeBindings
 * reads those bits once under the lock to decide which views to update. The title icon, the
 * visibility of the test area and the selected answer button depend on both variables, while the
 * title text depends on the data alone. setViewModel stores its value without marking any bit.
 */
package com.taldavo.android.member.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.taldavo.android.member.BR;
import com.taldavo.android.member.R;
import com.taldavo.android.member.mvvm.base.model.ThreeStateBoolean;
import com.taldavo.android.member.mvvm.techcheck.model.TechCheckData;
import com.taldavo.android.member.mvvm.techcheck.model.Type;
import com.taldavo.android.member.mvvm.techcheck.viewmodel.IntakeTechCheckViewModel;

/**
 * This is the tech check row. The title shows the test name with the answer icon and the expand
 * arrow; the test area and the answer buttons show only while the row is expanded.
 */
public class TechCheckItemBindingImpl extends TechCheckItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // These are the slots the private constructor's casts index: title 1, expanded layout 2,
        // test layout 3, yes 4 and no 5.
        sViewsWithIds.put(R.id.tech_check_type_title, 1);
        sViewsWithIds.put(R.id.tech_check_expanded_layout, 2);
        sViewsWithIds.put(R.id.tech_check_test_layout, 3);
        sViewsWithIds.put(R.id.tech_check_yes_button, 4);
        sViewsWithIds.put(R.id.tech_check_no_button, 5);
    }

    public TechCheckItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // bindings[0] is the root; the other views are found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private TechCheckItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the order of the base constructor's parameters, not the order of
        // the slot numbers.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.Button) bindings[5]
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.Button) bindings[4]
            );
        root.setTag(null);
        // The root's inflation tag is replaced by this binding, so a later bind on the same view
        // returns this instance.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x7 sets the itemData bit, the isExpanded bit and the spare bit, so the first
                // pass runs both branches of executeBindings before any setter has been called.
                mDirtyFlags = 0x7L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((IntakeTechCheckViewModel) variable);
        }
        else if (BR.itemData == variableId) {
            setItemData((TechCheckData) variable);
        }
        else if (BR.isExpanded == variableId) {
            setIsExpanded((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable IntakeTechCheckViewModel ViewModel) {
        // The row reads nothing from the view model; it is kept for the test layouts' callers.
        this.mViewModel = ViewModel;
        notifyPropertyChanged(BR.viewModel);
    }

    public void setItemData(@Nullable TechCheckData ItemData) {
        this.mItemData = ItemData;
        synchronized(this) {
            // Bit 0x1 makes the next pass redo both the title text and the state-dependent views,
            // since mask 0x3 includes it.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.itemData);
        super.requestRebind();
    }

    public void setIsExpanded(@Nullable Boolean IsExpanded) {
        this.mIsExpanded = IsExpanded;
        synchronized(this) {
            // Bit 0x2 alone redoes the icon, the visibility and the buttons but leaves the title
            // text as it is.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.isExpanded);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are copied and cleared under the lock, so a setter that runs during this
            // pass sets a fresh bit and gets its own later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TechCheckData itemData = mItemData;
        // safeUnbox turns a null mIsExpanded into false, so a row whose expanded state was never
        // set is drawn collapsed.
        boolean expanded = androidx.databinding.ViewDataBinding.safeUnbox(mIsExpanded);

        if ((dirtyFlags & 0x3L) != 0) {
            // A row with no data uses DEFAULT for its icon and buttons.
            ThreeStateBoolean state = itemData != null ? itemData.getState() : ThreeStateBoolean.DEFAULT;
            // The icon depends on both the answer state and expanded, which is why this branch
            // runs when either bit is set.
            com.taldavo.android.member.adapters.BindingAdaptersKt.setStatusIcon(this.techCheckTypeTitle, state, expanded);
            // GONE rather than INVISIBLE, so a collapsed row reserves no space for the test area
            // and the buttons.
            this.techCheckExpandedLayout.setVisibility(expanded ? View.VISIBLE : View.GONE);
            // The chosen answer stays marked.
            this.techCheckYesButton.setSelected(state == ThreeStateBoolean.TRUE);
            this.techCheckNoButton.setSelected(state == ThreeStateBoolean.FALSE);
        }
        // Example: setIsExpanded(true) alone leaves the bits at 0x2; 0x2 & 0x3 is non-zero, so the
        // branch above runs, but 0x2 & 0x1 is zero, so the title text is not set again.
        if ((dirtyFlags & 0x1L) != 0 && itemData != null) {
            this.techCheckTypeTitle.setText(titleOf(itemData.getType()));
        }
    }

    private CharSequence titleOf(Type type) {
        switch (type) {
            case CAMERA:
                // Camera and microphone take their titles from string resources, so those titles
                // follow the app's language.
                return getRoot().getResources().getString(R.string.appt_ready_tech_check_camera_text);
            case MICROPHONE:
                return getRoot().getResources().getString(R.string.appt_ready_tech_check_microphone_text);
            default:
                // Any other type gets its enum name with only the first letter kept upper case, so
                // a constant AB_CD becomes "Ab_cd". Locale.ROOT keeps the lowercasing the same on
                // every device locale.
                String name = type.name();
                return name.charAt(0) + name.substring(1).toLowerCase(java.util.Locale.ROOT);
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): itemData
        flag 1 (0x2L): isExpanded
        flag 2 (0x4L): null
    flag mapping end*/
}
