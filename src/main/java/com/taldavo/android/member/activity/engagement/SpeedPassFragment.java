/*
 * Shows the welcome-back screen of a speed pass and forwards the member's choice to the hosting
 * activity. The pass travels as a parcelable argument. onAttach casts the context to
 * SpeedPassListener, so a host that doesn't implement it fails with a ClassCastException on
 * attach. The continue button hands the pass back through onSpeedPassContinue, and the dismiss
 * button calls onSpeedPassDismissed.
 */
package com.taldavo.android.member.activity.engagement;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.taldavo.android.member.R;
import com.taldavo.android.member.databinding.SpeedPassFragmentBinding;
import com.taldavo.android.member.entities.engagement.SpeedPass;

/**
 * Offers the short path of a speed pass: the member's last visit ended before a provider joined,
 * so a new one can start without the intake (continue), or the intake goes on (dismiss).
 */
public class SpeedPassFragment extends Fragment {

    private static final String SPEED_PASS = "speedPass";

    private SpeedPassListener listener;

    public static SpeedPassFragment newInstance(final SpeedPass speedPass) {
        final SpeedPassFragment fragment = new SpeedPassFragment();
        final Bundle args = new Bundle();
        args.putParcelable(SPEED_PASS, speedPass);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // The listener is kept from attach so the click lambdas created in onCreateView can reach
        // the host.
        listener = (SpeedPassListener) context;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        requireActivity().setTitle(R.string.speed_pass_title);
        final SpeedPassFragmentBinding binding = SpeedPassFragmentBinding.inflate(inflater, container, false);
        binding.speedPassWelcomeBack.setText(R.string.speed_pass_welcome_back);
        binding.speedPassYouWereHere.setText(R.string.speed_pass_you_were_here);
        // The legal entity section of the inflated layout has no part on this screen.
        binding.legalEntitySection.setVisibility(View.GONE);
        binding.continueSpeedPassButton.setText(R.string.misc_continue);
        binding.dismissSpeedPassButton.setText(R.string.misc_not_now);
        // The pass is read once here and captured by the continue lambda, so the pass handed back
        // is the one given to newInstance.
        final SpeedPass speedPass = requireArguments().getParcelable(SPEED_PASS);
        binding.continueSpeedPassButton.setOnClickListener(v -> listener.onSpeedPassContinue(speedPass));
        binding.dismissSpeedPassButton.setOnClickListener(v -> listener.onSpeedPassDismissed());
        return binding.getRoot();
    }

    public interface SpeedPassListener {
        void onSpeedPassContinue(SpeedPass speedPass);

        void onSpeedPassDismissed();
    }
}
