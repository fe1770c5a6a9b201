/*
 * Turns a layout resource id or a root view's tag into a binding for the SDK's layouts. A static
 * block fills two tables once, when the class loads: R.layout id to a private local id, and tag
 * string to R.layout id. getDataBinder(View) goes from the R.layout id to the local id and then to
 * the binding constructor. getLayoutId goes from the tag to the R.layout id. Layouts that are not
 * in the tables give null or 0.
 */
package com.taldavo.sdk.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.taldavo.sdk.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps the SDK's data binding layouts (the visit console and the chat rows) to their binding
 * classes. The app's mapper lists it among its dependencies, so DataBindingUtil finds these
 * bindings.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 stands for
     * an unknown layout and falls through to the default case.
     */
    private static final int LAYOUT_VISIT_CONSOLE = 1;
    private static final int LAYOUT_CHAT_ITEM_HEADER = 2;
    private static final int LAYOUT_CHAT_ITEM_ME = 3;
    private static final int LAYOUT_CHAT_ITEM_ME_PREVIOUS = 4;
    private static final int LAYOUT_CHAT_ITEM_SYSTEM = 5;
    private static final int LAYOUT_CHAT_ITEM_THEM = 6;
    private static final int LAYOUT_CHAT_ITEM_THEM_PREVIOUS = 7;

    /**
     * The capacity of 7 matches the seven layouts registered below; more entries would only make
     * the array grow.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(7);
    private static final Map<String, Integer> LAYOUT_IDS_BY_TAG = new HashMap<>();

    static {
        // The two tables must be declared above this block, because static initializers run in
        // textual order; moved below it, add would write into null maps. Each tag ends in _0, the
        // tag data binding gives a layout's root view.
        add(R.layout.awsdk_visit_console, "layout/awsdk_visit_console_0", LAYOUT_VISIT_CONSOLE);
        add(R.layout.awsdk_recycler_view_chat_item_header, "layout/awsdk_recycler_view_chat_item_header_0", LAYOUT_CHAT_ITEM_HEADER);
        add(R.layout.awsdk_recycler_view_chat_item_me, "layout/awsdk_recycler_view_chat_item_me_0", LAYOUT_CHAT_ITEM_ME);
        add(R.layout.awsdk_recycler_view_chat_item_me_previous, "layout/awsdk_recycler_view_chat_item_me_previous_0",
                LAYOUT_CHAT_ITEM_ME_PREVIOUS);
        add(R.layout.awsdk_recycler_view_chat_item_system, "layout/awsdk_recycler_view_chat_item_system_0", LAYOUT_CHAT_ITEM_SYSTEM);
        add(R.layout.awsdk_recycler_view_chat_item_them, "layout/awsdk_recycler_view_chat_item_them_0", LAYOUT_CHAT_ITEM_THEM);
        add(R.layout.awsdk_recycler_view_chat_item_them_previous, "layout/awsdk_recycler_view_chat_item_them_previous_0",
                LAYOUT_CHAT_ITEM_THEM_PREVIOUS);
    }

    /**
     * The same call fills both tables, so a layout added here can be found both by its id and by
     * its tag.
     */
    private static void add(int layoutId, String tag, int localId) {
        INTERNAL_LAYOUT_ID_LOOKUP.put(layoutId, localId);
        LAYOUT_IDS_BY_TAG.put(tag, layoutId);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Example: a view inflated from awsdk_recycler_view_chat_item_me looks up 3 and gets a
        // MeItemBinding, while a layout id never passed to add looks up 0 and returns null.
        switch (INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId)) {
            case LAYOUT_VISIT_CONSOLE:
                return new ActivityVisitConsoleBinding(component, view);
            case LAYOUT_CHAT_ITEM_HEADER:
                return new HeaderItemBinding(component, view);
            case LAYOUT_CHAT_ITEM_ME:
                return new MeItemBinding(component, view);
            case LAYOUT_CHAT_ITEM_ME_PREVIOUS:
                return new MePreviousItemBinding(component, view);
            case LAYOUT_CHAT_ITEM_SYSTEM:
                return new SystemItemBinding(component, view);
            case LAYOUT_CHAT_ITEM_THEM:
                return new ThemItemBinding(component, view);
            case LAYOUT_CHAT_ITEM_THEM_PREVIOUS:
                return new ThemPreviousItemBinding(component, view);
            default:
                return null;
        }
    }

    /**
     * None of these layouts has a merge root, so no binding is built from several views.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag, or a tag that is not in the map, gives a null Integer, which is turned into
        // 0 here instead of being unboxed.
        final Integer layoutId = tag != null ? LAYOUT_IDS_BY_TAG.get(tag) : null;
        return layoutId != null ? layoutId : 0;
    }

    /**
     * The SDK's bindings set their variables directly, not by id.
     */
    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }
}
