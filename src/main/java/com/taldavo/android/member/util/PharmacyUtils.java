package com.taldavo.android.member.util;

import android.content.Context;
import android.text.TextUtils;

import com.taldavo.android.member.entities.member.Member;

/**
 * The addresses shown with a pharmacy choice: the member's primary address (retail pharmacies
 * check it against the pharmacy's state) and the address a mail-order pharmacy ships to.
 */
public final class PharmacyUtils {

    private PharmacyUtils() {
    }

    /**
     * @return the member's address over two or three lines, e.g. "1 Main St\nApt 2\nBoston, MA
     * 02110", or null when the member has no street address
     */
    public static String getFormattedPrimaryAddress(final Member member) {
        if (member == null || TextUtils.isEmpty(member.getAddress1())) {
            return null;
        }
        final StringBuilder address = new StringBuilder(member.getAddress1().trim());
        if (!TextUtils.isEmpty(member.getAddress2())) {
            address.append('\n').append(member.getAddress2().trim());
        }
        final StringBuilder cityLine = new StringBuilder(Utils.stringNullToEmpty(member.getCity()).trim());
        final String state = member.getAddressState() == null ? null : member.getAddressState().getCode();
        if (!TextUtils.isEmpty(state)) {
            if (cityLine.length() > 0) {
                cityLine.append(", ");
            }
            cityLine.append(state);
        }
        if (!TextUtils.isEmpty(member.getZipCode())) {
            if (cityLine.length() > 0) {
                cityLine.append(' ');
            }
            cityLine.append(member.getZipCode().trim());
        }
        if (cityLine.length() > 0) {
            address.append('\n').append(cityLine);
        }
        return address.toString();
    }

    /**
     * @return what a mail-order parcel is addressed with: the member's name over their address,
     * or null when the member has no street address
     */
    public static String getFormattedShippingAddress(final Context context, final Member member) {
        final String address = getFormattedPrimaryAddress(member);
        if (address == null) {
            return null;
        }
        final String name = Utils.getFullName(context, member.getFirstName(), null, member.getLastName());
        return TextUtils.isEmpty(name) ? address : name + "\n" + address;
    }
}
