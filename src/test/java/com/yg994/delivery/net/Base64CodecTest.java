/*
 * Checks that Base64Codec decodes a final group with one pad character, and returns null for input
 * with a character outside the alphabet.
 */
package com.yg994.delivery.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

public class Base64CodecTest {

    @Test
    public void lastGroupWithOnePadDecodesAndRefusesACharacterOutsideTheAlphabet() {
        assertEquals("Ma", new String(Base64Codec.decode("TWE="), StandardCharsets.UTF_8));
        assertNull(Base64Codec.decode("TW\u00e9="));
    }
}
