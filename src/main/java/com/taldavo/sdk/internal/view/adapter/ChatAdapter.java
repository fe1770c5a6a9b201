/*
 * Shows a growing chat transcript in a RecyclerView. New batches arrive through setItems, which
 * appends only entries whose ordinal is past the current last one and reports the inserted range.
 * Each row's view type depends on the row after it, so an append also refreshes the previous last
 * row; onCreateViewHolder maps that type to a layout and holder, and onBindViewHolder hands the
 * entry to the holder.
 */
package com.taldavo.sdk.internal.view.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.taldavo.sdk.R;
import com.taldavo.sdk.databinding.HeaderItemBinding;
import com.taldavo.sdk.databinding.MeItemBinding;
import com.taldavo.sdk.databinding.MePreviousItemBinding;
import com.taldavo.sdk.databinding.SystemItemBinding;
import com.taldavo.sdk.databinding.ThemItemBinding;
import com.taldavo.sdk.databinding.ThemPreviousItemBinding;
import com.taldavo.sdk.entity.visit.ChatItem;
import com.taldavo.sdk.internal.view.holder.ChatViewHolder;
import com.taldavo.sdk.internal.view.holder.HeaderViewHolder;
import com.taldavo.sdk.internal.view.holder.MePreviousViewHolder;
import com.taldavo.sdk.internal.view.holder.MeViewHolder;
import com.taldavo.sdk.internal.view.holder.SystemViewHolder;
import com.taldavo.sdk.internal.view.holder.ThemPreviousViewHolder;
import com.taldavo.sdk.internal.view.holder.ThemViewHolder;

import java.util.List;

/**
 * Adapter that manages a list of chat entries and view holders for display in a recycler view
 */
public class ChatAdapter extends RecyclerView.Adapter<ChatViewHolder<ChatItem>> {

    /**
     * Row types: admin entries become a header or a system message, and sender entries split by
     * side and by whether the next row comes from the same sender.
     */
    private static final int VIEW_TYPE_HEADER = 100;
    private static final int VIEW_TYPE_THEM = 200;
    private static final int VIEW_TYPE_THEM_PREVIOUS = 300;
    private static final int VIEW_TYPE_ME = 400;
    private static final int VIEW_TYPE_ME_PREVIOUS = 500;
    private static final int VIEW_TYPE_ADMIN_MESSAGE = 600;

    /**
     * Null until the first setItems call; the first list passed in is kept by reference and later
     * batches are added to it.
     */
    private List<ChatItem> items;

    /**
     * User type of generated admin chat items.
     */
    private static final String ADMIN_USER_TYPE = "ADMIN";

    public ChatAdapter() {
        // Ordinals serve as stable ids, so each ordinal must be unique within the list.
        setHasStableIds(true);
    }

