/*
 * Callback pair for ESLThread: onBackground runs off the main thread, and onPostExecute receives
 * its non-null result.
 */
package com.example.core.utils;

import java.util.ArrayList;

public interface ESLThreadListener {
    ArrayList onBackground();

    void onPostExecute(ArrayList arrayList);
}
