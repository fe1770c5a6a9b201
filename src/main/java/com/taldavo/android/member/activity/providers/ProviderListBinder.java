/*
 * Holds one static method taking a list interaction listener and a row view, whose body is empty,
 * so calling it changes nothing.
 */
package com.taldavo.android.member.activity.providers;

import android.view.View;

public abstract class ProviderListBinder {

    public static void bindListInteractionListener(final ProvidersFragment.OnProviderListInteractionListener listInteractionListener,
                                                   final View rowView) {
    }

}
