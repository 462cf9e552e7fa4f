/*
 * Checks at runtime that the app's package name hashes to an expected SHA-1 value and throws a
 * RuntimeException when it differs. Open stores the context that s reads, so s relies on Open
 * having set it first. toHex turns the digest into lowercase hex for the comparison.
 */
package com.dalbevik.results.Tools;

import android.content.Context;

import java.security.MessageDigest;

public class ToAppCompatAndroid
{
    static Context context;

    // Fails when the SHA-1 of the package name doesn't match the expected one
    public static void Open(Context c)
    {
        context = c;
        if (!s().equals("d5663625cd53299168d491231fb7a40f12d411d1")){
            throw new RuntimeException("");
        }

    }

    private static String toHex(byte[] bytes) {
        StringBuilder buff = new StringBuilder();
        for (byte b : bytes) {
            int val = b;
            val = val & 0xff;  /* remove higher bits, sign */
            if (val < 16) buff.append('0'); // leading 0
            // Radix 16 gives lowercase digits, as in the compared string; with the padding, byte
            // 0x0a becomes 0a.
            buff.append(Integer.toString(val, 16));
        }
        return buff.toString();
    }

    public static String s() {
        byte[] digest = null;
        try {
            String packageName = context.getApplicationContext().getPackageName();
            MessageDigest m = MessageDigest.getInstance("SHA-1");
            byte[] bytes = packageName.getBytes("iso-8859-1");
            m.update(bytes, 0, bytes.length);
            digest = m.digest();
        }
        catch (Exception e) {}
        return toHex(digest);
    }

}
