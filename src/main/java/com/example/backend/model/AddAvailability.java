package com.example.backend.model;

/**
 * Body of candidate/add_availability, {"success":{"message":str}}, read by the Retrofit Gson
 * converter; the field names are the JSON keys.
 */
public class AddAvailability {
    /**
     * Null when the body has no "success" key; Gson leaves missing fields unset.
     */
    private SuccessBean success;

    public SuccessBean getSuccess() {
        return success;
    }

    public static class SuccessBean {
        private String message;

        public String getMessage() {
            return message;
        }
    }
}
