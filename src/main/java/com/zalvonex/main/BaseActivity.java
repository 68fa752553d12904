/*
 * Base screen that the app's activities extend. It places MoPub banner and interstitial ads, runs
 * exit-time promotions on the back key, and shares the app or an image through Android's chooser.
 * Shared state lives on the MainApplication obtained in onCreate, and its config values and
 * preferences gate the ad and share steps, so onCreate must run before any other method here. Back
 * presses flow from onBackPressed through handleBackPress to either the one-time invite dialog or
 * showExitAds, which tries local text ads and the AppBrain wall in a configured order. Local ad
 * choice and hit counting share a JSON map stored in preferences under LocalAdsHits.
 */
package com.zalvonex.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TableLayout;

import com.appbrain.AppBrain;
import com.inmobi.androidsdk.IMAdInterstitial;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Registers itself as the MoPub interstitial listener in loadInterstitial and
 * onInterstitialDismissed, so load results are tracked as page events and each dismissal starts
 * the next load.
 */
public class BaseActivity extends Activity implements MoPubInterstitial.InterstitialAdListener {
   public MainApplication app;
   protected BaseActivity activity;
   protected MoPubInterstitial interstitialAd;
   protected IMAdInterstitial inmobiInterstitial;
   protected int adLoadTime;
   protected MoPubView adView;
   protected int adRefreshTime, adRefreshSeconds;
   /**
    * exitRequested becomes true once a back press has produced an exit dialog or wall, so the next
    * back press leaves. exitAdAllowed is false after onCreate, and while it is false onBackPressed
    * skips exit promotion.
    */
   protected boolean exitRequested, exitAdAllowed;

