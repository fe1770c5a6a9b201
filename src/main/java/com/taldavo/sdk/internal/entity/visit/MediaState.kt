/*
 * Records audio, camera and telephony state during a visit in private mutable fields. None of them
 * is annotated for Gson, and this class only reads them to build a log line in toString.
 */
package com.taldavo.sdk.internal.entity.visit

import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.AbsSDKEntity

class MediaState : AbsSDKEntity() {

    /**
     * Status and currentCamera are raw Int codes, and toString prints them as numbers.
     */
    private var status: Int = 0
    private var micMuted: Boolean = false
    private var speakerMuted: Boolean = false
    private var currentCamera: Int = 0
    private var cameraMuted: Boolean = false
    private var volume: Int = 0
    private var bluetoothVolume: Int = 0
    private var speakerOn: Boolean = false
    private var bluetoothActive: Boolean = false
    private var telephonyState: Int = 0
    private var wiredHeadsetConnected: Boolean = false
    private var inVisit: Boolean = false

    /* ktlint-disable max-line-length */
    override fun toString(): String {
        // Builds a single line in which each field is labelled and tab-separated, so the output
        // reads as one log entry.
        return "Media State - Status: " + status + "\tMic Muted: " + micMuted + "\tSpeaker Muted: " + speakerMuted +
                "\tCurrent Camera: " + currentCamera + "\tCamera Muted: " + cameraMuted +
                "\tVolume: " + volume + "\tBlueTooth Volume: " + bluetoothVolume + "\tSpeaker On: " + speakerOn +
                "\tBluetooth Active: " + bluetoothActive + "\tTelephony State: " + telephonyState +
                "\tWiredHeadset Connected: " + wiredHeadsetConnected + "\tIs in Visit: " + inVisit
    }
    /* ktlint-enable max-line-length */

    companion object {
        private val STATE_NAMES =
            arrayOf("DISABLED", "INITIALIZING", "ACTIVE", "MUTED", "BACKGROUND", "WAITING_FOR_BT")
        private val TAG = MediaState::class.java.name

        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(MediaState::class.java)
    }
}
