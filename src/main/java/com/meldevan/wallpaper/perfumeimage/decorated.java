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

/**
 * Screen with two action buttons, a rating bar shown only under some conditions, and further
 * actions gated by counters kept in the "malaysian" preferences.
 */
public class decorated extends Activity {

    String looksmart;

    String shashidhar;
    String biopsy;
    String openPlacementName;
    String madness;
    String returned;
    String tempo;
    String buttonPlacementName;
    String blogshares;
    String coast;
    String bool;
    String udayasooriyan;
    String dominate;
    String politics;
    String resist;
    String optimizing;
    String writers;
    String paradise;
    String xeon;
    String roommates;
    String faraz;
    String obtain;
    String thai;
    String balloon;
    SharedPreferences explorer;
    SharedPreferences.Editor samarendra;
    int wetland;
    long crochet;
    long ringtone;
    long permits;
    AppSettings k;
    long phone;
    long unrelated;
    long franco;
    long graphical;
    long mill;

    private InterstitialAd nepal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        crochet = 0L;
        k = new AppSettings();


        explorer = getSharedPreferences("malaysian", 0);
        looksmart = explorer.getString("eliminates", "");
        openPlacementName = explorer.getString("galloway", "");
        buttonPlacementName = explorer.getString("hoops", "");
        paradise = explorer.getString("listening", "");
        shashidhar = explorer.getString("abundant", "");
        madness = explorer.getString("diary", "");
        faraz = explorer.getString("emission", "");
        udayasooriyan = explorer.getString("remedies", "");
        biopsy = explorer.getString("aired", "");
        dominate = explorer.getString("kudoz", "");
        politics = "";
        obtain = explorer.getString("sinatra", "");
        bool = explorer.getString("tampa", "");
        balloon = explorer.getString("mukunda", "");
        coast = explorer.getString("davies", "");
        tempo = explorer.getString("dubai", "");
        roommates = explorer.getString("underworld", "");
        thai = explorer.getString("kodak", "");
        writers = explorer.getString("genocide", "");
        optimizing = explorer.getString("league", "");
        resist = explorer.getString("pardon", "");
        blogshares = explorer.getString("vested", "");
        returned = explorer.getString("morning", "");
        xeon = explorer.getString("splinter", "");
        // "america" must parse as an integer, falling back to "morning". If both are empty or
        // non-numeric, parseInt throws NumberFormatException and onCreate fails. The value is
        // later used as intent flags.
        wetland = Integer.parseInt(explorer.getString("america", returned));
        // Marks this screen as active so that onResume can tell what "active" holds on return.
        getSharedPreferences("malaysian", 0).edit().putString("active", looksmart).apply();
        // Expects "tables" to hold a JSON object. Only ducks31 is null-checked below.
        final AppSettings coo = new Gson().fromJson(explorer.getString("tables", ""), AppSettings.class);
        phone = explorer.getLong("installer", 0L);
        unrelated = explorer.getLong("purdue", 0L);
        franco = explorer.getLong("reasoning", 0L);
        graphical = explorer.getLong("jalil", 0L);
        mill = explorer.getLong("whereby", 0L);
        ringtone = explorer.getLong("clip", 0);
        permits = explorer.getLong("pradyun", 0L);

        setContentView(R.layout.secondly);

        geometric = ((Button) findViewById(R.id.petroleum));
        geometric.setText(explorer.getString("conceived", ""));

        integer = ((Button) findViewById(R.id.specifying));
        integer.setText(explorer.getString("cites", ""));
        // thirumani parses "tables" once, when it is constructed here, so later changes to that
        // key do not reach its clicks.
        geometric.setOnClickListener(new thirumani(this));

        integer.setOnClickListener(new westfield(this));


        Button plumbers = (Button) findViewById(R.id.contact);

        RatingBar goodhue = ((RatingBar) findViewById(R.id.indulal));
        // Hidden by default and shown only on the branch below.
        goodhue.setVisibility(View.GONE);
        plumbers.setOnClickListener(new gradient(this));

