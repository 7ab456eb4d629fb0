/*
 * Stand-in for the VersionInfoMDialog library, which no registry here serves: a plain dialog with
 * the app's label, the version prefix followed by the app's versionName, and the copyright text.
 */
package uk.co.hassie.library.versioninfomdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;

public class VersionInfoMDialog {

    public static class Builder {
        private final Context context;
        private int copyrightText;
        private int versionPrefix;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCopyrightText(int copyrightText) {
            this.copyrightText = copyrightText;
            return this;
        }

        public Builder setVersionPrefix(int versionPrefix) {
            this.versionPrefix = versionPrefix;
            return this;
        }

        public void show() {
            PackageManager packageManager = context.getPackageManager();
            String versionName;
            try {
                versionName = packageManager.getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                versionName = "";
            }
            new AlertDialog.Builder(context)
                    .setTitle(context.getApplicationInfo().loadLabel(packageManager))
                    .setMessage(context.getString(versionPrefix) + " " + versionName + "\n" + context.getString(copyrightText))
                    .show();
        }
    }
}
