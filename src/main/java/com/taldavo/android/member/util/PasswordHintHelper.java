/*
 * Shows and evaluates password rule hints inside a layout, driven by the PasswordHint list held in
 * the installation configuration of MemberAppData. initializePasswordHints reveals the row for
 * each known hint key and fills in its message. validatePassword then runs one checker per rule
 * and restyles that row's icon, text colour and content description through
 * updatePasswordHintsView. Each checker acts on the first hint whose key matches its rule, and a
 * rule with no matching hint counts as met. Every row is a child layout that holds views with the
 * shared ids password_hint_img and password_hint_text.
 */
package com.taldavo.android.member.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.enrollment.PasswordHint;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PasswordHintHelper {

    protected static final String LOG_TAG = "com.taldavo.android.member.util.PasswordHintHelper";

    /**
     * Each hint is tested against every known key, so one hint fills at most one row. A row with
     * no matching hint keeps the visibility set in the layout. A hint with an unknown key still
     * reaches the container visibility step below.
     */
    public static void initializePasswordHints(Context context, View view, boolean checkForMobile) {
        ArrayList<PasswordHint> passwordHints = MemberAppData.getInstance().getInstallationConfiguration().getPasswordHints();
        // A null or empty hint list leaves the whole view untouched, including the container's own
        // visibility.
        if (passwordHints != null && !passwordHints.isEmpty()) {
            for (PasswordHint passwordHint : passwordHints) {
                if (passwordHint.getKey().equals("enrollment.password.tooltip.validation.minCharLength")) {
                    View linearLayout = view.findViewById(R.id.password_hint_min_length);
                    // Every row uses the same child id for its label, so the lookup must be scoped
                    // to the row and not to the whole view.
                    TextView hintText = (TextView) linearLayout.findViewById(R.id.password_hint_text);
                    hintText.setText(passwordHint.getMessage());
                    linearLayout.setVisibility(View.VISIBLE);
                }
                if (passwordHint.getKey().equals("enrollment.password.tooltip.validation.reqAlpha")) {
                    View linearLayout = view.findViewById(R.id.password_hint_one_letter);
                    TextView hintText = (TextView) linearLayout.findViewById(R.id.password_hint_text);
                    hintText.setText(passwordHint.getMessage());
                    linearLayout.setVisibility(View.VISIBLE);
                }
                if (passwordHint.getKey().equals("enrollment.password.tooltip.validation.reqNum")) {
                    View linearLayout = view.findViewById(R.id.password_hint_one_number);
                    TextView hintText = (TextView) linearLayout.findViewById(R.id.password_hint_text);
                    hintText.setText(passwordHint.getMessage());
                    linearLayout.setVisibility(View.VISIBLE);
                }
                if (passwordHint.getKey().equals("enrollment.password.tooltip.validation.reqSpecialChars")) {
                    // Value 0 is the required count of special characters. A count of zero or less
                    // leaves the row hidden, and a non-numeric value throws NumberFormatException.
                    if (Integer.parseInt(passwordHint.getValue().get(0)) > 0) {
                        View linearLayout = view.findViewById(R.id.password_hint_special_characters);
                        TextView hintText = (TextView) linearLayout.findViewById(R.id.password_hint_text);
                        hintText.setText(passwordHint.getMessage());
                        linearLayout.setVisibility(View.VISIBLE);
                    }
                }
                // The maximum-length and invalid-character rows can only be revealed when
                // checkForMobile is true.
                if (checkForMobile) {
                    if (passwordHint.getKey().equals("enrollment.password.tooltip.validation.maxCharLength.mobile")) {
                        View linearLayout = view.findViewById(R.id.password_hint_max_length);
                        TextView hintText = (TextView) linearLayout.findViewById(R.id.password_hint_text);
                        hintText.setText(passwordHint.getMessage());
                        linearLayout.setVisibility(View.VISIBLE);
                    }
                    if (passwordHint.getKey().equals("enrollment.password.tooltip.validation.invalidChar")) {
                        View linearLayout = view.findViewById(R.id.password_hint_invalid_characters);
                        TextView hintText = (TextView) linearLayout.findViewById(R.id.password_hint_text);
                        hintText.setText(passwordHint.getMessage());
                        linearLayout.setVisibility(View.VISIBLE);
                    }
                }
                // This runs once per hint, so any non-empty list makes the container visible, even
                // when no key matched.
                view.setVisibility(View.VISIBLE);
            }

        }

    }

    /**
     * Returns the regex result for the first reqAlpha hint. The pattern comes from a string
     * resource, not from the hint. With no such hint, or with a null or empty list, the rule
     * passes.
     */
    public static boolean isPasswordContainAtleastOneLetter(Context context, String password, ArrayList<PasswordHint> passwordHints) {
        if (passwordHints != null && !passwordHints.isEmpty()) {
            for (PasswordHint passwordHint : passwordHints) {
                if (passwordHint.getKey().equals("enrollment.password.tooltip.validation.reqAlpha")) {
                    return isPatternMatched(password, context.getString(R.string.password_validation_one_letter_pattern));
                }
            }
        }
        return true;
    }

    /**
     * Works like the letter check, using the reqNum key and the numeral pattern resource.
     */
    public static boolean isPasswordContainAtleastOneNumeral(Context context, String password, ArrayList<PasswordHint> passwordHints) {
        if (passwordHints != null && !passwordHints.isEmpty()) {
            for (PasswordHint passwordHint : passwordHints) {
                if (passwordHint.getKey().equals("enrollment.password.tooltip.validation.reqNum")) {
                    return isPatternMatched(password, context.getString(R.string.password_validation_one_numeral_pattern));
                }
            }
        }
        return true;
    }

    /**
     * Value 0 of the invalidChar hint is used as a regex. The method returns true when the whole
     * password matches it, and updateInvalidCharactersPasswordHint styles true as passed. With no
     * such hint the result is also true.
     */
    public static boolean isPasswordContainInvalidCharacters(String password, ArrayList<PasswordHint> passwordHints) {
        if (passwordHints != null && !passwordHints.isEmpty()) {
            for (PasswordHint passwordHint : passwordHints) {
                if (passwordHint.getKey().equals("enrollment.password.tooltip.validation.invalidChar")) {
                    return isPatternMatched(password, passwordHint.getValue().get(0));
                }
            }
        }
        return true;
    }

    public static boolean isPasswordContainSpecialCharacters(String password, ArrayList<PasswordHint> passwordHints) {
        if (passwordHints != null && !passwordHints.isEmpty()) {
            for (PasswordHint passwordHint : passwordHints) {
                if (passwordHint.getKey().equals("enrollment.password.tooltip.validation.reqSpecialChars")) {
                    int minimumSpecialChars = Integer.parseInt(passwordHint.getValue().get(0));
                    if (minimumSpecialChars == 0) {
                        return true;
                    }
                    String specialCharacters = passwordHint.getValue().get(1);
                    String[] specialCharactersArray = specialCharacters.split(",");
                    for (String specialCharacter : specialCharactersArray) {
                        // Empty entries, such as those from ",," or a leading comma, are skipped,
                        // because contains("") is true for every password.
                        if (specialCharacter.length() > 0) {
                            if (password.contains(specialCharacter)) {
                                minimumSpecialChars--;
                                if (minimumSpecialChars == 0) {
                                    return true;
                                }
                            }
                        }
                    }
                    return false;
                }
            }
            // When a non-empty list has no reqSpecialChars hint, no special characters are
            // required.
            return true;
        }
        return true;
    }

    /**
     * Only the mobile maximum key is consulted. A null or empty password passes. Otherwise the
     * check fails only when the length exceeds value 0. Example: with a limit of 20, a
     * 21-character password returns false and a 20-character one returns true.
     */
    public static boolean isPasswordMaximumLength(String password, ArrayList<PasswordHint> passwordHints) {
        if (passwordHints != null && !passwordHints.isEmpty()) {
            for (PasswordHint passwordHint : passwordHints) {
                if (passwordHint.getKey().equals("enrollment.password.tooltip.validation.maxCharLength.mobile")) {
                    if (!TextUtils.isEmpty(password)) {
                        int maxLength = password.length();
                        if (maxLength > Integer.parseInt(passwordHint.getValue().get(0))) {
                            return false;
                        }
                    }
                    return true;
                }
            }
            return true;
        }
        return true;
    }

    /**
     * Once a minCharLength hint exists, a null or empty password always fails. Otherwise the check
     * fails when the length is below value 0. Example: with a limit of 8, "abc1234" (7 characters)
     * fails and "abc12345" passes.
     */
    public static boolean isPasswordMinimumLength(String password, ArrayList<PasswordHint> passwordHints) {
        if (passwordHints != null && !passwordHints.isEmpty()) {
            for (PasswordHint passwordHint : passwordHints) {
                if (passwordHint.getKey().equals("enrollment.password.tooltip.validation.minCharLength")) {
                    if (TextUtils.isEmpty(password) || !TextUtils.isEmpty(password) && password.length() < Integer.parseInt(passwordHint
                            .getValue().get(0))) {
                        return false;
                    }
                    return true;
                }
            }
            return true;
        }
        return true;

    }

    /**
     * The pattern is compiled again on every call. matches() requires the entire password to
     * match, not just a substring. A malformed pattern string throws PatternSyntaxException.
     */
    private static boolean isPatternMatched(String password, String patternString) {
        Pattern pattern = Pattern.compile(patternString);
        Matcher matcher = pattern.matcher(password);
        return matcher.matches();
    }

    /**
     * Clears and focuses the field, then re-shows the hints with checkForMobile set to true. It
     * then evaluates the password argument, not the now-empty field text, with passwordChanged set
     * to true, so failing rules show the failed style.
     */
    public static void reinitializePasswordHints(Context context, String password, EditText passwordEditText, View view, final View scrollView,
            final int y) {
        passwordEditText.setText("");
        passwordEditText.requestFocus();
        // post queues the scroll on the view's message queue, so it runs after pending work such
        // as the layout triggered by clearing the text.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, y);
            }
        });
        initializePasswordHints(context, view, true);
        validatePassword(context, password, view, true);
    }

    /**
     * Each update method finds its row by id and reads the shared image and text children inside
     * it. It then passes its checker's result to updatePasswordHintsView and ignores the returned
     * change flag.
     */
    private static void updateAtLeastOneLetterPasswordHint(Context context, String password, View view,
            ArrayList<PasswordHint> passwordHints, boolean passwordChanged) {
        View linearLayout = view.findViewById(R.id.password_hint_one_letter);
        ImageView oneLetterImg = (ImageView) linearLayout.findViewById(R.id.password_hint_img);
        TextView oneLetterText = (TextView) linearLayout.findViewById(R.id.password_hint_text);
        boolean isPasswordContainOneLetter = isPasswordContainAtleastOneLetter(context, password, passwordHints);
        updatePasswordHintsView(context, oneLetterImg, oneLetterText, isPasswordContainOneLetter, passwordChanged);
    }

    private static void updateAtLeastOneNumeralPasswordHint(Context context, String password, View view,
            ArrayList<PasswordHint> passwordHints, boolean passwordChanged) {
        View linearLayout = view.findViewById(R.id.password_hint_one_number);
        ImageView oneNumberImg = (ImageView) linearLayout.findViewById(R.id.password_hint_img);
        TextView oneNumberText = (TextView) linearLayout.findViewById(R.id.password_hint_text);
        boolean isPasswordContainOnNumeral = isPasswordContainAtleastOneNumeral(context, password, passwordHints);
        updatePasswordHintsView(context, oneNumberImg, oneNumberText, isPasswordContainOnNumeral, passwordChanged);
    }

    /**
     * A true result here means the whole password matched the hint's pattern, and it is drawn as a
     * passed rule.
     */
    private static void updateInvalidCharactersPasswordHint(Context context, String password, View view,
            ArrayList<PasswordHint> passwordHints, boolean passwordChanged) {
        View linearLayout = view.findViewById(R.id.password_hint_invalid_characters);
        ImageView invalidCharactersImg = (ImageView) linearLayout.findViewById(R.id.password_hint_img);
        TextView invalidCharactersText = (TextView) linearLayout.findViewById(R.id.password_hint_text);
        boolean isPasswordContainInvalidCharacters = isPasswordContainInvalidCharacters(password, passwordHints);
        updatePasswordHintsView(context, invalidCharactersImg, invalidCharactersText, isPasswordContainInvalidCharacters,
                passwordChanged);
    }

    private static void updateMaximumLengthPasswordHint(Context context, String password, View view, ArrayList<PasswordHint> passwordHints,
            boolean passwordChanged) {
        View linearLayout = view.findViewById(R.id.password_hint_max_length);
        ImageView maxLengthImg = (ImageView) linearLayout.findViewById(R.id.password_hint_img);
        TextView maxLengthText = (TextView) linearLayout.findViewById(R.id.password_hint_text);
        boolean isPasswordMaximumLength = isPasswordMaximumLength(password, passwordHints);
        updatePasswordHintsView(context, maxLengthImg, maxLengthText, isPasswordMaximumLength, passwordChanged);
    }

    private static void updateMinimumLengthPasswordHint(Context context, String password, View view, ArrayList<PasswordHint> passwordHints,
            boolean passwordChanged) {
        View linearLayout = view.findViewById(R.id.password_hint_min_length);
        ImageView minLengthImg = (ImageView) linearLayout.findViewById(R.id.password_hint_img);
        TextView minLengthText = (TextView) linearLayout.findViewById(R.id.password_hint_text);
        boolean isPasswordMinimumLength = isPasswordMinimumLength(password, passwordHints);
        updatePasswordHintsView(context, minLengthImg, minLengthText, isPasswordMinimumLength, passwordChanged);

    }

    /**
     * The view has three states. A compliant rule gets a green check and black text. A failing
     * rule after a change gets a red icon and the failed colour. A failing rule before any change
     * gets a grey check and the initial colour. The method returns true when the spoken content
     * description differs from the one the icon had before this call.
     */
    public static boolean updatePasswordHintsView(Context context, ImageView imageView, TextView textView, boolean isPasswordCompliant,
            boolean passwordChanged) {
        boolean isPasswordLabelChanged = false;
        // The old description is read before any change so it can be compared with the new one
        // afterwards.
        CharSequence imageViewContentDescription = imageView.getContentDescription();
        CharSequence localImageViewContentDescription = "";
        if (isPasswordCompliant) {
            imageView.setImageResource(R.drawable.icon_checkmark_green);
            localImageViewContentDescription = context.getString(R.string.password_hint_passed);
            textView.setTextColor(context.getResources().getColor(R.color.color_black));
        } else {
            if (passwordChanged) {
                imageView.setImageResource(R.drawable.icon_fail_red);
                localImageViewContentDescription = context.getString(R.string.password_hint_failed);
                textView.setTextColor(context.getResources().getColor(R.color.password_hints_failed_text_color));
            } else {
                imageView.setImageResource(R.drawable.icon_checkmark_grey);
                localImageViewContentDescription = context.getString(R.string.password_hint_not_passed);
                textView.setTextColor(context.getResources().getColor(R.color.password_hints_init_text_color));
            }
        }
        // The description is set in all three states, so screen readers always hear the current
        // result.
        imageView.setContentDescription(localImageViewContentDescription);
        // Checking if content description has been changed
        if ((imageViewContentDescription != null && !imageViewContentDescription.equals(localImageViewContentDescription))
                || (imageViewContentDescription == null && localImageViewContentDescription != null)) {
            isPasswordLabelChanged = true;
        }

        return isPasswordLabelChanged;
    }

    private static void updateSpecialCharactersPasswordHint(Context context, String password, View view,
            ArrayList<PasswordHint> passwordHints, boolean passwordChanged) {
        View linearLayout = view.findViewById(R.id.password_hint_special_characters);
        ImageView specialCharactersImg = (ImageView) linearLayout.findViewById(R.id.password_hint_img);
        TextView specialCharactersText = (TextView) linearLayout.findViewById(R.id.password_hint_text);
        boolean isPasswordContainSpecialCharacters = isPasswordContainSpecialCharacters(password, passwordHints);
        updatePasswordHintsView(context, specialCharactersImg, specialCharactersText, isPasswordContainSpecialCharacters,
                passwordChanged);
    }

    /**
     * Reads the hint list again on every call and restyles all six rows in a fixed order, whatever
     * checkForMobile was during initialisation. Rows that are still hidden are therefore updated
     * too. The view must contain all six row ids.
     */
    public static void validatePassword(Context context, String password, View view, boolean passwordChanged) {
        ArrayList<PasswordHint> passwordHints = MemberAppData.getInstance().getInstallationConfiguration().getPasswordHints();

        updateMinimumLengthPasswordHint(context, password, view, passwordHints, passwordChanged);
        updateAtLeastOneLetterPasswordHint(context, password, view, passwordHints, passwordChanged);
        updateAtLeastOneNumeralPasswordHint(context, password, view, passwordHints, passwordChanged);
        updateMaximumLengthPasswordHint(context, password, view, passwordHints, passwordChanged);
        updateSpecialCharactersPasswordHint(context, password, view, passwordHints, passwordChanged);
        updateInvalidCharactersPasswordHint(context, password, view, passwordHints, passwordChanged);
    }
}
