/*
 * Decrypts Base64-encoded AES/CBC/PKCS5 strings using a key derived from a fixed letter sequence.
 * A lazily created singleton holds the derived key and IV, and decrypt routes every call through
 * that one instance. On any decryption failure the input string is returned unchanged.
 */
package com.lannevel.adx.sdk.utils;

import android.os.Build;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class StringCipher {
    private SecretKeySpec secretKey;
    private IvParameterSpec iv;
    private static volatile StringCipher instance;

    private static final String[] LETTERS = new String[]{"a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v", "w", "x", "y", "z"};
    /**
     * Static fields initialize in textual order, so this line must stay below LETTERS; placed
     * above it, buildKeySource would index a null array.
     */
    private static final String KEY_SOURCE = buildKeySource();

    /**
     * Double-checked locking on the volatile field creates the single instance on first use, and
     * later calls skip the lock.
     */
    private static StringCipher getInstance() {
        if (instance == null) {
            synchronized (StringCipher.class) {
                if (instance == null) {
                    instance = new StringCipher();
                }
            }
        }
        return instance;
    }

    // SHA-256 of the key source gives a 32-byte AES key; its first 16 bytes serve as the IV
    private StringCipher() {
        byte[] keyStr;
        try {
            keyStr = MessageDigest.getInstance("SHA-256").digest(KEY_SOURCE.getBytes("UTF-8"));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        secretKey = new SecretKeySpec(keyStr, "AES");
        iv = new IvParameterSpec(Arrays.copyOfRange(keyStr, 0, 16));
    }

    private String decryptString(String encrypted) {
        try {
            // setup AES cipher in CBC mode with PKCS #5 padding
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);
            // java.util.Base64 exists only from API 26 (O), so older releases decode with
            // android.util.Base64 instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                byte[] decrypted = cipher.doFinal(java.util.Base64.getDecoder().decode(encrypted));
                // converts to char array then to String
                return new String(decrypted);
            } else {
                byte[] decrypted = cipher.doFinal(android.util.Base64.decode(encrypted, android.util.Base64.DEFAULT));
                // new String uses the platform default charset, which is UTF-8 on Android.
                return new String(decrypted);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // A failed decryption returns the input as is, so callers cannot tell it apart from a
        // successful result.
        return encrypted;
    }

    public static String decrypt(String encrypted) {
        return getInstance().decryptString(encrypted);
    }

    public static String buildKeySource() {
        StringBuilder sb = new StringBuilder();

        // Assembles the key source from LETTERS entries picked by index; the constructor uses it
        // only as SHA-256 input.
        sb.append(LETTERS[7]).append(LETTERS[0]).append(LETTERS[15]).append(LETTERS[10]);
        sb.append(LETTERS[13]).append(LETTERS[0]).append(LETTERS[12]).append(LETTERS[4]);
        sb.append(LETTERS[11]).append(LETTERS[8]).append(LETTERS[18]).append(LETTERS[19]);
        sb.append(LETTERS[2]).append(LETTERS[14] ).append(LETTERS[12]).append(LETTERS[12]);

        return sb.toString();
    }
}
