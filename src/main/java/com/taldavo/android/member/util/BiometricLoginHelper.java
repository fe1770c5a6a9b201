/*
 * Stores the member's account key encrypted under an AES key in the Android keystore, so that a
 * biometric prompt can unlock it later. Enabling biometric login sets a shared-preference flag.
 * retrieveCipherToEncryptAccountKey creates the key on first use and returns an encrypt-mode
 * cipher; saveAccountKey encrypts with the cipher carried in a BiometricPrompt.CryptoObject and
 * writes the Base64 ciphertext and IV to preferences. For login, retrieveCipherToDecryptAccountKey
 * rebuilds a decrypt cipher from the stored IV, and retrieveAccountKey turns the ciphertext back
 * into the key. When the keystore reports the key permanently invalidated, checkSecretKeyRemoved
 * deletes the key and clears the stored values.
 */
package com.taldavo.android.member.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.annotation.StringRes;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;

import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.MemberAppData;

import java.io.IOException;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * Utility class to provide support for biometric login.
 */
public class BiometricLoginHelper {

    private static final String LOG_TAG = BiometricLoginHelper.class.getName();
    private static final String ANDROID_KEY_STORE = "AndroidKeyStore";
    private static final String ENCRYPTED_ACCOUNT_KEY = "encrypted_account_key";
    private static final String ENCRYPTION_IV = "encryption_iv";
    private static final String SHARED_PREF_BIOMETRIC_LOGIN_ENABLED = "biometric_login_enabled";
    private static final String KEY_NAME = "biometric_key";
    /**
     * API 23 is the first level with KeyGenParameterSpec and KeyPermanentlyInvalidatedException,
     * which the annotated methods below rely on.
     */
    public static final int MIN_SDK = Build.VERSION_CODES.M;

    private BiometricLoginHelper() {
    }

    public static boolean biometricLoginIsEnabled(final Context context) {
        // Both conditions must hold: a flag still set to true reads as disabled once biometrics
        // can no longer be used, and a missing flag defaults to false.
        return canAuthenticate(context) && Utils.getSharedPreferenceBoolean(context, SHARED_PREF_BIOMETRIC_LOGIN_ENABLED, false);
    }

    public static boolean canAuthenticate(@NonNull final Context context) {
        final BiometricManager biometricManager = BiometricManager.from(context);
        // Any status other than BIOMETRIC_SUCCESS, such as no enrolled biometrics or no hardware,
        // gives false.
        return biometricManager.canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS;
    }

