/*
 * Shows a chat conversation in a list and sends the user's typed messages through a headless
 * responder fragment that the hosting activity's fragment manager runs. Incoming items arrive
 * through addChatItem or addChatItems, are deduplicated by ordinal and filtered by message type,
 * then appended to a list that the adapter reads directly. The hosting activity must implement
 * ChatHost, which supplies the engagement and next ordinal for sends and is told to show the staff
 * chat tab when an item is added. After a batch, the input controls are shown or hidden by
 * comparing the assistant enter and exit messages received so far.
 */
package com.taldavo.android.member.activity.chat;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.TrackingFragment;
import com.taldavo.android.member.entities.chat.ChatItem;
import com.taldavo.android.member.entities.user.UserType;
import com.taldavo.android.member.entities.vidyoEngagement.EngagementInfo;
import com.taldavo.android.member.fragment.AddChatItemResponderFragment;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The UI to send and receive chat messages.
 * <p/>
 */
public class ChatFragment extends TrackingFragment {
    private static final String LOG_TAG = ChatFragment.class.getName();
    private static final String ADD_CHAT_ITEM_RESPONDER_TAG = "AddChatItemResponderTag";
    private static final String ASSISTANT_PREPARATION_MSSG = "AssistantEnter";
    private static final String MESSAGE_TYPE_ASSISTANT_EXIT = "AssistantExit";
    private static final String CHAT_ITEMS = "chatItems";
    /**
     * Entries are lowercase because incoming message types are lowercased before lookup.
     */
    private static final String MESSAGE_TYPES_TO_REJECT[] = new String[] {"provideronly"};
    private static final Set<String> chatItemMessageTypesToReject = new HashSet<>(Arrays.asList(MESSAGE_TYPES_TO_REJECT));

    /**
     * Shared by reference with chatAdapter, so adding here and calling notifyDataSetChanged is how
     * rows appear.
     */
    private ArrayList<ChatItem> chatItems = new ArrayList<>();
    /**
     * Ordinals of accepted items only, used to drop repeats of an item already shown.
     */
    private Set<Long> ordinals = new HashSet<>();
    private LinearLayout chatControls;
    private ListView chatItemsView;
    private ChatAdapter chatAdapter;
    /**
     * Set on the first AssistantEnter item; nothing in this class reads it.
     */
    private boolean hasShownAssistantEnterMsg = false;


    /**
     * Factory method to create a new <code>ChatFragment</code>.
     *
     * @return The new <code>ChatFragment</code>.
     */
    public static ChatFragment newInstance() {
        return new ChatFragment();
    }


    /**
     * Use this method to send a chat item to the SDK.
     */
    private void sendAddChatItem(String chatMessage) {
        LogUtil.d(LOG_TAG, "Engagement was canceled before provider connected.");

        // A headless fragment added under a fixed tag carries out the send; it gets the
        // engagement, the trimmed text and the ordinal from the host activity.
        FragmentTransaction trans = getActivity().getSupportFragmentManager().beginTransaction();
        AddChatItemResponderFragment responderFragment = AddChatItemResponderFragment.newInstance(
                getChatHost().getEngagementInfo(),
                chatMessage,
                getChatHost().getChatOrdinal()
        );
        trans.add(responderFragment, ADD_CHAT_ITEM_RESPONDER_TAG);
        trans.commit();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created here rather than in onCreateView so items can be added to the same list before
        // or between view creations.
        chatAdapter = new ChatAdapter(getActivity(), chatItems);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.chat_fragment, container, false);

        chatItemsView = v.findViewById(R.id.chatItems);
        chatItemsView.setAdapter(chatAdapter);

        chatControls = v.findViewById(R.id.chatControls);
        final EditText chatItemEdit = v.findViewById(R.id.chatItemEdit);
        Button chatSendButton = v.findViewById(R.id.chatSendButton);

        AccessibilityHelper.applyButtonBackground(getContext(), chatSendButton, R.drawable.btn_green_hi_contrast);

        chatSendButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The emptiness check runs on the raw text; trimming happens only afterwards.
                if (!TextUtils.isEmpty(chatItemEdit.getText())) {
                    String chatItemText = chatItemEdit.getText().toString().trim();
                    // Send the add chat item request to the SDK
                    dispatchAddChatItem(ChatFragment.this, chatItemText);
                    // Clear the message input
                    chatItemEdit.getText().clear();
                }
            }
        });

        LogUtil.d(LOG_TAG, "onCreateView completed");
        return v;
    }

    /**
     * Adds one item if its ordinal is new and its type is not rejected; a rejected item's ordinal
     * is not recorded, so a later copy is checked again.
     */
    public void addChatItem(final ChatItem chatItem) {
        LogUtil.d(LOG_TAG, "addChatItem");
        if (!ordinals.contains(chatItem.getOrdinal())) {
            if (isValidChatItem(chatItem)) {
                ordinals.add(chatItem.getOrdinal());
                chatItems.add(chatItem);
                // Before onCreate the item is still stored, but no refresh, focus move or tab
                // switch happens.
                if (chatAdapter != null) {
                    chatAdapter.notifyDataSetChanged();
                    //now that the chat list has changed, move accessibility focus to the last visible item
                    View view = chatItemsView.getChildAt(chatItemsView.getLastVisiblePosition() -
                            chatItemsView.getFirstVisiblePosition());
                    // getChildAt takes an index relative to the first visible row, so the last
                    // visible row is child (last minus first); for rows 3 to 7 visible that is
                    // child 4. It can be null, for example when the list has no children.
                    if (view != null) {
                        view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                    }
                    getChatHost().showStaffChatTab();
                }
            }
        }
    }

    /**
     * A null list does nothing; otherwise each item goes through addChatItem, and the controls are
     * updated once for the whole batch.
     */
    public void addChatItems(List<ChatItem> chatItems) {
        LogUtil.d(LOG_TAG, "addChatItems");
        if (chatItems != null) {
            for (ChatItem item : chatItems) {
                addChatItem(item);
            }
            // Needs onCreateView to have run, since chatControls is assigned there.
            showChatControls(!assistantLeftChat());
        }
    }

    /**
     * Counts over every item received, not just the new batch. Two enters and one exit gives
     * false, so controls show; equal counts, including no assistant messages at all, give true and
     * the controls are hidden.
     */
    private boolean assistantLeftChat() {
        boolean result = false;
        int assistantPreparationCount = 0;
        int assistantExitCount = 0;
        for (ChatItem chatItem : chatItems) {
            if (ASSISTANT_PREPARATION_MSSG.equals(chatItem.getMessageType())) {
                assistantPreparationCount++;
            } else if (MESSAGE_TYPE_ASSISTANT_EXIT.equals(chatItem.getMessageType())) {
                assistantExitCount++;
            }
        }
        if (assistantExitCount >= assistantPreparationCount) {
            result = true;
        }
        return result;
    }

    private void showChatControls(boolean show) {
        chatControls.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    static void dispatchAddChatItem(ChatFragment fragment, String chatItemMessage) {
        fragment.sendAddChatItem(chatItemMessage);
    }

    /**
     * Items with a null or empty message type are always accepted.
     */
    private boolean isValidChatItem(ChatItem chatItem) {
        boolean isValid = true;
        String strChatItemMessageType = chatItem.getMessageType();
        String chatItemMessageType;
        if (!TextUtils.isEmpty(strChatItemMessageType)) {
            // Preparation for the assistant connection has started.
            if (strChatItemMessageType.equals(ASSISTANT_PREPARATION_MSSG)) {
                if (!hasShownAssistantEnterMsg) {
                    hasShownAssistantEnterMsg = true;
                }
            }

            // Filter for message types to ignore.
            chatItemMessageType = strChatItemMessageType.toLowerCase();
            if (chatItemMessageTypesToReject.contains(chatItemMessageType)) {
                isValid = false;
            }
        }

        return isValid;
    }

    private ChatHost getChatHost() {
        // Throws ClassCastException if the hosting activity does not implement ChatHost.
        return (ChatHost) getActivity();
    }

    /**
     * Implemented by the hosting activity: supplies the engagement and ordinal for outgoing
     * messages and switches to the staff chat tab when an item is added.
     */
    public interface ChatHost {
        EngagementInfo getEngagementInfo();

        void showStaffChatTab();

        Long getChatOrdinal();
    }

    static String getLogTag() {
        return LOG_TAG;
    }

    public class ChatAdapter extends ArrayAdapter<ChatItem> {
        public ChatAdapter(Context context, List<ChatItem> objects) {
            // Passes 0 as the layout resource because getView inflates chat_item itself.
            super(context, 0, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Get the data item for this position
            ChatItem chatItem = getItem(position);
            ViewHolder viewHolder;
            // If there's no view to re-use, inflate a brand new view for row
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.chat_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.messageView = convertView.findViewById(R.id.chatMessage);
                viewHolder.infoView = convertView.findViewById(R.id.chatInfo);
                viewHolder.chatBubble = convertView.findViewById(R.id.chatBubble);
                viewHolder.chatItem = convertView.findViewById(R.id.chatItem);
                // Cache the viewHolder object inside the fresh view
                convertView.setTag(viewHolder);
            } else {
                // View is being recycled, retrieve the viewHolder object from tag
                viewHolder = (ViewHolder) convertView.getTag();
            }
            handleMessage(viewHolder, chatItem);

            // Return the completed view to render on screen
            return convertView;
        }

        /**
         * Own messages get the "me" background and sit at the end edge; others get the "them"
         * background at the start edge.
         */
        private void setAlignment(ViewHolder holder, boolean isMe) {
            if (isMe) {
                align(holder, R.drawable.chat_item_me_bg, Gravity.END, RelativeLayout.ALIGN_PARENT_START, RelativeLayout.ALIGN_PARENT_END);
            } else {
                align(holder, R.drawable.chat_item_them_bg, Gravity.START, RelativeLayout.ALIGN_PARENT_END, RelativeLayout.ALIGN_PARENT_START);
            }
        }

        private void align(ViewHolder holder, int backgroundId, int gravity, int rule1, int rule2) {
            holder.chatBubble.setBackgroundResource(backgroundId);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.chatBubble.getLayoutParams();
            lp.gravity = gravity;
            holder.chatBubble.setLayoutParams(lp);

            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) holder.chatItem.getLayoutParams();
            // Passing 0 removes the opposite rule, which a recycled row may still carry from an
            // item on the other side; without it both edge rules could apply at once.
            rlp.addRule(rule1, 0);
            rlp.addRule(rule2);
            holder.chatItem.setLayoutParams(rlp);

            // The message and info text get the same gravity as the bubble so text lines up on the
            // chosen side.
            lp = (LinearLayout.LayoutParams) holder.messageView.getLayoutParams();
            lp.gravity = gravity;
            holder.messageView.setLayoutParams(lp);
            lp = (LinearLayout.LayoutParams) holder.infoView.getLayoutParams();
            lp.gravity = gravity;
            holder.infoView.setLayoutParams(lp);
        }

        /**
         * Cached in each row's tag so recycled rows skip repeated findViewById lookups.
         */
        private class ViewHolder {
            public TextView messageView;
            public TextView infoView;
            public LinearLayout chatBubble;
            public LinearLayout chatItem;
        }

        private void handleMessage(ViewHolder holder, ChatItem chatItem) {
            setAlignment(holder, chatItem.isSelf());
            LogUtil.d(LOG_TAG, "handling message.  type = " + chatItem.getMessageType());

            // Setting infoText to null for the user's own messages clears any name left on a
            // recycled row.
            String infoText = null;
            int infoTextVisibility = View.GONE;
            int chatBubbleVisibility = View.VISIBLE;
            // Admin items hide the bubble and show the decoded message in the info line with a
            // trailing newline; the message view is still filled but stays hidden inside the
            // bubble.
            if (chatItem.getUserType().equals(UserType.ADMIN)) {
                infoText = chatItem.getDecodedMessage() + "\n";
                chatBubbleVisibility = View.GONE;
                infoTextVisibility = View.VISIBLE;
            } else if (!chatItem.isSelf()) {
                // Messages from other participants show the sender's full name above the bubble;
                // the user's own messages show no info line.
                infoText = chatItem.getFullName();
                infoTextVisibility = View.VISIBLE;
            }
            holder.infoView.setText(infoText);
            holder.infoView.setVisibility(infoTextVisibility);
            holder.chatBubble.setVisibility(chatBubbleVisibility);
            holder.messageView.setText(chatItem.getDecodedMessage());
        }
    }

}
