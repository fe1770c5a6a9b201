/*
 * Builds the binding object for each of this module's eight data-binding layouts and links to the
 * mappers of its dependencies. `getDataBinder` turns an R.layout id into a local constant through
 * `INTERNAL_LAYOUT_ID_LOOKUP`, checks that the root view carries the matching "layout/NAME_0" tag,
 * and constructs that layout's binding class. `getLayoutId` goes the other way, from a tag to the
 * R.layout id, through `InnerLayoutIdLookup`. The two tables and the switch cover the same eight
 * layouts, and a layout added to one needs an entry in all three. `convertBrIdToString` maps BR
 * ids to variable names, and `collectDependencies` lists the mappers for other modules.
 */
package com.taldavo.android.member;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.taldavo.android.member.databinding.EditVideoBindingImpl;
import com.taldavo.android.member.databinding.ExternalPracticeViewBindingImpl;
import com.taldavo.android.member.databinding.IntakeTechCheckCameraLayoutBindingImpl;
import com.taldavo.android.member.databinding.IntakeTechCheckMicLayoutBindingImpl;
import com.taldavo.android.member.databinding.IntakeTechCheckSpeakerLayoutBindingImpl;
import com.taldavo.android.member.databinding.IntakeTechCheckViewBindingImpl;
import com.taldavo.android.member.databinding.IntakeTechCheckWebViewBindingImpl;
import com.taldavo.android.member.databinding.TechCheckItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps this module's data binding layouts to their binding classes. A layout is recognised by the
 * tag its root view carries, {@code layout/<name>_0}.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * The local constants start at 1 because `SparseIntArray.get` returns 0 for a missing key, so
     * 0 can only mean a layout this mapper does not know.
     */
    private static final int LAYOUT_INTAKETECHCHECKMICLAYOUT = 1;

    private static final int LAYOUT_INTAKETECHCHECKSPEAKERLAYOUT = 2;

    private static final int LAYOUT_EXTERNALPRACTICEVIEW = 3;

    private static final int LAYOUT_INTAKETECHCHECKCAMERALAYOUT = 4;

    private static final int LAYOUT_INTAKETECHCHECKVIEW = 5;

    private static final int LAYOUT_INTAKETECHCHECKWEBVIEW = 6;

    private static final int LAYOUT_TECHCHECKITEM = 7;

    private static final int LAYOUT_EDITVIDEO = 8;

    /**
     * The initial capacity of 8 matches the eight layouts put into the table below.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(8);

    static {
        // Keys are the generated R.layout ids and values are the local switch constants.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.intake_tech_check_mic_layout, LAYOUT_INTAKETECHCHECKMICLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.intake_tech_check_speaker_layout, LAYOUT_INTAKETECHCHECKSPEAKERLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.external_practice_view, LAYOUT_EXTERNALPRACTICEVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.intake_tech_check_camera_layout, LAYOUT_INTAKETECHCHECKCAMERALAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.intake_tech_check_view, LAYOUT_INTAKETECHCHECKVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.intake_tech_check_web_view, LAYOUT_INTAKETECHCHECKWEBVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tech_check_item, LAYOUT_TECHCHECKITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.edit_video, LAYOUT_EDITVIDEO);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // An id not in the table yields 0, which skips the tag check and returns null.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // A view with no tag was not inflated from a binding layout, so it fails here instead
            // of at a tag comparison.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case LAYOUT_INTAKETECHCHECKMICLAYOUT: {
                    // Only the exact tag matches. Any other value, including one with a different
                    // folder prefix or a suffix other than _0, throws.
                    if ("layout/intake_tech_check_mic_layout_0".equals(tag)) {
                        return new IntakeTechCheckMicLayoutBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for intake_tech_check_mic_layout is invalid. Received: " + tag);
                }
                case LAYOUT_INTAKETECHCHECKSPEAKERLAYOUT: {
                    if ("layout/intake_tech_check_speaker_layout_0".equals(tag)) {
                        return new IntakeTechCheckSpeakerLayoutBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for intake_tech_check_speaker_layout is invalid. Received: " + tag);
                }
                case LAYOUT_EXTERNALPRACTICEVIEW: {
                    if ("layout/external_practice_view_0".equals(tag)) {
                        return new ExternalPracticeViewBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for external_practice_view is invalid. Received: " + tag);
                }
                case LAYOUT_INTAKETECHCHECKCAMERALAYOUT: {
                    if ("layout/intake_tech_check_camera_layout_0".equals(tag)) {
                        return new IntakeTechCheckCameraLayoutBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for intake_tech_check_camera_layout is invalid. Received: " + tag);
                }
                case LAYOUT_INTAKETECHCHECKVIEW: {
                    if ("layout/intake_tech_check_view_0".equals(tag)) {
                        return new IntakeTechCheckViewBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for intake_tech_check_view is invalid. Received: " + tag);
                }
                case LAYOUT_INTAKETECHCHECKWEBVIEW: {
                    if ("layout/intake_tech_check_web_view_0".equals(tag)) {
                        return new IntakeTechCheckWebViewBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for intake_tech_check_web_view is invalid. Received: " + tag);
                }
                case LAYOUT_TECHCHECKITEM: {
                    if ("layout/tech_check_item_0".equals(tag)) {
                        return new TechCheckItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for tech_check_item is invalid. Received: " + tag);
                }
                case LAYOUT_EDITVIDEO: {
                    if ("layout/edit_video_0".equals(tag)) {
                        return new EditVideoBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for edit_video is invalid. Received: " + tag);
                }
            }
        }
        // Null here means this mapper has no binding for the given layout id.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // No layout here has a <merge> root, so no binding is built from several root views.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag returns 0, the same value as an unknown tag.
        if (tag == null) {
            return 0;
        }
        // A tag not in the table gives a null Integer, which is returned as 0.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // For ids that were never registered this returns null, which is `SparseArray.get`'s
        // default.
        return InnerBrLookup.sKeys.get(localId);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The list holds two mappers: the base-adapters mapper first and the module mapper second.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.taldavo.sdk.databinding.DataBinderMapperImpl());
        return result;
    }

    /**
     * A nested holder class is initialized only when it is first used, so this table is built the
     * first time `convertBrIdToString` is called.
     */
    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<String>(6);

        static {
            // Keys are the BR ids and values are the matching field names. For example, id 5 maps
            // to "viewModel".
            sKeys.put(BR._all, "_all");
            sKeys.put(BR.chatItem, "chatItem");
            sKeys.put(BR.connectingData, "connectingData");
            sKeys.put(BR.isExpanded, "isExpanded");
            sKeys.put(BR.itemData, "itemData");
            sKeys.put(BR.viewModel, "viewModel");
        }
    }

    private static class InnerLayoutIdLookup {
        /**
         * Maps each tag to its R.layout id, the inverse of the tag checks in `getDataBinder`, and
         * is built on the first call to `getLayoutId`.
         */
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(8);

        static {
            sKeys.put("layout/intake_tech_check_mic_layout_0", R.layout.intake_tech_check_mic_layout);
            sKeys.put("layout/intake_tech_check_speaker_layout_0", R.layout.intake_tech_check_speaker_layout);
            sKeys.put("layout/external_practice_view_0", R.layout.external_practice_view);
            sKeys.put("layout/intake_tech_check_camera_layout_0", R.layout.intake_tech_check_camera_layout);
            sKeys.put("layout/intake_tech_check_view_0", R.layout.intake_tech_check_view);
            sKeys.put("layout/intake_tech_check_web_view_0", R.layout.intake_tech_check_web_view);
            sKeys.put("layout/tech_check_item_0", R.layout.tech_check_item);
            sKeys.put("layout/edit_video_0", R.layout.edit_video);
        }
    }
}
