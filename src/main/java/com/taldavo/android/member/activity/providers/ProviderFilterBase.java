/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.taldavo.android.member.activity.providers;

public abstract class ProviderFilterBase {
}
