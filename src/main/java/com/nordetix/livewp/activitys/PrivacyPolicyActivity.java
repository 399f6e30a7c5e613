/*
 * A static screen: the layout comes from resources, and init only sets the action bar title and
 * its up arrow.
 */
package com.nordetix.livewp.activitys;

import android.os.Bundle;

import com.nordetix.livewp.R;

/**
 * Shows the privacy policy text; up or back returns to the home screen.
 */
public class PrivacyPolicyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is handed over before super.onCreate, which is the order this screen uses.
        setParentContentView(R.layout.activity_privacy_policy);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void findAllView() {
    }

    @Override
    protected void init() {
        // There is no null check, so the theme has to supply an action bar.
        getSupportActionBar().setTitle(R.string.privacy_policy_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void back() {
        finish();
    }
}
