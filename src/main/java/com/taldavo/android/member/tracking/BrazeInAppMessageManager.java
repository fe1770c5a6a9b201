/*
 * Singleton listener that Braze consults before showing an in-app message. It keeps the latest
 * message until its view closes and answers display-now or display-later from a flag the app sets.
 * Button-click, dismiss and close callbacks go to one optional app listener. The flag and listener
 * only apply to messages Braze delivers after they are set.
 */
package com.taldavo.android.member.tracking;

import android.view.View;

import com.braze.models.inappmessage.IInAppMessage;
import com.braze.models.inappmessage.MessageButton;
import com.braze.ui.inappmessage.InAppMessageCloser;
import com.braze.ui.inappmessage.InAppMessageOperation;
import com.braze.ui.inappmessage.listeners.IInAppMessageManagerListener;

/**
 * This class can be used to interact and manage InAppMessages from Braze Dashboard.
 * It has more flexible option to handle events and show/hide messages.
 */
public class BrazeInAppMessageManager implements IInAppMessageManagerListener {

    // member variables
    IInAppMessage inAppMessage;
    /**
     * Defaults to false, so messages are deferred until a caller sets this to true.
     */
    boolean isDisplayNow = false;

    private BrazeInAppMessageEventListener mEventListener;
    /**
     * Created on the first getInstance call, then returned to every later caller.
     */
    private static BrazeInAppMessageManager instance;

    // singleton pattern
    public static BrazeInAppMessageManager getInstance(){
        if (instance == null)
            instance = new BrazeInAppMessageManager();
        return instance;
    }

    // listeners

    public void setBrazeInAppMessageEventListener(final BrazeInAppMessageEventListener listener) {
        // Holds one listener; a new one replaces the old, and null stops forwarding.
        mEventListener = listener;
    }

    // InAppMessage manipulations

    public void setDisplayNow(final boolean isDisplayNow){
        this.isDisplayNow = isDisplayNow;
    }

    public boolean getDisplayNow() {
        return isDisplayNow;
    }

    public IInAppMessage getInAppMessage(){
        return inAppMessage;
    }

    public InAppMessageOperation shallDisplayNow(){
        return isDisplayNow ? InAppMessageOperation.DISPLAY_NOW : InAppMessageOperation.DISPLAY_LATER;
    }

    // Braze Listener callbacks

    @Override
    public InAppMessageOperation beforeInAppMessageDisplayed(IInAppMessage inAppMessage) {
        // Stored before deciding, so getInAppMessage returns it even when display is deferred.
        this.inAppMessage = inAppMessage;
        return shallDisplayNow();
    }

    @Override
    public boolean onInAppMessageButtonClicked(IInAppMessage inAppMessage, MessageButton button, InAppMessageCloser inAppMessageCloser) {
        // returning "false" always to let Braze handles the internal flow;
        if (mEventListener != null)
            mEventListener.onInAppMessageClicked();
        return false;
    }

    @Override
    public boolean onInAppMessageClicked(IInAppMessage inAppMessage, InAppMessageCloser inAppMessageCloser) {
        // Clicks on the message body are not forwarded; only button clicks reach the event
        // listener.
        return false;
    }

    @Override
    public void onInAppMessageDismissed(IInAppMessage inAppMessage) {
        if (mEventListener != null)
            mEventListener.onInAppMessageDismissed();
    }

    @Override
    public void afterInAppMessageViewOpened(View view, IInAppMessage inAppMessage) {

    }

    @Override
    public void beforeInAppMessageViewOpened(View inAppMessageView, IInAppMessage inAppMessage) {

    }

    @Override
    public void afterInAppMessageViewClosed(IInAppMessage inAppMessage) {
        if (mEventListener != null)
            mEventListener.onInAppMessageClosed();
        // Cleared after notifying, so a listener calling getInAppMessage in onInAppMessageClosed
        // still sees the closed message.
        this.inAppMessage = null;
    }

    @Override
    public void beforeInAppMessageViewClosed(View inAppMessageView, IInAppMessage inAppMessage) {

    }

    // Listener interface

    public interface BrazeInAppMessageEventListener {
        void onInAppMessageDismissed();
        void onInAppMessageClicked();
        void onInAppMessageClosed();
    }

}
