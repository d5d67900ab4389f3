/*
 * Merges one server scan result into a stored LocalApk, setting its threat score and reporting
 * whether anything changed so the caller knows to save it. Overrides win over status: BL forces 3
 * and WL forces 1. After that, ANALYZING or ERROR give pending, NOT_FOUND gives should-upload, and
 * any other status takes the server's score.
 */
package com.ixvato.android.util;

import android.util.Log;

import com.ixvato.android.model.LocalApk;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalApkHelper {

    private static final String TAG = "LocalApkHelper";

    /**
     * Missing fields default to an empty status, an empty overwrite and a pending score. A score
     * field that is not an int throws JSONException to the caller.
     */
    public static boolean updateLocalApk(LocalApk localApk, JSONObject jsonObject) throws JSONException {

        boolean should_update = true;

        String status = "";
        if (jsonObject.has(APIConstant.STATUS))
            status = jsonObject.getString(APIConstant.STATUS);

        String overwritten = "";
        if (jsonObject.has(APIConstant.OVERWRITE))
            overwritten = jsonObject.getString(APIConstant.OVERWRITE);

        int score = LocalApk.SCORE_PENDING;
        if (jsonObject.has(APIConstant.SCORE))
            score = jsonObject.getInt(APIConstant.SCORE);


        should_update = false;

        String current_overwritten = localApk.getOverWritten();

        // overwritten is never null at this point because it defaults to empty, so a stored null
        // always counts as a change; e.g. a stored null and a reply without the field give "" and
        // true.
        if (current_overwritten != null) {
            should_update = ! current_overwritten.equals(overwritten);
        } else {
            if (overwritten != null)
                should_update = true;
        }

        localApk.setOverWritten(overwritten);

        int current_score = localApk.getThreatScore();

        if (overwritten != null && overwritten.equals(APIConstant.BLACKLIST)) {
            if (current_score != APIConstant.SERVER_SCORE_MALICIOUS) {
                should_update = true;
                Log.d(TAG, "Overwrite score to BL");
                localApk.setThreatScore(APIConstant.SERVER_SCORE_MALICIOUS);
            }
        } else if (overwritten != null && overwritten.equals(APIConstant.WHITELIST)) {
            if (current_score != APIConstant.SERVER_SCORE_BENIGN) {
                should_update = true;
                Log.d(TAG, "Overwrite score to WL");

                localApk.setThreatScore(APIConstant.SERVER_SCORE_BENIGN);
            }
        } else if (status.equals(APIConstant.ANALYZING) || status.equals(APIConstant.ERROR)) {
            if (current_score != LocalApk.SCORE_PENDING) {
                should_update = true;
                localApk.setThreatScore(LocalApk.SCORE_PENDING);
            }
        } else if (status.equals(APIConstant.NOT_FOUND)) {
            // not found on the server
            if (current_score != LocalApk.SCORE_SHOULD_UPLOAD) {
                should_update = true;
                localApk.setThreatScore(LocalApk.SCORE_SHOULD_UPLOAD);
            }
        } else {
            // non overwritten case, take the server score
            if ( current_score != score ) {
                should_update = true;
                localApk.setThreatScore(score);
            }
        }

        Log.d(TAG, localApk.getPackageName() + " should be updated: " + should_update);

        return should_update;
    }
}
