package br.com.allanex.smart.library;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The password encoding the web service receives as SenhaCript and the users table keeps: AES
 * (ECB, PKCS5 padding) under the SHA-256 of the key, in Base64 without line breaks. The same
 * password always gives the same text, so it can be stored and compared.
 */
public class Cryptography {

    public static String encrypt(String chave, String texto) throws Exception {
        byte[] chaveAes = MessageDigest.getInstance("SHA-256").digest(chave.getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(chaveAes, "AES"));
        return Base64.encodeToString(cipher.doFinal(texto.getBytes("UTF-8")), Base64.NO_WRAP);
    }
}
