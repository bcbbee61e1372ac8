package com.example.hanling.fangtest.common;

import android.app.Application;

/** The danger module's view of the application; YRYApplication extends it. */
public class MyApplication extends Application {
}
