/*
 * Application class whose assemblerInterface field screens read by casting getApplication().
 */
package com.example.core.activity;

import androidx.multidex.MultiDexApplication;

import com.example.core.assembler.AssemblerInterface;

public class CoreApplication extends MultiDexApplication {

    public AssemblerInterface assemblerInterface;

}
