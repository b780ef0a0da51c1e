package com.zalnolix.sdk.utils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES (ECB, PKCS5 padding) of short texts such as stored passwords; the cipher text is written as
 * hex. The key is the first 8 bytes of the given string.
 */
public class DesCipher {

    private final Cipher encryptCipher;
    private final Cipher decryptCipher;

    public DesCipher(String key) throws Exception {
        javax.crypto.SecretKey secretKey = SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8)));
        encryptCipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        encryptCipher.init(Cipher.ENCRYPT_MODE, secretKey);
        decryptCipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        decryptCipher.init(Cipher.DECRYPT_MODE, secretKey);
    }

    public String encrypt(String plain) throws Exception {
        return CodecUtils.toHex(encryptCipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }

    public String decrypt(String hex) throws Exception {
        return new String(decryptCipher.doFinal(CodecUtils.toBytes(hex)), StandardCharsets.UTF_8);
    }
}
