package com.taldavo.android.member;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.taldavo.android.member.databinding.IntakeTechCheckMicLayoutBindingImpl;
import com.taldavo.android.member.databinding.IntakeTechCheckSpeakerLayoutBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps this module's data binding layouts to their binding classes. A layout is recognised by the
 * tag its root view carries, {@code layout/<name>_0}.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    private static final int LAYOUT_INTAKETECHCHECKMICLAYOUT = 1;

    private static final int LAYOUT_INTAKETECHCHECKSPEAKERLAYOUT = 2;

    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.intake_tech_check_mic_layout, LAYOUT_INTAKETECHCHECKMICLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.intake_tech_check_speaker_layout, LAYOUT_INTAKETECHCHECKSPEAKERLAYOUT);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case LAYOUT_INTAKETECHCHECKMICLAYOUT: {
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
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Neither layout has a <merge> root, so no binding is built from several root views.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return InnerBrLookup.sKeys.get(localId);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<String>(6);

        static {
            sKeys.put(BR._all, "_all");
            sKeys.put(BR.chatItem, "chatItem");
            sKeys.put(BR.connectingData, "connectingData");
            sKeys.put(BR.isExpanded, "isExpanded");
            sKeys.put(BR.itemData, "itemData");
            sKeys.put(BR.viewModel, "viewModel");
        }
    }

    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

        static {
            sKeys.put("layout/intake_tech_check_mic_layout_0", R.layout.intake_tech_check_mic_layout);
            sKeys.put("layout/intake_tech_check_speaker_layout_0", R.layout.intake_tech_check_speaker_layout);
        }
    }
}
