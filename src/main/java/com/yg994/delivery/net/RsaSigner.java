/*
 * Signs text with SHA-1 and RSA. The key arrives as Base64 of PKCS#8 bytes, the text becomes bytes
 * through the named charset, and the signature is returned as Base64 from Base64Codec, with no
 * line breaks.
 */
package com.yg994.delivery.net;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class RsaSigner {

    public static String sign(String content, String privateKey, String charset) {
        try {
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(
                    Base64Codec.decode(privateKey));
            KeyFactory keyf = KeyFactory.getInstance("RSA");
            PrivateKey priKey = keyf.generatePrivate(priPKCS8);

            Signature signet = Signature
                    .getInstance("SHA1WithRSA");

            signet.initSign(priKey);
            signet.update(content.getBytes(charset));
            byte[] signed = signet.sign();

            return Base64Codec.encode(signed);
        } catch (Exception e) {
            // Any failure, such as an unknown charset or a key that does not decode or parse, is
            // printed, and the method returns null.
            e.printStackTrace();
        }

        return null;
    }
}
