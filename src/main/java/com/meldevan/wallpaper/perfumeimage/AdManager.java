/*
 * Loads and shows full-screen interstitial ads through the AdMob, Facebook or Unity Ads SDK. The
 * SDK is picked by comparing the current network name with three names read from
 * SharedPreferences. All state is static, so loadConfig and setNetwork must run before loadAndShow
 * or preload. loadAndShow displays through showLoaded as soon as the SDK reports a load, while
 * preload only loads, and the caller later asks isPreloaded and calls showPreloaded. Either
 * display path calls showAd at once or first opens the search wait screen, whose RESULT_OK result
 * reaches showAd through handleActivityResult. Daily counters of display starts and of ad
 * interactions are kept in the same preferences file.
 */
package com.meldevan.wallpaper.perfumeimage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

public class AdManager
{
    /**
     * The "malaysian" preferences, fetched again by almost every method. The listeners read
     * whichever instance was stored last, so they depend on some earlier call having set it.
     */
    private static SharedPreferences prefs;
    /**
     * Set to true by showLoaded and to false by showPreloaded. showAd reads it to choose between
     * the objects made by loadAndShow and those made by preload.
     */
    private static boolean fromCallback;
    /**
     * The activity from the latest loadAndShow or preload call. It is used for listener toasts
     * and, in showLoaded, as the Intent context.
     */
    private static Context toastContext;
    /**
     * Counts calls to loadAndShow and preload within this process. isPreloaded only checks that it
     * is non-zero.
     */
    private static int loadCount;

    /**
     * Null until the first showPreloaded call sets it, yet isPreloaded and showAd already pass it
     * to Toast.makeText.
     */
    private static Context appContext;

    /**
     * Written by both display paths and read nowhere in this class.
     */
    public static String shownPlacement;

    /**
     * Parsed once in loadConfig. It is used both as the startActivityForResult code and as the
     * value handleActivityResult must see before it shows.
     */
    private static int requestCode;
    /**
     * The activity from the latest load call. It is the reference for the class-name checks, the
     * host for Unity shows and the starter of the wait screen in showLoaded.
     */
    private static Activity activity;
    /**
     * The activity passed to showPreloaded. It starts the wait screen, so its activity result is
     * the one that must reach handleActivityResult.
     */
    private static Activity pendingActivity;

    /**
     * The three network names are compared with equals against the lowercased network. A stored
     * name with any capital letter can therefore never match, and if two names are equal the AdMob
     * branch wins, then Facebook, then Unity.
     */
    private static String facebookNetwork;
    private static String admobNetwork;
    private static String unityNetwork;
    private static String magnumDefault;

    public static String unityGameId = "", preloadUnityGameId = "";

    /**
     * Unity ids come from splitting an ad unit id of the form game#placement. The unprefixed pair
     * belongs to loadAndShow and the preload pair to preload.
     */
    public static String unityPlacementId = "", preloadUnityPlacementId = "", preloadedPlacement;

    /**
     * Appended to AdMob error codes and to several log messages.
     */
    private static String errorSuffix;

    private static String empty;
    private static String dashSeparator;
    private static com.facebook.ads.InterstitialAd facebookAd;

    public static InterstitialAd preloadedAdMobAd;
    private static InterstitialAd adMobAd;
    private static AdRequest adRequest;

    /**
     * Stored lowercased by setNetwork and null until then. Every branching method calls equals on
     * it, so a null throws, and the surrounding catch handles it where one exists.
     */
    private static String network;
    public static String lastPlacement;
    public static String loadedPlacement;

    /**
     * A null argument throws NullPointerException here, and nothing catches it.
     */
    public static void setNetwork(String network){
        AdManager.network = network.toLowerCase();
    }

    private static com.facebook.ads.InterstitialAd preloadedFacebookAd;

