package com.taldavo.android.member;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.hardware.biometrics.BiometricManager;
import android.hardware.biometrics.BiometricPrompt;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.os.SystemClock;
import android.security.keystore.KeyGenParameterSpec;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.braze.Braze;
import com.braze.configuration.BrazeConfig;
import com.google.android.gms.security.ProviderInstaller;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.util.Utils;
import com.taldavo.stub.server.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowJobScheduler;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.security.AlgorithmParameters;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherSpi;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.ShortBufferException;

/**
 * Plays Android's part for the app under Robolectric, and no more: it points the app's server setting at a
 * stub server on this machine, launches the manifest's launcher activity, starts the activities the app asks
 * for, hands their results back to the screens that asked for them and resumes a screen when those above it
 * close, hands the work the app enqueues with JobScheduler to its service on a worker thread, and lets the
 * main looper's clock run until the screen settles.
 */
public final class AppHost {

    /** Android's JobScheduler keeps the work items apps enqueue; Robolectric's drops them, so this one keeps them. */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class JobWorkShadow extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        static final Queue<Object[]> WORK = new ConcurrentLinkedQueue<>();

        @Implementation
        @Override
        public int enqueue(final JobInfo job, final JobWorkItem work) {
            WORK.add(new Object[] {job, work});
            return super.enqueue(job, work);
        }
    }

    /**
     * Robolectric has no Google Play services: the host answers the security-provider install as done (the
     * JVM's own TLS provider serves the app), as a phone with current Play services does.
     */
    @Implements(ProviderInstaller.class)
    public static class PlayServicesShadow {
        @Implementation
        protected static void installIfNeededAsync(final Context context,
                final ProviderInstaller.ProviderInstallListener listener) {
            new Handler(Looper.getMainLooper()).post(listener::onProviderInstalled);
        }
    }

    /**
     * Robolectric has no Google Play services: the host answers Firebase Messaging's token request with this phone's
     * token, as a phone with Play services does.
     */
    @Implements(FirebaseMessaging.class)
    public static class FirebaseMessagingShadow {
        /** The push token Play services gives this phone. */
        public static final String TOKEN = "fcm-token-of-this-phone";

        /** The app's instance, made without Firebase's set-up (it would reach for Play services) and run by this shadow. */
        @Implementation
        protected static FirebaseMessaging getInstance() {
            try {
                final java.lang.reflect.Field unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
                unsafe.setAccessible(true);
                final FirebaseMessaging messaging = (FirebaseMessaging) unsafe.getType()
                        .getMethod("allocateInstance", Class.class).invoke(unsafe.get(null), FirebaseMessaging.class);
                ReflectionHelpers.setField(messaging, "__robo_data__", new FirebaseMessagingShadow());
                return messaging;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }

        @Implementation
        protected Task<String> getToken() {
            return Tasks.forResult(TOKEN);
        }
    }

    /**
     * Robolectric has no Android keystore: the host installs the "AndroidKeyStore" provider as Android does, over a
     * software key store of this phone: its key store, the AES key generator that takes a KeyGenParameterSpec naming
     * the key, and the AES/CBC/PKCS7Padding cipher of its keys. It doesn't ask for the user's authentication a key
     * requires; the biometric prompt (below) stands for it.
     */
    public static final class SoftwareKeyStore extends Provider {
        static final Map<String, Key> KEYS = new ConcurrentHashMap<>();

        SoftwareKeyStore() {
            super("AndroidKeyStore", "1.0", "the test host's software key store");
            putService(new Service(this, "KeyStore", "AndroidKeyStore", Entries.class.getName(), null, null) {
                @Override
                public Object newInstance(final Object parameter) {
                    return new Entries();
                }
            });
            putService(new Service(this, "KeyGenerator", "AES", Generator.class.getName(), null, null) {
                @Override
                public Object newInstance(final Object parameter) {
                    return new Generator();
                }
            });
            putService(new Service(this, "Cipher", "AES/CBC/PKCS7Padding", AesCbc.class.getName(), null, null) {
                @Override
                public Object newInstance(final Object parameter) throws java.security.NoSuchAlgorithmException {
                    return new AesCbc();
                }
            });
        }

        /** A fresh phone: its key store is empty. */
        static void install() {
            KEYS.clear();
            Security.removeProvider("AndroidKeyStore");
            Security.addProvider(new SoftwareKeyStore());
        }

        static final class Entries extends KeyStoreSpi {
            @Override
            public Key engineGetKey(final String alias, final char[] password) {
                return KEYS.get(alias);
            }

            @Override
            public Certificate[] engineGetCertificateChain(final String alias) {
                return null;
            }

            @Override
            public Certificate engineGetCertificate(final String alias) {
                return null;
            }

            @Override
            public Date engineGetCreationDate(final String alias) {
                return null;
            }

            @Override
            public void engineSetKeyEntry(final String alias, final Key key, final char[] password, final Certificate[] chain) {
                KEYS.put(alias, key);
            }

            @Override
            public void engineSetKeyEntry(final String alias, final byte[] key, final Certificate[] chain)
                    throws KeyStoreException {
                throw new KeyStoreException("the keystore takes no encoded keys");
            }

            @Override
            public void engineSetCertificateEntry(final String alias, final Certificate cert) throws KeyStoreException {
                throw new KeyStoreException("the keystore holds keys only");
            }

            @Override
            public void engineDeleteEntry(final String alias) {
                KEYS.remove(alias);
            }

            @Override
            public Enumeration<String> engineAliases() {
                return Collections.enumeration(KEYS.keySet());
            }

            @Override
            public boolean engineContainsAlias(final String alias) {
                return KEYS.containsKey(alias);
            }

            @Override
            public int engineSize() {
                return KEYS.size();
            }

            @Override
            public boolean engineIsKeyEntry(final String alias) {
                return KEYS.containsKey(alias);
            }

            @Override
            public boolean engineIsCertificateEntry(final String alias) {
                return false;
            }

            @Override
            public String engineGetCertificateAlias(final Certificate cert) {
                return null;
            }

            @Override
            public void engineStore(final java.io.OutputStream stream, final char[] password) {
                // the entries stay on this phone
            }

            @Override
            public void engineLoad(final java.io.InputStream stream, final char[] password) {
                // the entries are at hand
            }
        }

        static final class Generator extends KeyGeneratorSpi {
            private KeyGenParameterSpec spec;

            @Override
            protected void engineInit(final SecureRandom random) {
                throw new IllegalStateException("the keystore's key generator is given a KeyGenParameterSpec");
            }

            @Override
            protected void engineInit(final AlgorithmParameterSpec params, final SecureRandom random)
                    throws InvalidAlgorithmParameterException {
                if (!(params instanceof KeyGenParameterSpec)) {
                    throw new InvalidAlgorithmParameterException("not a KeyGenParameterSpec: " + params);
                }
                spec = (KeyGenParameterSpec) params;
            }

            @Override
            protected void engineInit(final int keysize, final SecureRandom random) {
                engineInit(random);
            }

            @Override
            protected SecretKey engineGenerateKey() {
                try {
                    final KeyGenerator aes = KeyGenerator.getInstance("AES", "SunJCE");
                    aes.init(spec.getKeySize() > 0 ? spec.getKeySize() : 128);
                    final SecretKey key = aes.generateKey();
                    KEYS.put(spec.getKeystoreAlias(), key);
                    return key;
                } catch (GeneralSecurityException e) {
                    throw new IllegalStateException(e);
                }
            }
        }

        /** AES/CBC with PKCS#7 padding, which is PKCS#5's for AES's 16-byte blocks, done by the JVM's own AES. */
        static final class AesCbc extends CipherSpi {
            private final Cipher cipher;

            AesCbc() throws java.security.NoSuchAlgorithmException {
                try {
                    cipher = Cipher.getInstance("AES/CBC/PKCS5Padding", "SunJCE");
                } catch (GeneralSecurityException e) {
                    throw new java.security.NoSuchAlgorithmException(e);
                }
            }

            @Override
            protected void engineSetMode(final String mode) {
                // CBC only
            }

            @Override
            protected void engineSetPadding(final String padding) {
                // PKCS7 only
            }

            @Override
            protected int engineGetBlockSize() {
                return cipher.getBlockSize();
            }

            @Override
            protected int engineGetOutputSize(final int inputLen) {
                return cipher.getOutputSize(inputLen);
            }

            @Override
            protected byte[] engineGetIV() {
                return cipher.getIV();
            }

            @Override
            protected AlgorithmParameters engineGetParameters() {
                return cipher.getParameters();
            }

            @Override
            protected void engineInit(final int opmode, final Key key, final SecureRandom random) throws InvalidKeyException {
                cipher.init(opmode, key, random);
            }

            @Override
            protected void engineInit(final int opmode, final Key key, final AlgorithmParameterSpec params,
                    final SecureRandom random) throws InvalidKeyException, InvalidAlgorithmParameterException {
                cipher.init(opmode, key, params, random);
            }

            @Override
            protected void engineInit(final int opmode, final Key key, final AlgorithmParameters params,
                    final SecureRandom random) throws InvalidKeyException, InvalidAlgorithmParameterException {
                cipher.init(opmode, key, params, random);
            }

            @Override
            protected byte[] engineUpdate(final byte[] input, final int offset, final int len) {
                return cipher.update(input, offset, len);
            }

            @Override
            protected int engineUpdate(final byte[] input, final int offset, final int len, final byte[] output,
                    final int outputOffset) throws ShortBufferException {
                return cipher.update(input, offset, len, output, outputOffset);
            }

            @Override
            protected byte[] engineDoFinal(final byte[] input, final int offset, final int len)
                    throws IllegalBlockSizeException, BadPaddingException {
                return cipher.doFinal(input, offset, len);
            }

            @Override
            protected int engineDoFinal(final byte[] input, final int offset, final int len, final byte[] output,
                    final int outputOffset) throws ShortBufferException, IllegalBlockSizeException, BadPaddingException {
                return cipher.doFinal(input, offset, len, output, outputOffset);
            }
        }
    }

    /**
     * Android's biometric prompt waits for the user's finger; this one keeps the prompt shown (its crypto object,
     * executor and callback) until the user touches the sensor ({@link #touchBiometricSensor()}) or it is cancelled.
     */
    @Implements(BiometricPrompt.class)
    public static class BiometricPromptShadow {
        static volatile Object[] shown;

        @Implementation
        protected void authenticate(final BiometricPrompt.CryptoObject crypto, final CancellationSignal cancel,
                final Executor executor, final BiometricPrompt.AuthenticationCallback callback) {
            final Object[] prompt = {crypto, executor, callback};
            shown = prompt;
            cancel.setOnCancelListener(() -> {
                if (shown == prompt) {
                    shown = null;
                }
            });
        }
    }

    /**
     * Android hands a ResultReceiver's answer to the handler it was made with (the app's REST responders ask for
     * the main thread); Robolectric's answers on the sender's thread, so this one posts to the handler as Android does.
     */
    @Implements(ResultReceiver.class)
    public static class MainThreadResultReceiver {
        @RealObject
        private ResultReceiver real;

        @Implementation
        protected void send(final int resultCode, final Bundle resultData) {
            final Handler handler = ReflectionHelpers.getField(real, "mHandler");
            final Runnable answer = () -> ReflectionHelpers.callInstanceMethod(real, "onReceiveResult",
                    ReflectionHelpers.ClassParameter.from(int.class, resultCode),
                    ReflectionHelpers.ClassParameter.from(Bundle.class, resultData));
            if (handler != null) {
                handler.post(answer);
            } else {
                answer.run();
            }
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();
    /** Activities started for a result: the request, and the screen that gets the result when they finish. */
    private final Map<Activity, Object[]> resultsOwed = new LinkedHashMap<>();
    private final List<ShadowActivity.IntentForResult> requests = new ArrayList<>();
    /** Activities stopped because another was started above them: they resume once they are on top again. */
    private final Set<Activity> covered = new HashSet<>();
    private StubServer server;

    /** Starts the stub server and points the app's server setting (the URL override) at it; the device is online. */
    public AppHost withStubServer() throws IOException {
        JobWorkShadow.WORK.clear();
        SoftwareKeyStore.install();
        BiometricPromptShadow.shown = null;
        MemberAppData.invalidate(); // a fresh start: the app's state outlives one test's application
        final ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        final NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(online).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(online).setLinkDownstreamBandwidthKbps(30_000); // a fast link, on which Braze's SDK sends its data every 10 s
        shadowOf(online).setLinkUpstreamBandwidthKbps(20_000);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
        server = StubServer.start(0);
        app.getSharedPreferences(Utils.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString("online_care_base_url", server.baseUrl()).commit();
        // Braze's endpoint setting names this machine; its port is this server's (read when Braze's instance starts)
        Braze.configure(app, new BrazeConfig.Builder().setCustomEndpoint(server.baseUrl()).build());
        return this;
    }

    /** The stub server the app talks to, for what a test asks it of what it kept. */
    public StubServer server() {
        return server;
    }

    public void stop() {
        if (server != null) {
            server.stop();
        }
        // Braze's instance, its in-app message manager and the app's outlive this test's application: a fresh start
        Braze.wipeData(app);
        ReflectionHelpers.setStaticField(com.braze.ui.inappmessage.BrazeInAppMessageManager.class, "instance", null);
        ReflectionHelpers.setStaticField(com.taldavo.android.member.tracking.BrazeInAppMessageManager.class, "instance", null);
    }

    /** Launches the manifest's launcher activity, as the home screen does, and lets the app run until it settles. */
    public Activity launch() {
        final Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        start(launcher.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return settle();
    }

    /** The member in the stub server's data file. */
    public static final String MEMBER_EMAIL = "alex.morgan@example.com";
    public static final String MEMBER_PASSWORD = "Clinic2024!";

    /**
     * Launches the app and signs in as the stub server's member, as the user does; returns the screen after sign-in.
     * The member allows the phone-state, nearby-devices and location permissions the sign-in asks for (Robolectric
     * shows no permission dialog), and the device has a location fix (in Boston).
     */
    public Activity signIn() {
        return signIn(MEMBER_EMAIL, MEMBER_PASSWORD);
    }

    /** Signs in as this member of the stub server's data file, as {@link #signIn()} does; returns the screen after it. */
    public Activity signIn(final String email, final String password) {
        return signIn(email, password, new int[0]);
    }

    /** Signs in as {@link #signIn(String, String)} does, ticking these boxes of the sign-in screen before Log In. */
    public Activity signIn(final String email, final String password, final int... ticked) {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.BLUETOOTH_CONNECT);
        return signInAllowingLocationOnly(email, password, ticked);
    }

    /**
     * Signs in as {@link #signIn(String, String, int...)} does, but the member allows only the location permission and
     * not the phone-state or nearby-devices ones.
     */
    public Activity signInAllowingLocationOnly(final String email, final String password, final int... ticked) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        final Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(42.36);
        here.setLongitude(-71.06);
        here.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(here);
        launch();
        click(R.id.tutorial_login);
        type(R.id.login_username_input, email);
        type(R.id.login_password_input, password);
        for (int box : ticked) {
            find(box).performClick(); // a tap toggles a box, which has no click listener of its own
        }
        return click(R.id.login_btn);
    }

    /** The phone has a fingerprint enrolled, so the app may offer biometric sign-in. */
    public AppHost withEnrolledBiometric() {
        final ShadowBiometricManager biometrics = Shadow.extract(app.getSystemService(BiometricManager.class));
        biometrics.setCanAuthenticate(true);
        return this;
    }

    /** The user touches the sensor while the biometric prompt is shown: the prompt succeeds; the app settles. */
    public Activity touchBiometricSensor() {
        final Object[] prompt = BiometricPromptShadow.shown;
        if (prompt == null) {
            throw new IllegalStateException(current() + " shows no biometric prompt");
        }
        BiometricPromptShadow.shown = null;
        final BiometricPrompt.AuthenticationResult result = ReflectionHelpers.callConstructor(
                BiometricPrompt.AuthenticationResult.class,
                ReflectionHelpers.ClassParameter.from(BiometricPrompt.CryptoObject.class, prompt[0]),
                ReflectionHelpers.ClassParameter.from(int.class, BiometricPrompt.AUTHENTICATION_RESULT_TYPE_BIOMETRIC));
        ((Executor) prompt[1]).execute(() -> ((BiometricPrompt.AuthenticationCallback) prompt[2]).onAuthenticationSucceeded(result));
        return settle();
    }

    /** Taps the view with this id on the top screen (or its dialog), then lets the app settle. */
    public Activity click(final int id) {
        final View view = reachable(find(id));
        if (!view.performClick()) {
            throw new IllegalStateException("nothing happens on a tap of " + view);
        }
        return settle();
    }

    /**
     * A finger's touch at the centre of the view, scrolled up to it first, sent to the window, which hands it to
     * whatever takes it there; the window is in touch mode from then on, as a phone's is after a touch.
     */
    public Activity touch(final View view) {
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        settle();
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true); // the windows added from now on
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.callInstanceMethod(view, "getViewRootImpl"),
                "touchModeChanged", ReflectionHelpers.ClassParameter.from(boolean.class, true)); // and this one
        shadowOf(Looper.getMainLooper()).idle();
        final int[] at = new int[2];
        view.getLocationInWindow(at);
        final float x = at[0] + view.getWidth() / 2f;
        final float y = at[1] + view.getHeight() / 2f;
        final long now = SystemClock.uptimeMillis();
        current().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        current().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        return settle();
    }

    /** Types the text by keys, as a keyboard does, into the view that has the focus ('\b' is the delete key). */
    public void typeKeys(final String text) {
        final KeyCharacterMap keyboard = KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD);
        for (char c : text.toCharArray()) {
            final KeyEvent[] keys = c != '\b' ? keyboard.getEvents(new char[] {c}) : new KeyEvent[] {
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL), new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL)};
            for (KeyEvent key : keys) {
                current().dispatchKeyEvent(key);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the text into the text field with this id (an EditText, or a widget holding one). */
    public void type(final int id, final String text) {
        View view = find(id);
        if (!(view instanceof EditText) && view instanceof ViewGroup) {
            view = firstEditText((ViewGroup) view);
        }
        reachable(view);
        ((EditText) view).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view, if a finger can reach it: shown, and laid out with a size. */
    private static View reachable(final View view) {
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
            throw new IllegalStateException("a finger can't reach " + view + ": it isn't shown or has no size");
        }
        return view;
    }

    /** The view with this id on the top screen, or on a dialog shown above it. */
    public <T extends View> T find(final int id) {
        final Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.findViewById(id) != null) {
            return dialog.findViewById(id);
        }
        final T view = current().findViewById(id);
        if (view == null) {
            throw new IllegalStateException(current() + " shows no view " + app.getResources().getResourceName(id));
        }
        return view;
    }

    private static EditText firstEditText(final ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            final View child = group.getChildAt(i);
            final EditText found = child instanceof EditText ? (EditText) child
                    : child instanceof ViewGroup ? firstEditText((ViewGroup) child) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Runs started activities, enqueued work and the main looper until nothing new happens for a while. */
    public Activity settle() {
        final long realDeadline = System.currentTimeMillis() + 60_000;
        int quietRounds = 0;
        while (quietRounds < 100 && System.currentTimeMillis() < realDeadline) {
            boolean busy = runEnqueuedWork() | deliverResults() | resumeTop();
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                busy |= start(next);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep(10);
            quietRounds = busy ? 0 : quietRounds + 1;
        }
        return current();
    }

    /** The activity on top: the last one started that isn't finishing. */
    public Activity current() {
        for (int i = started.size() - 1; i >= 0; i--) {
            final Activity activity = started.get(i).get();
            if (!activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    /**
     * The user turns the phone: Android saves the top activity's state, destroys it and creates it anew from that
     * state (its fragments too); the app settles.
     */
    public Activity rotate() {
        final Activity before = current();
        for (ActivityController<? extends Activity> controller : started) {
            if (controller.get() == before) {
                controller.recreate();
                final Object[] owed = resultsOwed.remove(before);
                if (owed != null) {
                    resultsOwed.put(controller.get(), owed);
                }
                for (Object[] asked : resultsOwed.values()) {
                    if (asked[0] == before) {
                        asked[0] = controller.get();
                    }
                }
            }
        }
        return settle();
    }

    /** The texts the user sees on the top activity, and on a dialog shown above it. */
    public List<String> visibleTexts() {
        final List<String> texts = new ArrayList<>();
        final Activity activity = current();
        if (activity != null) {
            collectTexts(activity.getWindow().getDecorView(), texts);
        }
        final Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collectTexts(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    /** Draws the top activity's window into a PNG file. */
    public void screenshot(final String path) throws IOException {
        try (FileOutputStream out = new FileOutputStream(path)) {
            draw().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Draws the top activity's window (pixels only with @GraphicsMode NATIVE). */
    public Bitmap draw() {
        final View root = current().getWindow().getDecorView();
        final Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static void collectTexts(final View view, final List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            final CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    private boolean start(final Intent intent) {
        if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(app.getPackageName())) {
            return false; // another app's screen (browser, store, dialer): not this host's part
        }
        final Class<? extends Activity> type;
        try {
            type = Class.forName(intent.getComponent().getClassName(), true, app.getClassLoader())
                    .asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("the app starts an activity it doesn't have: " + intent, e);
        }
        final Activity caller = current();
        ShadowActivity.IntentForResult request;
        while (caller != null && (request = shadowOf(caller).getNextStartedActivityForResult()) != null) {
            requests.add(request);
        }
        request = null;
        for (ShadowActivity.IntentForResult asked : requests) {
            if (asked.intent.filterEquals(intent)) {
                request = asked;
            }
        }
        requests.remove(request);
        for (ActivityController<? extends Activity> controller : started) {
            if (!controller.get().isFinishing() && covered.add(controller.get())) {
                controller.pause().stop();
            }
        }
        final ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        if (request != null && request.requestCode >= 0 && caller != null) {
            shadowOf(controller.get()).setCallingActivity(caller.getComponentName()); // as Android tells a screen started for a result
        }
        controller.setup();
        started.add(controller);
        if (request != null) {
            resultsOwed.put(controller.get(), new Object[] {caller, request.intent});
        }
        return true;
    }

    /** Restarts and resumes the top activity when the ones above it have finished, as Android does. */
    private boolean resumeTop() {
        for (int i = started.size() - 1; i >= 0; i--) {
            final ActivityController<? extends Activity> controller = started.get(i);
            if (!controller.get().isFinishing()) {
                if (covered.remove(controller.get())) {
                    controller.restart().resume();
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    /** Hands the result of each finished activity that was started for one to the screen that asked for it. */
    private boolean deliverResults() {
        for (Map.Entry<Activity, Object[]> owed : resultsOwed.entrySet()) {
            final Activity finished = owed.getKey();
            if (finished.isFinishing()) {
                resultsOwed.remove(finished);
                shadowOf((Activity) owed.getValue()[0]).receiveResult((Intent) owed.getValue()[1],
                        shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
                return true;
            }
        }
        return false;
    }

    private boolean runEnqueuedWork() {
        boolean ran = false;
        Object[] item;
        while ((item = JobWorkShadow.WORK.poll()) != null) {
            ran = true;
            final JobInfo job = (JobInfo) item[0];
            final Intent work = ((JobWorkItem) item[1]).getIntent();
            try {
                final Class<?> type = Class.forName(job.getService().getClassName(), true, app.getClassLoader());
                @SuppressWarnings("unchecked")
                final ServiceController<?> service =
                        Robolectric.buildService((Class<? extends android.app.Service>) type).create();
                final Method onHandleWork = findOnHandleWork(type);
                onHandleWork.setAccessible(true);
                final Thread worker = new Thread(() -> {
                    try {
                        onHandleWork.invoke(service.get(), work);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }, "job-" + job.getId());
                worker.start();
                worker.join(30_000);
                service.destroy();
            } catch (ReflectiveOperationException | InterruptedException e) {
                throw new IllegalStateException("can't run the enqueued work " + work, e);
            }
        }
        return ran;
    }

    private static Method findOnHandleWork(final Class<?> type) throws NoSuchMethodException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredMethod("onHandleWork", Intent.class);
            } catch (NoSuchMethodException e) {
                // look in the superclass
            }
        }
        throw new NoSuchMethodException(type + ".onHandleWork(Intent)");
    }

    private static void sleep(final long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
