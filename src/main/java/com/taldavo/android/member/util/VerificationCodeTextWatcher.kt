package com.taldavo.android.member.util

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText

/**
 * A Text Watcher used for Validation code EditText fields.
 * Handles focus changes in afterTextChanged.
 *
 * @param codeTextWatcherListener Interface to handle textWatcher changes
 * @param currentTextField 2 Factor Authentication Validation Code EditText
 */
class VerificationCodeTextWatcher(private val codeTextWatcherListener: VerificationCodeTextWatcherListener, private val currentTextField: EditText) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        //Nothing to handle
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        //Nothing to handle
    }

    /**
     * Handles changes in Verification Text Field based on Length
     */
    override fun afterTextChanged(input: Editable) {
        val inputString = input.toString()
        var goDirection = false
        val length = inputString.length
        //same type cast in order to allow auto search in edit text
        val backward = currentTextField.focusSearch(View.FOCUS_LEFT) as EditText?
        val forward = currentTextField.focusSearch(View.FOCUS_RIGHT) as EditText?
        //handles focus changes based on entered values
        if (length == 0 && backward != null) {
            cursorToEnd(backward)
        } else if (length == 1) {
            if (forward == null) {
                // The last field is filled: drop focus and report the code as complete.
                goDirection = setHideToTrue()
            } else {
                cursorToEnd(forward)
            }
        } else if (length == 2) {
            // setText re-runs this watcher with length 1 before the branch below continues, so
            // handleTextChange fires for both passes.
            currentTextField.setText(inputString[0].toString())
            if (forward == null) {
                goDirection = setHideToTrue()
            } else if (forward.length() == 0) {
                // The second character moves into the empty next field, which triggers that
                // field's own watcher.
                forward.append(inputString[1].toString())
            } else {
                cursorToEnd(forward)
            }
        }
        //Sets Keyboard visibility when the last input is paste/type
        codeTextWatcherListener.handleTextChange(goDirection)
    }

    /**
     * Move focus to end of the field
     */
    private fun cursorToEnd(text: EditText) {
        // Only a one-character field gets a caret position; an empty field just takes focus.
        if (text.length() == 1) {
            text.setSelection(1)
        }
        text.requestFocus()
    }

    /**
     * Clears focus of the current field and returns true
     */
    private fun setHideToTrue(): Boolean {
        currentTextField.clearFocus()
        return true
    }

    /**
     * Simple listener to pass information about text changed.
     */
    interface VerificationCodeTextWatcherListener {
        /**
         * Text Change callback to indicate user has inputted a full code and to go to the next screen.
         */
        fun handleTextChange(goForward: Boolean)
    }
}
