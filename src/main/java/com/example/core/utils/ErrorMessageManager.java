/*
 * Turns flags inside a JSON object's "error" field into an int code: 0 for other errors, 1 for
 * deleted, 2 for unauthorized.
 */
package com.example.core.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorMessageManager {

    public static int funMessageType(JSONObject jsonObject) {
        //  0 - other error, 1 - user deleted, 2 - user unauthorized
        int messageType = 0;
        try {
            // A missing or non-object "error" throws JSONException, which is caught below, so the
            // code stays 0.
            JSONObject jsonError = jsonObject.getJSONObject("error");

            // A flag counts when it is 1 or true; isDeleted is checked first, so it wins when both
            // are set.
            if (jsonError.optInt("isDeleted") == 1 ||
                    jsonError.optBoolean("isDeleted")) {
                messageType = 1;
            } else if (jsonError.optInt("isUnauthorized") == 1 ||
                    jsonError.optBoolean("isUnauthorized")) {
                messageType = 2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return messageType;
    }
}
