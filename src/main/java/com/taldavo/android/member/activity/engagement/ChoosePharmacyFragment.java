/*
 * Lets a member find pharmacies, either near a geolocated address or by typed text. On create it
 * adds a headless address-fetch fragment, and the public setAddress reads the address held by
 * MemberAppData. Before any search, setAddress fills the field with "city, state". Search then
 * either queries pharmacies by stored coordinates, or adds a location-lookup fragment and sets
 * fetchLatLonFromAddress, so the next setAddress call lists pharmacies instead. The fields
 * fetchLatLonFromAddress, prefilledPharmacySearch and editedSearchField carry this state between
 * the listeners and setAddress.
 */
package com.taldavo.android.member.activity.engagement;

import android.content.Intent;
import android.location.Address;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.TrackingFragment;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.states.State;
import com.taldavo.android.member.fragment.GetPharmaciesNearMeResponderFragment;
import com.taldavo.android.member.fragment.GetPharmaciesResponderFragment;
import com.taldavo.android.member.location.FetchAddressResponderFragment;
import com.taldavo.android.member.location.FetchLocationResponderFragment;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.security.InvalidParameterException;

/**
 * Fragment for choosing a pharmacy, either by current location or by a typed search
 */

public class ChoosePharmacyFragment extends TrackingFragment {

  private static final String LOG_TAG = ChoosePharmacyFragment.class.getName();
  protected static final String GET_PHARMACIES_RESPONDER_TAG = "GetPharmaciesResponderFragment";
  private static final String GET_PHARMACIES_NEAR_ME_RESPONDER_TAG = "GetPharmaciesNearMeResponderFragment";
  /**
   * Argument keys written by newInstance and read back in onCreate and setupFields.
   */
  private static final String PHARMACY_TYPE = "pharmacyType";
  private static final String IGNORE_FORMULARY = "ignoreFormulary";
  private EditText searchText;
  private ImageView clearSearchText;
  /**
   * Once true, setAddress treats the next address as the result of a search lookup and lists
   * pharmacies rather than prefilling the field.
   */
  private boolean fetchLatLonFromAddress;
  private String pharmacyType;
  private Button searchButton;

  private View formulariesSection;
  private TextView formulariesTitle;
  private ImageView formulariesInfo;

  private View searchTextLabel;

  /**
   * Set by showCurrentLocation once the field holds text built from the current location.
   */
  private boolean prefilledPharmacySearch = false;

  // Set once a prefilled search is edited; the typed text is then looked up instead of the current location
  private boolean editedSearchField = false;

  /**
   * The host activity must implement OnChoosePharmacyListener, or this cast throws
   * ClassCastException.
   */
  private OnChoosePharmacyListener getListener() {
    return (OnChoosePharmacyListener) getActivity();
  }

  /**
   * Only the SUCCESS status counts as available; every other Play services status is treated as
   * disabled.
   */
  private boolean isLocationServicesEnabled() {

    GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
    
    int status = googleApiAvailability.isGooglePlayServicesAvailable(getActivity());
    return status == ConnectionResult.SUCCESS;
  }

  static ChoosePharmacyFragment newInstance(String pharmacyType, boolean ignoreFormulary) {

    ChoosePharmacyFragment fragment = new ChoosePharmacyFragment();
    Bundle args = new Bundle();
    args.putString(PHARMACY_TYPE, pharmacyType);
    args.putBoolean(IGNORE_FORMULARY, ignoreFormulary);
    fragment.setArguments(args);
    return fragment;
  }

