/*
 * Gathers shared string values in one class: key names such as access_token, subdomain and
 * isLoggedIn, followed by one-letter codes for early, late, night and unavailable.
 */
package com.example.backend.util;

public class StringConstant {

    public static String ACCESS_TOKEN = "access_token";
    public static String TENANT_ID = "tenant_id";
    public static String AGENCY_NAME = "agency_name";
    public static String SUBDOMAIN = "subdomain";
    public static String IS_LOGGEDIN = "isLoggedIn";
    public static String AGENCY_EMAIL = "agency_email";
    public static String ISAVAILABILITY = "isavailability";
    public static String ROLE_USER_ID = "role_user_id";
    public static String TIME_FORMAT = "time_format";
    public static String APP_UPDATE = "app_update";
    public static String Is_Saved_update = "saved_update";

    /**
     * Each code is one capital letter, the initial of its field name.
     */
    public static String EARLY = "E";
    public static String LATE = "L";
    public static String NIGHT = "N";
    public static String UNAVAILABLE = "U";
}
