/*
 * Base class for each step of a device setup flow, where every step is a fragment added over the
 * activity's content view. In onCreate each step gets the activity-scoped SetupViewModel. In
 * onViewCreated it appends a loading overlay to its root view, wires the close button to
 * onCloseRequested and, when hasToolbar is true, adds a back arrow that pops the parent back
 * stack. On resume, the status stored in the view model is replayed through onStatusUpdated for
 * every step except ErrorFragment; overrides must call super, which clears the stored error
 * status. Steps move forward through showFragment, which stacks the next step and records it on
 * the back stack.
 */
package com.taldavo.sdk.internal.device.setup;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.taldavo.sdk.R;
import com.taldavo.sdk.internal.ui.dialog.ConsoleDialogs;
import com.taldavo.sdk.internal.videovisit.SetupViewModel;

/**
 * Base fragment class for the steps
 * present on the Tyto initialization flow
 */
public abstract class BaseSetupFragment extends Fragment {

    /**
     * {@link SetupViewModel} instance shared between every {@link Fragment}.
     */
    protected SetupViewModel viewModel;

    /**
     * Created in onViewCreated and null before then, which is why setLoadingVisible checks it.
     */
    private FrameLayout loadingView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The provider is scoped to the host activity, so every step shown in that activity gets
        // the same SetupViewModel instance and shares its state.
        viewModel = new ViewModelProvider(requireActivity()).get(SetupViewModel.class);
    }

    @Override
    public void onResume() {
        super.onResume();

        String status = viewModel.getStatus();
        // Skips ErrorFragment so its own error status is not fed back into it; a null status means
        // there is nothing to replay.
        if (!(this instanceof ErrorFragment) && status != null) {
            onStatusUpdated(status);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LayoutInflater inflater = LayoutInflater.from(getContext());

        // Assumes each step's root view is a ViewGroup; any other root type makes this cast throw.
        ViewGroup container = (ViewGroup) view;

        // Inflated without attaching so it can be added explicitly below. As the last child it is
        // drawn after the step's existing children.
        loadingView = (FrameLayout) inflater.inflate(R.layout.awsdk_custom_loading_layout, container, false);

        container.addView(loadingView);

        // Every step layout must contain appBarCloseButton; without it findViewById returns null
        // and the next call throws.
        ImageButton closeButton = view.findViewById(R.id.appBarCloseButton);
        closeButton.setOnClickListener(this::onCloseClicked);

        // The toolbar is looked up only when the step asks for it, so layouts without
        // appBarToolbar still work.
        if (hasToolbar()) {
            Toolbar toolbar = view.findViewById(R.id.appBarToolbar);
            toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back_black_24dp));
            toolbar.setNavigationOnClickListener(this::onBackClicked);
        }
    }

    /**
     * Indicates if the current step should display a toolbar or not.
     */
    public abstract boolean hasToolbar();

    /**
     * Handles close interactions from the user by
     * clearing the entire back stack
     */
    protected void onCloseRequested() {
        // Leaves the navigation to the view model by sending it the CLEAR_BACK_STACK request
        // rather than touching the fragment manager here.
        viewModel.navigate("CLEAR_BACK_STACK");
    }

    /**
     * Shows or hides the custom loading overlay according
     * to the specified parameter.
     */
    public void setLoadingVisible(Boolean visible) {
        // Calls made before onViewCreated are ignored because the overlay does not exist yet.
        if (loadingView != null) {
            loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Notifies the current destination about a status update
     * and clears the stored error status.
     */
    @CallSuper
    protected void onStatusUpdated(String status) {
        // Runs on every status update. Subclasses call super first, so the stored error status is
        // cleared before their own handling.
        viewModel.setErrorStatus(null);
    }

    private void onCloseClicked(View view) {
        onCloseRequested();
    }

    private void onBackClicked(View view) {

        // Pops the latest back-stack entry, which for a step opened through showFragment is the
        // transaction that added it.
        FragmentManager manager = getParentFragmentManager();
        manager.popBackStack();
    }

    void showFragment(@NonNull BaseSetupFragment next, String tag) {

        FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
        // Uses add rather than replace, so the previous step stays beneath the new one and becomes
        // visible again when this entry is popped.
        transaction.add(android.R.id.content, next, tag);

        // The same tag names both the fragment and its back-stack entry.
        transaction.addToBackStack(tag);

        // commit only schedules the transaction, so the new step appears on a later pass of the
        // main thread's message loop.
        transaction.commit();
    }

    @SuppressLint("SwitchIntDef")
    void showErrorDialog(int dialogType) {

        // Empty defaults stay in place for any value other than 556 or 557. For 556 the negative
        // button text also stays empty.
        String headline = "";
        String secondary = "";
        String primary = "";
        String cancel = "";

        // 556 is the network error dialog, 557 the close dialog
        if (dialogType == 556) {
            headline = getString(R.string.awsdk_tyto_setup_title);
            secondary = getString(R.string.awsdk_tyto_network_error_headline);
            primary = getString(R.string.awsdk_tyto_go_back);
        } else if (dialogType == 557) {
            headline = getString(R.string.awsdk_tyto_dialog_header);
            secondary = getString(R.string.awsdk_tyto_dialog_content);
            primary = getString(R.string.awsdk_visit_invite_guest_navigation_close_wcag);
            cancel = getString(R.string.awsdk_tyto_go_back);
        }

        DialogFragment dialogFragment = new ConsoleDialogs.DialogBuilder(dialogType)
                .setTitle(headline)
                .setMessage(secondary)
                .setPositiveButton(primary)
                .setNegativeButton(cancel)
                .setCancelable(false)
                .build();
        // Set on the fragment as well as the builder so the dialog cannot be dismissed with the
        // back key or an outside touch.
        dialogFragment.setCancelable(false);
        dialogFragment.show(getParentFragmentManager(), null);
    }

    /**
     * Shows the network error screen, plain or recurring, or
     * the network error dialog when {@code pairingAttempt} is false.
     */
    public void showNetworkError(Boolean pairingAttempt) {

        // True pushes the full error screen; false only shows dialog 556 over the current step.
        if (pairingAttempt) {

            ErrorFragment fragment = ErrorFragment.newInstance();
            Bundle bundle = new Bundle();
            String message = "NETWORK_ERROR";

            // A recurring error switches the status to RECURRING_NETWORK_ERROR, which
            // ErrorFragment shows without an action button.
            if (viewModel.isRecurringError())
                message = "RECURRING_NETWORK_ERROR";

            bundle.putString("EXTRA_ERROR_STATUS", message);

            // The network error is cleared in the view model before the error screen is pushed.
            viewModel.clearNetworkError();
            fragment.setArguments(bundle);
            // Uses the same ERROR_MESSAGE tag that QrCodeFragment uses for its error screens.
            showFragment(fragment, "ERROR_MESSAGE");
        } else
            showErrorDialog(556);
    }


}