  private void setupFields() {

    MemberAppData memberAppData = MemberAppData.getInstance();
    final State currentState = memberAppData.getCurrentResidence();
    // Relies on arguments being set, as newInstance does; onCreate checks for null but this line
    // does not.
    boolean ignoreFormulary = getArguments().getBoolean(IGNORE_FORMULARY);
    if (currentState != null) {
      // The formulary notice is shown only when the residence state has a message and the caller
      // did not ask to ignore formularies; otherwise the section keeps its layout visibility.
      if (currentState.getFormularyActiveMessage() != null && !ignoreFormulary) {
        formulariesSection.setVisibility(View.VISIBLE);
        formulariesTitle.setText(String.format(Utils.getSupportedLocale(getContext()),
            getString(R.string.choose_pharmacy_formularies_message), memberAppData.getStateCode()));
        formulariesInfo.setOnClickListener(v -> {
          MemberAppData.getInstance().getEventTrackerCollection().trackInfoButtonClick("Pharmacy State Prescribing Limitations");
          Intent upcomingIntent = new Intent(getActivity(), StateFormulariesActivity.class);
          upcomingIntent.putExtra("formularyMessage", currentState.getFormularyActiveMessage());
          startActivity(upcomingIntent);
        });
      }
    } else {
      // A missing residence is only logged, and the rest of the setup still runs.
      LogUtil.e(getTag(), "Member does not have active residence information", new InvalidParameterException(
          "Member does not have active residence information"));
    }

    AccessibilityHelper.initViewContentDescription(searchText, searchTextLabel);

    // the clear button only shows once a prefilled search has been edited
    searchText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        int visibLity = TextUtils.isEmpty(searchText.getText().toString()) ? View.GONE : View.VISIBLE;
        // The prefill's own setText runs before prefilledPharmacySearch becomes true, so it never
        // counts as an edit. The check before != count skips changes that replace as many
        // characters as they add, e.g. one letter swapped for another.
        if (prefilledPharmacySearch && before != count) {
          editedSearchField = true;
          clearSearchText.setVisibility(visibLity);
        }
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
    clearSearchText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Clearing fires onTextChanged too; the hide below also covers the case where no edit has
        // been recorded yet.
        searchText.setText("");
        clearSearchText.setVisibility(View.GONE);
      }
    });

    AccessibilityHelper.applyButtonBackground(getContext(), searchButton, R.drawable.btn_green_hi_contrast);

    searchButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // Blank or whitespace-only text starts no lookup and hands control to the host.
        if (searchText.getText().toString().trim().isEmpty()) {
          getListener().onNoLocationProvided();
        } else {
            Address mostRecentGeoLocationAddress = MemberAppData.getInstance().getGeoLocationAddress();
            // Stored coordinates are used directly only when all four hold. For example, if the
            // user edits a prefilled "Austin, TX" to "78701", editedSearchField is true and the
            // typed text is looked up instead.
            if (mostRecentGeoLocationAddress != null && isLocationServicesEnabled() && prefilledPharmacySearch && !editedSearchField) {
              //when we hit search next, if the location services are enabled, we will fire this on the background and get a pharmacy list
              // straight away
              Double latValue = mostRecentGeoLocationAddress.getLatitude();
              Double lonValue = mostRecentGeoLocationAddress.getLongitude();
              // Coordinates travel as strings, e.g. 30.2672 becomes "30.2672".
              String latitude = Double.toString(latValue);
              String longitude = Double.toString(lonValue);
              GetPharmaciesNearMeResponderFragment getPharmNearMeFragment = GetPharmaciesNearMeResponderFragment
                      .newInstance(latitude, longitude, pharmacyType);
              // A detached fragment has no activity, so the search silently does nothing.
              if (getActivity() != null) {
                getActivity().getSupportFragmentManager().beginTransaction()
                        .add(getPharmNearMeFragment, GET_PHARMACIES_NEAR_ME_RESPONDER_TAG).commit();
              }
            } else {
              //we will lookup the lat/lon in the background and proceed
              fetchLatLonFromAddress = true;
              //get the location / search term from the field we are showing
              String address = searchText.getText().toString().trim();
              FetchLocationResponderFragment fetchlatlonFragment = new FetchLocationResponderFragment();
              Bundle args = new Bundle();
              args.putString("address", address);
              fetchlatlonFragment.setArguments(args);
              if (getActivity() != null) {
                getActivity().getSupportFragmentManager().beginTransaction()
                        .add(fetchlatlonFragment, "FetchLocationResponder")
                        .commit();
              }
            }
        }
      }
    });

  }

  private void showCurrentLocation(Address currentLocation) {
    if (currentLocation != null) {
      // City "Austin" and state "TX" give "Austin, TX"; only a city gives "Austin"; neither gives
      // an empty string, which still marks the field as prefilled.
      String city = Utils.getGeoLocationLocality(currentLocation);
      String state = Utils.getGeoLocationAdminArea(currentLocation);
      StringBuilder sb = new StringBuilder();
      sb.append(!TextUtils.isEmpty(city) ? city : "").append(!TextUtils.isEmpty(city) && !TextUtils.isEmpty(state) ? ", " : "")
          .append(!TextUtils.isEmpty(state) ? state : "");
      LogUtil.d(LOG_TAG, "Current location = " + sb.toString());
      searchText.setText(sb.toString());
      prefilledPharmacySearch = true;
    } else {
      LogUtil.d(LOG_TAG, "unable to set location from " + currentLocation);
    }
  }

  // Gets the pharmacies, given lat, lon, or else from the typed "city, state" or zip code
  private void showPharmacies(Address address) {
    // Both branches add a headless responder with no container, and a single commit covers either
    // one.
    FragmentTransaction ft = getFragmentManager().beginTransaction();
    if (address != null) {
      // A non-null address means the lookup produced coordinates, so the search is by latitude and
      // longitude.
      ft.add(GetPharmaciesNearMeResponderFragment.newInstance(Double.toString(address.getLatitude()),
              Double.toString(address.getLongitude()), pharmacyType), GET_PHARMACIES_NEAR_ME_RESPONDER_TAG);
    } else {
      String zipCode = null;
      String cityName = null;
      String stateCode = null;

      String typedZipCode = searchText.getText().toString().trim();
      // The split is on a comma plus optional spaces. "Austin, TX" gives two parts, so it is read
      // as city and state. "78701" gives one part and "a, b, c" gives three, so each is sent whole
      // as a zip code. "Austin," drops its trailing empty part and is also sent as a zip.
      String[] bits = typedZipCode.split(",\\s*");
      if (bits.length == 2) {
        cityName = bits[0];
        stateCode = bits[1];
      } else {
        zipCode = typedZipCode;
      }
      ft.add(GetPharmaciesResponderFragment.newInstance(cityName, stateCode, zipCode, pharmacyType),
          GET_PHARMACIES_RESPONDER_TAG);
    }
    ft.commit();
  }

  @Override
  public void onCreate(Bundle icicle) {
    super.onCreate(icicle);
    // A retained instance keeps its fields across configuration changes and skips onCreate on
    // recreation, so the address fetch below starts only once.
    setRetainInstance(true);
    if (getArguments() != null) {
      pharmacyType = getArguments().getString(PHARMACY_TYPE);
    }
    // Added as a headless fragment with no container view, under the tag "FetchAddressResponder".
    FetchAddressResponderFragment fetchAddFragment = new FetchAddressResponderFragment();
    if (getActivity() != null) {
      getActivity().getSupportFragmentManager().beginTransaction()
              .add(fetchAddFragment, "FetchAddressResponder").commit();
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.choose_pharmacy, container, false);
    formulariesSection = view.findViewById(R.id.choose_pharmacy_formularies_section);
    formulariesTitle = view.findViewById(R.id.choose_pharmacy_formularies_info);
    formulariesInfo = view.findViewById(R.id.choose_pharmacy_formularies_image);
    searchText = view.findViewById(R.id.choose_pharmacy_search_text);
    clearSearchText = view.findViewById(R.id.choose_pharmacy_search_text_clear);
    searchButton = view.findViewById(R.id.choose_pharmacy_searchBtn);
    searchTextLabel = view.findViewById(R.id.choose_pharmacy_search_text_label);

    // Runs only after every view field is found, since setupFields dereferences them all.
    setupFields();
    return view;
  }

  public void setAddress() {
    // A null address falls to showPharmacies' typed-text branch when a search is pending, and is
    // only logged otherwise.
    Address leastRecentGeoLocationAddress = MemberAppData.getInstance().getGeoLocationAddress();
    if (fetchLatLonFromAddress) {
      showPharmacies(leastRecentGeoLocationAddress);
    } else {
      showCurrentLocation(leastRecentGeoLocationAddress);
    }
  }

  /**
   * Implemented by the host activity; it is called when search is pressed with a blank field.
   */
  public interface OnChoosePharmacyListener {
    void onNoLocationProvided();
  }

}
