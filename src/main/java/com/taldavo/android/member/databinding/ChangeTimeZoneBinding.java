/*
 * Gives typed access to the ten child views of the change_time_zone layout, whose root is a
 * LinearLayout. The inflate overloads inflate the layout and hand its root to bind. bind resolves
 * every child by ID in a fixed order and calls the private constructor only once all are found, so
 * each field of a returned binding is non-null. If any view is missing, bind throws a
 * NullPointerException naming that view's resource, and no partial binding is ever returned.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavo.android.member.R;
import com.taldavo.android.member.widget.CheckableRelativeLayout;

public final class ChangeTimeZoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The device fields and the member fields form two parallel groups, each made of a check
   * ImageView, a CheckableRelativeLayout section and a TextView, bound from matching device and
   * member IDs.
   */
  @NonNull
  public final ImageView chooseDeviceTimeZoneCheck;

  @NonNull
  public final CheckableRelativeLayout chooseDeviceTimeZoneSection;

  @NonNull
  public final TextView chooseDeviceTimeZoneText;

  @NonNull
  public final ImageView chooseMemberTimeZoneCheck;

  @NonNull
  public final CheckableRelativeLayout chooseMemberTimeZoneSection;

  @NonNull
  public final TextView chooseMemberTimeZoneText;

  /**
   * Two further TextViews, one for the device side and one for the member side, bound separately
   * from the groups above.
   */
  @NonNull
  public final TextView choosePreferredDeviceTimeZone;

  @NonNull
  public final TextView choosePreferredMemberTimeZone;

  @NonNull
  public final TextView timeZoneHeaderText;

  /**
   * A LinearLayout child of the root, separate from rootView itself, which is also a LinearLayout.
   */
  @NonNull
  public final LinearLayout timezoneHeader;

  /**
   * Private, so instances come only from bind, after all ten lookups have succeeded.
   */
  private ChangeTimeZoneBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView chooseDeviceTimeZoneCheck,
      @NonNull CheckableRelativeLayout chooseDeviceTimeZoneSection,
      @NonNull TextView chooseDeviceTimeZoneText, @NonNull ImageView chooseMemberTimeZoneCheck,
      @NonNull CheckableRelativeLayout chooseMemberTimeZoneSection,
      @NonNull TextView chooseMemberTimeZoneText, @NonNull TextView choosePreferredDeviceTimeZone,
      @NonNull TextView choosePreferredMemberTimeZone, @NonNull TextView timeZoneHeaderText,
      @NonNull LinearLayout timezoneHeader) {
    this.rootView = rootView;
    this.chooseDeviceTimeZoneCheck = chooseDeviceTimeZoneCheck;
    this.chooseDeviceTimeZoneSection = chooseDeviceTimeZoneSection;
    this.chooseDeviceTimeZoneText = chooseDeviceTimeZoneText;
    this.chooseMemberTimeZoneCheck = chooseMemberTimeZoneCheck;
    this.chooseMemberTimeZoneSection = chooseMemberTimeZoneSection;
    this.chooseMemberTimeZoneText = chooseMemberTimeZoneText;
    this.choosePreferredDeviceTimeZone = choosePreferredDeviceTimeZone;
    this.choosePreferredMemberTimeZone = choosePreferredMemberTimeZone;
    this.timeZoneHeaderText = timeZoneHeaderText;
    this.timezoneHeader = timezoneHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChangeTimeZoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChangeTimeZoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches at this call; parent only supplies layout params for the root. With
    // attachToParent true the root is added afterwards, which requires a non-null parent.
    View root = inflater.inflate(R.layout.change_time_zone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChangeTimeZoneBinding bind(@NonNull View rootView) {
    // Holds the ID currently being searched. When a lookup fails, it is left pointing at that view
    // for the message after the block.
    int id;
    missingId: {
      // The ten lookups run in declaration order, and the first null ends the block. For example,
      // a missing choose_member_time_zone_check leaves id at that ID, and the six later views are
      // never searched.
      id = R.id.choose_device_time_zone_check;
      ImageView chooseDeviceTimeZoneCheck = ViewBindings.findChildViewById(rootView, id);
      if (chooseDeviceTimeZoneCheck == null) {
        break missingId;
      }

      id = R.id.choose_device_time_zone_section;
      // findChildViewById is generic, so the result is cast to the declared type at this
      // assignment. A view with this ID that is not a CheckableRelativeLayout throws
      // ClassCastException here instead of returning null.
      CheckableRelativeLayout chooseDeviceTimeZoneSection = ViewBindings.findChildViewById(rootView, id);
      if (chooseDeviceTimeZoneSection == null) {
        break missingId;
      }

      id = R.id.choose_device_time_zone_text;
      TextView chooseDeviceTimeZoneText = ViewBindings.findChildViewById(rootView, id);
      if (chooseDeviceTimeZoneText == null) {
        break missingId;
      }

      id = R.id.choose_member_time_zone_check;
      ImageView chooseMemberTimeZoneCheck = ViewBindings.findChildViewById(rootView, id);
      if (chooseMemberTimeZoneCheck == null) {
        break missingId;
      }

      id = R.id.choose_member_time_zone_section;
      CheckableRelativeLayout chooseMemberTimeZoneSection = ViewBindings.findChildViewById(rootView, id);
      if (chooseMemberTimeZoneSection == null) {
        break missingId;
      }

      id = R.id.choose_member_time_zone_text;
      TextView chooseMemberTimeZoneText = ViewBindings.findChildViewById(rootView, id);
      if (chooseMemberTimeZoneText == null) {
        break missingId;
      }

      id = R.id.choose_preferred_device_time_zone;
      TextView choosePreferredDeviceTimeZone = ViewBindings.findChildViewById(rootView, id);
      if (choosePreferredDeviceTimeZone == null) {
        break missingId;
      }

      id = R.id.choose_preferred_member_time_zone;
      TextView choosePreferredMemberTimeZone = ViewBindings.findChildViewById(rootView, id);
      if (choosePreferredMemberTimeZone == null) {
        break missingId;
      }

      // This ID is spelled timeZone_header_text with a capital Z, unlike timezone_header below.
      // The two are distinct IDs, and each must match the layout exactly.
      id = R.id.timeZone_header_text;
      TextView timeZoneHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (timeZoneHeaderText == null) {
        break missingId;
      }

      id = R.id.timezone_header;
      LinearLayout timezoneHeader = ViewBindings.findChildViewById(rootView, id);
      if (timezoneHeader == null) {
        break missingId;
      }

      // Reached only with all ten views found. The cast of the root throws ClassCastException if
      // it is not a LinearLayout.
      return new ChangeTimeZoneBinding((LinearLayout) rootView, chooseDeviceTimeZoneCheck,
          chooseDeviceTimeZoneSection, chooseDeviceTimeZoneText, chooseMemberTimeZoneCheck,
          chooseMemberTimeZoneSection, chooseMemberTimeZoneText, choosePreferredDeviceTimeZone,
          choosePreferredMemberTimeZone, timeZoneHeaderText, timezoneHeader);
    }
    // Converts the failing ID to its resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
