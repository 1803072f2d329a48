/*
 * The REST stand-in's endpoints (see README, "Stand-ins"), one class an area. Not part of the app.
 */
package com.example.stubserver;

public class Api {

    public static void register(RestServer rest, State state) {
        AccountApi.register(rest, state);
        ShiftApi.register(rest, state);
    }
}
