// Stands in for org.webrtc.EglBase (the shared EGL rendering context), whose library is native Android code.
package org.webrtc;

/**
 * A rendering context that renderers and capture helpers share. The stand-in holds no EGL state;
 * it only tracks whether it has been released.
 */
public interface EglBase {

    /**
     * The context handed to renderers and capture helpers.
     */
    interface Context {
    }

    static EglBase create() {
        return new EglBase() {
            private final Context context = new Context() {
            };
            private boolean released;

            @Override
            public Context getEglBaseContext() {
                if (released) {
                    throw new IllegalStateException("EglBase already released");
                }
                return context;
            }

            @Override
            public void release() {
                released = true;
            }
        };
    }

    Context getEglBaseContext();

    void release();
}
