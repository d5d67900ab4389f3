/*
 * Signs with HMAC-SHA1 over the data followed directly by a timestamp, and returns a map with the
 * timestamp under "time" and the Base64 signature under "hmac", so the caller can send the exact
 * timestamp that was signed. The two-argument overload stamps the current time in the default
 * format. A signing failure leaves the signature null rather than throwing.
 */
package com.ixvato.android.dal;

import android.util.Log;

import com.google.common.io.BaseEncoding;

import java.security.SignatureException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HMAC {
	private static final String HMAC_SHA1_ALGORITHM = "HmacSHA1";
	
	/**
	 * Default timestamp layout: the unquoted '.000000' is copied literally, and Z prints the
	 * numeric zone offset such as +0000.
	 */
	public static String MMDDYYYYHHMMSSZZZZZZ = "MM/dd/yyyy HH:mm:ss.000000 Z";
	
    /**
     * Key and data become bytes in the platform default charset; any failure in key setup, Mac
     * lookup or hashing is rethrown as SignatureException carrying only the message.
     */
    private static String calculateRFC2104HMAC(String data, String key) throws java.security.SignatureException {
        String result = null;
        try {
            // get an hmac_sha1 key from the raw key bytes
            SecretKeySpec signingKey = new SecretKeySpec(key.getBytes(), HMAC_SHA1_ALGORITHM);
            
            // get an hmac_sha1 Mac instance and initialize with the signing key
            Mac mac = Mac.getInstance(HMAC_SHA1_ALGORITHM);
            mac.init(signingKey);

            // compute the hmac on input data bytes
            byte[] rawHmac = mac.doFinal(data.getBytes());
            

            // encode the hmac
            result = encodeBase64(rawHmac);

        } catch (Exception e) {
            throw new SignatureException("Failed to generate HMAC : " + e.getMessage());
        }
        return result;
    }
    
    public static String convertCalendarToString(Calendar c, String format) {
        if(c == null || format == null) {
            return null;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.US);

        // Formats in the calendar's own time zone rather than the formatter's default, so the
        // printed offset matches the calendar.
        dateFormat.setTimeZone(c.getTimeZone());
        return dateFormat.format(c.getTime());
    }
    
    public static String encodeBase64(byte[] bytes){
        return BaseEncoding.base64().encode(bytes);
    }

	public static Map getHMAC (String eventsData, String sigKey) {
		return getHMAC(eventsData, sigKey, convertCalendarToString(GregorianCalendar.getInstance(), MMDDYYYYHHMMSSZZZZZZ));
	}

	public static Map getHMAC (String eventsData, String sigKey, String timestamp) {
		// No separator is inserted, and a null eventsData becomes the text "null" in the signed
		// payload.
		String payload = eventsData + timestamp;
		Log.d("HMAC", "payload" + payload);
		String hmac = null;
		Map map = new HashMap();

		try {
			hmac = calculateRFC2104HMAC(payload, sigKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Both entries are added every time, and hmac is null when signing failed.
		map.put("time", timestamp);
		map.put("hmac", hmac);
		
		return map;
	}
}
