/*
 * Declares an abstract class with no fields or methods of its own.
 */
package com.taldavo.android.member.activity;

public abstract class AbstractActivityC {
}
