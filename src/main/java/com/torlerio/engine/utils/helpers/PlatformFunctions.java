/*
 * Wraps Android platform actions behind one eagerly created singleton: opening the store, URLs,
 * mail, SMS and social pages through intents, sharing an image, copying to the clipboard, showing
 * alerts and reading app, network, locale and device details. Almost every instance method goes
 * through the stored AWMainActivity, so setActivity must run before them; the asserts only check
 * this when assertions are enabled, otherwise a missing activity surfaces as a
 * NullPointerException. Dialog and clipboard work is posted with runOnUiThread, so it runs on the
 * UI thread whatever thread calls in. drawText and getDeviceName do not touch the activity.
 */
package com.torlerio.engine.utils.helpers;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.torlerio.engine.AWMainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;

public class PlatformFunctions {
    private final static PlatformFunctions instance = new PlatformFunctions();
    public static final String TAG = PlatformFunctions.class.getSimpleName();

    public static final String PROPERTY_NOTIFICATIONS_ENABLED = "notifications_enabled";

    private static final String SHARE_IMAGE_FILE_NAME = "image.png";

    /**
     * Shared by every caller of the singleton and replaced on each setActivity call.
     */
    private AWMainActivity activity;

    private PlatformFunctions() {
    }

    public static PlatformFunctions getInstance() {
        return instance;
    }

    public AWMainActivity getActivity() {
        return activity;
    }

    public void setActivity(AWMainActivity activity) {
        assert (activity != null);
        this.activity = activity;
    }

    public boolean isAppInstalled(String applicationPackageName) {
        assert (activity != null);
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which is turned into false.
            activity.getPackageManager().getPackageInfo(applicationPackageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void openStore(String applicationPackageName) {
        assert (activity != null);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + applicationPackageName));
        // If nothing handles the URI, startActivity throws ActivityNotFoundException, which is not
        // caught here and reaches the caller; openUrl behaves the same.
        activity.startActivity(intent);
    }

    public void openUrl(String url) {
        assert (activity != null);
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        activity.startActivity(i);
    }

    public boolean isInternetActive() {
        assert (activity != null);
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, which counts as
        // offline.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public String getAppVersion() {
        assert (activity != null);
        return getAppVersionName();
    }