    /**
     * Reads its settings only while facebookNetwork is still null, so later calls return
     * immediately. Each string uses "" as its default when the key is absent.
     */
    public static void loadConfig(Activity activity){
        if(facebookNetwork == null){
            prefs = activity.getSharedPreferences("malaysian", Context.MODE_PRIVATE);
            loadCount = 0;
            empty = "";
            errorSuffix = prefs.getString("sinatra", empty);
            magnumDefault = prefs.getString("dashboard", empty);
            facebookNetwork = prefs.getString("workflow", empty);
            admobNetwork = prefs.getString("civil", empty);
            unityNetwork = prefs.getString("oversized", empty);
            // Throws NumberFormatException, which is not caught, unless "magnum" or its
            // "dashboard" fallback holds a decimal integer. This value is the request code matched
            // later in handleActivityResult.
            requestCode = Integer.parseInt(prefs.getString("magnum", magnumDefault));
            dashSeparator = "-";
        }
    }

    /**
     * Reads the per-placement count that showLoaded and showPreloaded add one to each time they
     * begin a display. It returns 0 when there has been none today.
     */
    public static long todayShows(Activity activity, String placement){
        // Throws NullPointerException if loadConfig has not run yet, because dashSeparator is still
        // null. java.sql.Date prints the local day as yyyy-mm-dd, so the key is "determines" +
        // yyyymmdd + placement and each day starts a new counter at 0.
        String key = ("determines" + new Date(System.currentTimeMillis()).toString().replace(dashSeparator, empty)) + placement;
        prefs = activity.getSharedPreferences("malaysian", Context.MODE_PRIVATE);
        return prefs.getLong(key, 0);

    }

    /**
     * Reads today's "showed" counter for the placement. AdMob onAdLeftApplication, Facebook
     * onAdClicked and a Unity finish that is COMPLETED or ERROR each add one to it. Placing
     * "showed" before or after the dash removal gives the same key, because "showed" itself has no
     * dash.
     */
    public static long todayClicks(Activity activity, String placement){
        String key = ("showed" + new Date(System.currentTimeMillis()).toString().replace(dashSeparator, empty)) + placement;
        prefs = activity.getSharedPreferences("malaysian", Context.MODE_PRIVATE);
        return prefs.getLong(key, 0);
    }

