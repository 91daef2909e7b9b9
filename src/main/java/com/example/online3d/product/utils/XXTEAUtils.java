/*
 * Encrypts text with XXTEA and back. encodeStr packs the UTF-8 bytes little-endian into ints, adds
 * a final int holding the byte count, runs btea forward and writes the words out as hex. decodeStr
 * parses the hex, runs btea backward and uses that final count to drop the zero padding. Both
 * directions share one fixed 128-bit key.
 */
package com.example.online3d.product.utils;

import java.nio.charset.StandardCharsets;

/** XXTEA (corrected block TEA) of a UTF-8 string with its length appended, as lowercase hex. */
public class XXTEAUtils {
    /**
     * Sixteen UTF-8 bytes packed into four ints, the four key words mx picks from.
     */
    private static final int[] KEY = toInts("online3dPassword".getBytes(StandardCharsets.UTF_8), false);
    /**
     * The standard XXTEA round constant; sum grows by it in each encryption round.
     */
    private static final int DELTA = 0x9E3779B9;

    public static String encodeStr(String plain) {
        if (plain.isEmpty()) return "";
        // The length word guarantees at least two ints, which the block cipher needs: "abc" gives
        // one data int plus the length 3.
        int[] v = btea(toInts(plain.getBytes(StandardCharsets.UTF_8), true), true);
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < v.length * 4; i++) {
            // Writes the bytes of each int from low to high; b >> 4 & 15 and b & 15 give the two
            // hex digits of the low byte, so "abc" yields 16 hex characters.
            int b = v[i >>> 2] >>> ((i & 3) << 3);
            hex.append(Character.forDigit(b >> 4 & 15, 16)).append(Character.forDigit(b & 15, 16));
        }
        return hex.toString();
    }

    /** The inverse of encodeStr. */
    public static String decodeStr(String hex) {
        if (hex.isEmpty()) return "";
        byte[] data = new byte[hex.length() / 2];
        // Integer.parseInt throws NumberFormatException on a non-hex pair, and an odd final
        // character is ignored.
        for (int i = 0; i < data.length; i++) data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        int[] v = btea(toInts(data, false), false);
        int n = v[v.length - 1];
        // A count outside the padded data means a wrong key or input that encodeStr did not
        // produce.
        if (n < 0 || n > (v.length - 1) * 4) throw new IllegalArgumentException("not XXTEA text");
        byte[] out = new byte[n];
        for (int i = 0; i < n; i++) out[i] = (byte) (v[i >>> 2] >>> ((i & 3) << 3));
        return new String(out, StandardCharsets.UTF_8);
    }

    private static int[] toInts(byte[] data, boolean withLength) {
        int n = (data.length + 3) >>> 2;
        int[] v = new int[withLength ? n + 1 : n];
        if (withLength) v[n] = data.length;
        for (int i = 0; i < data.length; i++) v[i >>> 2] |= (data[i] & 0xff) << ((i & 3) << 3);
        return v;
    }

    private static int mx(int sum, int y, int z, int p, int e) {
        // p & 3 ^ e reads as (p & 3) ^ e, since & binds tighter than ^ in Java.
        return ((z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4)) ^ ((sum ^ y) + (KEY[p & 3 ^ e] ^ z));
    }

    private static int[] btea(int[] v, boolean encrypt) {
        // Two ints give n = 1 and 6 + 52 / 2 = 32 rounds; decryption starts sum at rounds * DELTA,
        // which wraps the same way as the additions it undoes.
        int n = v.length - 1, rounds = 6 + 52 / (n + 1), sum = encrypt ? 0 : rounds * DELTA, y, z, p, e;
        while (rounds-- > 0) {
            if (encrypt) {
                sum += DELTA;
                e = sum >>> 2 & 3;
                z = v[n];
                for (p = 0; p < n; p++) z = v[p] += mx(sum, v[p + 1], z, p, e);
                z = v[n] += mx(sum, v[0], z, p, e);
            } else {
                e = sum >>> 2 & 3;
                y = v[0];
                // Reverses the encryption steps, with p running from n down to 0 and subtracting
                // what was added.
                for (p = n; p > 0; p--) y = v[p] -= mx(sum, y, v[p - 1], p, e);
                y = v[0] -= mx(sum, y, v[n], 0, e);
                sum -= DELTA;
            }
        }
        return v;
    }
}