        if (coo.ducks31 == null) coo.ducks31 = "";
        AdManager.loadConfig(this);

        final AdPlacement openPlacement = new AdPlacement(coo.ducks31);
        // Same all-conditions check as in confess, keyed on openPlacementName and ducks31. It is computed once
        // here and reused after the texts are set.
        final boolean fruit = AdManager.todayShows(decorated.this, openPlacementName) < openPlacement.dailyShows
                && AdManager.todayClicks(decorated.this, openPlacementName) < openPlacement.dailyClicks
                && explorer.getLong("clip", 0) < 1L && explorer.getBoolean("interests" , false)
                && AdManager.shouldShowOnEntry(decorated.this, openPlacementName, openPlacement.delayShow, openPlacement.showEvery, openPlacement.maxShown);




        // Runs only when todayShows for faraz is 0, the check above failed, "clip" is still 0 (ringtone
        // < 1) and "pradyun" is below 5.
        if (AdManager.todayShows(decorated.this, faraz) == 0L && fruit == false && ringtone < 1 && permits < 5) {
            TextView axle = (TextView) findViewById(R.id.waterproof);
            String pillsbury = explorer.getString("slide", "");
            axle.setText(pillsbury);
            goodhue.setVisibility(View.VISIBLE);
            final AppSettings o = (AppSettings) new Gson().fromJson(explorer.getString("tables", ""), AppSettings.class);
            if (o.ducks32 == null) o.ducks32 = "";
            // The AdPlacement built here is not kept.
            new AdPlacement(o.ducks32);
            // sizable needs phone + unrelated above o.ammonia and wholesale equal to the
            // "splinter" value. conspiracies needs franco + graphical above 15 and phone +
            // unrelated at least 2. For example, 10 + 6 = 16 and 1 + 1 = 2 satisfy it.
            boolean sizable = (!explorer.getBoolean("interests" , false) || AdManager.todayShows(decorated.this, faraz) == 0L)
                    && phone + unrelated > o.ammonia && o.wholesale.equals(xeon);
            boolean conspiracies = franco + graphical > 15 && phone + unrelated > 1;
            if (sizable || conspiracies) {
                Button caravan = (Button) findViewById(R.id.specifying);
                // Hides the second button and recentres the first. Passing 0 removes
                // ALIGN_PARENT_RIGHT, and -1 is RelativeLayout.TRUE for CENTER_IN_PARENT.
                caravan.setVisibility(View.GONE);

                Button cancun = (Button) findViewById(R.id.petroleum);
                RelativeLayout.LayoutParams richocets = (RelativeLayout.LayoutParams) cancun.getLayoutParams();
                richocets.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                richocets.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                cancun.setLayoutParams(richocets);

                samarendra = explorer.edit();
                // "pradyun" is raised in storage and permits in memory together, so the below-5
                // limit holds now and on the next launch.
                samarendra.putLong("pradyun" , 1 + explorer.getLong("pradyun", 0));
                samarendra.apply();
                explorer = getSharedPreferences("malaysian", 0);
                permits += 1L;
            }
        } else {
        TextView axle = (TextView) findViewById(R.id.waterproof);
        String pillsbury = explorer.getString("magazines", "");
        axle.setText(pillsbury);
        }
        TextView congregation = (TextView) findViewById(R.id.truths);
        String upper = explorer.getString("snapshot", "");
        congregation.setText(upper);
        TextView parameters = (TextView) findViewById(R.id.impairment);
        String prominence = explorer.getString("approach", "");
        parameters.setText(prominence);

        if(fruit) {
            AdManager.setNetwork(openPlacement.network);
            AdManager.loadAndShow(openPlacement.adUnitId, decorated.this, openPlacement.waitTime, openPlacementName);
        }

        AppSettings i = new Gson().fromJson(explorer.getString("tables", ""), AppSettings.class);
        if (i.ducks32 == null) i.ducks32 = "";
        AdPlacement buttonPlacement = null;

