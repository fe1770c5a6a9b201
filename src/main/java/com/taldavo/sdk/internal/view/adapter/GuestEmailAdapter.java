/*
 * Backs a fixed number of guest email fields in a RecyclerView. Text typed into each row is
 * recorded in a sparse array keyed by row position, which getEnteredEmails exposes; a row is
 * validated when its field loses focus, and again on each edit while it shows an error. Validation
 * checks format first, then duplicates against the other rows and the emails passed in at
 * construction.
 */
package com.taldavo.sdk.internal.view.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taldavo.sdk.R;
import com.taldavo.sdk.internal.util.DateFormatter;
import com.taldavo.sdk.internal.view.holder.ItemViewHolder;
import com.google.android.material.textfield.TextInputLayout;

import java.util.List;

/**
 * Adapter for entering guest email addresses
 */
public class GuestEmailAdapter extends RecyclerView.Adapter<ItemViewHolder<TextInputLayout>> {
    private static final String TAG = GuestEmailAdapter.class.getName();

    private List<String> existingEmails;
    private SparseArray<String> enteredEmails;
    private List<String> labels;
    /**
     * Number of rows shown; it does not depend on how many labels were supplied.
     */
    private int count;

    public GuestEmailAdapter(final List<String> existingEmails, final int count, final List<String> labels) {
        this.existingEmails = existingEmails;
        this.count = count;
        this.labels = labels;
        // SparseArrays are scalable object arrays
        this.enteredEmails = new SparseArray<>(count);
    }

    @Override
    public int getItemCount() {
        return count;
    }

    @Override
    public @NonNull
    ItemViewHolder<TextInputLayout> onCreateViewHolder(final ViewGroup viewGroup, final int i) {
        final TextInputLayout tl = (TextInputLayout) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.awsdk_recycler_view_add_guests_row,
                viewGroup, false);
        return new ItemViewHolder<>(tl);
    }

    @Override
    public void onBindViewHolder(@NonNull final ItemViewHolder<TextInputLayout> itemViewHolder, final int position) {
        final TextInputLayout layout = itemViewHolder.getView();
        final EditText email = layout.getEditText();
        // Rows beyond the label list are numbered from one: with two labels, the row at position 2
        // is prefixed "3".
        final String label = position < labels.size() ? labels.get(position) : Integer.toString(position + 1);
        layout.setHint(label + " " + email.getHint());
        final String value = enteredEmails.get(position);
        // Recycled views keep the previous row's watcher in the tag; it must be removed before
        // setText, or the text set for this row would be written into the other row's entry.
        if (email.getTag() instanceof TextWatcher) {
            email.removeTextChangedListener((TextWatcher) email.getTag());
        }
        email.setText(value == null ? "" : value);

        final TextWatcher watcher = new TextWatcher() {
            @Override
            public void afterTextChanged(final Editable s) {
                // Every edit is recorded, so clearing a field stores an empty string for that
                // position rather than removing the entry.
                enteredEmails.put(position, s.toString());
                // Errors are not raised while typing; only a row already flagged is rechecked, so
                // its error can clear as soon as the text becomes valid.
                if (!TextUtils.isEmpty(layout.getError())) {
                    // Revalidate
                    validateEmail(s.toString(), position, layout);
                }
            }

            @Override
            public void beforeTextChanged(final CharSequence s, final int arg1, final int arg2, final int arg3) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            }
        };
        email.addTextChangedListener(watcher);
        // Stored so the next bind of this view can detach it.
        email.setTag(watcher);

        // This listener replaces the one from the view's previous binding, so validation targets
        // this position.
        email.setOnFocusChangeListener((view, hasFocus) -> onGuestFocusChanged(position, layout, view, hasFocus));
    }

    private void onGuestFocusChanged(final int position, final TextInputLayout et, final View v, final boolean hasFocus) {
        if (!hasFocus) {
            final String email = ((EditText) v).getText().toString();
            validateEmail(email, position, et);
        }
    }

    /**
     * Returns a map of the entered emails.
     *
     * @return a sparse array of entered emails
     */
    public SparseArray<String> getEnteredEmails() {
        return enteredEmails;
    }

    /**
     * Validates an email.
     *
     * @param email    the email to validate
     * @param position the position of the email
     * @param layout   the layout to apply validation error messages to
     */
    public void validateEmail(final String email, final int position, final TextInputLayout layout) {
        // A blank value passes and gets an empty error string, which the watcher above treats as
        // no error.
        if (!TextUtils.isEmpty(email)) {
            final Context context = layout.getContext();
            if (!DateFormatter.isValidEmail(email)) {
                layout.setError(context.getString(R.string.awsdk_validation_email_invalid));
            } else if (isDuplicate(email, position)) {
                layout.setError(context.getString(R.string.awsdk_validation_email_duplicate));
            } else {
                layout.setError("");
            }
        } else {
            layout.setError("");
        }
    }

    /**
     * Returns whether the specified email is a duplicate of a previous or existing email
     *
     * @param email    the email to test
     * @param position the position of the email to test
     * @return whether the specified email is a duplicate of a previous or existing email
     */
    public boolean isDuplicate(final String email, final int position) {
        // Rows are compared by key, not index, so the row's own stored value is skipped: with
        // entries 0 and 1 both holding the same address, checking row 1 finds row 0 and returns
        // true.
        for (int i = 0; i < enteredEmails.size(); i++) {
            if (enteredEmails.keyAt(i) != position) {
                if (email.equals(enteredEmails.valueAt(i))) {
                    return true;
                }
            }
        }
        // A null existing list adds no duplicates.
        return existingEmails != null && existingEmails.contains(email);
    }
}
