/*
 * Non-cancelable full-screen dialog that offers to move the member from the current provider to
 * another provider. On first creation its state comes from the arguments; after recreation it
 * comes from the saved state, which onSaveInstanceState writes under the same keys. The host
 * activity gets accept, decline, stop-asking and dismiss callbacks if it implements
 * ProviderAutoTransferListener. Decline and stop-asking dismiss the dialog, while accept leaves
 * that to the host. While the dialog is showing, the host can swap the target provider or supply
 * rating data; both redraw through onProviderUpdated and onProviderInfoUpdated.
 */
package com.taldavo.android.member.activity.engagement;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.provider.info.ProviderInfo;
import com.taldavo.android.member.entities.providers.Provider;
import com.taldavo.android.member.fragment.FullScreenDialogFragment;
import com.taldavo.android.member.util.ImageUtils;

/**
 * The Fragment for provider auto transfer
 */
public class ProviderAutoTransferFragment extends FullScreenDialogFragment {

  public static final String TAG = ProviderAutoTransferFragment.class.getSimpleName();
  private static final String ARG_CURRENT_PROVIDER = "current_provider";
  private static final String ARG_TRANSFER_TO_PROVIDER = "transfer_to_provider";
  private static final String ARG_ELIGIBLE_FOR_QUICK_TRANSFER = "eligibleForQuickTransfer";
  /**
   * newInstance never sets this key, so the provider info is null on first display and only saved
   * state can carry it.
   */
  private static final String PROVIDER_INFO = "provider_info";
  private static final String ARG_ORIGINAL_TRANSFER_TO_PROVIDER = "originalTransferToProvider";

  private Provider currentProvider;
  private Provider transferToProvider;
  private ProviderInfo transferToProviderInfo;
  private boolean eligibleForQuickTransfer;
  private ImageView imageView;
  private TextView providerNameTextView;
  private TextView providerSpecialtyTextView;
  private RatingBar ratingBar;
  private TextView mainTextView;
  private TextView originalProviderUnavailableTextView;
  /**
   * The name of the provider the member was first offered; when it is null, the unavailable notice
   * is hidden.
   */
  private String originalTransferToProvider;

