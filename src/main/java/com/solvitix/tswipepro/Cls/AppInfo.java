package com.solvitix.tswipepro.Cls;

import android.graphics.drawable.Drawable;

// Class used to store app data

public class AppInfo {

    public String label;
    public String packageName;
    public Drawable icon;
    public boolean selected;
}
