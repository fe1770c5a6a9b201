/*
 * Wraps the views of the health_summary layout: a ScrollView root plus fourteen child views
 * covering allergies, conditions, immunizations, medications and procedures sections, a detail
 * container, and a no-data header, image and text. inflate builds the view tree from
 * R.layout.health_summary and passes its root to bind. bind looks up each child by ID and either
 * returns a binding holding all of them or throws, naming the first ID it could not find. Callers
 * reach the children through the public final fields and the root through getRoot, and none of
 * them change after construction.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavo.android.member.R;

/** Binding for health_summary. */
public final class HealthSummaryBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot. bind casts the root to ScrollView, so a layout
     * whose root is another type fails there with ClassCastException.
     */
    @NonNull
    private final ScrollView rootView;

    /**
     * Container for the allergy entries. The list and title pairs that follow have the same shape
     * for conditions, immunizations, medications and procedures.
     */
    @NonNull
    public final LinearLayout healthSummaryAllergiesList;

    @NonNull
    public final TextView healthSummaryAllergiesTitle;

    @NonNull
    public final LinearLayout healthSummaryConditionsList;

    @NonNull
    public final TextView healthSummaryConditionsTitle;

    /**
     * The LinearLayout under the healthSummary_detail ID. Like every field here, bind guarantees
     * it is non-null.
     */
    @NonNull
    public final LinearLayout healthSummaryDetail;

    @NonNull
    public final LinearLayout healthSummaryImmunizationsList;

    @NonNull
    public final TextView healthSummaryImmunizationsTitle;

    @NonNull
    public final LinearLayout healthSummaryMedicationsList;

    @NonNull
    public final TextView healthSummaryMedicationsTitle;

    /**
     * First of three views (header, image, text) found under the noData IDs.
     */
    @NonNull
    public final TextView healthSummaryNoDataHeader;

    @NonNull
    public final ImageView healthSummaryNoDataImage;

    @NonNull
    public final TextView healthSummaryNoDataText;

    @NonNull
    public final LinearLayout healthSummaryProceduresList;

    @NonNull
    public final TextView healthSummaryProceduresTitle;

    /**
     * Private, so instances come only from bind, which has already null-checked every view. The
     * constructor just stores the references in parameter order.
     */
    private HealthSummaryBinding(@NonNull ScrollView rootView,
            @NonNull LinearLayout healthSummaryAllergiesList,
            @NonNull TextView healthSummaryAllergiesTitle,
            @NonNull LinearLayout healthSummaryConditionsList,
            @NonNull TextView healthSummaryConditionsTitle,
            @NonNull LinearLayout healthSummaryDetail,
            @NonNull LinearLayout healthSummaryImmunizationsList,
            @NonNull TextView healthSummaryImmunizationsTitle,
            @NonNull LinearLayout healthSummaryMedicationsList,
            @NonNull TextView healthSummaryMedicationsTitle,
            @NonNull TextView healthSummaryNoDataHeader,
            @NonNull ImageView healthSummaryNoDataImage, @NonNull TextView healthSummaryNoDataText,
            @NonNull LinearLayout healthSummaryProceduresList,
            @NonNull TextView healthSummaryProceduresTitle) {
        this.rootView = rootView;
        this.healthSummaryAllergiesList = healthSummaryAllergiesList;
        this.healthSummaryAllergiesTitle = healthSummaryAllergiesTitle;
        this.healthSummaryConditionsList = healthSummaryConditionsList;
        this.healthSummaryConditionsTitle = healthSummaryConditionsTitle;
        this.healthSummaryDetail = healthSummaryDetail;
        this.healthSummaryImmunizationsList = healthSummaryImmunizationsList;
        this.healthSummaryImmunizationsTitle = healthSummaryImmunizationsTitle;
        this.healthSummaryMedicationsList = healthSummaryMedicationsList;
        this.healthSummaryMedicationsTitle = healthSummaryMedicationsTitle;
        this.healthSummaryNoDataHeader = healthSummaryNoDataHeader;
        this.healthSummaryNoDataImage = healthSummaryNoDataImage;
        this.healthSummaryNoDataText = healthSummaryNoDataText;
        this.healthSummaryProceduresList = healthSummaryProceduresList;
        this.healthSummaryProceduresTitle = healthSummaryProceduresTitle;
    }

    /**
     * Returns the same view given to bind, typed as ScrollView rather than the plain View the
     * ViewBinding interface declares.
     */
    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so no container layout params are applied to the root and it stays
     * detached.
     */
    @NonNull
    public static HealthSummaryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HealthSummaryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is forced to false so the inflater can use parent's layout params without
        // adding the view, and so the returned root is the layout's own root rather than parent.
        final View root = inflater.inflate(R.layout.health_summary, parent, false);
        // When attachToParent is true, parent must be non-null or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks the fourteen child IDs in a fixed order and stops at the first one that
     * findChildViewById cannot locate under rootView.
     */
    @NonNull
    public static HealthSummaryBinding bind(@NonNull View rootView) {
        // Holds the ID currently being looked up, so after a break the error can name exactly
        // which one was missing.
        int id;
        // Any break from this labeled block skips the successful return and falls through to the
        // single throw at its end, so all fourteen failed lookups share one error path.
        missingId: {
            id = R.id.healthSummary_allergies_list;
            LinearLayout healthSummaryAllergiesList = ViewBindings.findChildViewById(rootView, id);
            if (healthSummaryAllergiesList == null) {
                break missingId;
            }

            id = R.id.healthSummary_allergies_title;
            TextView healthSummaryAllergiesTitle = ViewBindings.findChildViewById(rootView, id);
            if (healthSummaryAllergiesTitle == null) {
                break missingId;
            }

            id = R.id.healthSummary_conditions_list;
            LinearLayout healthSummaryConditionsList = ViewBindings.findChildViewById(rootView, id);
            if (healthSummaryConditionsList == null) {
                break missingId;
            }

            id = R.id.healthSummary_conditions_title;
            TextView healthSummaryConditionsTitle = ViewBindings.findChildViewById(rootView, id);
            if (healthSummaryConditionsTitle == null) {
                break missingId;
            }

            id = R.id.healthSummary_detail;
            LinearLayout healthSummaryDetail = ViewBindings.findChildViewById(rootView, id);
            if (healthSummaryDetail == null) {
                break missingId;
            }

            id = R.id.healthSummary_immunizations_list;
            LinearLayout healthSummaryImmunizationsList = ViewBindings.findChildViewById(rootView, id);
            if (healthSummaryImmunizationsList == null) {
                break missingId;
            }

            id = R.id.healthSummary_immunizations_title;
            TextView healthSummaryImmunizationsTitle = ViewBindings.findChildViewById(rootView, id);
            if (healthSummaryImmunizationsTitle == null) {
                break missingId;
            }

            id = R.id.healthSummary_medications_list;
            LinearLayout healthSummaryMedicationsList = ViewBindings.findChildViewById(rootView, id);
            if (healthSummaryMedicationsList == null) {
                break missingId;
            }

            id = R.id.healthSummary_medications_title;
            TextView healthSummaryMedicationsTitle = ViewBindings.findChildViewById(rootView, id);
            if (healthSummaryMedicationsTitle == null) {
                break missingId;
            }

            id = R.id.healthSummary_noData_header;
            TextView healthSummaryNoDataHeader = ViewBindings.findChildViewById(rootView, id);
            if (healthSummaryNoDataHeader == null) {
                break missingId;
            }

            id = R.id.healthSummary_noData_image;
            ImageView healthSummaryNoDataImage = ViewBindings.findChildViewById(rootView, id);
            if (healthSummaryNoDataImage == null) {
                break missingId;
            }

            id = R.id.healthSummary_noData_text;
            TextView healthSummaryNoDataText = ViewBindings.findChildViewById(rootView, id);
            if (healthSummaryNoDataText == null) {
                break missingId;
            }

            id = R.id.healthSummary_procedures_list;
            LinearLayout healthSummaryProceduresList = ViewBindings.findChildViewById(rootView, id);
            if (healthSummaryProceduresList == null) {
                break missingId;
            }

            id = R.id.healthSummary_procedures_title;
            TextView healthSummaryProceduresTitle = ViewBindings.findChildViewById(rootView, id);
            if (healthSummaryProceduresTitle == null) {
                break missingId;
            }

            // Reached only when all fourteen lookups succeeded.
            return new HealthSummaryBinding((ScrollView) rootView, healthSummaryAllergiesList,
                    healthSummaryAllergiesTitle, healthSummaryConditionsList,
                    healthSummaryConditionsTitle, healthSummaryDetail, healthSummaryImmunizationsList,
                    healthSummaryImmunizationsTitle, healthSummaryMedicationsList,
                    healthSummaryMedicationsTitle, healthSummaryNoDataHeader, healthSummaryNoDataImage,
                    healthSummaryNoDataText, healthSummaryProceduresList, healthSummaryProceduresTitle);
        }
        // getResourceName turns the integer ID into its full resource name, for example one ending
        // in id/healthSummary_detail, so the message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        // A layout variant lacking any of these IDs fails here at bind time rather than later,
        // when one of the fields would be used.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
