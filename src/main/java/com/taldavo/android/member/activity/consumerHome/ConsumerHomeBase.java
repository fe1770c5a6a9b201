/*
 * Declares an empty abstract base type with no members or behavior.
 */
package com.taldavo.android.member.activity.consumerHome;

public abstract class ConsumerHomeBase {

}
