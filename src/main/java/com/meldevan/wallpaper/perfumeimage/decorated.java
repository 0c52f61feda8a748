/*
 * Builds a screen whose button labels, messages and links all come from the "malaysian"
 * SharedPreferences file, plus a close button. On creation it may show a rating panel and hide the
 * ad button, show an opening ad, and preload a button ad through AdManager. The rate button either
 * opens this app's store page and raises "clip", opens a stored link, or starts confess. The ad
 * button shows the preloaded ad or closes the screen. The listeners and confess write the shared
 * "active" key, and onResume reads it when the user comes back to decide whether to refresh the
 * preload or finish.
 */
package com.meldevan.wallpaper.perfumeimage;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import java.util.List;

public class decorated extends Activity {

    /**
     * Read from "eliminates". "active" is reset to this value in onCreate, onResume and onDestroy,
     * and onResume compares against it.
     */
    String activeValue;

    /**
     * onResume compares "active" with adActiveValue; a match then also requires
     * AdManager.shownPlacement to equal openPlacementName.
     */
    String adActiveValue;
    String biopsy;
    /**
     * Placement for the ad that may show once during onCreate.
     */
    String openPlacementName;
    /**
     * RateButtonClick writes this value under "active" just before it opens the stored link.
     */
    String linkActiveValue;
    String returned;
    String tempo;
    /**
     * Placement for the ad preloaded in onCreate and onResume and shown by AdButtonClick.
     */
    String buttonPlacementName;
    String blogshares;
    String coast;
    String bool;
    /**
     * Compared with AppSettings.hunter, lowercased, in RateButtonClick's link branch, together
     * with biopsy.
     */
    String udayasooriyan;
    String storePackage;
    String empty;
    String linkPrefix;
    String webUriPrefix;
    String storeUriPrefix;
    /**
     * A value under "active" that equals this always counts as an expected return in onResume.
     */
    String waitActiveValue;
    String xeon;
    String roommates;
    /**
     * Placement whose todayShows must be 0 for the rating panel and for the rate button's store
     * branch.
     */
    String totalPlacementName;
    String obtain;
    String thai;
    String balloon;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    /**
     * Flags added to the link intent. Parsed from "america", or from "morning" when "america" is
     * absent; either must hold a decimal integer, or Integer.parseInt throws
     * NumberFormatException.
     */
    int linkFlags;
    /**
     * Resumes since the last onCreate, which lets onResume skip the one that follows creation.
     */
    long resumeCount;
    /**
     * In-memory copy of "clip". RateButtonClick raises it together with the stored value.
     */
    long rateCount;
    /**
     * In-memory copy of "pradyun", the number of times the rating panel has been shown. It is
     * capped below 5.
     */
    long ratePromptCount;
    AppSettings k;
    /**
     * setCount and saveCount ("installer", "purdue") feed the rating-panel thresholds.
     * totalSetCount and totalSaveCount ("reasoning", "jalil") feed the over-15 test.
     */
    long setCount;
    long saveCount;
    long totalSetCount;
    long totalSaveCount;
    long launchCount;

    private InterstitialAd nepal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resetting here means that after any recreation the first onResume is again the one
        // skipped.
        resumeCount = 0L;
        k = new AppSettings();


        prefs = getSharedPreferences("malaysian", MODE_PRIVATE);
        activeValue = prefs.getString("eliminates", "");
        openPlacementName = prefs.getString("galloway", "");
        buttonPlacementName = prefs.getString("hoops", "");
        waitActiveValue = prefs.getString("listening", "");
        adActiveValue = prefs.getString("abundant", "");
        linkActiveValue = prefs.getString("diary", "");
        totalPlacementName = prefs.getString("emission", "");
        udayasooriyan = prefs.getString("remedies", "");
        biopsy = prefs.getString("aired", "");
        storePackage = prefs.getString("kudoz", "");
        empty = "";
        obtain = prefs.getString("sinatra", "");
        bool = prefs.getString("tampa", "");
        balloon = prefs.getString("mukunda", "");
        coast = prefs.getString("davies", "");
        tempo = prefs.getString("dubai", "");
        roommates = prefs.getString("underworld", "");
        thai = prefs.getString("kodak", "");
        storeUriPrefix = prefs.getString("genocide", "");
        webUriPrefix = prefs.getString("league", "");
        linkPrefix = prefs.getString("pardon", "");
        blogshares = prefs.getString("vested", "");
        returned = prefs.getString("morning", "");
        xeon = prefs.getString("splinter", "");
        linkFlags = Integer.parseInt(prefs.getString("america", returned));
        // Sets the baseline "active" value that onResume expects to find when nothing else has
        // changed it.
        getSharedPreferences("malaysian", MODE_PRIVATE).edit().putString("active", activeValue).apply();
        final AppSettings settings = new Gson().fromJson(prefs.getString("tables", ""), AppSettings.class);
        setCount = prefs.getLong("installer", 0L);
        saveCount = prefs.getLong("purdue", 0L);
        totalSetCount = prefs.getLong("reasoning", 0L);
        totalSaveCount = prefs.getLong("jalil", 0L);
        launchCount = prefs.getLong("whereby", 0L);
        rateCount = prefs.getLong("clip", 0);
        ratePromptCount = prefs.getLong("pradyun", 0L);

