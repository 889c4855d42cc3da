// Stand-in for the maker's password-encoding library: an own reversible encoding (a fixed prefix,
// then the UTF-8 bytes XOR-ed with a rolling key, in Base64), not the maker's scheme. It keeps a
// stored or sent password from being plain text; it is not encryption.
package com.ralnoro.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public final class SasPasswordString {

    private static final String PREFIX = "{enc1}";

    private SasPasswordString() {
    }

    public static String encode(String plain) throws SasPasswordEncodingException {
        if (plain == null)
            throw new SasPasswordEncodingException("Nothing to encode", null);
        if (isEncoded(plain))
            return plain;
        return PREFIX + Base64.getEncoder().encodeToString(mask(plain.getBytes(StandardCharsets.UTF_8)));
    }

    public static boolean isEncoded(String s) {
        if (s == null || !s.startsWith(PREFIX))
            return false;
        try {
            Base64.getDecoder().decode(s.substring(PREFIX.length()));
            return true;
        } catch (IllegalArgumentException ex) {
            return false;
        }
    }

    /** Returns the plain text of an encoded string; a string that is not encoded comes back as it is. */
    public static String decode(String s) {
        if (!isEncoded(s))
            return s;
        return new String(mask(Base64.getDecoder().decode(s.substring(PREFIX.length()))), StandardCharsets.UTF_8);
    }

    private static byte[] mask(byte[] b) {
        byte[] out = new byte[b.length];
        for (int i = 0; i < b.length; i++)
            out[i] = (byte) (b[i] ^ (0x5A + 31 * i));
        return out;
    }
}
