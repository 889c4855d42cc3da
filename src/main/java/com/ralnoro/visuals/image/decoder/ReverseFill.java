package com.ralnoro.visuals.image.decoder;

import com.ralnoro.codepolicy.SASScope;

/**
 * Turns data written low-order bit first into high-order bit first order.
 */
@SASScope("ALL")
public class ReverseFill {

    public static void convertToMSB(byte[] data) {
        for (int i = 0; i < data.length; i++)
            data[i] = (byte)(Integer.reverse(data[i] & 0xFF) >>> 24);
    }
}
