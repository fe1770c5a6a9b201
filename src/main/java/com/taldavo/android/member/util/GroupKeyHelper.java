/*
 * Builds and reads a column of single-line text fields inside a caller's LinearLayout, one key per
 * field. Each field's text watcher appends a new empty field whenever the container's last field
 * gets non-blank text, so the column grows as the member types; nothing here ever removes a field.
 * The container is the only shared state. getGroupKeys and handleBadGroupKeys both walk its
 * EditText children in order and skip any other child views.
 */
package com.taldavo.android.member.util;

import android.app.Activity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.taldavo.android.member.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The group keys (service keys) a member types when enrolling: one field per key, and a new empty
 * field appears as soon as the last one gets text.
 */
public final class GroupKeyHelper {

    private GroupKeyHelper() {
    }

    /**
     * Adds an empty key field, hinted as the first key or as an additional one.
     */
    public static EditText addGroupKeyEditText(final FragmentActivity activity, final LinearLayout container) {
        // The hint is picked from the child count before the new field is added: an empty
        // container gets the first-key hint, and a container that already holds two fields gives
        // its third the additional-key hint.
        return addGroupKeyEditText(activity, container, null,
                container.getChildCount() == 0 ? R.string.group_key_hint : R.string.group_key_additionalText);
    }

    /**
     * Adds a key field holding the key.
     */
    public static EditText addGroupKeyEditText(final FragmentActivity activity, final LinearLayout container,
                                               final String groupKey, final int hintResId) {
        final EditText editText = new EditText(activity);
        editText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        editText.setSingleLine(true);
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        editText.setHint(hintResId);
        // The key is set before the watcher is attached, so a preloaded key does not itself append
        // an empty field after it.
        if (groupKey != null) {
            editText.setText(groupKey);
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Any edit removes a rejected-key error that handleBadGroupKeys set on this field.
                editText.setError(null);
                // Only the last child grows the column. For example, with fields A and B, typing
                // "x" into B appends C. Further typing in B then adds nothing, because B is no
                // longer last.
                final boolean isLast = container.indexOfChild(editText) == container.getChildCount() - 1;
                if (isLast && s.toString().trim().length() > 0) {
                    addGroupKeyEditText(activity, container, null, R.string.group_key_additionalText);
                }
            }
        });
        container.addView(editText);
        return editText;
    }

    /**
     * @return the keys typed, in order, without empty fields
     */
    public static String[] getGroupKeys(final LinearLayout container) {
        final List<String> keys = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            final View child = container.getChildAt(i);
            if (child instanceof EditText) {
                final String key = ((EditText) child).getText().toString().trim();
                // Blank fields, such as the trailing empty one, are dropped, so the array never
                // holds an empty key.
                if (!key.isEmpty()) {
                    keys.add(key);
                }
            }
        }
        return keys.toArray(new String[0]);
    }

    /**
     * Marks the fields holding keys the server rejected, and moves focus to the first of them.
     */
    public static void handleBadGroupKeys(final Activity activity, final ViewGroup container, final String[] badGroupKeys) {
        if (container == null || badGroupKeys == null) {
            return;
        }
        final List<String> bad = Arrays.asList(badGroupKeys);
        EditText first = null;
        for (int i = 0; i < container.getChildCount(); i++) {
            final View child = container.getChildAt(i);
            if (child instanceof EditText) {
                final EditText editText = (EditText) child;
                // Matching uses the trimmed text, exactly and case-sensitively, as getGroupKeys
                // reports it. Every field holding a rejected key is marked, including duplicates.
                if (bad.contains(editText.getText().toString().trim())) {
                    editText.setError(activity.getString(R.string.groupKey_error));
                    if (first == null) {
                        first = editText;
                    }
                }
            }
        }
        // Focus moves only when at least one field matched.
        if (first != null) {
            first.requestFocus();
        }
    }
}
