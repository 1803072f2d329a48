package com.example.medsolve;

import com.example.core.activity.CoreApplication;

public class AvantaCareApplication extends CoreApplication {
    private static AvantaCareApplication sInstance;

    //Note: Assemble appassembler in onCreate fns and a reference here in one global variable.
    // the assembler may have different count or question to display. such configuration can be maintained via the appAssembler
    @Override
    public void onCreate() {
        super.onCreate();
        assemblerInterface = new AppAssembler();
        sInstance = this;
    }

    /**
     * Returns null until onCreate has run.
     */
    public static synchronized AvantaCareApplication getInstance() {
        return sInstance;
    }
}
