/*
 * The constructor derives both the AES key and the IV from one SHA-256 hash, and every read or
 * write runs through a new Cipher in convert, so calls share no cipher state. Values are encoded
 * as UTF-8, encrypted and then Base64 coded without line breaks; reads reverse the same steps.
 */
package de.miritra.nightingale.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * SharedPreferences file whose values, and keys when encryptKeys is set, are stored AES encrypted
 * with a key made from secureKey.
 */
public class SecurePreferences {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    private final SharedPreferences preferences;
    private final boolean encryptKeys;
    private final SecretKeySpec key;
    private final IvParameterSpec iv;

    public SecurePreferences(Context context, String preferenceName, String secureKey, boolean encryptKeys) {
        this.preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        this.encryptKeys = encryptKeys;
        try {
            // SHA-256 yields 32 bytes, so the key is AES-256, and the IV takes the first 16 of
            // those bytes.
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(secureKey.getBytes(StandardCharsets.UTF_8));
            key = new SecretKeySpec(hash, "AES");
            // A fixed IV keeps encrypted keys the same on every write, so they can be looked up.
            iv = new IvParameterSpec(Arrays.copyOf(hash, 16));
        } catch (GeneralSecurityException e) {
            // Crypto failures here and in convert both become IllegalStateException, so callers
            // only ever see an unchecked exception.
            throw new IllegalStateException(e);
        }
    }

    public void put(String key, String value) {
        // commit writes synchronously. For example, an 8-byte value pads to one 16-byte block and
        // is stored as 24 Base64 characters.
        preferences.edit().putString(toKey(key), encrypt(value)).commit();
    }

    public String getString(String key) {
        String value = preferences.getString(toKey(key), null);
        // A missing key returns null without decrypting; a stored value that fails to decrypt
        // throws IllegalStateException.
        return value == null ? null : decrypt(value);
    }

    private String toKey(String key) {
        return encryptKeys ? encrypt(key) : key;
    }

    private String encrypt(String value) {
        return Base64.encodeToString(convert(Cipher.ENCRYPT_MODE, value.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    private String decrypt(String value) {
        return new String(convert(Cipher.DECRYPT_MODE, Base64.decode(value, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }

    private byte[] convert(int mode, byte[] bytes) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(mode, key, iv);
            return cipher.doFinal(bytes);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
