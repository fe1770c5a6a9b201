/*
 * Pushes the member's locally held profile, plus the current and new password given to
 * newInstance, to the service as a JSON PUT. On success it copies the returned consumer back into
 * the shared Member in MemberAppData. sendRequest builds the UpdateConsumer field by field from
 * that Member, so profile edits must already be written into MemberAppData before the request is
 * sent. Password validation errors go to onEditAccountPasswordError with the attempted new
 * password, other 400, 409 and 403 errors go to onEditAccountError, and any other code goes to the
 * base-class handler.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.member.Consumer;
import com.taldavo.android.member.entities.member.Member;
import com.taldavo.android.member.entities.member.UpdateConsumer;
import com.taldavo.android.member.entities.wrapper.ConsumerWrapper;
import com.taldavo.android.member.restws.RestClientError;
import com.taldavo.android.member.restws.RestClientErrorReason;
import com.taldavo.android.member.restws.RestClientService;
import com.taldavo.android.member.util.GenderSupportHelper;
import com.taldavo.android.member.util.Utils;

import java.net.HttpURLConnection;

import com.google.gson.Gson;

/**
 * Wrapper to handle Edit Account service.
 */
public class EditAccountResponderFragment extends RestClientResponderFragment {

    protected static final String LOG_TAG = EditDependentResponderFragment.class.getName();
    private static final String EDIT_ACCOUNT_PATH = "/restws/api/member/";
    /**
     * Argument keys; the new password is read again from the arguments when a password error comes
     * back.
     */
    private static final String CURRENT_PASSWORD = "currentPassword";
    private static final String NEW_PASSWORD = "newPassword";
    /**
     * The new password intended to update.
     */
    private static String newPassword;

