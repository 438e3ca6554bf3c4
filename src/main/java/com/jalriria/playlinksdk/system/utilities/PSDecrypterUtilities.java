package com.jalriria.playlinksdk.system.utilities;

import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption of the VM script file. The AES key is the first 16 bytes of the SHA-256 of the
 * key text.
 */
public class PSDecrypterUtilities {

    private static final String TAG = "PSDecrypterUtilities";
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
    /**
     * Key of the local placeholder file, the same text the VM core decrypts with.
     */
    private static final String DEFAULT_KEY = "YOUR_VM_DECRYPTION_KEY";

    public static byte[] encryptData(String data) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, keyFor(DEFAULT_KEY));
            return cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            Log.e(TAG, "encryptData failed", e);
            return null;
        }
    }

    /**
     * Returns null when the data is missing or was not encrypted with this key.
     */
    public static String decryptData(byte[] data, String key) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, keyFor(key));
            return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
        } catch (Exception e) {
            Log.e(TAG, "decryptData failed", e);
            return null;
        }
    }

    private static SecretKeySpec keyFor(String key) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
    }
}
