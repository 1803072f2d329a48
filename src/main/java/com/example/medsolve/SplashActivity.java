/*
 * Extends the core splash screen so the shared static Assembler.appAssembler holds an AppAssembler
 * whenever the screen is created or resumed.
 */
package com.example.medsolve;

import android.os.Bundle;

import com.example.core.assembler.Assembler;

public class SplashActivity  extends com.example.core.activity.SplashActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the assembler is set first.
        initAppAssembler();
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onResume() {
        initAppAssembler();
        super.onResume();
    }

    private void initAppAssembler() {
        if (Assembler.appAssembler == null) {
            Assembler.appAssembler = new AppAssembler();
        }
    }
}
