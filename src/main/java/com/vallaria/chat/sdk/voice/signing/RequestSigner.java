package com.vallaria.chat.sdk.voice.signing;

import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Builds the channel token that the voice engine joins with: an HMAC-SHA256, keyed with the app
 * certificate, over the app id, channel, user id, time, random salt and expiry, sent with those
 * numbers.
 */
public final class RequestSigner {

    private static final String VERSION = "006";

    private RequestSigner() {
    }

    public static String signAcs(String appId, String appCert, String channel, int unixTs, int random, long uid, int expireTs) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(appCert.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        String signed = appId + "|" + channel + "|" + uid + "|" + unixTs + "|" + random + "|" + expireTs;
        byte[] signature = mac.doFinal(signed.getBytes(StandardCharsets.UTF_8));
        ByteBuffer content = ByteBuffer.allocate(signature.length + 12);
        content.put(signature).putInt(unixTs).putInt(random).putInt(expireTs);
        return VERSION + appId + Base64.encodeToString(content.array(), Base64.NO_WRAP);
    }
}