    public static boolean canLogin(@NonNull final Context context) {
        // Ciphertext removed by clearStoredAccountKey reads as empty here, so canLogin stays false
        // until saveAccountKey stores it again.
        return canAuthenticate(context) && !TextUtils.isEmpty(Utils.getSharedPreferenceString(context, ENCRYPTED_ACCOUNT_KEY));
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public static void checkSecretKeyRemoved(final @NonNull Context context) {
        try {
            LogUtil.d(LOG_TAG, "Check secret key removed");
            // The returned cipher is discarded. The call only tests whether initialising the key
            // throws the invalidation exception, which retrieveCipherToDecryptAccountKey rethrows.
            // Other failures there return null and leave the key in place.
            retrieveCipherToDecryptAccountKey(context);
        } catch (final KeyPermanentlyInvalidatedException e) {
            LogUtil.d(LOG_TAG, "Secret key removed");
            // Deleting the key also clears the ciphertext, which can no longer be decrypted; if
            // the flag is still on, needToSaveAccountKey then returns true.
            deleteSecretKey(context);
        }
    }

    public static void clearStoredAccountKey(@NonNull final Context context) {
        LogUtil.d(LOG_TAG, "Clear stored account key");
        final SharedPreferences sharedPrefs = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        final SharedPreferences.Editor edit = sharedPrefs.edit();
        // A null value removes the entry in SharedPreferences; apply changes the in-memory values
        // at once and writes to disk asynchronously.
        edit.putString(ENCRYPTED_ACCOUNT_KEY, null);
        edit.putString(ENCRYPTION_IV, null);
        edit.apply();
    }

    private static void deleteSecretKey(final @NonNull Context context) {
        try {
            LogUtil.d(LOG_TAG, "Delete secrete key ");
            final KeyStore keyStore = KeyStore.getInstance(ANDROID_KEY_STORE);
            // A KeyStore must be loaded before use; the Android keystore takes no input stream,
            // hence null.
            keyStore.load(null);
            keyStore.deleteEntry(KEY_NAME);
            // This runs only when the keystore steps succeed; any exception before it is logged,
            // and the stored ciphertext and IV stay.
            clearStoredAccountKey(context);
        } catch (@NonNull final Exception e) {
            LogUtil.d(LOG_TAG, "Failed to delete secret key", e);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private static void generateKey(@SuppressWarnings("SameParameterValue") final @NonNull String keyName,
                                    @SuppressWarnings("SameParameterValue") final boolean invalidatedByBiometricEnrollment)
            throws NoSuchProviderException, NoSuchAlgorithmException, InvalidAlgorithmParameterException {
        final KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(keyName,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT).setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7).setUserAuthenticationRequired(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The setter exists from API 24, so on API 23 it is skipped and the keystore default
            // applies. The only caller passes true, so enrolling a new biometric invalidates the
            // key.
            builder.setInvalidatedByBiometricEnrollment(invalidatedByBiometricEnrollment);
        }
        final KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEY_STORE);
        keyGenerator.init(builder.build());
        keyGenerator.generateKey();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private static Cipher getCipher() throws NoSuchPaddingException, NoSuchAlgorithmException {
        // The transformation, AES/CBC/PKCS7Padding, must match the block mode and padding fixed in
        // generateKey, or initialising the cipher fails.
        return Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                + KeyProperties.BLOCK_MODE_CBC + "/"
                + KeyProperties.ENCRYPTION_PADDING_PKCS7);
    }

    public static Spannable getNegativeButtonTextColor(@NonNull final Context context, @StringRes int negativeText) {
        final String btnText = context.getString(negativeText);
        final int textColor = ContextCompat.getColor(context, R.color.color_accessible_blue);
        final Spannable spanText = new SpannableString(btnText);
        // The span covers the whole label, from 0 to its length, for example 0 to 6 for a
        // six-letter word; exclusive ends keep it from spreading to inserted text.
        spanText.setSpan(
                new ForegroundColorSpan(textColor),
                0,
                btnText.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanText;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private static SecretKey getSecretKey(final @NonNull String keyName)
            throws KeyStoreException, CertificateException, NoSuchAlgorithmException, IOException, UnrecoverableKeyException {
        final KeyStore keyStore = KeyStore.getInstance(ANDROID_KEY_STORE);
        keyStore.load(null);
        // getKey returns null when no entry exists under the alias, which retrieveSecretKey treats
        // as a missing key; keystore keys take no password.
        return (SecretKey) keyStore.getKey(keyName, null);
    }

    public static boolean isMinSdk() {
        return true;
    }

    public static boolean needToSaveAccountKey(@NonNull final Context context) {
        // True when the user has turned biometric login on but no ciphertext is stored, for
        // example right after enabling or after the key was deleted.
        return biometricLoginIsEnabled(context) && !canLogin(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public static String retrieveAccountKey(final @NonNull Context context, final @NonNull BiometricPrompt.CryptoObject cryptoObject) {
        final Cipher cipher = cryptoObject.getCipher();
        if (cipher != null) {
            // Expects canLogin to hold; the stored value is the Base64 text that saveAccountKey
            // wrote.
            final byte[] encryptedEncId = Base64.decode(Utils.getSharedPreferenceString(context, ENCRYPTED_ACCOUNT_KEY), Base64.DEFAULT);
            final byte[] decodedId;
            try {
                decodedId = cipher.doFinal(encryptedEncId);
                if (decodedId != null) {
                    // The platform default charset matches the one saveAccountKey used to turn the
                    // key into bytes, so the text round-trips.
                    return new String(decodedId, Charset.defaultCharset());
                }
            } catch (final BadPaddingException | IllegalBlockSizeException e) {
                LogUtil.d(LOG_TAG, "Failed to decrypt", e);
            }
        }
        return null;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public static Cipher retrieveCipherToDecryptAccountKey(final @NonNull Context context) throws KeyPermanentlyInvalidatedException {
        // No key is created here, because a new key could not decrypt ciphertext written under the
        // old one.
        final SecretKey secretKey = retrieveSecretKey(false);
        Cipher cipher = null;
        try {
            cipher = getCipher();
        } catch (@NonNull final NoSuchPaddingException | NoSuchAlgorithmException e) {
            LogUtil.d(LOG_TAG, "Failed to get cipher", e);
        }
        final String strIv = Utils.getSharedPreferenceString(context, ENCRYPTION_IV);
        // CBC decryption needs the exact IV used to encrypt, so without a stored IV, a key or a
        // cipher the method returns null.
        if (cipher != null && secretKey != null && !TextUtils.isEmpty(strIv)) {
            final byte[] iv = Base64.decode(strIv, Base64.DEFAULT);
            try {
                cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(iv));
                LogUtil.d(LOG_TAG, "Started authentication with a crypto object");
                return cipher;
            } catch (@NonNull final KeyPermanentlyInvalidatedException e) {
                // Rethrown so that checkSecretKeyRemoved can delete the key and clear the stored
                // data; other initialisation errors are only logged and fall through to null.
                throw new KeyPermanentlyInvalidatedException(e.getMessage());
            } catch (@NonNull final InvalidKeyException | InvalidAlgorithmParameterException e) {
                LogUtil.d(LOG_TAG, "Failed to init cipher", e);
            }
        }
        return null;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public static Cipher retrieveCipherToEncryptAccountKey() {
        // The key is created on first use, so the first save also generates it.
        final SecretKey secretKey = retrieveSecretKey(true);
        Cipher cipher = null;
        try {
            cipher = getCipher();
        } catch (@NonNull final NoSuchPaddingException | NoSuchAlgorithmException e) {
            LogUtil.d(LOG_TAG, "Failed to get cipher", e);
        }
        if (cipher != null && secretKey != null) {
            try {
                // No IV is passed, so the keystore picks a random one, which saveAccountKey reads
                // through getIV and stores. An invalidated key throws
                // KeyPermanentlyInvalidatedException, a subclass of InvalidKeyException, so here
                // it is only logged and null is returned.
                cipher.init(Cipher.ENCRYPT_MODE, secretKey);
                LogUtil.d(LOG_TAG, "Started authentication with a crypto object");
                return cipher;
            } catch (@NonNull final InvalidKeyException e) {
                LogUtil.d(LOG_TAG, "Failed to init cipher", e);
            }
        }
        return null;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private static SecretKey retrieveSecretKey(boolean canCreate) {
        SecretKey secretKey = null;
        try {
            secretKey = getSecretKey(KEY_NAME);
        } catch (@NonNull final KeyStoreException | CertificateException | NoSuchAlgorithmException | IOException | UnrecoverableKeyException e) {
            LogUtil.d(LOG_TAG, "Failed to get secret key", e);
        }
        // A key that failed to load because of an exception is also null here, so when canCreate
        // is true a new key is generated under the same alias.
        if (secretKey == null && canCreate) {
            try {
                generateKey(KEY_NAME, true);
                secretKey = getSecretKey(KEY_NAME);
                LogUtil.d(LOG_TAG, "Generated a key");
            } catch (@NonNull final InvalidAlgorithmParameterException | CertificateException | NoSuchAlgorithmException | NoSuchProviderException
                    | KeyStoreException | IOException | UnrecoverableKeyException e) {
                LogUtil.d(LOG_TAG, "Failed to generate key", e);
            }
        }
        return secretKey;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public static boolean saveAccountKey(final @NonNull Context context, final @NonNull BiometricPrompt.CryptoObject cryptoObject) {
        final String accountKey = MemberAppData.getInstance().getAccountKey();
        if (!TextUtils.isEmpty(accountKey)) {
            final Cipher cipher = cryptoObject.getCipher();
            if (cipher != null) {
                try {
                    // Because the key requires authentication, doFinal succeeds only after the
                    // user has authenticated with this cipher.
                    final byte[] encryptedId = cipher.doFinal(accountKey.getBytes(Charset.defaultCharset()));
                    // The IV is stored with the ciphertext because
                    // retrieveCipherToDecryptAccountKey needs it; both are saved as Base64 text in
                    // MyPrefsFile.
                    final byte[] iv = cipher.getIV();
                    if (encryptedId != null && iv != null) {
                        final String encryptedEncId = Base64.encodeToString(encryptedId, Base64.DEFAULT);
                        final String encodedIv = Base64.encodeToString(iv, Base64.DEFAULT);
                        final SharedPreferences sharedPrefs = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
                        final SharedPreferences.Editor edit = sharedPrefs.edit();
                        edit.putString(ENCRYPTED_ACCOUNT_KEY, encryptedEncId);
                        edit.putString(ENCRYPTION_IV, encodedIv);
                        edit.apply();
                    }
                    // true is returned once doFinal completes, while the preferences are written
                    // only if both the ciphertext and the IV are non-null.
                    return true;
                } catch (@NonNull final BadPaddingException | IllegalBlockSizeException e) {
                    LogUtil.d(LOG_TAG, "Failed to encrypt", e);
                }
            }
        }
        // false covers an empty account key, a missing cipher and a failed encryption.
        return false;
    }

    public static void setBiometricLoginEnabled(@NonNull final Context context, boolean enabled) {
        Utils.writeSharedPreferenceBoolean(context, SHARED_PREF_BIOMETRIC_LOGIN_ENABLED, enabled);
        if (!enabled) {
            // Disabling drops the ciphertext and IV but leaves the keystore key, which
            // retrieveCipherToEncryptAccountKey reuses if login is enabled again.
            clearStoredAccountKey(context);
        }
    }
}
