/*
 * Gives every screen an AppCompat base, and setupToolbar only installs the given toolbar as the
 * support action bar.
 */
package com.solnevik.pandacal.base;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

/**
 * Shared parent of this app's screens. It sets no content of its own.
 */
public class BaseActivity extends AppCompatActivity {

    protected void setupToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }
}
