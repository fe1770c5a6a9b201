package com.taldavo.android.member.mvvm.techcheck.model

/**
 * The tests of the tech check, in the order their rows are listed; the rows are matched to these
 * by ordinal.
 */
enum class Type {
    CAMERA, MICROPHONE, SPEAKER, INTERNET
}
