/*
 * Runs a job supplied by a listener on an AsyncTask background thread and passes a non-null
 * ArrayList result back to the listener on the main thread. setListener must be called before
 * execute, or the task returns null and does nothing.
 */
package com.example.core.utils;

import android.os.AsyncTask;

import java.util.ArrayList;

public class ESLThread extends AsyncTask<Void, Void, ArrayList> {

    private ESLThreadListener mListener;

    public ESLThread() {
        if (mListener != null) {
            mListener.onBackground();
        }
    }

    @Override
    protected ArrayList doInBackground(Void... voids) {
        if (mListener != null) {
            return mListener.onBackground();
        } else {
            return null;
        }
    }

    @Override
    protected void onPostExecute(ArrayList arrayList) {
        // A null list from onBackground, or no listener at all, means no callback.
        if (mListener != null && arrayList!=null) {
            mListener.onPostExecute(arrayList);
        }
    }

    public void setListener(ESLThreadListener mListener) {
        this.mListener = mListener;
    }
}
