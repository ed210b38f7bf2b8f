package com.dornelor.calculator.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * When the package named in the checks is added or replaced, it is set to state 2 (DISABLED) with
 * flag 1 (DONT_KILL_APP).
 */
public class PackageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String packageName = intent.getDataString();
        packageName = intent.getDataString();
        // The data string has the form "package:<name>", so index 1 is the package name.
        String packageNameS = packageName.split(":")[1];

        if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED") && packageNameS.equals("com.dornelor.handwriting.calculator")) {
            context.getPackageManager().setApplicationEnabledSetting("com.dornelor.handwriting.calculator", 2, 1);

        }

        if (intent.getAction().equals("android.intent.action.PACKAGE_REPLACED") && packageNameS.equals("com.dornelor.handwriting.calculator")) {
            context.getPackageManager().setApplicationEnabledSetting("com.dornelor.handwriting.calculator", 2, 1);
        }

        if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")) {

        }
    }
}
