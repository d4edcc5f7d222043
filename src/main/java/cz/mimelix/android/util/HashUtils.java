package cz.mimelix.android.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {

    /**
     * Computes hash of input string using MD5 algorithm
     *
     * @param input String to be hashed.
     * @return Hashed string as a HEX formatted string in lower case.
     */
    public static final String md5(final String input) {
        String result = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(input.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (byte messageDigestByte : messageDigest) {
                // Masking with 0xFF stops negative bytes from sign-extending, so each byte gives
                // one or two hex digits.
                String hex = Integer.toHexString(0xFF & messageDigestByte);
                // Pads single digits, so the result is always 32 characters. Example: byte 0x0A
                // gives "0a".
                while (hex.length() < 2)
                    hex = "0" + hex;
                hexString.append(hex);
            }
            result = hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            // If MD5 is unavailable the empty string is returned.
            e.printStackTrace();
        }
        return result;
    }
}
