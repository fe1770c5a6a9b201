/*
 * Declares an empty abstract base type with no members or behaviour.
 */
package com.taldavo.android.member.activity.chat;

public abstract class ChatBaseTypeB {
}