   @Override
      public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        exitRequested = false;
        exitAdAllowed = false;
        interstitialAd = null;
        adRefreshTime = 0;
        inmobiInterstitial = null;
        app = (MainApplication)this.getApplicationContext();
        // Preferences are initialised here because later calls such as tryInviteAllOnBack and
        // pickLocalAd read app.prefs and app.prefsEditor.
        app.initPrefs();
      }

   @Override
      public void onDestroy() {
         // stop advertising before we are destroyed
         if (adView != null) {adView.destroy(); }
         // Each ad object is released only if it was created, since loadBannerAd and
         // loadInterstitial may never have run or may have failed.
         if (interstitialAd != null) {interstitialAd.destroy(); }
         super.onDestroy();
      }

   @Override
      public void onBackPressed() {
         // Exit promotion needs both the flag and a pending ad state. A second back press after
         // something was shown falls to the default handling. If handleBackPress sets
         // exitRequested, this press is consumed so the dialog or wall stays on screen.
         if (exitAdAllowed && app.adPending) {
            if (exitRequested) {
               super.onBackPressed();
               return;
            }
            else {
               handleBackPress();
               if (exitRequested) {
                  return;
               }
            }
         }
         super.onBackPressed();
      }

   @Override
      public void onResume() {
         super.onResume();
      }

   protected void updateView() {
      // AppBrain is initialised on each update while ads are pending and PUB.APPB is 1; a failure
      // is only logged, so the view update itself continues.
      if (app.adPending && app.getIntConfig("PUB.APPB") == 1) {
         try {
            AppBrain.init(this);
         }
         catch (Exception e) {
            e.printStackTrace();
         }
      }
   }

   public void loadBannerAd(TableLayout adLayout) {
      boolean defaultLayout = false;
      if (app.bannerAdUnitId != null) {
         // A banner created on an earlier call is reattached below but not reloaded, because
         // defaultLayout then skips the load block.
         if (adView != null) {
            // already created, do not load again
            defaultLayout = true;
         }
         else {
            // Create the banner view
            try {
               adView = new MoPubView(this);
               try {
                  // The banner gets a fixed size of 320 by 50 dp, converted to pixels for this
                  // screen. A failure here keeps the view with default parameters, while a failure
                  // creating the view returns before anything is attached.
                  FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(app.dpToPx(320), app.dpToPx(50));
                  adView.setLayoutParams(layout);
               }
               catch (Exception e) {
                  e.printStackTrace();
               }
            }
            catch (Exception e) {
               e.printStackTrace();
               return;
            }
         }


         if (adLayout != null) {
            attachAdView(adLayout);
         }
      if (! defaultLayout) {
         int elapsedTime = getElapsedTime();
         // The ad loads only when config ML is 1 and the seconds since install reach ML.Start. For
         // example, with ML.Start at 3600 a banner first loads one hour after install, and before
         // that the view stays attached but empty.
         if (app.getIntConfig("ML") == 1 && (elapsedTime >= app.getIntConfig("ML.Start"))) {
            // mopub banner ad
            adView.setAdUnitId(app.bannerAdUnitId);
            adView.loadAd();

            // Each successful load is tracked and then handed to AdLoadedListener along with this
            // activity.
            adView.setOnAdLoadedListener(new MoPubView.OnAdLoadedListener() {
               @Override
                  public void OnAdLoaded(MoPubView moPubView) {
                     app.trackPage("ACTION/AdBannerLoad");
                     new AdLoadedListener(BaseActivity.this, BaseActivity.this).OnAdLoaded(moPubView);
                  }
            });
         }
      }
      }
   }

   public void attachAdView(TableLayout adLayout) {
      // add ad view
      if (adView != null) {
         // Android lets a view have only one parent, so the banner is detached from any earlier
         // layout before being added to this one.
         ViewGroup parent = (ViewGroup)adView.getParent();
         if (parent != null) {
            parent.removeView(adView);
         }
        if (app.bannerAdUnitId != null) {
           adLayout.addView(adView); // add the adView to the layout
        }
      }
   }

   protected boolean hasDeviceId() {
      try {
         // Returns true only when the telephony service exists and reports a non-null id. Any
         // exception, including a denied permission, counts as no id.
         TelephonyManager telephonyManager = (TelephonyManager)getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
         if (telephonyManager != null) {
            String deviceId = telephonyManager.getDeviceId();
            if (deviceId != null) {
               return true;
            }
         }
      }
      catch (Exception e) {
         e.printStackTrace();
      }
      return false;
   }

   protected boolean hasContacts() {
      try {
         ContentResolver cr = getContentResolver();
         Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
         // Walks phone rows until the third, closing the cursor on either exit. A null cursor or a
         // failed query returns false, so invite-all is offered only with at least three phone
         // entries.
         Cursor cur = cr.query(uri, null, null, null, null);
         if (cur != null) {
         int contactsFound = 0;
         while ((cur.moveToNext())) {
            contactsFound++;
            if (contactsFound >= 3) {
               cur.close();
               return true; // has at least 3
            }
         }
         // less than 3 contacts
         cur.close();
         } // if has cursor
      }
      catch (Exception e) {
         e.printStackTrace();
      }
      return false;
   }

   /**
    * Collects the mobile numbers of contacts into one separator-joined string and hands it to
    * launchMessageTo. Without a device id the string stays empty. Only the first 1000 numbers,
    * as many as fit the array, are collected.
    */
   protected void launchMessageToContacts(String message, String subject, String title) {
      // collect mobile numbers from the contacts
      String to = "";
      String name, phoneNumber;
      // sms matcher
      String cleanPattern = ".*[0-9].*[0-9].*[0-9].*[0-9].*[0-9].*";
      int maxSize = 1000;
      String numbers[] = new String[maxSize];
      // default seperator
      String seperator = ";";
      // switch if Samsung
      if (Build.MANUFACTURER.matches("^.*(Samsung|samsung|SAMSUNG).*$")) {
         seperator = ",";
      }
      if (hasDeviceId()) {
         try {
            ContentResolver cr = getContentResolver();
            Cursor phones = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
            int phoneCount = 0;
            // Stops after 1000 accepted numbers or at the end of the cursor. Non-mobile rows are
            // skipped without counting, and a mobile row with a null number ends the whole scan
            // early.
            while (phoneCount < maxSize && phones.moveToNext()) {
               int type = phones.getInt(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
               if (type != ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE) {
                  continue;
               }
               name = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
               phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
               if (phoneNumber == null) {
                  break;
               }
               if (phoneNumber.matches(cleanPattern)) {
                  numbers[phoneCount] = phoneNumber;
                  phoneCount++;
               }
            }
            phones.close();
            // Joins the accepted numbers with the separator and no trailing one, so numbers a and
            // b give a;b, or a,b on Samsung. Any failure above leaves the recipient string empty,
            // and the share still opens.
            for (int i = 0; i < phoneCount; i++) {
               to += numbers[i];
               if (i < phoneCount - 1) {
                  to += seperator;
               }
            }
         }
         catch (Exception e) {
            e.printStackTrace();
         }
      }

      // call helper to launch standard message with to list
      launchMessageTo(message, subject, title, to);
   }

   public void launchMessage(String message, String subject, String title) {
      launchMessageTo(message, subject, title, (String) null);
   }

   /**
    * A null recipient list becomes empty. Opens a chooser for a plain-text share carrying the
    * recipients, subject and message.
    */
   protected void launchMessageTo(String message, String subject, String title, String to) {
      // launchMessage passes null, which becomes an empty recipient string before the intent is
      // built.
      if (to == null) {to = "";}
      app.logError("here in launchMessage " + message + "," + subject + "," + title + ",to:" + to);
      try {
         Intent emailIntent = new Intent(Intent.ACTION_SEND);
         emailIntent.setType("text/plain");
         emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, to);
         emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
         emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, message);
         // The chooser uses the caller's title; a failure to start it is only logged.
         startActivity(Intent.createChooser(emailIntent, title));
      }
      catch (Exception e) {
         e.printStackTrace();
      }
   }

   public void launchShareImage(String message, String subject, String title, Bitmap bitmap) {
      app.logError("here in launchShareImage " + message + "," + subject + "," + title);
      if (bitmap != null) {
         app.logError("launchShareImage bitmap: " + bitmap);
      }
      Uri imageUri = null;
      if (bitmap != null) {
         // The image is written under external storage in a folder named from config NAME plus
         // Share, so with no NAME the folder is App Saves Share. Each call replaces the single
         // Share.jpg there.
         String ssdir = Environment.getExternalStorageDirectory().toString();
         String appName = app.getConfigValue("NAME");
         if (appName == null) {appName= "App Saves";}
         appName += " Share";
         try {
            File storageDir = new File(ssdir + "/" + appName);
            storageDir.mkdirs();            
            File imageFile = new File(storageDir, "Share.jpg");
            if (imageFile.exists()) {
               imageFile.delete();
            }
            // add no media file here too
            File nomediafile = new File(storageDir, ".nomedia");
            if (!nomediafile.exists()) {
               FileOutputStream noMediaStream = new FileOutputStream(nomediafile);
               noMediaStream.write(1);
               noMediaStream.flush();
               noMediaStream.close();
            }
            FileOutputStream imageStream = new FileOutputStream(imageFile);
            // The image is saved as JPEG at quality 92. Any failure in this block leaves imageUri
            // null, so no chooser is shown and the call does nothing visible.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 92, imageStream);
            imageStream.flush();
            imageStream.close();
            imageUri = Uri.fromFile(imageFile);
         }
         catch (Exception e) {
            e.printStackTrace();
         }
      }

      if (imageUri != null) {
         try {
            Intent shareIntent = new Intent().setAction(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
            startActivity(Intent.createChooser(shareIntent, "Share Image Via"));
         }
         catch (Exception e) {
            e.printStackTrace();
         }
      }
   }

   protected int getElapsedTime() {
      // Seconds since app.installTime, measured on the same clock as currentTimeSeconds.
      return app.currentTimeSeconds() - app.installTime;
   }

   protected void handleBackPress() {
      // A shown invite dialog sets exitRequested so the back press is consumed; otherwise exit ads
      // are tried with afterAds true.
      if (! tryInviteAllOnBack()) {
         showExitAds(true);
      }
      else {
         exitRequested = true;
      }
   }

   protected boolean tryInviteAllOnBack() {
      boolean showed = false;
      // Requires at least 15 seconds since install and SHARE.AllOnBack set to 1; the tryInviteAll
      // preference limits this to one showing.
      if ((app.currentTimeSeconds() - app.installTime >= 15) && app.getIntConfig("SHARE.AllOnBack") == 1) {
         if (app.prefs.getInt("tryInviteAll", 0) == 0) {
            // try only once!
            try {
               showInviteDialog();
               // The flag is stored only after the dialog was shown, so a throw from
               // showInviteDialog leaves it at 0 and the invite is tried again on a later back
               // press.
               app.prefsEditor.putInt("tryInviteAll", 1);
               app.prefsEditor.commit();
               showed = true;
            }
            catch (Exception e) {
               e.printStackTrace();
            }
         }
      }
      return showed;
   }

   protected void showExitAds(boolean afterAds) {
      // local ads and app wall; by default at most every 10 minutes
      int localAdsUseInterval = app.getIntConfig("PUB.LocalAdsUseInterval");
      // A zero interval means 600 seconds. With a last local ad at 1000, nothing runs at 1500 and
      // the chain runs at 1600.
      if (localAdsUseInterval == 0) {localAdsUseInterval = 10 * 60;}
      if (app.currentTimeSeconds() - app.localAdLastTime >= localAdsUseInterval) {
         // The time is stamped before anything is shown, so even a pass that shows nothing waits a
         // full interval before the next try.
         app.localAdLastTime = app.currentTimeSeconds();
         app.prefsEditor.putInt("LocalAdLastTime",app.currentTimeSeconds()).commit();
         boolean showed = false;
         // Local ads come first only when PUB.LocalAdsOnExitPre is 1. When one shows during a back
         // press, exitRequested makes onBackPressed keep the dialog up.
         if (app.getIntConfig("PUB.LocalAdsOnExitPre") == 1) {
            // show first if set
            showed = showLocalAd(afterAds);
            if (showed && afterAds) {
               exitRequested = true;
               return;
            }
         }
         if (!showed && app.adPending) {
            // else show app wall if available
            if (app.getIntConfig("PUB.APPB") == 1) {
               // The wall path is tried only when PUB.AppWallOnExit is 0. When it shows during a
               // back press, the default back handling runs here directly, and exitRequested stops
               // onBackPressed from running it again.
               if (app.getIntConfig("PUB.AppWallOnExit") == 0) {
                  if (showAppBrainOnExit()) {
                     showed = true;
                  }
               }
               if (showed && afterAds) {
                  super.onBackPressed();
                  exitRequested = true;
               }
            }
         }
         // Local ads serve as the last fallback when PUB.LocalAdsOnExitPost is 1 and nothing
         // earlier showed.
         if (!showed && app.getIntConfig("PUB.LocalAdsOnExitPost") == 1) {
            // show last if set
            showed = showLocalAd(afterAds);
            if (showed && afterAds) {
               exitRequested = true;
            }
         }
      }
   }

   protected boolean showAppBrainOnExit() {
      // returns true if the bonus apps or the app wall were shown
      boolean success = false;
      // Bonus apps take precedence and appear once per app version. If the stored BonusAppsOnce is
      // 0 and versionCode is 5, 5 is saved and the screen opens; once 5 is stored, this step is
      // skipped.
      if (app.getIntConfig("PUB.BonusApps") == 1 && app.getIntConfig("PUB.BonusAppsOnExit") == 1) {
         // check once already per version
         int bonusAppsShownOnce = app.prefs.getInt("BonusAppsOnce", 0);
         int versionCode = app.versionCode;
         if (versionCode != bonusAppsShownOnce) {
            app.prefsEditor.putInt("BonusAppsOnce", versionCode).commit();
            app.trackPage("ACTION/BonusAppsOnExit");
            Intent intent = new Intent(this, BonusAppsActivity.class);
            startActivityForResult(intent, 0);
            return true;
         }
      }
      if (app.getIntConfig("PUB.APPB") == 0) {
         return success;
      }
      try {
         int lastLaunchTime = app.prefs.getInt("AppBrainLaunch",0);
         int timeSeconds = app.currentTimeSeconds();
         int showInterstitialAppBrainInterval = app.getIntConfig("PUB.APPBInterval");
         // The interval is counted in days and defaults to 3 when zero, so by default the
         // interstitial shows at most once per 259200 seconds. The launch time is saved before
         // showing, so a failed show still waits out the interval.
         if (showInterstitialAppBrainInterval == 0) {
            showInterstitialAppBrainInterval = 3;
         }
         if (timeSeconds > lastLaunchTime + (24 * 60 * 60 * showInterstitialAppBrainInterval)) {
            app.prefsEditor.putInt("AppBrainLaunch", timeSeconds).commit();
            success = AppBrain.getAds().showInterstitial(this);
         }
      }
      catch (Exception e) {
         e.printStackTrace();
      }
      // Skips caused by the interval not yet passing are tracked as AppBrainSkip too.
      if (success) {
         app.trackEvent("ACTION/AppBrainInterstitial");
      }
      else {
         app.trackEvent("ACTION/AppBrainSkip");
      }

      return success;
   }

   boolean showLocalAd(boolean filterByTime) {
      // pick one random ad
      boolean success = false;
      // pick an ad
      JSONObject ad = pickLocalAd();
      if (ad != null) {
         // show alert dialog
         String adURL = ad.optString("URL");
         // The URL with :// collapsed to : serves as the label in tracking event names and is
         // passed to both button listeners.
         String adLabel = adURL.replaceAll("://",":");
         AlertDialog.Builder builder = new AlertDialog.Builder(this);
         builder.setCancelable(true);
         builder.setTitle(ad.optString("Title"));
         builder.setMessage(ad.optString("Main"));
         builder.setInverseBackgroundForced(true);
         // Button captions come from config; filterByTime is handed to both listeners together
         // with the URL and label.
         builder.setPositiveButton(app.getConfigValue("PUB.LocalAdsYesButton"),
               new LocalAdYesListener(this, this, adURL, adLabel,filterByTime));
         builder.setNegativeButton(app.getConfigValue("PUB.LocalAdsNoButton"),
               new LocalAdNoListener(this, adLabel, filterByTime, this));

         AlertDialog alert = builder.create();
         try {
            alert.show();
            // Showing is recorded through recordLocalAdHit with view false and click true, so the
            // second counter in this URL's stats increments. The two events are tracked only if
            // show did not throw, while success is true either way.
            recordLocalAdHit(adURL, false, true);
            app.trackEvent("ACTION/LocalAds/View");
            app.trackEvent("ACTION/LocalAds/" + adLabel + "/View");
         }
         catch (Exception e) {
            e.printStackTrace();
         }
         success = true;
      }
      return success;
   }

   /**
    * Stats for each URL are stored as views:clicks:time-of-last-update inside one JSON object in
    * preferences.
    */
   void recordLocalAdHit(String url, boolean view, boolean click) {
      JSONObject localAdsHits = null;
      if (url == null) {return;}
      String localAdsHitsString = app.prefs.getString("LocalAdsHits", "{}");
      try {
         localAdsHits = (JSONObject) new JSONTokener(localAdsHitsString).nextValue();
      }
      catch (Exception e) {
         e.printStackTrace();
      }
      String statsString = localAdsHits.optString(url);
      // init
      String[] stats = {"0","0","0"};
      // Only a well-formed three-number value is parsed; anything else restarts from 0:0.
      if (statsString != null && statsString.matches("^[0-9]+:[0-9]+:[0-9]+$")) {
         try {
            stats = statsString.split(":");
            if (stats[1] == null) {stats = null;}
         }
         catch (Exception e) {
            e.printStackTrace();
         }
      }
      int views = Integer.parseInt(stats[0]);
      int clicks = Integer.parseInt(stats[1]);
      // Counts outside 0 to 100 are reset to 0 before incrementing, so a stored 101 views becomes
      // 0, then 1 if view is true.
      if (views < 0 || views > 100) {views = 0;}
      if (clicks < 0 || clicks > 100) {clicks = 0;}
      try {
         if (view) {views++;}
         if (click) {clicks++;}
         // The third field is rewritten with the current time, which pickLocalAd compares against
         // the configured minimum delay.
         String newStats = "" + views + ":" +  clicks + ":" + app.currentTimeSeconds();
         localAdsHits.put(url, newStats);
      }
      catch (Exception e) {
         e.printStackTrace();
      }
      // write into preferences
      app.prefsEditor.putString("LocalAdsHits",localAdsHits.toString());
      app.prefsEditor.commit();
   }

   JSONObject pickLocalAd() {
      JSONObject bestAd = null;
      String localAdsHitsString = app.prefs.getString("LocalAdsHits", "{}");
      JSONObject localAdsHits;
      try {
         localAdsHits = (JSONObject) new JSONTokener(localAdsHitsString).nextValue();
      }
      catch (Exception e) {
         e.printStackTrace();
         localAdsHits = null;
      }
      // Limits come from config. A missing stats entry is read as 0:0:0, so its time check passes
      // whenever the delay does not exceed the current time.
      int maxViews = app.getIntConfig("PUB.LocalAdsViewsLimit");
      int maxClicks = app.getIntConfig("PUB.LocalAdsClicksLimit");
      int minDelaySeconds= app.getIntConfig("PUB.LocalAdsIntervalSeconds");

      // scan for an ad to show
      JSONObject ad = null;
      // Slots LocalAds0 through LocalAds10, eleven in all, are scanned in order, and the first
      // eligible ad that wins its random draw ends the scan.
      for (int i = 0; i <= 10; i++) {  // fixed num localads!
         String key = "PUB.LocalAds" + i;
         String URL = app.getConfigValue(key);
         if (URL != null) {
            ad = new JSONObject();
            // Each value holds up to four tab-separated fields: URL, title, main text and weight.
            // With fewer than four fields, one of the puts below throws and that slot is skipped.
            String[] parts = URL.split("\t", 4);
            URL = parts[0];
            // Only market, http or https links are eligible; other values are ignored.
            if (URL.matches("^(market|http|https)://.*$")) {
               // selectable
               if (localAdsHits != null) {
                  localAdsHitsString = localAdsHits.optString(URL);
                  // init
                  String[] stats = {"0","0","0"};
                  if (localAdsHitsString != null && localAdsHitsString.matches("^[0-9]+:[0-9]+:[0-9]+$")) {
                     try {
                        stats = localAdsHitsString.split(":");
                     }
                     catch (Exception e) {
                        e.printStackTrace();
                     }
                  }
                  int views = Integer.parseInt(stats[0]);
                  int clicks = Integer.parseInt(stats[1]);
                  int lastView = Integer.parseInt(stats[2]);
                  // skip ads that are maxed out or were shown too recently
                  if (views >= maxClicks || clicks >= maxViews || lastView + minDelaySeconds > app.currentTimeSeconds()) {
                     continue;
                  }
               }
               // add fields
               try {
                  ad.put("URL", URL);
                  ad.put("Title", parts[1]);
                  ad.put("Main", parts[2]);
                  ad.put("Weight", parts[3]);
               }
               catch (Exception e) {
                  e.printStackTrace();
                  continue;
               }
               // weighted random pick
               double rand = Math.random();
               if (ad.optDouble("Weight") > rand) {
                  bestAd = ad;
                  break;
               }
            }
         }
      }

      // if nothing, return no ad
      if (bestAd == null) {return null;}
      // An ad whose title and main text are both empty is not shown.
      if ((bestAd.optString("Title").length() == 0) && (bestAd.optString("Main").length() == 0)) {
         bestAd = null;
      }
      return bestAd;
   }

   public void shareApp() {
      app.trackEvent("ACTION/ShareAppMain");
      // When SHARE.All is set and the contacts qualify, the invite dialog replaces the simple
      // share. Otherwise the failure is tracked and the simple share runs instead.
      if (app.getIntConfig("SHARE.All") == 1) {
         if (canInviteAll()) {
            showInviteDialog();
            return;
         }
         else {
            app.trackEvent("ACTION/ShareAppAllErrorContacts");
         }
      }
      shareAppSimple();
   }

   void launchShare(boolean all) {
      String appName = app.getConfigValue("NAME");
      if (appName == null) {appName = "";}
      app.trackEvent("ACTION/ShareAppDo" + (all ? "All" : "Simple"));
      // The message names the app and the SHARE.URL config value. With all set it goes to the
      // collected contact numbers; otherwise it goes out with no recipients.
      String message = "Love this " + appName + " app!  Download it now: " + app.getConfigValue("SHARE.URL");
      if (all) {
         launchMessageToContacts(message, "" + appName + "!", "Share " + appName + "!");
      }
      else {
         launchMessage(message, "" + appName + "!", "Share " + appName + "!");
      }
   }

   private void shareAppSimple() {
      launchShare(false);
   }
   private void shareAppAll() {
      launchShare(true);
   }

   private void showInviteDialog() {
      // The All button and its body text appear only when canInviteAll holds; %N in the body is
      // replaced with the app name.
      boolean inviteAll = canInviteAll();
      app.trackEvent("ACTION/ShareAppAllMaybe");
      // event on share app click and best available "all"
      String title = app.getConfigOrDefault("SHARE.AllTitle", "Invite Friends");
      String yesButton = app.getConfigOrDefault("SHARE.AllButtonYes", "Yes");
      String allButton = app.getConfigOrDefault("SHARE.AllButtonAll", "All!");
      String noButton = app.getConfigOrDefault("SHARE.AllButtonNo", "No");
      String appName = app.getConfigOrDefault("NAME", "");
      String body = "";
      if (inviteAll) {
         body = app.getConfigOrDefault("SHARE.AllBodyAll", "Invite your Friends to Download %N now!");
      }
      else {
         body = app.getConfigOrDefault("SHARE.AllBody", "Invite your Friends to Download %N now!");
      }
      body = body.replace("%N", appName);
      // pop up alert dialog
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setCancelable(true);
      builder.setTitle(title);
      builder.setMessage(body);
      builder.setInverseBackgroundForced(true);
      builder.setPositiveButton(yesButton, new ShareAppYesListener(this));
      if (inviteAll) {
         builder.setNeutralButton(allButton, new ShareAppAllListener(this));
      }
      builder.setNegativeButton(noButton, new ShareAppNoListener(this));

      AlertDialog alert = builder.create();
      try {
         alert.show();
      }
      catch (Exception e) {
         e.printStackTrace();
      }
   }



   protected boolean canInviteAll() {
      boolean inviteAll = false;
      // Requires SHARE.All set to 1, a device id and at least three phone entries; any exception
      // means false.
      if (app.getIntConfig("SHARE.All") == 1) {
         try {
            if (hasDeviceId() && hasContacts()) {
               inviteAll = true;
            }
         }
         catch (Exception e) {
            e.printStackTrace();
         }
      } // all
      return inviteAll;
   }

   protected void loadInterstitial() {
      // Loads only while ads are pending, ML.Popup is 1 and an interstitial unit id exists. The
      // InMobi interstitial is prepared alongside as the fallback used by showInterstitial.
      if (app.adPending) {
         if (app.getIntConfig("ML.Popup") == 1) {
            if (app.interstitialAdUnitId != null) {
               // initialize an ad that we can use later
               // mopub interstitial
               try {
                  interstitialAd = new MoPubInterstitial(this, app.interstitialAdUnitId);
                  interstitialAd.setInterstitialAdListener(this);
                  interstitialAd.load();
               } // try
               catch (Exception e) {
                  e.printStackTrace();
               } 
               if (interstitialAd != null) {
               }

               // inmobi interstitial
               String inmobiInterstitialAdId = app.getConfigValue("ML.Popup.InmobiID");
               if (inmobiInterstitialAdId != null) {
                  try {
                     inmobiInterstitial = new IMAdInterstitial(this, inmobiInterstitialAdId);
                     inmobiInterstitial.loadNewAd(); // request new ad
                  } // try
                  catch (Exception e) {
                     e.printStackTrace();
                  } 
               }

            } // interstitialAdUnitId
         } // ML
      } // adPending
   }

   @Override
      public void onInterstitialLoaded(MoPubInterstitial interstitial) {
         app.trackPage("ACTION/AdInterstitialLoad");
      }

   @Override
      public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode error) {
         app.trackPage("ACTION/AdInterstitialLoadError/" + error);
      }

   @Override
      public void onInterstitialShown(MoPubInterstitial interstitial) {
      }

   /**
    * Reloading on dismissal keeps the next showInterstitial call from finding an ad that was
    * already used.
    */
   @Override
      public void onInterstitialDismissed(MoPubInterstitial interstitial) {
         if (interstitialAd != null) {
            interstitialAd.setInterstitialAdListener(this);
            interstitialAd.load();
         }
      }

   /*
    * Calls for interstitial display and returns
    * true if displayed, false if not (not ready/live)
    */

   protected boolean showInterstitial() {
      boolean showed = true;
      try {
         // Without a MoPub object, false is returned even if an InMobi ad is ready. InMobi is used
         // only when the MoPub object exists but is not ready.
         if (interstitialAd == null) {
            return false;
         }
         else if (interstitialAd.isReady()) {
            interstitialAd.show();
         }
         else if (inmobiInterstitial != null && IMAdInterstitial.State.READY.equals(inmobiInterstitial.getState())) {
            app.trackPage("ACTION/AdInterstitialView");
            app.trackPage("ACTION/AdInterstitialViewInmobi");
            inmobiInterstitial.show();
            return showed;
         }
         else {
            return false;
         }
         // The MoPub view is tracked after show. A tracking failure does not change the true
         // result, while a failure in show returns false.
         try {
            app.trackPage("ACTION/AdInterstitialView");
         }
         catch (Exception e) {
            e.printStackTrace();
         }
      }
      catch (Exception e) {
         showed = false;
         e.printStackTrace();
      }
      return showed;
   }
}
