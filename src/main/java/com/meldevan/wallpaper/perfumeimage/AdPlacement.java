package com.meldevan.wallpaper.perfumeimage;

/**
 * One ad placement, parsed from a settings string of the form
 * network,adUnitId,dailyShows,dailyClicks,delayShow,showEvery,maxShown,waitTime (a comma is in no
 * unit id). The daily caps bound AdManager's "determines" and "showed" counters. An empty string
 * gives a placement whose caps are 0, so it never shows.
 */
public class AdPlacement {
    public String network = "";
    public String adUnitId = "";
    public long dailyShows;
    public long dailyClicks;
    public long delayShow;
    public long showEvery;
    public long maxShown;
    public long waitTime;

    public AdPlacement(String settings) {
        if (settings.isEmpty())
            return;
        String[] parts = settings.split(",");
        network = parts[0];
        adUnitId = parts[1];
        dailyShows = Long.parseLong(parts[2]);
        dailyClicks = Long.parseLong(parts[3]);
        delayShow = Long.parseLong(parts[4]);
        showEvery = Long.parseLong(parts[5]);
        maxShown = Long.parseLong(parts[6]);
        waitTime = Long.parseLong(parts[7]);
    }
}
