package com.taldavo.android.member.entities.tyto;

import com.taldavo.android.member.entities.AbsEntity;
import com.taldavo.android.member.entities.AbsParcelableEntity;

import com.google.gson.annotations.Expose;

/**
 * The server's answer when the member pairs a TYTO device for live streaming, or asks how the
 * pairing stands.
 */
public class TytoPairingCodeResponse extends AbsEntity {
    public static final AbsParcelableCreator<TytoPairingCodeResponse> CREATOR = new AbsParcelableCreator<>(TytoPairingCodeResponse.class);

    /**
     * The pairing: the code the device shows as a QR code with the server it connects to, and the
     * pairing state and whether the device is online.
     */
    public static class TytoLiveStreamPairingResponse extends AbsParcelableEntity {
        public static final AbsParcelableCreator<TytoLiveStreamPairingResponse> CREATOR =
                new AbsParcelableCreator<>(TytoLiveStreamPairingResponse.class);

        @Expose
        private String pairingCode;

        @Expose
        private String applicationServerUrl;

        // e.g. "PAIRED"
        @Expose
        private String devicePairingStatus;

        @Expose
        private boolean deviceOnline;

        public String getPairingCode() {
            return pairingCode;
        }

        public String getApplicationServerUrl() {
            return applicationServerUrl;
        }

        public String getDevicePairingStatus() {
            return devicePairingStatus;
        }

        public boolean isDeviceOnline() {
            return deviceOnline;
        }
    }

    @Expose
    private TytoLiveStreamPairingResponse tytoLiveStreamPairingResponse;

    public TytoLiveStreamPairingResponse getTytoLiveStreamPairingResponse() {
        return tytoLiveStreamPairingResponse;
    }
}
