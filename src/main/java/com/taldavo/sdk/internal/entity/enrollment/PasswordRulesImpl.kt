/*
 * Holds password rules with their error messages and checks candidate passwords against them.
 * validatePassword combines the contents checks of validatePasswordContents with
 * validatePasswordLength, putting any length message first. The special-character checks go
 * through countSpecialChars, which uses the set built in init from the comma-separated allowed
 * list.
 */
package com.taldavo.sdk.internal.entity.enrollment

import android.text.TextUtils
import com.taldavo.sdk.entity.enrollment.PasswordRules
import com.taldavo.sdk.internal.entity.AbsParcelableEntity

class PasswordRulesImpl(
    override val maxPasswordLength: Int,
    override val minPasswordLength: Int,
    override val minimumNumberOfSpecialCharactersInPassword: Int,
    override val passwordMustContainLetters: Boolean,
    override val passwordMustContainNumbers: Boolean,
    override val specialCharactersAllowedInPassword: String?,
    override val passwordRegularExpression: String?,
    override val passwordContainsInvalidCharactersMessage: String?,
    override val passwordRequiresLettersMessage: String?,
    override val passwordRequiresNumbersMessage: String?,
    override val passwordRequiresSpecialCharactersMessage: String?,
    override val passwordTooLongMessage: String?,
    override val passwordTooShortMessage: String?
) : AbsParcelableEntity(), PasswordRules {

    /**
     * Null when no allowed list is given; for example "!,@,#" becomes {"!", "@", "#"}. Entries
     * longer than one character never match, because countSpecialChars compares single-character
     * substrings.
     */
    private var specialCharacterSet: MutableSet<String?>? = null

    // split the comma-separated list of allowed special characters
    init {
        if (specialCharactersAllowedInPassword != null) {
            specialCharacterSet =
                HashSet(listOf(*specialCharactersAllowedInPassword.split(Regex(",")).toTypedArray()))
        }
    }

    override fun validatePasswordContents(password: String?): ArrayList<String?> {
        val errors = ArrayList<String?>()

        // check characters
        if (password == null || password.isEmpty()) {
            errors.add(passwordTooShortMessage)
        }
        if (password == null || password.isEmpty() ||
            passwordMustContainLetters && !Regex(".*[A-Za-z].*").matches(password)
        ) {
            errors.add(passwordRequiresLettersMessage)
        }
        if (password == null || password.isEmpty() ||
            passwordMustContainNumbers && !Regex(".*[0-9].*").matches(password)
        ) {
            errors.add(passwordRequiresNumbersMessage)
        }

        // check special characters
        val lettersAndNumbers = validateMinimumNumberOfSpecialCharactersInPassword(password)
        if (!TextUtils.isEmpty(lettersAndNumbers)) {
            errors.add(lettersAndNumbers)
        }
        return errors
    }

    override fun countSpecialChars(password: String?): Int {
        var count = 0
        // An absent or empty allowed list counts as zero special characters, so any positive
        // minimum then always fails.
        if (password == null || password.isEmpty() || TextUtils.isEmpty(specialCharactersAllowedInPassword)) {
            return count
        }
        val specialChars = specialCharacterSet
        if (specialChars != null) {
            for (i in 0 until password.length) {
                if (specialChars.contains(password.substring(i, i + 1))) {
                    count++
                }
            }
        }
        return count
    }

    override fun validatePassword(password: String?): List<String?> {
        // the length error, if any, comes first
        val pw = ArrayList(validatePasswordContents(password))
        val lengthValidation = validatePasswordLength(password)
        if (!TextUtils.isEmpty(lengthValidation)) {
            // Removes the first equal entry, such as the too-short message already added for an
            // empty password, so it appears once at the front.
            pw.remove(lengthValidation)
            pw.add(0, lengthValidation)
        }
        return pw
    }

    override fun validatePasswordLength(password: String?): String? {
        // Both bounds are inclusive: with min 8 and max 20, length 7 is too short, 21 is too long,
        // and 8 through 20 returns null.
        if (password == null || password.isEmpty() || password.length < minPasswordLength) {
            return passwordTooShortMessage
        }
        return if (password.length > maxPasswordLength) {
            passwordTooLongMessage
        } else null
    }

    override fun validateMinimumNumberOfSpecialCharactersInPassword(password: String?): String? {
        return if (countSpecialChars(password) < minimumNumberOfSpecialCharactersInPassword) {
            passwordRequiresSpecialCharactersMessage
        } else null
    }

    /**
     * Gives the same result as validateMinimumNumberOfSpecialCharactersInPassword; with a minimum
     * of 0 it always returns null.
     */
    override fun validateSpecialCharsInPassword(password: String?): String? {
        return if (countSpecialChars(password) < minimumNumberOfSpecialCharactersInPassword) {
            passwordRequiresSpecialCharactersMessage
        } else null
    }

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(
            PasswordRulesImpl::class.java
        )
    }
}
