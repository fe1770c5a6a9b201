/*
 * Declares an empty DialogFragment subclass that adds no behaviour of its own.
 */
package com.taldavo.android.member.fragment;

import androidx.fragment.app.DialogFragment;

public class SocialDialogFragment extends DialogFragment {

}