        // The content view is set after the preference reads and before any findViewById call.
        setContentView(R.layout.secondly);

        rateButton = findViewById(R.id.petroleum);
        rateButton.setText(prefs.getString("conceived", ""));

        adButton = findViewById(R.id.specifying);
        adButton.setText(prefs.getString("cites", ""));
        // RateButtonClick parses "tables" once, when it is constructed here, so later changes to that
        // key do not reach its clicks.
        rateButton.setOnClickListener(new RateButtonClick(this));

        adButton.setOnClickListener(new AdButtonClick(this));


        Button closeButton = findViewById(R.id.contact);

        RatingBar ratingBar = findViewById(R.id.indulal);
        // Hidden by default. Only the rating branch below makes it visible.
        ratingBar.setVisibility(View.GONE);
        closeButton.setOnClickListener(new CloseClick(this));

        if (settings.ducks31 == null) settings.ducks31 = "";
        AdManager.loadConfig(this);

        final AdPlacement openPlacement = new AdPlacement(settings.ducks31);
        // Same all-conditions check as in confess, keyed on openPlacementName and ducks31. It is computed once
        // here and reused after the texts are set.
        final boolean openAdDue = AdManager.todayShows(decorated.this, openPlacementName) < openPlacement.dailyShows
                && AdManager.todayClicks(decorated.this, openPlacementName) < openPlacement.dailyClicks
                && prefs.getLong("clip", 0) < 1L && prefs.getBoolean("interests" , false)
                && AdManager.shouldShowOnEntry(decorated.this, openPlacementName, openPlacement.delayShow, openPlacement.showEvery, openPlacement.maxShown);




