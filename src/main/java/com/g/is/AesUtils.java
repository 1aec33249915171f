/*
 * Encrypts and decrypts text with AES in CBC mode under one fixed key built into the class.
 * encrypt puts a fresh random 16-byte IV in front of the cipher text and Base64-encodes the whole.
 * decrypt reverses that layout, taking the first 16 decoded bytes as the IV. Both return null on
 * any failure, so callers must check for null rather than catch an exception.
 */
package com.g.is;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES for the confme request and answer bodies: AES/CBC/PKCS5Padding under the key the confme
 * server shares, with a random IV sent before the cipher text, all Base64 (no wrap).
 */
public class AesUtils {
    private static final AesUtils instance = new AesUtils();
    /**
     * AES accepts only 16, 24 or 32 byte keys, so a text of another byte length makes every cipher
     * init fail and both methods return null.
     */
    private static final SecretKeySpec KEY = new SecretKeySpec("g.is-confme-key!".getBytes(StandardCharsets.UTF_8), "AES");

    public static AesUtils getInstance() {
        return instance;
    }

    /** The key is fixed, so nothing here depends on the context. */
    public void init(Context context) {
    }

    /** Encrypts; returns null when that fails. */
    public static String encrypt(String plain) {
        try {
            // CBC needs an IV of the AES block size, 16 bytes. A new IV per call gives different
            // output for the same text.
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, KEY, new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            // Layout is the IV first, then the cipher text. For example, 5 bytes of text pad to
            // one 16-byte block, giving 32 bytes and 44 Base64 characters.
            byte[] out = new byte[iv.length + body.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(body, 0, out, iv.length, body.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    /** Decrypts; returns null when that fails. */
    public static String decrypt(String encrypted) {
        try {
            byte[] in = Base64.decode(encrypted, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // Input that decodes to fewer than 16 bytes fails here and returns null.
            cipher.init(Cipher.DECRYPT_MODE, KEY, new IvParameterSpec(in, 0, 16));
            // A wrong key or altered bytes usually fail the padding check in doFinal, which also
            // gives null.
            return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