    /**
     * Sets the items to display in the recycler
     *
     * @param items list of chat items to display in the recycler
     */
    public void setItems(final List<ChatItem> items) {
        if (this.items == null) {
            this.items = items;
            notifyItemRangeInserted(0, items.size());
        } else if (items != null && !items.isEmpty()) {
            final int prevSize = this.items.size();
            // With ordinals 1 to 5 shown and a batch of 3 to 8, lastSeenId is 5, so only 6, 7 and
            // 8 are added; a batch of old entries adds nothing. An empty list uses -1, so any
            // ordinal from zero up is taken, and the threshold stays fixed during the loop.
            long lastSeenId = prevSize > 0 ? this.items.get(prevSize - 1).getOrdinal() : -1L;
            for (final ChatItem item : items) {
                if (item.getOrdinal() > lastSeenId) {
                    this.items.add(item);
                }
            }
            // Continuing the example, this reports three rows inserted at position 5, then
            // refreshes row 4.
            notifyItemRangeInserted(prevSize, this.items.size() - prevSize);
            // The previous last row's type depends on the row now after it.
            if (prevSize > 0 && this.items.size() > prevSize) {
                notifyItemChanged(prevSize - 1);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public long getItemId(final int position) {
        return items.get(position).getOrdinal();
    }

    @Override
    public int getItemViewType(final int position) {
        final ChatItem item = items.get(position);
        final ChatItem nextItem;
        // The last row has no successor, so a last sender row always gets the plain ME or THEM
        // type.
        if (position + 1 < items.size()) {
            nextItem = items.get(position + 1);
        } else {
            nextItem = null;
        }
        // Admin entries are classified by message type alone; a "ProviderEnter" message becomes
        // the header row and any other admin message a system row.
        if (ADMIN_USER_TYPE.equals(item.getUserType())) {
            if ("ProviderEnter".equals(item.getMessageType())) {
                return VIEW_TYPE_HEADER;
            } else {
                return VIEW_TYPE_ADMIN_MESSAGE;
            }
        } else if (item.isSelf()) {
            // A row takes the "previous" variant when the next row has the same user type and full
            // name; for two messages from the same other participant followed by one of the user's
            // own, the rows get THEM_PREVIOUS, THEM and ME.
            if (isSameSender(item, nextItem)) {
                return VIEW_TYPE_ME_PREVIOUS;
            } else {
                return VIEW_TYPE_ME;
            }
        } else {
            if (isSameSender(item, nextItem)) {
                return VIEW_TYPE_THEM_PREVIOUS;
            } else {
                return VIEW_TYPE_THEM;
            }
        }
    }

    @NonNull
    @Override
    public ChatViewHolder<ChatItem> onCreateViewHolder(@NonNull final ViewGroup viewGroup, final int viewType) {
        final ChatViewHolder<?> holder;
        if (viewType == VIEW_TYPE_HEADER) {
            final HeaderItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(viewGroup.getContext()),
                    R.layout.awsdk_recycler_view_chat_item_header, viewGroup, false);
            holder = new HeaderViewHolder(binding);
        } else if (viewType == VIEW_TYPE_THEM) {
            final ThemItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(viewGroup.getContext()),
                    R.layout.awsdk_recycler_view_chat_item_them, viewGroup, false);
            holder = new ThemViewHolder(binding);
        } else if (viewType == VIEW_TYPE_THEM_PREVIOUS) {
            final ThemPreviousItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(viewGroup.getContext()),
                    R.layout.awsdk_recycler_view_chat_item_them_previous, viewGroup, false);
            holder = new ThemPreviousViewHolder(binding);
        } else if (viewType == VIEW_TYPE_ME) {
            final MeItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(viewGroup.getContext()),
                    R.layout.awsdk_recycler_view_chat_item_me, viewGroup, false);
            holder = new MeViewHolder(binding);
        } else if (viewType == VIEW_TYPE_ME_PREVIOUS) {
            final MePreviousItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(viewGroup.getContext()),
                    R.layout.awsdk_recycler_view_chat_item_me_previous, viewGroup, false);
            holder = new MePreviousViewHolder(binding);
        } else {
            final SystemItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(viewGroup.getContext()),
                    R.layout.awsdk_recycler_view_chat_item_system, viewGroup, false);
            holder = new SystemViewHolder(binding);
        }
        @SuppressWarnings({"UnnecessaryLocalVariable", "unchecked"})
        final ChatViewHolder<ChatItem> retval = (ChatViewHolder<ChatItem>) holder;
        return retval;
    }

    @Override
    public void onBindViewHolder(@NonNull final ChatViewHolder<ChatItem> holder, final int position) {
        holder.bind(items.get(position));
    }

    /**
     * Both user type and full name must match; either item being null counts as a different
     * sender.
     */
    private boolean isSameSender(final ChatItem current, final ChatItem next) {
        return current != null && next != null && current.getUserType().equals(next.getUserType()) && current.getFullName().equals(next.getFullName());
    }
}