  /**
   * get a new instance
   *
   * @param currentProvider           the current provider
   * @param transferToProvider        the provider to transfer to
   * @param eligibleForQuickTransfer  flag to indicate this is a quick transfer
   * @param originalTransferToProvider the originally selected transfer to provider
   * @return an instance of this Fragment
   */
  public static ProviderAutoTransferFragment newInstance(@NonNull Provider currentProvider,
                                                         @NonNull Provider transferToProvider,
                                                         boolean eligibleForQuickTransfer,
                                                         String originalTransferToProvider) {
    ProviderAutoTransferFragment fragment = new ProviderAutoTransferFragment();
    Bundle args = new Bundle();
    args.putParcelable(ARG_CURRENT_PROVIDER, currentProvider);
    args.putParcelable(ARG_TRANSFER_TO_PROVIDER, transferToProvider);
    args.putBoolean(ARG_ELIGIBLE_FOR_QUICK_TRANSFER, eligibleForQuickTransfer);
    args.putString(ARG_ORIGINAL_TRANSFER_TO_PROVIDER, originalTransferToProvider);
    fragment.setArguments(args);
    return fragment;
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable final Bundle savedInstanceState) {
    final View root = inflater.inflate(R.layout.provider_auto_transfer, container, false);
    Bundle b;
    // Saved state is preferred so that a target swapped in by setNewTransferToProvider survives
    // recreation instead of falling back to the original arguments.
    if (savedInstanceState != null) {
      b = savedInstanceState;
    } else {
      b = getArguments();
    }
    currentProvider =  b.getParcelable(ARG_CURRENT_PROVIDER);
    transferToProvider = b.getParcelable(ARG_TRANSFER_TO_PROVIDER);
    eligibleForQuickTransfer = b.getBoolean(ARG_ELIGIBLE_FOR_QUICK_TRANSFER);
    transferToProviderInfo = b.getParcelable(PROVIDER_INFO);
    originalTransferToProvider = b.getString(ARG_ORIGINAL_TRANSFER_TO_PROVIDER);

    imageView = (ImageView) root.findViewById(R.id.provider_transfer_image);
    providerNameTextView = (TextView) root.findViewById(R.id.provider_transfer_first_name_last_name);
    providerSpecialtyTextView = (TextView) root.findViewById(R.id.provider_transfer_specialty);
    ratingBar = (RatingBar) root.findViewById(R.id.provider_transfer_ratingBar);
    mainTextView = (TextView) root.findViewById(R.id.provider_transfer_main_text);
    originalProviderUnavailableTextView = (TextView) root.findViewById(R.id.provider_transfer_original_unavailable);

    // Runs before the buttons are wired, and only after every view field above is assigned,
    // because onProviderUpdated writes into all of them.
    onProviderUpdated();

    root.findViewById(R.id.provider_transfer_accept).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        FragmentActivity activity = getActivity();
        // instanceof is also false for a null activity, so a click while the fragment is detached
        // is ignored; accept does not dismiss the dialog itself.
        if (activity instanceof ProviderAutoTransferListener) {
          ((ProviderAutoTransferListener) activity).onTransferAccepted(transferToProvider, eligibleForQuickTransfer);
        }
      }
    });
    root.findViewById(R.id.provider_transfer_decline).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        FragmentActivity activity = getActivity();
        if (activity instanceof ProviderAutoTransferListener) {
          ((ProviderAutoTransferListener) activity).onTransferDeclined();
        }
        // Dismisses after notifying the host, so the host sees the decline before the dialog goes
        // away.
        dismiss();
      }
    });
    root.findViewById(R.id.provider_transfer_stop_asking).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        FragmentActivity activity = getActivity();
        if (activity instanceof ProviderAutoTransferListener) {
          ((ProviderAutoTransferListener) activity).onTransferStopAsking();
        }
        dismiss();
      }
    });

    getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialogInterface) {
        FragmentActivity activity = getActivity();
        if (activity instanceof ProviderAutoTransferListener) {
          ((ProviderAutoTransferListener) activity).onDialogDismissed();
        }
      }
    });

    // Back presses and outside touches do not close the dialog, so the buttons are the only way
    // out.
    setCancelable(false);

    return root;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Written under the same keys as the arguments so that onCreateView can read either bundle the
    // same way.
    outState.putParcelable(ARG_CURRENT_PROVIDER, currentProvider);
    outState.putParcelable(ARG_TRANSFER_TO_PROVIDER, transferToProvider);
    outState.putBoolean(ARG_ELIGIBLE_FOR_QUICK_TRANSFER, eligibleForQuickTransfer);
    outState.putParcelable(PROVIDER_INFO, transferToProviderInfo);
    outState.putString(ARG_ORIGINAL_TRANSFER_TO_PROVIDER, originalTransferToProvider);
  }

  /**
   * interface for callback after users selection
   */
  public interface ProviderAutoTransferListener {
    /**
     * callback after user declines auto transfer
     */
    void onTransferDeclined();

    /**
     * callback after user chooses to stop being asked
     */
    void onTransferStopAsking();

    /**
     * callback after user accepts auto transfer
     *
     * @param transferToProvider the transfer provider selected by system
     * @param eligibleForQuickTransfer true if it's eligible for quick transfer
     */
    void onTransferAccepted(@NonNull Provider transferToProvider, boolean eligibleForQuickTransfer);

    /**
     * when dialog dismissed
     */
    void onDialogDismissed();
  }

  /**
   * Update to a new transfer to provider
   *  @param newTransferToProvider new transfer to provider
   * @param isQuickTransfer       eligibleForQuickTransfer
   */
  public void setNewTransferToProvider(@NonNull final Provider newTransferToProvider, boolean isQuickTransfer) {
    // The outgoing target's name must be read before it is overwritten. For example, if A is
    // replaced by B the notice names A, and if B is later replaced by C it names B. The old
    // provider info is cleared because it belonged to the previous target, which hides the rating.
    // This needs the views from onCreateView.
    originalTransferToProvider = transferToProvider.getFullName();
    transferToProvider = newTransferToProvider;
    eligibleForQuickTransfer = isQuickTransfer;
    transferToProviderInfo = null;
    onProviderUpdated();
  }

  /**
   * sets the provider info load after setup
   *
   * @param providerInfo provider info
   */
  public void setTransferToProviderInfo(@NonNull final ProviderInfo providerInfo) {
    // Also needs the views from onCreateView, because onProviderInfoUpdated writes to the rating
    // bar.
    transferToProviderInfo = providerInfo;
    onProviderInfoUpdated();
  }

  private void onProviderUpdated() {
    ImageUtils.loadImageIntoImageView(transferToProvider.getProviderImageURL(), imageView, R.drawable.img_provider_photo_placeholder);

    providerNameTextView.setText(getString(
        R.string.providerDetails_details_name,
        transferToProvider.getFirstName(),
        transferToProvider.getLastName()));
    providerNameTextView.setSelected(true);
    providerSpecialtyTextView.setText(transferToProvider.getSpecialty().getTitle());
    // The rating stays INVISIBLE, keeping its layout space, until provider info is available.
    ratingBar.setVisibility(View.INVISIBLE);
    // The main text names both providers: the transfer target's full name first, then the current
    // provider's.
    mainTextView.setText(getString(R.string.provider_transfer_main_text,
        transferToProvider.getFullName(), currentProvider.getFullName()));
    if (originalTransferToProvider == null) {
      originalProviderUnavailableTextView.setVisibility(View.GONE);
    } else {
      originalProviderUnavailableTextView.setVisibility(View.VISIBLE);
      originalProviderUnavailableTextView.setText(getString(R.string.provider_transfer_original_unavailable, originalTransferToProvider));
    }

    // The rating is reapplied when info is already held, for example after recreation from saved
    // state.
    if (transferToProviderInfo != null) {
      onProviderInfoUpdated();
    }
  }

  private void onProviderInfoUpdated() {
    // Assumes transferToProviderInfo is non-null; both callers check for or have just set it.
    ratingBar.setRating(transferToProviderInfo.getRating());
    ratingBar.setVisibility(View.VISIBLE);
  }
}
