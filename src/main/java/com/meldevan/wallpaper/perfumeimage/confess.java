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
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.List;

/**
 * Screen listing several entries, each with a title, a shared caption and an image that opens a
 * stored id. All text and link parts come from the "malaysian" preferences.
 */
public class confess extends Activity {

    String asin;
    SharedPreferences.Editor samarendra;
    SharedPreferences explorer;
    String writers;
    String optimizing;
    String placementName;
    String resist;
    String blogshares;

    String dominate;
    String bring;
    String politics;

    String poster;

    public void exits(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.treo);
        Button neglect = (Button) findViewById(R.id.neglect);

        neglect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });


        // Every missing key falls back to politics, the empty string. Unset entries then show
        // blank text, and their images open the bare prefix.
        explorer = getSharedPreferences("malaysian", 0);
        politics = "";
        bring = explorer.getString("mihir", politics);
        placementName = explorer.getString("pick", politics);
        writers = explorer.getString("genocide", politics);
        optimizing = explorer.getString("league", politics);
        resist = explorer.getString("pardon", politics);
        blogshares = explorer.getString("vested", politics);
        dominate = explorer.getString("kudoz", politics);
        asin = explorer.getString("kalki", politics);
        poster = explorer.getString("schooling", politics);
        // Stores this screen's value under "active". decorated.onResume reads that key back to
        // decide whether to stay open.
        getSharedPreferences("malaysian", 0).edit().putString("active", bring).apply();


        final TextView a_dulloo = (TextView) findViewById(R.id.passed);
        a_dulloo.setText(explorer.getString("khushal", politics));

        final TextView indulal = (TextView) findViewById(R.id.lore);
        indulal.setText(explorer.getString("bling", politics));

        final ImageView hooper = (ImageView) findViewById(R.id.recall);

        final TextView puspa = (TextView) findViewById(R.id.thangarajan);
        // The same "raja" caption is placed under every image below.
        puspa.setText(explorer.getString("raja", politics));

        hooper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each image passes its own stored id to managerial. An empty id still launches,
                // using only the prefix.
                managerial(confess.this, explorer.getString("shaped", politics));
            }
        });


        final TextView priya = (TextView) findViewById(R.id.umbrella);
        priya.setText(explorer.getString("tulsa", politics));

        final ImageView vilba = (ImageView) findViewById(R.id.prevailing);

        final TextView ponds = (TextView) findViewById(R.id.glamour);
        ponds.setText(explorer.getString("raja", politics));

        vilba.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                managerial(confess.this, explorer.getString("offline", politics));
            }
        });

        final TextView cement = (TextView) findViewById(R.id.malhar);
        cement.setText(explorer.getString("bundles", politics));

        final ImageView paint = (ImageView) findViewById(R.id.upholstery);

        final TextView grass = (TextView) findViewById(R.id.uttam);
        grass.setText(explorer.getString("raja", politics));

        paint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                managerial(confess.this, explorer.getString("charters", politics));
            }
        });

        final TextView grave = (TextView) findViewById(R.id.harris);
        grave.setText(explorer.getString("fixtures", politics));

        final ImageView metal = (ImageView) findViewById(R.id.jenya);

        final TextView netting = (TextView) findViewById(R.id.scored);
        netting.setText(explorer.getString("raja", politics));

        metal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                managerial(confess.this, explorer.getString("radhak", politics));
            }
        });

        final TextView glass = (TextView) findViewById(R.id.disasters);
        glass.setText(explorer.getString("dwelling", politics));

        final ImageView plywood = (ImageView) findViewById(R.id.react);

        final TextView plastering = (TextView) findViewById(R.id.fronts);
        plastering.setText(explorer.getString("raja", politics));

        plywood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                managerial(confess.this, explorer.getString("diffuse", politics));
            }
        });

        final TextView rodents = (TextView) findViewById(R.id.breaks);
        rodents.setText(explorer.getString("riddle", politics));

        final ImageView plumbing = (ImageView) findViewById(R.id.demons);

        final TextView florescent = (TextView) findViewById(R.id.concerto);
        florescent.setText(explorer.getString("raja", politics));

        plumbing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                managerial(confess.this, explorer.getString("shawn", politics));
            }
        });

        final TextView watching = (TextView) findViewById(R.id.reboot);
        watching.setText(explorer.getString("produced", politics));

        final ImageView restriction = (ImageView) findViewById(R.id.laws);

        final TextView permillets = (TextView) findViewById(R.id.lekh);
        permillets.setText(explorer.getString("raja", politics));

        restriction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                managerial(confess.this, explorer.getString("fracture", politics));
            }
        });

        final TextView arcade = (TextView) findViewById(R.id.namdev);
        arcade.setText(explorer.getString("tesco", politics));

        final ImageView hundred = (ImageView) findViewById(R.id.administer);

        final TextView academy = (TextView) findViewById(R.id.flavored);
        academy.setText(explorer.getString("raja", politics));

        hundred.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                managerial(confess.this, explorer.getString("theatres", politics));
            }
        });

        final RelativeLayout finders = (RelativeLayout) findViewById(R.id.mainLL);
        finders.setBackgroundColor(Color.rgb(0, 0, 0));
        // Expects "tables" to hold a JSON object. Only the ducks41 field is null-checked below.
        AppSettings k = new Gson().fromJson(explorer.getString("tables", ""), AppSettings.class);

        // Makes sure AdPlacement is built from an empty string rather than null when the field is
        // absent.
        if (k.ducks41 == null) k.ducks41 = "";
        AdManager.loadConfig(this);

        final AdPlacement placement = new AdPlacement(k.ducks41);

        // All five conditions must hold. "clip" below 1 means that stored counter was never
        // incremented, and "interests" defaults to false. Because && short-circuits, shouldShowOnEntry runs
        // only when the earlier checks pass.
        boolean displaying = AdManager.todayShows(confess.this, placementName) < placement.dailyShows && AdManager.todayClicks(confess.this, placementName) < placement.dailyClicks && explorer.getLong("clip", 0) < 1L && explorer.getBoolean("interests" , false) && AdManager.shouldShowOnEntry(confess.this, placementName, placement.delayShow, placement.showEvery, placement.maxShown);
        if (displaying) {
            AdManager.setNetwork(placement.network);
            AdManager.loadAndShow(placement.adUnitId, confess.this, placement.waitTime, placementName);

        }
    }


    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.round, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_share) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            // The shared text is the "league" prefix joined with this app's package name.
            // managerial falls back to the same prefix.
            intent.putExtra(Intent.EXTRA_TEXT, optimizing + getPackageName());
            // The MIME type is read from "kalki" rather than fixed.
            intent.setType(asin);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    /**
     * Opens writers + id with the activity of the package stored under "kudoz" when that package
     * can handle it. Otherwise it opens optimizing + id with whatever handler the system chooses.
     */
    public void managerial(Context context, String jartelira) {
        String appName = jartelira;
        String packageName = dominate;
        boolean installed = false;
        Intent act = new Intent(Intent.ACTION_VIEW, Uri.parse(writers + appName));
        final PackageManager pm = (PackageManager) context.getPackageManager();
        List<ResolveInfo> appRes = pm.queryIntentActivities(act, 0);
        for (ResolveInfo r : appRes) {
            if (r.activityInfo.applicationInfo.packageName.equals(packageName)) {
                ActivityInfo activityInfo = r.activityInfo;
                ComponentName name = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
                // Starts the target in its own task, reusing or clearing activities above it if it
                // is already running.
                act.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                act.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

                act.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                act.setComponent(name);
                context.startActivity(act);
                installed = true;
                // Only the first matching resolver is used.
                break;
            }
        }
        // With no handler for the URI nothing opens and the screen stays.
        if (!installed) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(optimizing + appName));
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException ignored) {
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are passed straight to AdManager.handleActivityResult; nothing else is done with them here.
        AdManager.handleActivityResult(requestCode, resultCode, data);


    }

}
