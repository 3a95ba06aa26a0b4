/*
 * Checks the base parameters ApiRequest adds to requests. They carry a requestType of APP, a date
 * stamp and a token. The token is verified as a SHA1withRSA signature of the date followed by
 * ygAPP, using the stub backend's public key. RsaSigner returns null for an unusable key.
 */
package com.yg994.delivery.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.yg994.delivery.stubs.Backend;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;

public class ApiRequestTest {

    /**
     * Decodes the Base64 X.509 public key, then verifies the UTF-8 bytes of the text against the
     * Base64-decoded token.
     */
    private static boolean verifies(String text, String token) throws Exception {
        Signature signature = Signature.getInstance("SHA1WithRSA");
        signature.initVerify(KeyFactory.getInstance("RSA").generatePublic(
                new X509EncodedKeySpec(Base64.getDecoder().decode(Backend.PUBLIC_KEY))));
        signature.update(text.getBytes(StandardCharsets.UTF_8));
        return signature.verify(Base64.getDecoder().decode(token));
    }

    @Test
    public void baseParamsAreSignedWithTheKeyWhosePublicHalfVerifiesThem() throws Exception {
        HashMap params = ApiRequest.createBaseParams();
        assertEquals("APP", params.get("requestType"));
        String date = (String) params.get("yuguo_date_669");
        assertTrue(date.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
        String token = (String) params.get("yuguo_token_669");
        // A change of one character in the signed text must fail, so the token covers the whole
        // string and not only the date.
        assertTrue(verifies(date + "ygAPP", token));
        assertFalse(verifies(date + "ygAPX", token));
        // A private key that can't be parsed gives null instead of an exception.
        assertEquals(null, RsaSigner.sign("text", "not a key", "utf-8"));
    }
}