    /**
     * Used to provide a new, private instance of EditAccountResponderFragment.
     *
     * @param oldPassword the old password
     * @param password    the new password.
     * @return a new instance of EditAccountResponderFragment
     */
    public static EditAccountResponderFragment newInstance(String oldPassword, String password) {
        EditAccountResponderFragment fragment = new EditAccountResponderFragment();
        Bundle args = new Bundle();
        args.putString(CURRENT_PASSWORD, oldPassword);
        args.putString(NEW_PASSWORD, password);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Overwrites the shared Member in place with the server's copy; the consumer must carry a
     * non-null Address, since every address field is read from it.
     */
    private void updateMemberFromConsumer(final Consumer consumerInfo, final Member memberInfo) {
        memberInfo.setFirstName(consumerInfo.getFirstName());
        memberInfo.setLastName(consumerInfo.getLastName());
        memberInfo.setMiddleInitial(consumerInfo.getMiddleInitial());
        memberInfo.setMiddleName(consumerInfo.getMiddleName());
        memberInfo.setAddress1(consumerInfo.getAddress().getAddress1());
        memberInfo.setAddress2(consumerInfo.getAddress().getAddress2());
        memberInfo.setCity(consumerInfo.getAddress().getCity());
        memberInfo.setZipCode(consumerInfo.getAddress().getZipCode());
        memberInfo.setAddressState(consumerInfo.getAddress().getState());
        memberInfo.setAddressCountry(consumerInfo.getAddress().getCountry());
        // The date of birth is converted to a display string with Utils.getDateString using the
        // fragment's context.
        memberInfo.setDob(Utils.getDateString(getContext(), consumerInfo.getDob()));
        memberInfo.setGender(consumerInfo.getGender());
        memberInfo.setGenderIdentity(consumerInfo.getGenderIdentity());
        memberInfo.setEmail(consumerInfo.getEmail());
        // The email is stored as the username too, so the login name follows the email.
        memberInfo.setUsername(consumerInfo.getEmail());
        memberInfo.setPhoneNumber(consumerInfo.getPhoneNumber());
        memberInfo.setFormattedAddress(consumerInfo.getAddress().getFormattedAddress());
        memberInfo.setGovernmentId(consumerInfo.getGovernmentId());
    }

    public OnEditAccountListener getListener() {
        return (OnEditAccountListener) getActivity();
    }

    /**
     * 400, 409 and 403 responses carry a RestClientError; password validation errors are
     * reported separately from other errors.
     */
    @Override
    public void handleRestClientResult(final int responseCode, final String result) {
        if (responseCode == HttpURLConnection.HTTP_OK) {
            final Gson gson = new Gson();
            final ConsumerWrapper consumerWrapper = (ConsumerWrapper) gson.fromJson(result, ConsumerWrapper.class);

            // A 200 whose body parses to null skips the copy but still reports success.
            if (consumerWrapper != null) {
                final Consumer consumerInfo = consumerWrapper.getWrapped();
                final Member memberInfo = MemberAppData.getInstance().getMemberInfo();
                updateMemberFromConsumer(consumerInfo, memberInfo);
            }
            getListener().onEditAccountUpdated();
        } else if (responseCode == HttpURLConnection.HTTP_BAD_REQUEST || responseCode == HttpURLConnection
                .HTTP_CONFLICT || responseCode == HttpURLConnection.HTTP_FORBIDDEN) {
            final Gson gson = new Gson();
            final RestClientError error = (RestClientError) gson.fromJson(result, RestClientError.class);

            final RestClientErrorReason errorCode = error.getOlcError();
            // Three reasons count as password errors: bad password, password does not match, and
            // password already in use.
            if (errorCode == RestClientErrorReason.VALIDATION_BAD_PASSWORD || errorCode ==
                    RestClientErrorReason.VALIDATION_PASSWORD_DOES_NOT_MATCH
                    || errorCode == RestClientErrorReason.VALIDATION_PASSWORD_ALREADY_IN_USE) {
                // The attempted new password is handed back along with the error.
                getListener().onEditAccountPasswordError(error, getArguments().getString(NEW_PASSWORD));
            } else {
                getListener().onEditAccountError(error);
            }
        } else {
            handleRestClientError(responseCode, result);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Assures the implementing Activity has implemented this listener.
        getListener();
    }

    @Override
    public void sendRequest() {
        final MemberAppData memberAppData = MemberAppData.getInstance();
        final String baseUrl = Utils.getOnlineCareBaseUrl(getActivity());
        final String username = memberAppData.getAccountKey();
        final String password = memberAppData.getDeviceToken();

        // Without an account key nothing is sent and no callback fires.
        if (username == null) {
            return;
        }

        final Member memberInfo = memberAppData.getMemberInfo();

        // A missing state or country is sent as an empty string instead of null.
        String stateCode = "";
        if (memberInfo.getAddressState() != null) {
            stateCode = memberInfo.getAddressState().getCode();
        }

        String countryCode = "";
        if (memberInfo.getAddressCountry() != null) {
            countryCode = memberInfo.getAddressCountry().getCode();
        }

        final Bundle arguments = getArguments();
        final GenderSupportHelper genderSupportHelper = new GenderSupportHelper();


        final UpdateConsumer consumer = new UpdateConsumer();
        consumer.setFirstName(memberInfo.getFirstName());
        // Utils.isShowMiddleName decides whether the middleName field carries the full middle name
        // or only the initial.
        consumer.setMiddleName(Utils.isShowMiddleName() ? memberInfo.getMiddleName() : memberInfo
                .getMiddleInitial());
        consumer.setLastName(memberInfo.getLastName());
        // Gender is sent as text from GenderSupportHelper; the gender identity key is sent only
        // when an identity is set.
        consumer.setGender(genderSupportHelper.getTextForBiologicalSex(memberInfo.getGender()));
        if (memberInfo.getGenderIdentity() != null) {
            consumer.setGenderIdentityKey(memberInfo.getGenderIdentity().getGenderKey());
        }

        consumer.setPhone(memberInfo.getPhoneNumber());
        consumer.setEmail(memberInfo.getEmail());
        consumer.setGovernmentId(memberInfo.getGovernmentId());
        consumer.setDob(memberInfo.getDob());
        consumer.setAddress1(memberInfo.getAddress1());
        consumer.setAddress2(memberInfo.getAddress2());
        consumer.setCity(memberInfo.getCity());
        consumer.setZipCode(memberInfo.getZipCode());
        consumer.setAddressState(stateCode);
        consumer.setAddressCountry(countryCode);

        consumer.setCurrentPassword(arguments.getString(CURRENT_PASSWORD));
        consumer.setNewPassword(arguments.getString(NEW_PASSWORD));

        // For encrypted id "x9" the path is "/restws/api/member/x9".
        final String path = EDIT_ACCOUNT_PATH + memberInfo.getId().getEncryptedId();
        // PUT_JSON passes the UpdateConsumer object as the request data in place of a Bundle.
        requestData(baseUrl, path, RestClientService.PUT_JSON, username, password, consumer);
    }

    /**
     * Listener for receiving a callback from the OnlineCare service when editing the account.
     */
    public interface OnEditAccountListener {

        void onEditAccountUpdated();

        void onEditAccountError(RestClientError error);

        /**
         * Password incorrect error
         *
         * @param error       password incorrect error
         * @param newPassword password to be updated
         */
        void onEditAccountPasswordError(RestClientError error, String newPassword);
    }
}
