/*
 * Opens a store page or another web link through an ACTION_VIEW intent. openStoreListing builds
 * the URI and hands it to launchIntent, which starts the activity or shows the error message in a
 * toast. The URI uses the market scheme, with the intent pinned to the store app, when that app's
 * enabled state is default.
 */
package app.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

public class StoreLauncher {
    public static void openStoreListing(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String str = "https://play.google.com/store/apps/details?id=";
        // A Play web link is cut down to its id; any other http link still starts with http after
        // the replace and opens as is.
        if (packageName.startsWith("http")) {
            String stripped = packageName.replace(str, "");
            if (stripped.startsWith("http")) {
                launchIntent(context, stripped, intent);
                return;
            }
            packageName = stripped;
        }
        try {
            // If this query throws, the web prefix is kept and the intent is not tied to any
            // package.
            if (context.getPackageManager().getApplicationEnabledSetting("com.android.vending") == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT) {
                str = "market://details?id=";
                intent.setPackage("com.android.vending");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        launchIntent(context, str + packageName, intent);
    }

    public static void launchIntent(Context context, String packageName, Intent baseIntent) {
        baseIntent.setData(Uri.parse(packageName));
        try {
            // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
            if (context instanceof Activity) {
                context.startActivity(baseIntent);
            } else {
                context.startActivity(baseIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
