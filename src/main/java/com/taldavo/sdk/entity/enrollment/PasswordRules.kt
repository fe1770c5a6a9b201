package com.taldavo.sdk.entity.enrollment

import com.taldavo.sdk.entity.SDKEntity

/**
 * The rules a password must follow, with the message shown for each broken rule.
 */
interface PasswordRules : SDKEntity {
    val maxPasswordLength: Int
    val minPasswordLength: Int
    val minimumNumberOfSpecialCharactersInPassword: Int
    val passwordMustContainLetters: Boolean
    val passwordMustContainNumbers: Boolean

    /**
     * The allowed special characters, separated by commas.
     */
    val specialCharactersAllowedInPassword: String?
    val passwordRegularExpression: String?
    val passwordContainsInvalidCharactersMessage: String?
    val passwordRequiresLettersMessage: String?
    val passwordRequiresNumbersMessage: String?
    val passwordRequiresSpecialCharactersMessage: String?
    val passwordTooLongMessage: String?
    val passwordTooShortMessage: String?

    /**
     * @return the messages of every broken rule, the length message first; empty when the password is valid
     */
    fun validatePassword(password: String?): List<String?>

    /**
     * @return the messages of the broken content rules (letters, numbers, special characters)
     */
    fun validatePasswordContents(password: String?): List<String?>

    /**
     * @return the too-short or too-long message, or null
     */
    fun validatePasswordLength(password: String?): String?
    fun validateMinimumNumberOfSpecialCharactersInPassword(password: String?): String?
    fun validateSpecialCharsInPassword(password: String?): String?
    fun countSpecialChars(password: String?): Int
}
