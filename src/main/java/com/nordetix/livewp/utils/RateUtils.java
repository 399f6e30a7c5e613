/*
 * Starts a feedback email with device details in the body, or, for rating, hands the app's own
 * package name to RCAppUtils.searchAppInGooglePlay.
 */
package com.nordetix.livewp.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import com.nordetix.livewp.R;
import com.nordetix.moreapp.util.RCAppUtils;

public class RateUtils {
    public static void feedback(Context context) {
        Intent sendIntent;
        try {
            // ACTION_SENDTO with a mailto Uri limits handlers to email apps. The body and subject
            // are built before startActivity, so an exception in building either one means no
            // email is started.
            sendIntent = new Intent(Intent.ACTION_SENDTO,
                    Uri.fromParts("mailto", "support@mail.example", null));
            sendIntent.putExtra(Intent.EXTRA_TEXT, buildFeedbackText(context));
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, buildFeedbackTitle(context));
            context.startActivity(sendIntent);
        } catch (Exception e) {
            // Compares exact class names, so only ActivityNotFoundException itself shows the
            // toast. Any other exception, such as NameNotFoundException from buildFeedbackText, is
            // swallowed without notice.
            if (e.getClass().getName().equals(ActivityNotFoundException.class.getName()))
                Toast.makeText(context, "Can not find Email client to feedback to us!", Toast.LENGTH_SHORT).show();
        }
    }

    public static void score(Context context) {
        RCAppUtils.searchAppInGooglePlay(context, context.getPackageName());
    }

    private static String buildFeedbackText(Context context) throws PackageManager.NameNotFoundException {
        String split = ",";
        StringBuilder sb = new StringBuilder();
        // Produces five comma-separated fields in a fixed order: version code, device model,
        // Android release, screen size string and language.
        sb.append(RCAppUtils.getApplicationVersionCode(context)).append(split)
                .append(Build.MODEL).append(split)
                .append(Build.VERSION.RELEASE).append(split)
                .append(RCAppUtils.getScreenSizeStr(context)).append(split)
                .append(RCAppUtils.getLanguage());
        return sb.toString();
    }

    private static String buildFeedbackTitle(Context context) {
        StringBuilder sb = new StringBuilder();
        // The subject is the app's feedback name, two spaces, then "Feedback".
        sb.append(context.getString(R.string.galaxy_feedback_name)).append("  ").append("Feedback");
        return sb.toString();
    }
}
