/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.taldavo.android.member.util;

public abstract class AbstractMarkerH {
}
