/*
 * Wraps a list of ChatItem objects so the whole list can travel as one Parcelable: writeToParcel
 * turns it into a single Gson JSON string and CREATOR parses it back, with each element rebuilt
 * from that JSON rather than through ChatItem's own parceling.
 */
package com.taldavo.android.member.entities.chat;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import com.google.gson.Gson;

public class ChatItems implements Parcelable {
    private List<ChatItem> chatItems;
    public  static final Creator<ChatItems> CREATOR = new Creator<ChatItems>() {
        @Override
        public ChatItems createFromParcel(Parcel source) {
            return (ChatItems) new Gson().fromJson(source.readString(), ChatItems.class);
        }

        @Override
        public ChatItems[] newArray(int size) {
            return new ChatItems[size];
        }
    };

    /**
     * Leaves the list null until setChatItems is called.
     */
    public  ChatItems() {
    }

    public int describeContents() {
        return 0;
    }

    public List<ChatItem> getChatItems() {
        return this.chatItems;
    }

    public void setChatItems(List<ChatItem> chatItems) {
        this.chatItems = chatItems;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }
}