    /**
     * Counts every call as one entry and stores the new total under "thigh" + placement, even when
     * it returns false. The result also depends on "surrounded" + placement, which this class
     * reads but never writes. Null arguments throw on unboxing, and showEvery of 0 throws
     * ArithmeticException at the modulo.
     */
    public static Boolean shouldShowOnEntry(Activity activity, String placement, Long delayShow, Long showEvery, Long maxShown){
        prefs = activity.getSharedPreferences("malaysian", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        String count = "thigh" + placement;
        Long entryCount = prefs.getLong(count, 0);
        entryCount = entryCount + 1;
        editor.putLong(count, entryCount);
        editor.apply();
        prefs = activity.getSharedPreferences("malaysian", Context.MODE_PRIVATE);
        Long entryShown = prefs.getLong("surrounded" + placement, 0);
        // This is the number of entries after the first eligible one, so the first eligible entry
        // gives 0. For example, with delayShow 2 and showEvery 3, entries 1 and 2 give false,
        // entry 3 gives calc 0 (true), entries 4 and 5 give 1 and 2 (false), and entry 6 gives 3
        // (true).
        Long calc = entryCount - delayShow - 1;

        // The entryCount > delayShow test is checked first, so the modulo never sees the negative
        // calc values of the early entries.
        if(entryCount > delayShow && (calc % showEvery == 0) && entryShown < maxShown)
            return true;
        else
            return false;
    }

    /**
     * Loads an interstitial to show as soon as it arrives. waitTime is passed on to showLoaded, in
     * milliseconds. Callbacks read the static fields, so a later call
     * changes the activity and placement that an earlier listener reports to. network must be set
     * through setNetwork first; otherwise the NullPointerException lands in the catch below.
     */
    public static  void loadAndShow(String adUnitId, final Activity activity, final Long waitTime, final String placementName){
        // This runs before the try, so a null activity throws to the caller instead of reaching
        // the catch. It also gives the catch a non-null prefs to read.
        prefs = activity.getSharedPreferences("malaysian", Context.MODE_PRIVATE);
        try {
            AdManager.activity = activity;
            AdManager.toastContext = activity;
            loadedPlacement = placementName;
            lastPlacement = placementName;
            AdManager.loadCount++;
            // When network matches none of the three names, the chain ends with no else, so this
            // method loads nothing and shows no message.
            if(network.equals(admobNetwork)) {
                adMobAd = new InterstitialAd(activity);
                adMobAd.setAdUnitId(adUnitId);
                // Shared with preload, which overwrites it with a fresh request.
                adRequest = new AdRequest.Builder().build();

                adMobAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        if(adMobAd != null) {
                            // Uses the activity from the latest call rather than the one captured
                            // here. showLoaded sets fromCallback, so showAd shows this ad rather
                            // than the one loaded by preload.
                            showLoaded(AdManager.activity, waitTime, placementName);

                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Errors always go to standard output. The toast appears only when the
                        // boolean "swingers" preference is true, and every toast in this class
                        // uses the same rule.
                        System.out.println(errorCode + errorSuffix);
                        if (prefs.getBoolean("swingers", false))
                            Toast.makeText(toastContext, errorCode + errorSuffix, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdLeftApplication() {
                        // Two counters go up together: one for the placement and a daily total
                        // named by the "emission" string. loadedPlacement is read when the
                        // callback fires, so a later loadAndShow call moves the count to its own
                        // placement.
                        SharedPreferences.Editor editor = prefs.edit();
                        String today = new Date(System.currentTimeMillis()).toString();
                        String key = ("showed" + today).replace(dashSeparator, empty) + loadedPlacement;
                        Long count = prefs.getLong(key, 0);
                        editor.putLong(key, count + 1);

                        String key2 = ("showed" + today.replace(dashSeparator, empty)) + prefs.getString("emission", empty);
                        Long totalCount = prefs.getLong(key2, 0);
                        editor.putLong(key2, totalCount + 1);

                        editor.apply();
                        // Fetched again through the activity from the latest load call, which must
                        // not be null at that point.
                        prefs = AdManager.activity.getSharedPreferences("malaysian", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdClosed() {}

                });

                adMobAd.loadAd(adRequest);
            }
            else if(network.equals(facebookNetwork)){
                facebookAd = new com.facebook.ads.InterstitialAd(activity, adUnitId);
                facebookAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        System.out.println(adError.getErrorMessage());
                        if (prefs.getBoolean("swingers", false))
                            Toast.makeText(toastContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // release destroys Facebook ads but leaves this field set, so this check
                        // only skips a load that happens before any assignment.
                        if(facebookAd != null)
                            showLoaded(AdManager.activity, waitTime, placementName);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences.Editor editor = prefs.edit();
                        String today = new Date(System.currentTimeMillis()).toString();
                        String key = ("showed" + today).replace(dashSeparator, empty) + loadedPlacement;
                        Long count = prefs.getLong(key, 0);
                        editor.putLong(key, count + 1);

                        String key2 = ("showed" + today.replace(dashSeparator, empty)) + prefs.getString("emission", empty);
                        Long totalCount = prefs.getLong(key2, 0);
                        editor.putLong(key2, totalCount + 1);

                        editor.apply();
                        prefs = AdManager.activity.getSharedPreferences("malaysian", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                });

                facebookAd.loadAd();

            }
            else if(network.equals(unityNetwork)){
                // "123#video" gives game "123" and placement "video". Both "a#b#c" and "abc#" fail
                // the two-part test: the first gives three parts, and in the second split drops
                // the trailing empty part, which leaves one. The Unity fields are cleared first,
                // so a malformed id leaves them empty.
                String[] unitySplit = adUnitId.split("#");
                unityGameId = "";
                unityPlacementId = "";
                if(unitySplit.length == 2) {
                    unityGameId = unitySplit[0];
                    unityPlacementId = unitySplit[1];

                    // When the placement is already ready, no listener is registered and
                    // showLoaded is never called from here, so this call then shows nothing.
                    if(!UnityAds.isReady(unityPlacementId)) {
                        UnityAds.initialize(AdManager.activity, unityGameId, new IUnityAdsListener() {

                            @Override
                            public void onUnityAdsReady(String placement) {
                                // The comparison is against the static unityPlacementId when the
                                // callback fires. Ready events for other placements, or after a
                                // newer call has changed the id, do not start a display.
                                if(placement.equals(unityPlacementId))
                                    showLoaded(AdManager.activity, waitTime, placementName);

                            }

                            @Override
                            public void onUnityAdsStart(String placement) {
                            }

                            @Override
                            public void onUnityAdsFinish(String placement, UnityAds.FinishState result) {
                                // A finish that is COMPLETED or ERROR adds to the interaction
                                // counters, while SKIPPED adds nothing.
                                if (result == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String today = new Date(System.currentTimeMillis()).toString();
                                    String key = ("showed" + today).replace(dashSeparator, empty) + loadedPlacement;
                                    Long count = prefs.getLong(key, 0);
                                    editor.putLong(key, count + 1);

                                    String key2 = ("showed" + today.replace(dashSeparator, empty)) + prefs.getString("emission", empty);
                                    Long totalCount = prefs.getLong(key2, 0);
                                    editor.putLong(key2, totalCount + 1);

                                    editor.apply();
                                    prefs = AdManager.activity.getSharedPreferences("malaysian", Context.MODE_PRIVATE);
                                }
                                else if (result == UnityAds.FinishState.SKIPPED) {
                                } else if (result == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String today = new Date(System.currentTimeMillis()).toString();
                                    String key = ("showed" + today).replace(dashSeparator, empty) + loadedPlacement;
                                    Long count = prefs.getLong(key, 0);
                                    editor.putLong(key, count + 1);

                                    String key2 = ("showed" + today.replace(dashSeparator, empty)) + prefs.getString("emission", empty);
                                    Long totalCount = prefs.getLong(key2, 0);
                                    editor.putLong(key2, totalCount + 1);

                                    editor.apply();
                                    prefs = AdManager.activity.getSharedPreferences("malaysian", Context.MODE_PRIVATE);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                                System.out.println(message);
                                if(prefs.getBoolean("swingers", false))
                                    Toast.makeText(toastContext, message, Toast.LENGTH_LONG).show();
                            }
                        }, prefs.getBoolean("swingers", false));
                    }
                }
                else{
                    // This else belongs to the two-part check. The "outrageous" message here is
                    // shown for a malformed Unity id, not for an unknown network.
                    if(prefs.getBoolean("swingers", false))
                        Toast.makeText(toastContext, prefs.getString("outrageous", empty), Toast.LENGTH_LONG).show();
                }
            }
        }
        catch (Exception ex)
        {
            // Any exception from the load steps, such as a null network, ends here. Nothing is
            // rethrown and no retry is made.
            System.out.println(ex.getMessage());
            if(prefs.getBoolean("swingers", false))
                Toast.makeText(toastContext, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Preloads without showing. isPreloaded reports whether the ad is ready, and showPreloaded displays it
     * later. placementName names the counters.
     */
    public static  void preload(String adUnitId, final Activity activity, final String placementName){
        prefs = activity.getSharedPreferences("malaysian", Context.MODE_PRIVATE);
        try {
            AdManager.activity = activity;
            AdManager.toastContext = activity;
            // preloadedPlacement names the counters written by the AdMob and Facebook preload
            // listeners.
            AdManager.preloadedPlacement = placementName;
            lastPlacement = preloadedPlacement;
            AdManager.loadCount++;
            // Both load paths bump loadCount, and isPreloaded treats 0 as "nothing loaded yet".
            if(network.equals(admobNetwork)) {
                // This is a separate object from adMobAd, so a loadAndShow call that runs
                // meanwhile does not replace the preloaded ad.
                preloadedAdMobAd = new InterstitialAd(activity);
                preloadedAdMobAd.setAdUnitId(adUnitId);
                adRequest = new AdRequest.Builder().build();

                preloadedAdMobAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {

                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.e("reged", errorCode + errorSuffix);
                        if (prefs.getBoolean("swingers", false))
                            Toast.makeText(toastContext, errorCode + errorSuffix, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdLeftApplication() {
                        SharedPreferences.Editor editor = prefs.edit();
                        String today = new Date(System.currentTimeMillis()).toString();
                        String key = ("showed" + today).replace(dashSeparator, empty) + preloadedPlacement;
                        Long count = prefs.getLong(key, 0);
                        editor.putLong(key, count + 1);

                        String key2 = ("showed" + today.replace(dashSeparator, empty)) + prefs.getString("emission", empty);
                        Long totalCount = prefs.getLong(key2, 0);
                        editor.putLong(key2, totalCount + 1);

                        editor.apply();
                        prefs = AdManager.activity.getSharedPreferences("malaysian", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdClosed() {

                    }

                });

                preloadedAdMobAd.loadAd(adRequest);
            }
            else if(network.equals(facebookNetwork)){
                preloadedFacebookAd = new com.facebook.ads.InterstitialAd(activity, adUnitId);
                preloadedFacebookAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.e("reged", adError.getErrorMessage() + errorSuffix);
                        if (prefs.getBoolean("swingers", false))
                            Toast.makeText(toastContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences.Editor editor = prefs.edit();
                        String today = new Date(System.currentTimeMillis()).toString();
                        String key = ("showed" + today).replace(dashSeparator, empty) + preloadedPlacement;
                        Long count = prefs.getLong(key, 0);
                        editor.putLong(key, count + 1);

                        String key2 = ("showed" + today.replace(dashSeparator, empty)) + prefs.getString("emission", empty);
                        Long totalCount = prefs.getLong(key2, 0);
                        editor.putLong(key2, totalCount + 1);

                        editor.apply();
                        prefs = AdManager.activity.getSharedPreferences("malaysian", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });

                preloadedFacebookAd.loadAd();

            }
            else if(network.equals(unityNetwork)){
                // Splits the id with the same game#placement rule as loadAndShow. Here a malformed
                // id only leaves the preload ids empty, without any toast.
                String[] unitySplit = adUnitId.split("#");
                preloadUnityGameId = "";
                preloadUnityPlacementId = "";
                if(unitySplit.length == 2) {
                    preloadUnityGameId = unitySplit[0];
                    preloadUnityPlacementId = unitySplit[1];

                    // If the placement is already ready, initialize is skipped, and isPreloaded
                    // can still report true.
                    if(!UnityAds.isReady(preloadUnityPlacementId)) {
                        UnityAds.initialize(AdManager.activity, preloadUnityGameId, new IUnityAdsListener() {

                            @Override
                            public void onUnityAdsReady(String placement) {
                            }

                            @Override
                            public void onUnityAdsStart(String placement) {
                            }

                            @Override
                            public void onUnityAdsFinish(String placement, UnityAds.FinishState result) {
                                if (result == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String today = new Date(System.currentTimeMillis()).toString();
                                    String key = ("showed" + today).replace(dashSeparator, empty) + loadedPlacement;
                                    Long count = prefs.getLong(key, 0);
                                    editor.putLong(key, count + 1);

                                    String key2 = ("showed" + today.replace(dashSeparator, empty)) + prefs.getString("emission", empty);
                                    Long totalCount = prefs.getLong(key2, 0);
                                    editor.putLong(key2, totalCount + 1);

                                    editor.apply();
                                    prefs = AdManager.activity.getSharedPreferences("malaysian", Context.MODE_PRIVATE);
                                }
                                else if (result == UnityAds.FinishState.SKIPPED) {
                                } else if (result == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String today = new Date(System.currentTimeMillis()).toString();
                                    String key = ("showed" + today).replace(dashSeparator, empty) + loadedPlacement;
                                    Long count = prefs.getLong(key, 0);
                                    editor.putLong(key, count + 1);

                                    String key2 = ("showed" + today.replace(dashSeparator, empty)) + prefs.getString("emission", empty);
                                    Long totalCount = prefs.getLong(key2, 0);
                                    editor.putLong(key2, totalCount + 1);

                                    editor.apply();
                                    prefs = AdManager.activity.getSharedPreferences("malaysian", Context.MODE_PRIVATE);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                                System.out.println(message);
                                if(prefs.getBoolean("swingers", false))
                                    Toast.makeText(toastContext, message, Toast.LENGTH_LONG).show();
                            }
                        }, prefs.getBoolean("swingers", false));
                    }
                }
            }
            else {
                // Shown only for a network that matches none of the three names.
                if(prefs.getBoolean("swingers",false))
                    Toast.makeText(toastContext, toastContext.getSharedPreferences("malaysian", Context.MODE_PRIVATE).getString("outrageous", empty), Toast.LENGTH_LONG).show();
            }
        }
        catch (Exception ex)
        {
            System.out.println(ex.getMessage());
            Log.e("reged", ex.getMessage() + errorSuffix);
            if(prefs.getBoolean("swingers", false))
                Toast.makeText(toastContext, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns true only when the caller is the same activity class as the last load, at least one
     * load has run, and the ad loaded by preload is ready. A null in either activity gives false.
     */
    public static boolean isPreloaded(Activity activity){
        if(AdManager.activity == null)
            return false;
        if(activity == null)
            return false;
        prefs = activity.getSharedPreferences("malaysian", Context.MODE_PRIVATE);
        // The check uses the local class name, so two separate instances of the same activity
        // class pass it.
        if(!AdManager.activity.getLocalClassName().equals(activity.getLocalClassName()))
            return false;
        try {
            if(loadCount == 0)
                return  false;

            // The AdMob and Facebook results come from the SDK's own loaded flag on the object
            // made by preload. The ad made by loadAndShow is never consulted.
            if(network.equals(admobNetwork)) {
                if(preloadedAdMobAd == null)
                    return false;
                return preloadedAdMobAd.isLoaded();
            }
            else if(network.equals(facebookNetwork)) {
                if(preloadedFacebookAd == null)
                    return false;
                return preloadedFacebookAd.isAdLoaded();
            }
            else if(network.equals(unityNetwork)){
                // This clears the loadAndShow Unity ids as a side effect of checking. Only the
                // preload placement is tested.
                unityGameId = "";
                unityPlacementId = "";
                return UnityAds.isReady(preloadUnityPlacementId);
            }
            else {
                if(prefs.getBoolean("swingers", false)) {
                    Toast.makeText(appContext, prefs.getString("outrageous", empty), Toast.LENGTH_LONG).show();
                }
            }
        }
        catch (Exception e){
            Log.e("reged", e.getMessage() + errorSuffix);
            if(prefs.getBoolean("swingers", false))
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();

            return false;
        }
        return false;
    }

    /**
     * Shows the ad preloaded by preload; clearing fromCallback makes showAd choose it. It shows
     * nothing if the calling activity class differs from the one that loaded. A null
     * AdManager.activity throws here, and the catch absorbs it.
     */
    public static void showPreloaded(Activity activity, long waitTime, String placementName){
        // This runs before the try, so a null activity throws to the caller.
        prefs = activity.getSharedPreferences("malaysian", Context.MODE_PRIVATE);
        fromCallback = false;
        try
        {
            pendingActivity = activity;
            // appContext is set here and nowhere else, so isPreloaded and showAd have no toast
            // context until this call has run.
            appContext = activity.getApplicationContext();
            // On a class mismatch the "towards" message may appear. The method then returns
            // without counting a display and without showing anything.
            if(!AdManager.activity.getLocalClassName().equals(pendingActivity.getLocalClassName())){
                if(prefs.getBoolean("swingers",false))
                    Toast.makeText(appContext, prefs.getString("towards", empty), Toast.LENGTH_LONG).show();
                return;
            }
            shownPlacement = placementName;
            SharedPreferences.Editor editor = prefs.edit();
            String today = new Date(System.currentTimeMillis()).toString();
            // Daily "determines" counters, per placement and in total, are read back by todayShows.
            String key = ("determines" + today).replace(dashSeparator, empty) + placementName;
            Long count = prefs.getLong(key, 0);
            editor.putLong(key, count + 1);

            // The total counter uses the same "emission" suffix as the interaction totals, but
            // with the "determines" prefix.
            String key2 = ("determines" + today).replace(dashSeparator, empty) + prefs.getString("emission", empty);
            Long totalCount = prefs.getLong(key2, 0);
            editor.putLong(key2, totalCount + 1);

            editor.apply();
            prefs = activity.getSharedPreferences("malaysian", Context.MODE_PRIVATE);

            // A non-zero wait first opens search for that many milliseconds. The ad is shown
            // later, from handleActivityResult, once that screen returns RESULT_OK.
            if (waitTime != 0) {
                // The search screen reads "vishal" as its wait in milliseconds and shows "upside"
                // as centred text.
                Intent intent = new Intent(appContext, search.class);
                intent.putExtra("vishal", waitTime);
                intent.putExtra("upside", prefs.getString("upside", empty));
                pendingActivity.startActivityForResult(intent, requestCode);
            } else
                showAd();
        }
        catch (Exception ex)
        {
            Log.e("reged", ex.getMessage() + errorSuffix);
            if(prefs.getBoolean("swingers", false))
                Toast.makeText(appContext, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Display path for ads loaded by loadAndShow. It sets fromCallback so showAd picks those objects,
     * and it counts the same daily "determines" keys as showPreloaded.
     */
    public static void showLoaded(Activity activity, long waitTime, String placementName){
        // Unlike showPreloaded, this skips the class-name check and uses the activity argument
        // only to reach the preferences.
        prefs = activity.getSharedPreferences("malaysian", Context.MODE_PRIVATE);
        fromCallback = true;
        try
        {
            shownPlacement = placementName;
            SharedPreferences.Editor editor = prefs.edit();
            String today = new Date(System.currentTimeMillis()).toString();
            String key = ("determines" + today).replace(dashSeparator, empty) + placementName;
            Long count = prefs.getLong(key, 0);
            editor.putLong(key, count + 1);

            String key2 = ("determines" + today).replace(dashSeparator, empty) + prefs.getString("emission", empty);
            Long totalCount = prefs.getLong(key2, 0);
            editor.putLong(key2, totalCount + 1);

            editor.apply();
            prefs = activity.getSharedPreferences("malaysian", Context.MODE_PRIVATE);
            // A zero wait shows at once. Any other value, including a negative one, opens the wait
            // screen, and search only finishes on its own for a positive wait.
            if (waitTime != 0) {
                // The "active" value is switched to the "listening" setting before the wait screen
                // opens. showAd switches it to "abundant" just before the ad shows.
                prefs.edit().putString("active", prefs.getString("listening", empty)).apply();
                // The Intent is built on toastContext, but the screen is started from
                // AdManager.activity. Both come from the latest load call, not from the activity
                // argument.
                Intent intent = new Intent(toastContext, search.class);
                intent.putExtra("vishal", waitTime);
                intent.putExtra("upside", prefs.getString("upside", empty));
                AdManager.activity.startActivityForResult(intent, requestCode);
            } else {
                showAd();
            }
        }
        catch (Exception ex)
        {
            if(prefs.getBoolean("swingers", false))
                Toast.makeText(toastContext, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * AdMob objects are dropped by nulling their fields. Facebook objects are destroyed through
     * the SDK, but their fields stay set. Unity state is left alone. A null network makes the
     * whole call do nothing.
     */
    public static void release(Activity activity){
        try
        {
            if(network != null) {
                if (network.equals(admobNetwork)) {
                    if (adMobAd != null)
                        adMobAd = null;
                    if (preloadedAdMobAd != null)
                        preloadedAdMobAd = null;
                } else if (network.equals(facebookNetwork)){
                    if(preloadedFacebookAd != null)
                        preloadedFacebookAd.destroy();
                    if (facebookAd != null)
                        facebookAd.destroy();
                }
                else if(network.equals(unityNetwork)){

                }
                else if (prefs.getBoolean("swingers", false))
                    Toast.makeText(activity, prefs.getString("outrageous", empty), Toast.LENGTH_LONG).show();
            }
        }
        catch (Exception ex)
        {
            Log.e("reged", ex.getMessage());
            if(prefs.getBoolean("swingers", false))
                Toast.makeText(activity, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The first argument is the request code. Only the code set in loadConfig, together with RESULT_OK,
     * leads to the ad being shown.
     */
    static void handleActivityResult(int resultCode, int result, Intent data){
        // Any other code, or a RESULT_CANCELED from a back press on the wait screen, leaves the ad
        // unshown.
        if (resultCode == requestCode && result == Activity.RESULT_OK) {
            showAd();
        }
    }

    /**
     * Shows whichever ad the latest showLoaded or showPreloaded selected through fromCallback. It needs
     * prefs and network set by earlier calls, or the catch absorbs the failure.
     */
    static void showAd(){
        try
        {
            // Read once, then written into "active" right before any show call, reversing the
            // "listening" value set when the wait screen opened.
            String activeValue = prefs.getString("abundant", empty);
            if(network.equals(admobNetwork)) {
                // fromCallback was set by the most recent showLoaded or showPreloaded call. A null
                // ad object on the chosen side means nothing is shown and "active" is left
                // unchanged.
                if(fromCallback) {
                    if (adMobAd != null) {
                        prefs.edit().putString("active", activeValue).apply();
                        adMobAd.show();
                    }
                }
                else {
                    if (preloadedAdMobAd != null) {
                        prefs.edit().putString("active", activeValue).apply();
                        preloadedAdMobAd.show();
                    }
                }
            }
            else if(network.equals(facebookNetwork)) {
                if(fromCallback) {
                    if (facebookAd != null) {
                        prefs.edit().putString("active", activeValue).apply();
                        facebookAd.show();
                    }
                }
                else {
                    if (preloadedFacebookAd != null) {
                        prefs.edit().putString("active", activeValue).apply();
                        preloadedFacebookAd.show();
                    }
                }
            }
            else if(network.equals(unityNetwork)) {

                if (fromCallback) {
                    prefs.edit().putString("active", activeValue).apply();
                    // Unity ads show on the activity that last loaded, not the one that called
                    // showPreloaded.
                    UnityAds.show(activity, unityPlacementId);
                }
                else {
                    prefs.edit().putString("active", activeValue).apply();
                    // No readiness check is made before either Unity show. Whether the placement
                    // is ready is left to UnityAds.show and the earlier isPreloaded call.
                    UnityAds.show(activity, preloadUnityPlacementId);
                }
            }
            else {
                // Reached when network matches none of the names. It only shows the "outrageous"
                // message, using appContext.
                if(prefs.getBoolean("swingers",false))
                    Toast.makeText(appContext, prefs.getString("outrageous", empty), Toast.LENGTH_LONG).show();
            }
        }
        catch (Exception ex)
        {
            Log.e("reged", ex.getMessage());
            if(prefs.getBoolean("swingers", false))
                Toast.makeText(appContext, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
