// Stands in for org.webrtc.PeerConnectionFactory (makes peer connections, sources and tracks), whose library is native Android code.
package org.webrtc;

import android.content.Context;

/**
 * Makes peer connections, sources and tracks. {@link #initialize} must have been called once in
 * the process before a factory is built.
 */
public class PeerConnectionFactory {

    private static volatile Context applicationContext;
    private static volatile boolean internalTracerEnabled;

    /**
     * Process-wide settings given to {@link #initialize}.
     */
    public static class InitializationOptions {
        final Context applicationContext;
        final boolean enableInternalTracer;

        private InitializationOptions(Context applicationContext, boolean enableInternalTracer) {
            this.applicationContext = applicationContext;
            this.enableInternalTracer = enableInternalTracer;
        }

        public static Builder builder(Context applicationContext) {
            return new Builder(applicationContext);
        }

        /**
         * Builds InitializationOptions.
         */
        public static class Builder {
            private final Context applicationContext;
            private boolean enableInternalTracer;

            Builder(Context applicationContext) {
                this.applicationContext = applicationContext;
            }

            public Builder setEnableInternalTracer(boolean enableInternalTracer) {
                this.enableInternalTracer = enableInternalTracer;
                return this;
            }

            public InitializationOptions createInitializationOptions() {
                return new InitializationOptions(applicationContext, enableInternalTracer);
            }
        }
    }

    /**
     * Options of one factory.
     */
    public static class Options {
        public int networkIgnoreMask;
        public boolean disableEncryption;
        public boolean disableNetworkMonitor;
    }

    /**
     * Builds a factory.
     */
    public static class Builder {
        private Options options;

        Builder() {
        }

        public Builder setOptions(Options options) {
            this.options = options;
            return this;
        }

        public PeerConnectionFactory createPeerConnectionFactory() {
            if (applicationContext == null) {
                throw new IllegalStateException("PeerConnectionFactory.initialize was not called before creating a PeerConnectionFactory.");
            }
            return new PeerConnectionFactory(options != null ? options : new Options());
        }
    }

    /**
     * These options are stored, but nothing in this stub reads them, so the network mask,
     * encryption and monitor settings change no behaviour, unlike the library, which passes them
     * to its native factory when the factory is built.
     */
    private final Options options;
    private boolean disposed;
    private int trackCount;

    private PeerConnectionFactory(Options options) {
        this.options = options;
    }

    /**
     * In this stub, initialize only records the context and the tracer flag, while the library
     * also loads and initializes its native code here.
     */
    public static void initialize(InitializationOptions options) {
        applicationContext = options.applicationContext;
        internalTracerEnabled = options.enableInternalTracer;
    }

    public static void shutdownInternalTracer() {
        internalTracerEnabled = false;
    }

    public static Builder builder() {
        return new Builder();
    }

    public PeerConnection createPeerConnection(PeerConnection.RTCConfiguration rtcConfig, PeerConnection.Observer observer) {
        checkNotDisposed();
        return new PeerConnection(rtcConfig, observer);
    }

    public VideoSource createVideoSource(boolean isScreencast) {
        checkNotDisposed();
        return new VideoSource(isScreencast);
    }

    public AudioSource createAudioSource(MediaConstraints constraints) {
        checkNotDisposed();
        return new AudioSource(constraints);
    }

    public synchronized VideoTrack createVideoTrack(String id, VideoSource source) {
        checkNotDisposed();
        final VideoTrack track = new VideoTrack(id != null ? id : "video" + trackCount);
        trackCount++;
        source.addTrack(track);
        return track;
    }

    public synchronized AudioTrack createAudioTrack(String id, AudioSource source) {
        checkNotDisposed();
        trackCount++;
        return new AudioTrack(id != null ? id : "audio" + trackCount);
    }

    public void dispose() {
        disposed = true;
    }

    private void checkNotDisposed() {
        if (disposed) {
            throw new IllegalStateException("PeerConnectionFactory has been disposed.");
        }
    }
}