        // Runs only when todayShows for totalPlacementName is 0, the check above failed, "clip" is still 0 (rateCount
        // < 1) and "pradyun" is below 5.
        if (AdManager.todayShows(decorated.this, totalPlacementName) == 0L && openAdDue == false && rateCount < 1 && ratePromptCount < 5) {
            // The rating panel replaces the message with "slide" and shows the rating bar.
            TextView messageView = findViewById(R.id.waterproof);
            messageView.setText(prefs.getString("slide", ""));
            ratingBar.setVisibility(View.VISIBLE);
            final AppSettings rateSettings = new Gson().fromJson(prefs.getString("tables", ""), AppSettings.class);
            if (rateSettings.ducks32 == null) rateSettings.ducks32 = "";
            // The AdPlacement built here is not kept.
            new AdPlacement(rateSettings.ducks32);
            // sizable needs setCount + saveCount above rateSettings.ammonia and wholesale equal to the
            // "splinter" value. conspiracies needs totalSetCount + totalSaveCount above 15 and setCount +
            // saveCount at least 2. For example, 10 + 6 = 16 and 1 + 1 = 2 satisfy it.
            boolean sizable = (!prefs.getBoolean("interests" , false) || AdManager.todayShows(decorated.this, totalPlacementName) == 0L)
                    && setCount + saveCount > rateSettings.ammonia && rateSettings.wholesale.equals(xeon);
            boolean conspiracies = totalSetCount + totalSaveCount > 15 && setCount + saveCount > 1;
            if (sizable || conspiracies) {
                Button hiddenButton = findViewById(R.id.specifying);
                // Hides the second button and recentres the first. Passing 0 removes
                // ALIGN_PARENT_RIGHT.
                hiddenButton.setVisibility(View.GONE);

                Button centredButton = findViewById(R.id.petroleum);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) centredButton.getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                centredButton.setLayoutParams(params);

                editor = prefs.edit();
                // "pradyun" is raised in storage and ratePromptCount in memory together, so the below-5
                // limit holds now and on the next launch.
                editor.putLong("pradyun" , 1 + prefs.getLong("pradyun", 0));
                editor.apply();
                // Takes a fresh handle on the same file. ratePromptCount is updated by hand just
                // after.
                prefs = getSharedPreferences("malaysian", MODE_PRIVATE);
                ratePromptCount += 1L;
            }
        } else {
        // When the rating branch is skipped, the message shows "magazines" instead.
        TextView messageView = findViewById(R.id.waterproof);
        messageView.setText(prefs.getString("magazines", ""));
        }
        TextView headerView = findViewById(R.id.truths);
        headerView.setText(prefs.getString("snapshot", ""));
        TextView actionView = findViewById(R.id.impairment);
        actionView.setText(prefs.getString("approach", ""));

        // The opening ad is started only after all the texts have been set.
        if(openAdDue) {
            AdManager.setNetwork(openPlacement.network);
            AdManager.loadAndShow(openPlacement.adUnitId, decorated.this, openPlacement.waitTime, openPlacementName);
        }

        AppSettings buttonSettings = new Gson().fromJson(prefs.getString("tables", ""), AppSettings.class);
        if (buttonSettings.ducks32 == null) buttonSettings.ducks32 = "";
        AdPlacement buttonPlacement = new AdPlacement(buttonSettings.ducks32);
        // Second check keyed on buttonPlacementName and ducks32, without shouldShowOnEntry. It can pass in the same
        // onCreate as the first one.
        if (AdManager.todayShows(decorated.this, buttonPlacementName) < buttonPlacement.dailyShows //
                && AdManager.todayClicks(decorated.this, buttonPlacementName) < buttonPlacement.dailyClicks //
                && prefs.getLong("clip", 0) < 1L && prefs.getBoolean("interests" , false)) {

            AdManager.setNetwork(buttonPlacement.network);
            // Preloading here lets AdButtonClick show the ad at once through showPreloaded.
            AdManager.preload(buttonPlacement.adUnitId, decorated.this, buttonPlacementName);

        }

    }

    /**
     * Assigned in onCreate from R.id.petroleum and R.id.specifying. Their click listeners are
     * attached right after.
     */
    Button rateButton;
    Button adButton;


    @Override
    protected void onDestroy() {
        // Restores the baseline "active" value as this screen is destroyed.
        getSharedPreferences("malaysian", MODE_PRIVATE).edit().putString("active", activeValue).apply();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // resumeCount counts resumes since onCreate. The first resume follows creation itself.
        resumeCount++;

        // Nothing happens on the first resume, only when returning to this screen.
        if (resumeCount > 1) {
            String active = getSharedPreferences("malaysian", MODE_PRIVATE).getString("active", "");
            // True when "active" equals waitActiveValue. If it equals adActiveValue, AdManager.shownPlacement must
            // equal openPlacementName instead. Otherwise "active" must still equal activeValue, as onCreate left
            // it.
            final boolean expectedReturn = active.equals(waitActiveValue)
                    || (active.equals(adActiveValue) ? AdManager.shownPlacement.equals(openPlacementName) : active.equals(activeValue));

            if (expectedReturn) {
                final AppSettings settings = new Gson().fromJson(prefs.getString("tables", ""), AppSettings.class);
                if (settings.ducks32 == null) settings.ducks32 = "";
                AdPlacement buttonPlacement = new AdPlacement(settings.ducks32);
                // Same limits as the preload check in onCreate, re-evaluated because counts may
                // have changed while the user was away.
                if (AdManager.todayShows(decorated.this, buttonPlacementName) < buttonPlacement.dailyShows //
                        && AdManager.todayClicks(decorated.this, buttonPlacementName) < buttonPlacement.dailyClicks //

                        && prefs.getLong("clip", 0) < 1L && prefs.getBoolean("interests" , false)) {

                    if (AdManager.isPreloaded(decorated.this)) {
                        // When isPreloaded is true, the calls are skipped if AdManager.preloadedPlacement already
                        // equals buttonPlacementName, and release runs first.
                        if (!AdManager.preloadedPlacement.equals(buttonPlacementName)) {
                            AdManager.release(decorated.this);
                            AdManager.setNetwork(buttonPlacement.network);
                            AdManager.preload(buttonPlacement.adUnitId, decorated.this, buttonPlacementName);
                        }
                    } else {
                        // With nothing preloaded, the button placement is preloaded fresh.
                        AdManager.setNetwork(buttonPlacement.network);
                        AdManager.preload(buttonPlacement.adUnitId, decorated.this, buttonPlacementName);
                    }
                }

            }
            // Both branches reset "active" to activeValue; only a non-matching value also closes the
            // screen.
            if (!expectedReturn) {
                getSharedPreferences("malaysian", MODE_PRIVATE).edit().putString("active", activeValue).apply();
                finish();
            } else {
                getSharedPreferences("malaysian", MODE_PRIVATE).edit().putString("active", activeValue).apply();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        AdManager.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Closes the given screen. The screen passed in is the enclosing instance itself.
     */
    class CloseClick implements View.OnClickListener {
        final decorated screen;

        CloseClick(decorated screen) {
            this.screen = screen;

        }


        @Override
        public void onClick(View view) {
            screen.finish();
        }
    }

    /**
     * Re-applies the full entry check to the button placement before showing the preloaded ad.
     */
    class AdButtonClick implements View.OnClickListener {
        final decorated screen;

        AdButtonClick(decorated screen) {
            this.screen = screen;

        }


        @Override
        public void onClick(View view) {
            // Unlike RateButtonClick, this listener parses "tables" again on every click.
            AppSettings settings = new Gson().fromJson(prefs.getString("tables", ""), AppSettings.class);
            if (settings.ducks32 == null) settings.ducks32 = "";
            AdPlacement buttonPlacement = new AdPlacement(settings.ducks32);
            if (AdManager.todayShows(screen, buttonPlacementName) < buttonPlacement.dailyShows
                    && AdManager.todayClicks(screen, buttonPlacementName) < buttonPlacement.dailyClicks
                    && prefs.getLong("clip", 0) < 1L && prefs.getBoolean("interests" , false)
                    && AdManager.shouldShowOnEntry(screen, buttonPlacementName, buttonPlacement.delayShow, buttonPlacement.showEvery, buttonPlacement.maxShown)) {
                // Only when every check passes and isPreloaded is true does the click go to showPreloaded.
                // Every other path closes the screen.
                if (AdManager.isPreloaded(screen)) {
                    // waitTime comes from the freshly parsed ducks32 placement.
                    AdManager.showPreloaded(screen, buttonPlacement.waitTime, buttonPlacementName);
                } else {
                    screen.finish();
                }
            } else {
                screen.finish();
            }
        }
    }

    /**
     * Picks one of three outcomes per click: the store page for this app, a stored link, or the
     * confess screen.
     */
    class RateButtonClick implements View.OnClickListener {
        final decorated screen;

        /**
         * This initializer reads the enclosing prefs when the listener is constructed, before the
         * constructor body runs.
         */
        AppSettings settings = new Gson().fromJson(prefs.getString("tables", ""), AppSettings.class);

        RateButtonClick(decorated screen) {
            this.screen = screen;

        }


        @Override
        public void onClick(View view) {



            // Same conditions as the rating branch in onCreate, checked against the live rateCount
            // and ratePromptCount fields.
            if (AdManager.todayShows(screen, totalPlacementName) == 0L && screen.rateCount < 1 && screen.ratePromptCount < 5) {
                {
                    try {

                        // "clip" is raised only after openStorePage returns.
                        // ActivityNotFoundException skips the increment and closes the screen.
                        openStorePage(screen, screen.getPackageName());
                        screen.editor = screen.prefs.edit();
                        screen.editor.putLong("clip" , 1 + screen.prefs.getLong("clip", 0));
                        screen.editor.apply();

                        // Unqualified prefs and getSharedPreferences refer to the enclosing
                        // instance, which is the same object as screen.
                        prefs = getSharedPreferences("malaysian", MODE_PRIVATE);
                        screen.rateCount += 1L;
                    } catch (ActivityNotFoundException ignored) {
                        screen.finish();
                    }
                }
            } else if ((screen.setCount + screen.saveCount) % 2 == 0
                    && settings.hunter.toLowerCase().equals(udayasooriyan)
                    || settings.hunter.toLowerCase().equals(biopsy)) {
                // The URI is linkPrefix followed by the value stored under "exercise".
                Intent linkIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(linkPrefix + screen.prefs.getString("exercise", "")));
                linkIntent.addFlags(linkFlags);
                try {
                    // Set before launching so that onResume finds linkActiveValue under "active" on
                    // return.
                    getSharedPreferences("malaysian", MODE_PRIVATE).edit().putString("active", linkActiveValue).apply();

                    screen.startActivity(linkIntent);
                } catch (ActivityNotFoundException ignored) {
                    screen.finish();
                }
            } else {
                // Opens confess on top of this screen without finishing it, so going back returns
                // here and onResume runs.
                Intent intent = new Intent(screen, confess.class);
                screen.startActivity(intent);
            }
        }


    }


    /**
     * Same lookup as confess.openStorePage, using this screen's "genocide", "kudoz" and "league"
     * values.
     */
    public void openStorePage(Context context, String appId) {
        Intent act = new Intent(Intent.ACTION_VIEW, Uri.parse(storeUriPrefix + appId));
        final PackageManager pm = context.getPackageManager();
        List<ResolveInfo> appRes = pm.queryIntentActivities(act, 0);
        boolean opened = false;
        for (ResolveInfo r : appRes) {
            if (r.activityInfo.applicationInfo.packageName.equals(storePackage)) {
                ActivityInfo activityInfo = r.activityInfo;
                ComponentName name = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
                act.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                act.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

                act.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                act.setComponent(name);
                context.startActivity(act);
                opened = true;
                break;
            }
        }
        if (!opened) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(webUriPrefix + appId));
            // Unlike the confess version, this fallback has no try block, so
            // ActivityNotFoundException reaches the caller. RateButtonClick catches it and
            // finishes the screen.
            context.startActivity(intent);
        }

    }

}
