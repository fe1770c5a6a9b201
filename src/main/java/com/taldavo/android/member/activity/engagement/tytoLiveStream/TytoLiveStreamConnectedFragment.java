/*
 * Shows the last setup screen, whose done button reports a pairing to the listener passed to
 * getInstance. With the activity's handler shown, any non-null value ends the setup with RESULT_OK
 * and the paired extra.
 */
package com.taldavo.android.member.activity.engagement.tytoLiveStream;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.TrackingFragment;

/**
 * Last setup screen: the exam device is paired and online; finishing ends the setup as paired.
 */
public class TytoLiveStreamConnectedFragment extends TrackingFragment {
    public static String LOG_TAG = "com.taldavo.android.member.activity.engagement.tytoLiveStream.TytoLiveStreamConnectedFragment";

    private static final String PAIRED = "PAIRED";

    /**
     * Set only through getInstance; while it is null, the done button does nothing.
     */
    private TytoLiveStreamSsidFragment.TytoSetupListener tytoSetupListener;

    public TytoLiveStreamConnectedFragment() {
        //Required empty constructor
    }

    public static TytoLiveStreamConnectedFragment getInstance(TytoLiveStreamSsidFragment.TytoSetupListener tytoSetupListener) {
        TytoLiveStreamConnectedFragment fragment = new TytoLiveStreamConnectedFragment();
        fragment.tytoSetupListener = tytoSetupListener;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.tyto_completion_fragment, container, false);
        root.findViewById(R.id.tyto_completion_done_button).setOnClickListener(v -> {
            if (tytoSetupListener != null) {
                // Any non-null string counts as paired in onTytoDevicePaired; the result extra
                // carries the activity's own PAIRED constant, not this value.
                tytoSetupListener.onTytoDevicePaired(PAIRED);
            }
        });
        return root;
    }
}
