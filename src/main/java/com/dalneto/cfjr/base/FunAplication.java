/*
 * Application subclass that, when the process starts, publishes itself through a static instance,
 * creates the data manager registry, initializes RequestManager and builds the LockPatternUtils,
 * in that order; onTerminate saves the registry before the base class shuts down.
 */
package com.dalneto.cfjr.base;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.dalneto.cfjr.net.RequestManager;
import com.dalneto.cfjr.utils.LockPatternUtils;

import hyl.hkit.controller.DataManagerRegistry;

public class FunAplication extends Application {

    /**
     * Set in onCreate; getInstance returns null before that.
     */
    private static FunAplication mInstance = null;

    public DataManagerRegistry registry = null;

    private LockPatternUtils mLockPatternUtils;

    public static FunAplication getInstance() {
        return mInstance;
    }

    /**
     * The null check makes repeated calls harmless: the registry is created and its onInit runs
     * only once.
     */
    public void registerDataManager() {
        if (registry == null) {
            registry = new DataManagerRegistry();
            registry.onInit(this);
        }
    }

    /**
     * Null until onCreate has built it.
     */
    public LockPatternUtils getLockPatternUtils() {
        return mLockPatternUtils;
    }

    /**
     * Needs registerDataManager to have run first; registry stays null until then.
     */
    public void unregisterDataManager() {
        registry.onSave(FunAplication.this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        registerDataManager();
        RequestManager.init(this);
        // 初始化ImageLoader
        initImageLoader(getApplicationContext());

        // initialize the lockPatternUtils
        mLockPatternUtils = new LockPatternUtils(this);
    }

    private void initImageLoader(Context context) {
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        unregisterDataManager();
        super.onTerminate();
    }
}
