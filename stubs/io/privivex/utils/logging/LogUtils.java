// Stand-in for the backend SDK's "mail the logs" helper: opens a mail composer with the reason,
// the app version, the device and the latest log lines; the user picks the mail app and address.
package io.privivex.utils.logging;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class LogUtils {

    public enum EMAIL_REASON {
        APPEAL, NOSOUL_FEEDBACK, CUSTOMER_CARE
    }

    public static void sendLogs(Context context, EMAIL_REASON reason, String appVersion) {
        StringBuilder body = new StringBuilder()
                .append("App version: ").append(appVersion != null ? appVersion : UtilConfig.appVersion).append('\n')
                .append("Device: ").append(Build.BRAND).append(' ').append(Build.MODEL)
                .append(", Android ").append(Build.VERSION.RELEASE).append("\n\n");
        for (String line : Log.latestLines()) {
            body.append(line).append('\n');
        }
        Intent mail = new Intent(Intent.ACTION_SEND)
                .setType("message/rfc822")
                .putExtra(Intent.EXTRA_SUBJECT, reason.name() + " " + appVersion)
                .putExtra(Intent.EXTRA_TEXT, body.toString());
        Intent chooser = Intent.createChooser(mail, null);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
