package com.taldavo.android.member.util;

import android.graphics.Typeface;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.installations.InstallationConfiguration;
import com.taldavo.android.member.entities.member.BiologicalSex;
import com.taldavo.android.member.entities.member.GenderIdentity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The biological sex and gender identity fields of the member and dependent forms (the
 * gender_support_edit_layout part of a form). The choices come from the installation
 * configuration; the gender identity field shows only when the sponsor enables extensible gender
 * support. Each spinner's first row is the prompt.
 */
public class GenderSupportHelper {

    /**
     * The biological sex keys the member record and the server use.
     */
    private static final String MALE = "MALE";
    private static final String FEMALE = "FEMALE";
    private static final String UNKNOWN = "UNKNOWN";

    private Spinner biologicalSexSpinner;
    private Spinner genderIdentitySpinner;
    private TextView biologicalSexTitle;
    private TextView genderIdentityTitle;
    private final List<BiologicalSex> biologicalSexes = new ArrayList<>();
    private final List<GenderIdentity> genderIdentities = new ArrayList<>();
    private boolean genderSupportEnabled;

    /**
     * A helper without fields, for converting gender keys only.
     */
    public GenderSupportHelper() {
    }

    /**
     * Fills the biological sex spinner (and the gender identity one when enabled) found under
     * the root view.
     */
    public GenderSupportHelper(final FragmentActivity activity, final View root, final boolean genderSupportEnabled) {
        this.genderSupportEnabled = genderSupportEnabled;
        biologicalSexSpinner = root.findViewById(R.id.biologicalSexSpinner);
        genderIdentitySpinner = root.findViewById(R.id.genderSpinner);
        biologicalSexTitle = root.findViewById(R.id.biologicalSexTitle);
        genderIdentityTitle = root.findViewById(R.id.genderIdentityTitle);
        final View genderIdentityLayout = root.findViewById(R.id.genderIdentityLayout);

        final InstallationConfiguration configuration = MemberAppData.getInstance().getInstallationConfiguration();
        biologicalSexes.add(new BiologicalSex(null, activity.getString(R.string.gender_support_biological_sex_prompt)));
        if (configuration != null && configuration.getBiologicalSexes() != null) {
            biologicalSexes.addAll(configuration.getBiologicalSexes());
        }
        biologicalSexSpinner.setAdapter(new BiologicalSexSpinnerAdapter(activity, biologicalSexes));

        if (genderIdentityLayout != null) {
            genderIdentityLayout.setVisibility(genderSupportEnabled ? View.VISIBLE : View.GONE);
        }
        if (genderSupportEnabled && genderIdentitySpinner != null) {
            genderIdentities.add(new GenderIdentity(null, activity.getString(R.string.gender_support_gender_identity_prompt)));
            if (configuration != null && configuration.getGenderIdentities() != null) {
                genderIdentities.addAll(configuration.getGenderIdentities());
            }
            genderIdentitySpinner.setAdapter(new GenderSupportSpinnerAdapter(activity, genderIdentities));
        }
    }

    /**
     * @param gender a biological sex as a member record may hold it ("M", "Female", "MALE", ...)
     * @return its key, MALE, FEMALE or UNKNOWN; null for no value
     */
    public String getTextForBiologicalSex(final String gender) {
        if (gender == null || gender.trim().isEmpty()) {
            return null;
        }
        final String value = gender.trim().toUpperCase(Locale.US);
        if (value.equals("M") || value.equals(MALE)) {
            return MALE;
        }
        if (value.equals("F") || value.equals(FEMALE)) {
            return FEMALE;
        }
        return UNKNOWN;
    }

    /**
     * Selects the biological sex with the key (MALE, FEMALE, UNKNOWN); no match selects the prompt.
     */
    public void setFilteredBiologicalSexKey(final FragmentActivity activity, final String biologicalSexKey) {
        if (biologicalSexSpinner == null) {
            return;
        }
        int selection = 0;
        for (int i = 1; i < biologicalSexes.size(); i++) {
            if (biologicalSexes.get(i).getGender() != null
                    && biologicalSexes.get(i).getGender().equalsIgnoreCase(biologicalSexKey)) {
                selection = i;
                break;
            }
        }
        biologicalSexSpinner.setSelection(selection);
    }

    /**
     * @return the key of the biological sex chosen, or null while the prompt is selected
     */
    public String getFilteredBiologicalSexKey() {
        if (biologicalSexSpinner == null || biologicalSexSpinner.getSelectedItemPosition() <= 0) {
            return null;
        }
        return biologicalSexes.get(biologicalSexSpinner.getSelectedItemPosition()).getGender();
    }

    /**
     * Selects the gender identity with the key; no match selects the prompt.
     */
    public void setSelectedGenderIdentityKey(final FragmentActivity activity, final String genderKey) {
        if (genderIdentitySpinner == null || !genderSupportEnabled) {
            return;
        }
        int selection = 0;
        for (int i = 1; i < genderIdentities.size(); i++) {
            if (genderIdentities.get(i).getGenderKey() != null
                    && genderIdentities.get(i).getGenderKey().equals(genderKey)) {
                selection = i;
                break;
            }
        }
        genderIdentitySpinner.setSelection(selection);
    }

    /**
     * @return the key of the gender identity chosen, or null when none is (or the field is off)
     */
    public String getSelectedGenderIdentityKey() {
        final GenderIdentity identity = selectedGenderIdentity();
        return identity == null ? null : identity.getGenderKey();
    }

    public String getSelectedGenderIdentityText() {
        final GenderIdentity identity = selectedGenderIdentity();
        return identity == null ? null : identity.getGenderText();
    }

    private GenderIdentity selectedGenderIdentity() {
        if (!genderSupportEnabled || genderIdentitySpinner == null
                || genderIdentitySpinner.getSelectedItemPosition() <= 0) {
            return null;
        }
        return genderIdentities.get(genderIdentitySpinner.getSelectedItemPosition());
    }

    /**
     * @return true when a biological sex is chosen; otherwise the member is told to choose one
     */
    public boolean validateGenderSelection(final FragmentActivity activity) {
        if (getFilteredBiologicalSexKey() != null) {
            return true;
        }
        CustomAlertDialogFragment.showSimpleDialog(activity, "gender_selection_required",
                R.string.gender_support_biological_sex_required);
        AccessibilityHelper.requestFocusOnView(biologicalSexSpinner, 0);
        return false;
    }

    public Spinner getBiologicalSexSpinner() {
        return biologicalSexSpinner;
    }

    public Spinner getGenderIdentitySpinner() {
        return genderIdentitySpinner;
    }

    /**
     * Sets the typeface of the two field titles.
     */
    public void setGenderSupportTitleStyle(final Typeface typeface) {
        if (biologicalSexTitle != null) {
            biologicalSexTitle.setTypeface(typeface);
        }
        if (genderIdentityTitle != null) {
            genderIdentityTitle.setTypeface(typeface);
        }
    }
}
