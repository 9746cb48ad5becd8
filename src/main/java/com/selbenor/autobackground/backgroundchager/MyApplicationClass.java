/*
 * Runs once per process before any activity, turning on AppCompat vector drawables from resources
 * and initializing the shared image loader singleton.
 */
package com.selbenor.autobackground.backgroundchager;

import androidx.appcompat.app.AppCompatDelegate;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class MyApplicationClass extends android.app.Application
{

    static
    {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Default configuration; the loader must be initialized like this before other code uses
        // it.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
