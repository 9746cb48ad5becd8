package com.selbenor.autobackground.backgroundchager;

import b.b.k.j;

public class MyApplicationClass extends android.app.Application
{

    static
    {
        // Runs once when the class loads, before the application or any activity is created.
        j.a(true);
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
    }
}