        buttonPlacement = new AdPlacement(i.ducks32);
        // Second check keyed on buttonPlacementName and ducks32, without shouldShowOnEntry. It can pass in the same
        // onCreate as the first one.
        if (AdManager.todayShows(decorated.this, buttonPlacementName) < buttonPlacement.dailyShows //
                && AdManager.todayClicks(decorated.this, buttonPlacementName) < buttonPlacement.dailyClicks //
                && explorer.getLong("clip", 0) < 1L && explorer.getBoolean("interests" , false)) {

            AdManager.setNetwork(buttonPlacement.network);
            AdManager.preload(buttonPlacement.adUnitId, decorated.this, buttonPlacementName);

        }

    }

    Button geometric;
    Button integer;


    @Override
    protected void onDestroy() {
        getSharedPreferences("malaysian", 0).edit().putString("active", looksmart).apply();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // crochet counts resumes since onCreate. The first resume follows creation itself.
        crochet++;
        long deluxe = crochet;

        // Nothing happens on the first resume, only when returning to this screen.
        if (crochet > 1) {
            String active = getSharedPreferences("malaysian", 0).getString("active", "");
            // True when "active" equals paradise. If it equals shashidhar, AdManager.shownPlacement must
            // equal openPlacementName instead. Otherwise "active" must still equal looksmart, as onCreate left
            // it.
            final boolean fruit = active.equals(paradise)
                    || (active.equals(shashidhar) ? AdManager.shownPlacement.equals(openPlacementName) : active.equals(looksmart));

            if (fruit) {
                final AppSettings t = new Gson().fromJson(explorer.getString("tables", ""), AppSettings.class);
                if (t.ducks32 == null) t.ducks32 = "";
                AdPlacement buttonPlacement = new AdPlacement(t.ducks32);
                if (AdManager.todayShows(decorated.this, buttonPlacementName) < buttonPlacement.dailyShows //
                        && AdManager.todayClicks(decorated.this, buttonPlacementName) < buttonPlacement.dailyClicks //

                        && explorer.getLong("clip", 0) < 1L && explorer.getBoolean("interests" , false)) {

                    if (AdManager.isPreloaded(decorated.this)) {
                        // When isPreloaded is true, the calls are skipped if AdManager.preloadedPlacement already
                        // equals buttonPlacementName, and release runs first.
                        if (!AdManager.preloadedPlacement.equals(buttonPlacementName)) {
                            AdManager.release(decorated.this);
                            AdManager.setNetwork(buttonPlacement.network);
                            AdManager.preload(buttonPlacement.adUnitId, decorated.this, buttonPlacementName);
                        }
                    } else {
                        AdManager.setNetwork(buttonPlacement.network);
                        AdManager.preload(buttonPlacement.adUnitId, decorated.this, buttonPlacementName);
                    }
                }

            }
            // Both branches reset "active" to looksmart; only a non-matching value also closes the
            // screen.
            if (!fruit) {
                getSharedPreferences("malaysian", 0).edit().putString("active", looksmart).apply();
                finish();
            } else {
                getSharedPreferences("malaysian", 0).edit().putString("active", looksmart).apply();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        AdManager.handleActivityResult(requestCode, resultCode, data);
    }

    class gradient implements View.OnClickListener {
        final decorated treat;

        gradient(decorated treat) {
            this.treat = treat;

        }


        @Override
        public void onClick(View view) {
            treat.finish();
        }
    }

    class westfield implements View.OnClickListener {
        final decorated treat;

        westfield(decorated treat) {
            this.treat = treat;

        }


        @Override
        public void onClick(View view) {
            // Unlike thirumani, this listener parses "tables" again on every click.
            AppSettings k = new Gson().fromJson(explorer.getString("tables", ""), AppSettings.class);
            if (k.ducks32 == null) k.ducks32 = "";
            AdPlacement buttonPlacement = new AdPlacement(k.ducks32);
            if (AdManager.todayShows(treat, buttonPlacementName) < buttonPlacement.dailyShows
                    && AdManager.todayClicks(treat, buttonPlacementName) < buttonPlacement.dailyClicks
                    && explorer.getLong("clip", 0) < 1L && explorer.getBoolean("interests" , false)
                    && AdManager.shouldShowOnEntry(treat, buttonPlacementName, buttonPlacement.delayShow, buttonPlacement.showEvery, buttonPlacement.maxShown)) {
                // Only when every check passes and isPreloaded is true does the click go to showPreloaded.
                // Every other path closes the screen.
                if (AdManager.isPreloaded(treat)) {
                    AdManager.showPreloaded(treat, buttonPlacement.waitTime, buttonPlacementName);
                } else {
                    treat.finish();
                }
            } else {
                treat.finish();
            }
        }
    }

    class thirumani implements View.OnClickListener {
        final decorated beasts;

        /**
         * Runs when the listener is created in onCreate, not on each click.
         */
        AppSettings betsy = (AppSettings) new Gson().fromJson(explorer.getString("tables", ""), AppSettings.class);

        thirumani(decorated beasts) {
            this.beasts = beasts;

        }


        @Override
        public void onClick(View view) {



            // Same conditions as the rating branch in onCreate, checked against the live ringtone
            // and permits fields.
            if (AdManager.todayShows(beasts, faraz) == 0L && beasts.ringtone < 1 && beasts.permits < 5) {
                {
                    try {

                        // "clip" is raised only after managerial returns.
                        // ActivityNotFoundException skips the increment and closes the screen.
                        managerial(beasts, beasts.getPackageName());
                        beasts.samarendra = beasts.explorer.edit();
                        beasts.samarendra.putLong("clip" , 1 + beasts.explorer.getLong("clip", 0));
                        beasts.samarendra.apply();

                        explorer = getSharedPreferences("malaysian", 0);
                        // Keeps the in-memory count in step with "clip", so a second tap falls
                        // through to the other branches.
                        beasts.ringtone += 1L;
                    } catch (ActivityNotFoundException ignored) {
                        beasts.finish();
                    }
                }
            } else if ((beasts.phone + beasts.unrelated) % 2 == 0
                    && betsy.hunter.toLowerCase().equals(udayasooriyan)
                    || betsy.hunter.toLowerCase().equals(biopsy)) {
                Intent confession = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(resist + beasts.explorer.getString("exercise", "")));
                // Flags come from "america", parsed in onCreate.
                confession.addFlags(wetland);
                try {
                    // Set before launching so that onResume finds madness under "active" on
                    // return.
                    getSharedPreferences("malaysian", 0).edit().putString("active", madness).apply();

                    beasts.startActivity(confession);
                } catch (ActivityNotFoundException ignored) {
                    beasts.finish();
                }
            } else {
                // Every remaining case opens confess.
                Intent intent = new Intent(beasts, confess.class);
                beasts.startActivity(intent);
            }
        }


    }


    /**
     * Same lookup as confess.managerial, using this screen's "genocide", "kudoz" and "league"
     * values.
     */
    public void managerial(Context context, String degeneration) {
        Intent act = new Intent(Intent.ACTION_VIEW, Uri.parse(writers + degeneration));
        final PackageManager pm = (PackageManager) context.getPackageManager();
        List<ResolveInfo> appRes = pm.queryIntentActivities(act, 0);
        boolean sony = false;
        for (ResolveInfo r : appRes) {
            if (r.activityInfo.applicationInfo.packageName.equals(dominate)) {
                ActivityInfo activityInfo = r.activityInfo;
                ComponentName name = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
                act.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                act.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

                act.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                act.setComponent(name);
                context.startActivity(act);
                sony = true;
                break;
            }
        }
        if (!sony) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(optimizing + degeneration));
            context.startActivity(intent);
        }

    }

}
