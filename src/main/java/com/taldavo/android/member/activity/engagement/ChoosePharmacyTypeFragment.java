/*
 * Shows pharmacy-type cards and reports the tapped one to the host activity as one of the literal
 * strings "Retail", "MailOrder" or "HomeDelivery". The home-delivery card is only wired up when
 * the IS_HOME_DELIVERY_ENABLED argument is true. onCreate reads that flag before onCreateView
 * decides which cards to set up. The host must implement OnPharmacyTypeSelectedListener, and the
 * reference is dropped in onDetach.
 */
package com.taldavo.android.member.activity.engagement;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.taldavo.android.member.R;

public class ChoosePharmacyTypeFragment extends Fragment {

    private OnPharmacyTypeSelectedListener mListener;
    private static final String IS_HOME_DELIVERY_ENABLED = "IS_HOME_DELIVERY_ENABLED";
    /**
     * Stays false when the fragment has no arguments or the key is absent.
     */
    private boolean isHomeDeliveryEnabled;

    public ChoosePharmacyTypeFragment() {
        // Required empty public constructor
    }

    public static ChoosePharmacyTypeFragment newInstance(boolean isHomeDeliveryEnabled) {
        ChoosePharmacyTypeFragment fragment = new ChoosePharmacyTypeFragment();
        Bundle args = new Bundle();
        args.putBoolean(IS_HOME_DELIVERY_ENABLED,isHomeDeliveryEnabled);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The home-delivery card is only made visible and clickable here; with the flag false it is
     * left as the layout defines it.
     */
    private void showHomeDeliveryCard(View v) {
        final ConstraintLayout homeDeliveryCardView = (ConstraintLayout) v.findViewById(R.id.homeDeliveryCard);
        homeDeliveryCardView.setVisibility(View.VISIBLE);
        homeDeliveryCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCardClicked("HomeDelivery");
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnPharmacyTypeSelectedListener) {
            mListener = (OnPharmacyTypeSelectedListener) context;
        } else {
            // Fails at attach time, so a host that cannot receive the selection is caught before
            // any card can be tapped.
            throw new RuntimeException(context.toString() + " must implement OnPharmacyTypeSelectedListener");
        }
    }

    /**
     * Does nothing after onDetach has cleared the listener, so late clicks are dropped.
     */
    public void onCardClicked(String type) {
        if (mListener != null) {
            mListener.onPharmacyTypeButtonSelected(type);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if( getArguments() != null ) {
            isHomeDeliveryEnabled = getArguments().getBoolean(IS_HOME_DELIVERY_ENABLED,false);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_choose_pharmacy_type, container, false);
        final CardView retailCardView = (CardView) v.findViewById(R.id.retailCard);
        final CardView mailOrderCardView = (CardView) v.findViewById(R.id.mailOrderCard);

        if( isHomeDeliveryEnabled ){
            showHomeDeliveryCard(v);
        }

        retailCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCardClicked("Retail");
            }
        });
        mailOrderCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCardClicked("MailOrder");
            }
        });

        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnPharmacyTypeSelectedListener {

        /**
         * Receives exactly the string passed by the tapped card: "Retail", "MailOrder" or
         * "HomeDelivery".
         */
        void onPharmacyTypeButtonSelected(String selectedPharmacyType);
    }

}
