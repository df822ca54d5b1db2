/*
 * Builds app-store links, opens them, and shares a screenshot through the system chooser while
 * timing the share. shareScreenshot saves the bitmap as a JPEG, turns the file into a URI,
 * attaches the paid-store link, logs analytics, stores a start timestamp and launches the chooser.
 * reportSharingTime reads that timestamp, logs the elapsed time in coarse buckets and clears it to
 * 0, so each stored start is reported at most once.
 */
package app.features;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import androidx.core.content.FileProvider;

import app.BaseActivity;
import com.pririlia.connect.casual.release.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShareUtils {

    /**
     * Saves the bitmap as a JPEG screenshot and returns the file, or null on failure.
     */
    private static File saveScreenshot(BaseActivity activity, Bitmap bitmap) {
        File fileScreenShot = null;
        try {
            // From API 22 the file goes in the app cache under images. Older devices use
            // app-specific external storage, and only when it is mounted; otherwise null is
            // returned. shareScreenshot splits on the same API level.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                File imagesDirectory = new File(activity.getCacheDir(), "images");
                imagesDirectory.mkdirs();
                // The fixed name means each share overwrites the previous screenshot.
                fileScreenShot = new File(imagesDirectory, "com.pririlia.connect.screenshot.jpg");
            } else {
                String storageState = Environment.getExternalStorageState();
                if (Environment.MEDIA_MOUNTED.equalsIgnoreCase(storageState)) {
                    fileScreenShot =
                            new File(activity.getExternalFilesDir(null), "com.pririlia.connect.screenshot.jpg");
                }
            }
            if (fileScreenShot != null) {
                try (FileOutputStream mOutputStream = new FileOutputStream(fileScreenShot)) {
                    // JPEG at quality 90 of 100; try-with-resources closes the stream even if
                    // compress or flush throws.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, mOutputStream);
                    mOutputStream.flush();
                }
                Log.v("ASG.Log", "Just created fileScreenShot.getPath() = " + fileScreenShot.getPath());
            }
        } catch (IOException ioe) {
            // Any write failure is reported to Crashlytics and turns the result into null, so the
            // caller falls back to a text-only share.
            fileScreenShot = null;
            FirebaseCrashlytics.getInstance().recordException(ioe);
            ioe.printStackTrace();
        }
        return fileScreenShot;
    }

    public static String getStoreUrl(BaseActivity activity) {
        final String appPackageName = activity.getPackageName();
        Application application = activity.getApplication();
        String installer = application.getPackageManager().getInstallerPackageName(application.getPackageName());
        // A null installer name counts as not Amazon and yields the Play Store link for this
        // package.
        boolean inAmazon = (installer != null && installer.startsWith("com.amazon"));
        if (inAmazon) {
            return "http" + "://www.amazon.com/gp/mas/dl/android?p=" + appPackageName;
        } else {
            return "https://play.google.com/store/apps/details?id=" + appPackageName;
        }
    }

    private static String getPaidStoreUrl(BaseActivity activity) {
        final String appPackageName = activity.getPackageName();
        Application application = activity.getApplication();
        String installer = application.getPackageManager().getInstallerPackageName(application.getPackageName());
        boolean inAmazon = (installer != null && installer.startsWith("com.amazon"));
        if (inAmazon) {
            return "http" + "://www.amazon.com/gp/mas/dl/android?p=" + appPackageName;
        } else {
            // Unlike getStoreUrl, the Play Store branch links to a fixed package id rather than
            // this app's own package. The Amazon branch still uses this package.
            return "https://play.google.com/store/apps/details?id=" + "com.pririlia.connect.paid.release";
        }
    }

    public static String getMoreAppsUrl(BaseActivity activity) {
        Application application = activity.getApplication();
        String installer = application.getPackageManager().getInstallerPackageName(application.getPackageName());
        boolean inAmazon = (installer != null && installer.startsWith("com.amazon"));
        if (inAmazon) {
            return "http" + "://www.amazon.com/gp/mas/dl/android?p="
                    + activity.getPackageName() + "&showAll=1";
        } else {
            return "https://play.google.com/store/apps/developer?id=SampleStudio";
        }
    }

    public static void rateApp(BaseActivity activity) {
        AnalyticsLogger.logIncrementEvent(activity, "Rate_Me");
        Intent mIntent = new Intent(android.content.Intent.ACTION_VIEW,
                Uri.parse(getStoreUrl(activity)));
        activity.startActivity(mIntent);
    }

    public static void openTutorial(Context context) {
        AnalyticsLogger.logIncrementEvent(context, "Tutorial");
        Intent mIntent = new Intent(android.content.Intent.ACTION_VIEW,
                Uri.parse(context.getResources().getString(R.string.fwk_url_tutorial)));
        context.startActivity(mIntent);
    }

    public static void reportSharingTime(BaseActivity activity, String source) {
        SharedPreferences pref = DateUtils.getPrefs(activity);
        // Default 1 marks an unset key and 0 marks an already reported share; both skip the
        // report. Any other value is a start time in epoch milliseconds.
        long startSharingTime = pref.getLong("com.pririlia.connect.EXTRA_PREFERENCE_START_SHARING_TIME", 1);
        if (startSharingTime != 0 && startSharingTime != 1) {
            int elapsedSharingTimeInSeconds =
                    (int) ((System.currentTimeMillis() - startSharingTime) / 1000);
            int roundedSeconds = 0;
            // The elapsed time maps to the largest threshold it strictly exceeds: 50 s gives 48,
            // 200 s gives 128, exactly 64 s gives 48, and 2 s or less, including a negative value,
            // gives 0.
            if (elapsedSharingTimeInSeconds > 128) {
                roundedSeconds = 128;
            } else if (elapsedSharingTimeInSeconds > 64) {
                roundedSeconds = 64;
            } else if (elapsedSharingTimeInSeconds > 48) {
                roundedSeconds = 48;
            } else if (elapsedSharingTimeInSeconds > 40) {
                roundedSeconds = 40;
            } else if (elapsedSharingTimeInSeconds > 32) {
                roundedSeconds = 32;
            } else if (elapsedSharingTimeInSeconds > 24) {
                roundedSeconds = 24;
            } else if (elapsedSharingTimeInSeconds > 16) {
                roundedSeconds = 16;
            } else if (elapsedSharingTimeInSeconds > 8) {
                roundedSeconds = 8;
            } else if (elapsedSharingTimeInSeconds > 4) {
                roundedSeconds = 4;
            } else if (elapsedSharingTimeInSeconds > 2) {
                roundedSeconds = 2;
            }
            AnalyticsLogger.logSelectContent(activity, "ASG_Sharing_Time" + source, String.valueOf(roundedSeconds));
            AnalyticsLogger.logCustomEvent(activity,
                    "ASG_Sharing_Time",
                    "ASG_Sharing_Time_sec",
                    "ASG_Sharing_Time" + source + "_" + roundedSeconds);
        }

        // The start time is cleared to 0 whether or not a report was logged, so a repeat call logs
        // nothing.
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong("com.pririlia.connect.EXTRA_PREFERENCE_START_SHARING_TIME", 0);
        editor.apply();
    }

    private static void setSharingStartTime(BaseActivity activity) {
        SharedPreferences pref = DateUtils.getPrefs(activity);
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong("com.pririlia.connect.EXTRA_PREFERENCE_START_SHARING_TIME", System.currentTimeMillis());
        editor.apply();
    }

    public static void shareScreenshot(BaseActivity activity, Bitmap bitmap) {

        File fileScreenShot = null;
        Uri uriScreenShot = null;
        try {
            fileScreenShot = saveScreenshot(activity, bitmap);
            if (fileScreenShot != null) {
                Log.v("ASG.Log",
                        "fileScreenShot.getCanonicalPath() = " + fileScreenShot.getCanonicalPath());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    // The authority is the package name plus .fileprovider and must match a
                    // provider declared for the app. Otherwise getUriForFile throws, the catch
                    // below records it and the share goes out as plain text.
                    uriScreenShot = FileProvider.getUriForFile(activity,
                            activity.getPackageName() + ".fileprovider", fileScreenShot);
                    Log.v("ASG.Log",
                            "uriScreenShot path with FileProvider = " + uriScreenShot.getPath());
                } else {
                    // Before API 22 a plain file URI points at the file in external storage.
                    uriScreenShot = Uri.fromFile(fileScreenShot);
                    Log.v("ASG.Log",
                            "uriScreenShot path with API < 22 = " + uriScreenShot.getPath());
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

        Intent mIntent = new Intent(Intent.ACTION_SEND);
        String mimeType;
        // With a URI the chooser shares the image, and the read grant lets the receiving app open
        // it. Without one, only the subject and link text are sent.
        if (uriScreenShot != null) {
            mIntent.putExtra(Intent.EXTRA_STREAM, uriScreenShot);
            mIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            mimeType = "image/jpeg";
        } else {
            mimeType = "text/plain";
        }
        mIntent.setType(mimeType);
        mIntent.putExtra(Intent.EXTRA_SUBJECT,
                activity.getString(R.string.fwk_look_at_this_nice_app));
        mIntent.putExtra(Intent.EXTRA_TEXT, getPaidStoreUrl(activity));

        // Firebase analytics tracking
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Share from");
        // The item id is the caller's class name, so analytics show which screen the share came
        // from.
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, activity.getClass().getSimpleName());
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        Log.v("ASG.Log.Analytics", "select_content: Share from " + activity.getClass().getSimpleName());

        if (fileScreenShot != null) {
            // Deletion is only scheduled for when the VM exits, so the file stays available while
            // the receiving app reads it.
            fileScreenShot.deleteOnExit();
        }

        // The start time is stored before the chooser opens so the timestamp covers the whole
        // share.
        setSharingStartTime(activity);
        activity.startActivity(Intent.createChooser(mIntent, null));
    }
}
