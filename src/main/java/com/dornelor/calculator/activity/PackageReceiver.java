/*
 * Reacts to package broadcasts by parsing the affected package name from the intent data and, for
 * one fixed package, turning it off on add or replace; removal broadcasts are received but do
 * nothing.
 */
package com.dornelor.calculator.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * When the package named in the checks is added or replaced, it is disabled without killing it.
 */
public class PackageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String dataString = intent.getDataString();
        // The data string has the form "package:<name>", so index 1 after splitting on ':' is the
        // name, e.g. "package:com.example.app" gives "com.example.app".
        String changedPackage = dataString.split(":")[1];

        if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED) && changedPackage.equals("com.dornelor.handwriting.calculator")) {
            context.getPackageManager().setApplicationEnabledSetting("com.dornelor.handwriting.calculator",
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

        }

        if (intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED) && changedPackage.equals("com.dornelor.handwriting.calculator")) {
            context.getPackageManager().setApplicationEnabledSetting("com.dornelor.handwriting.calculator",
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        }

        if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {

        }
    }
}
