package com.lt.plugin;

import android.support.v7.app.AppCompatActivity;

/**
 * The host app's page activity whose script makes a plugin call.
 */
public abstract class PluginCall extends AppCompatActivity {
}