    public int getAppVersionCode() {
        assert (activity != null);
        // Stays 0 if the lookup of the app's own package fails.
        int version = 0;
        try {
            PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            version = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    public String getAppVersionName() {
        assert (activity != null);
        String version = "1.0";
        try {
            PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    // Shrinks the font until the text fits the width (down to minFontSize), then truncates with an ellipsis.
    public static Bitmap drawText(String text, int width, int startFontSize, int minFontSize, int color) {
        Bitmap bitmap = null;

        // Empty text yields a null bitmap instead of a zero-sized one.
        if (!text.isEmpty()) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(color);
            Rect bounds = new Rect();
            // Starts one above startFontSize because the loop decrements before measuring, so the
            // first size tried is startFontSize itself. Example: width 100, start 20, min 12 tries
            // 20, 19, 18 and so on, stopping at the first size whose measured width is at most
            // 100, or at 12. It always measures at least once, even if startFontSize is below
            // minFontSize.
            int fontSize = startFontSize + 1;
            do {
                fontSize--;
                paint.setTextSize(fontSize);
                paint.getTextBounds(text, 0, text.length(), bounds);
            } while (bounds.width() > width && fontSize > minFontSize);

            // The first pass drops two characters and appends the ellipsis; later passes drop the
            // previous ellipsis plus one character. Example: "abcdef" becomes "abcd…", then
            // "abc…". It stops once the text is two characters or fewer, even if that is still too
            // wide.
            while (text.length() > 2 && bounds.width() > width) {
                text = text.substring(0, text.length() - 2) + "…";
                paint.getTextBounds(text, 0, text.length(), bounds);
            }


            // Adds bounds.left so glyphs drawn from x = 0 are not clipped on the right. ALPHA_8
            // stores only alpha, so only the alpha of color survives. Text whose bounds have zero
            // width or height makes createBitmap throw IllegalArgumentException.
            bitmap = Bitmap.createBitmap(bounds.width() + bounds.left, bounds.height(), Bitmap.Config.ALPHA_8);
            Canvas canvas = new Canvas(bitmap);
            // The baseline sits at height minus bounds.bottom, which equals minus bounds.top, so
            // the tallest glyph touches row 0 and descenders reach the bottom edge. Example: top
            // -24, bottom 6 gives height 30 and baseline 24.
            canvas.drawText(text, 0, bitmap.getHeight() - bounds.bottom, paint);
        }
        return bitmap;
    }

    public void showSimpleAlert(String title, String message, String dismissButton) {
        assert (activity != null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(dismissButton, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // Only show() is posted, so the dialog appears on the UI thread whatever thread calls this
        // method.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                builder.show();
            }
        });
    }

    public void showMailClient(String recipient, String subject, String body) {
        assert (activity != null);
        Intent i = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type limits the chooser to apps that accept email; EXTRA_EMAIL takes
        // an array of addresses.
        i.setType("message/rfc822");
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{recipient});
        i.putExtra(Intent.EXTRA_SUBJECT, subject);
        i.putExtra(Intent.EXTRA_TEXT, body);
        activity.startActivity(Intent.createChooser(i, "Send Email"));
    }

    public void sendSms(String recipients, String body) {

        assert (activity != null);
        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
        // The recipients go both into the smsto URI and into the "address" extra. Without an SMS
        // handler, a simple alert is shown instead.
        sendIntent.setData(Uri.parse("smsto:" + recipients));
        sendIntent.putExtra("address", recipients);
        sendIntent.putExtra("sms_body", body);
        sendIntent.putExtra("exit_on_sent", true);
        try {
            activity.startActivity(sendIntent);
        } catch (ActivityNotFoundException ex) {
            showSimpleAlert("SMS", "Can't send SMS from this device", "Ok");
        }
    }

    public void copyToClipboard(final String textToCopy) {
        assert (activity != null);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "[MainActivity::copyToClipboard] " + textToCopy);
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip gets an empty label; only the text matters.
                ClipData clip = ClipData.newPlainText("", textToCopy);
                clipboard.setPrimaryClip(clip);
            }
        });
    }

    public void shareMessage(String message, String emailSubject, byte[] image) {
        assert (activity != null);
        File imagePath = null;

        try {
            // The image goes to a fixed file in the app's external files directory, shared with
            // shareTwitter, so each share overwrites the previous image. A failed write is only
            // logged, and the share intent below is still sent.
            imagePath = new File(activity.getExternalFilesDir(null), SHARE_IMAGE_FILE_NAME);
            try (FileOutputStream fos = new FileOutputStream(imagePath)) {
                fos.write(image);
            }
        } catch (Exception ex) {
            Log.e(TAG, "Error writing share image");
        }

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/png");
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imagePath));
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
        shareIntent.putExtra(Intent.EXTRA_TEXT, message);

        activity.startActivity(Intent.createChooser(shareIntent, "Share"));
    }

    // Uses an installed Twitter app if one handles the share intent, otherwise the web intent.
    public void shareTwitter(String message, byte[] image) {
        assert (activity != null);
        Intent webTwitter;
        File imagePath;

        try {
            imagePath = new File(activity.getExternalFilesDir(null), SHARE_IMAGE_FILE_NAME);
            try (FileOutputStream fos = new FileOutputStream(imagePath)) {
                fos.write(image);
            }
        } catch (Exception ex) {
            Log.e(TAG, "Error writing share image");
            // Unlike shareMessage, a failed image write stops here without sharing anything.
            return;
        }
        // A web fallback is prepared first; it is used when no matching app is found or when
        // starting the app fails.
        webTwitter = new Intent();
        webTwitter.putExtra(Intent.EXTRA_TEXT, message);
        webTwitter.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imagePath));
        webTwitter.setAction(Intent.ACTION_VIEW);
        try {
            // The message is URL-encoded into the query; UTF-8 is always supported in Java, so the
            // catch is practically unreachable.
            webTwitter.setData(Uri.parse("https://twitter.com/intent/tweet?text=" + URLEncoder.encode(message, "UTF-8")));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/*");
            share.putExtra(Intent.EXTRA_TEXT, message);
            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imagePath));
            // The installed handlers of an image send are listed, and the first whose activity
            // class name contains "twitter" (case-sensitive) is set as the explicit target.
            List<ResolveInfo> resInfo = activity.getPackageManager().queryIntentActivities(share, PackageManager.MATCH_DEFAULT_ONLY);
            boolean twitterPresent = false;
            for (ResolveInfo info : resInfo) {
                if (info.activityInfo.name.contains("twitter")) {
                    share.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                    twitterPresent = true;
                    break;
                }
            }
            if (twitterPresent) activity.startActivity(share);
            else {
                activity.startActivity(webTwitter);
            }
        } catch (ActivityNotFoundException ex) {
            // If starting the app fails, the web intent is tried instead; this call is not guarded
            // and can throw as well.
            activity.startActivity(webTwitter);
            Log.e(TAG, "You don't seem to have twitter installed on this device");
        }
    }

    public void openFacebookPage(String pageId, String username) {
        assert (activity != null);
        Intent fbLink = null;
        try {
            // Only checks that the app package exists; NameNotFoundException, caught as Exception,
            // switches to the web URL, which uses username instead of pageId.
            activity.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            fbLink = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + pageId));
        } catch (Exception ex) {
            fbLink = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/" + username));
        }
        try {
            activity.startActivity(fbLink);
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
        }
    }

    public void openTwitterPage(String twitterId) {
        assert (activity != null);
        Intent twitter = null;
        try {
            // Tries the app URI first; any exception, including ActivityNotFoundException, falls
            // through to the web intent URL with the same id.
            twitter = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?user_id=" + twitterId));
            activity.startActivity(twitter);
        } catch (Exception ex) {
            try {
                twitter = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/intent/user?user_id=" + twitterId));
                activity.startActivity(twitter);
            } catch (ActivityNotFoundException ex2) {
                ex2.printStackTrace();
            }
        }
    }

    public void setNotificationsEnabled(boolean value) {
        assert (activity != null);
        // Uses the preference file named after AWMainActivity. apply() writes in the background
        // without reporting failure.
        SharedPreferences prefs = activity.getSharedPreferences(AWMainActivity.class.getSimpleName(), Context.MODE_PRIVATE);
        prefs.edit().putBoolean(PROPERTY_NOTIFICATIONS_ENABLED, value).apply();
    }

    public String getLanguageCode() {
        assert (activity != null);
        Log.d("LOCALE", "LANGUAGE: " + Locale.getDefault().getLanguage() + " LOCALE: " + Locale.getDefault().toString());
        String languageCode = Locale.getDefault().getLanguage();
        // Only the exact locale string "zh_TW" becomes "zt"; other Chinese locales such as
        // "zh_HK", or "zh_TW_#Hant" with a script, stay "zh".
        if ("zh".equals(languageCode) && "zh_TW".equals(Locale.getDefault().toString())) {
            languageCode = "zt";
        }
        return languageCode;
    }

    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The check is case-sensitive. Example: manufacturer "samsung" with model "SM-G950F" gives
        // "Samsung SM-G950F", while model "Google Pixel" with manufacturer "Google" gives just the
        // model.
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Null or empty input gives ""; only the first character is changed, and only when it is not
     * already uppercase.
     */
    private String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }


}
