/*
 * Builds an encrypted token from a URL and a Base64 secret. The decoded secret is hashed into two
 * MD5 hex halves: one, combined with four random characters, keys RC4, and the other makes a
 * 16-character hash prefix placed before the URL. The RC4 output goes through AV2.encryptURL2, and
 * the random characters are prepended, so the same input gives a different result on each call.
 * substringClamped, rc4Crypt and md5Hex are the building blocks.
 */
package free.download.allvideodownloader.privatebrowser.custom;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public class AV1 {


    /**
    * Encrypts a URL with a key derived from the given secret.
    *
    * @param secrecyString Base64 encoded secret key
    * @param postData URL to encrypt
    */
    public static String EncRyURL(String postData, String secrecyString) {
        // Null inputs and any exception below both return an empty string, so callers must treat
        // an empty result as failure.
        if (postData == null || secrecyString == null) return "";
        try {
            byte[] decryptStr = Base64.decode(secrecyString.getBytes("UTF-8"), Base64.NO_WRAP);
            String baseByMD5Str = md5Hex(new String(decryptStr)); // md5 of the decoded key
            // baseByMD5Str is 32 hex chars, so this call and the next take chars 0–15 and 16–31,
            // and each half is hashed again into 32 chars.
            String md5Str1 = md5Hex(substringClamped(baseByMD5Str, 0, 16));
            String md5Str2 = md5Hex(substringClamped(baseByMD5Str, 16, 16));
            char[] abc = {'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h',
                    'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r',
                    's', 't', 'u', 'v', 'w', 'x', 'y', 'z', '0',
                    '1', '2', '3', '4', '5', '6', '7', '8', '9',
            };
            SecureRandom seed = new SecureRandom();
            StringBuilder randomStr = new StringBuilder(); // 4 random characters, prefixed to the result
            for(int i = 0; i < 4; ++i) {
                // nextInt(35) yields 0 to 34, which matches the 35 entries of abc, so the index
                // stays in bounds.
                randomStr.append(abc[Math.abs(seed.nextInt(35))]);
            }
            // After this line the key is 64 hex chars: the 32 from the first half plus 32 hashed
            // together with the random prefix, so the same four characters are needed to rebuild
            // the key.
            md5Str1 += md5Hex(md5Str1 + randomStr); // rc4 key

            // 10 zeros + first 16 chars of md5(url + second key half) + url
            String baseString = "0000000000" + substringClamped(md5Hex(postData + md5Str2), 0, 16) + postData;

            // The text is encoded as GBK before RC4. If that charset is missing, this throws and
            // the catch returns an empty string.
            byte rc4Arr[] = rc4Crypt(baseString.getBytes("GBK"), md5Str1);
            String rc4Str = AV2.encryptURL2(rc4Arr);
            return randomStr + rc4Str;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns at most length chars from startIndex, cut off at the string's end. For example,
     * ("abcdef", 4, 16) gives "ef", and a start past the end gives an empty string.
     */
    public static String substringClamped(String s, int startIndex, int length) {
        if (startIndex < 0) {
            length = startIndex + 16;
            if (length <= 0) return "";
            startIndex = 0;
        } else if (startIndex > s.length()) {
            return "";
        }
        if (s.length() - startIndex < length)
            length = s.length() - startIndex;
        return s.substring(startIndex, startIndex + length);
    }

    /**
     * Runs RC4: it schedules a 256-entry state from the key bytes, then XORs each data byte with
     * the keystream, so the same call with the same key also reverses the output. The key must be
     * non-empty, because i % k.length divides by its length.
     */
    public static byte[] rc4Crypt(byte[] data, String secrecyString) {
        if (data == null || secrecyString == null)
            return null;
        byte[] iS = new byte[256];
        byte k1;
        byte[] cipherBuffer = new byte[data.length];
        byte[] k = secrecyString.getBytes();
        for(int i = 0; i < 256; ++i)
            iS[i] = (byte)i;
        int j = 0;
        for(int i = 0; i < 256; ++i) {
            // (x + 256) % 256 turns a signed Java byte into 0..255; for example, byte -1 becomes
            // 255.
            j = (((iS[i] + 256) % 256) + j + k[i % k.length]) % 256;
            k1 = iS[i];
            iS[i] = iS[j];
            iS[j] = k1;
        }
        int i = 0;
        j = 0;
        for(int x = 0; x < data.length; ++x) {
            i = (i + 1) % 256;
            j = (((iS[i] + 256) % 256) + j) % 256;
            k1 = iS[i];
            iS[i] = iS[j];
            iS[j] = k1;
            int t = (((iS[i] + 256) % 256) + ((iS[j] + 256) % 256)) % 256;
            cipherBuffer[x] = (byte)(data[x] ^ ((iS[t] + 256) % 256));
        }
        return cipherBuffer;

    }

    /**
     * Returns 32 lowercase hex chars, or an empty string if MD5 is unavailable. The input is
     * encoded with the platform default charset.
     */
    public static String md5Hex(String postData) {
        StringBuilder md5Str = new StringBuilder();
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] md5Buffer = md5.digest(postData.getBytes());
            for (byte b : md5Buffer) {
                String md5tmp = Integer.toHexString(0xFF & b);
                // Pads single digits so each byte gives two chars; for example, 0x0A becomes "0a"
                // rather than "a".
                if (md5tmp.length() == 1)
                    md5tmp = "0" + md5tmp;
                md5Str.append(md5tmp);
            }
        } catch (NoSuchAlgorithmException e) {

        }
        return md5Str.toString();
    }
}
