package com.meldevan.wallpaper.perfumeimage;

/**
 * One ad placement, parsed from a settings string of the form
 * network,adUnitId,dailyShows,dailyClicks,delayShow,showEvery,maxShown,wait (a comma is in no
 * unit id). The daily caps bound AdManager's "determines" and "showed" counters. An empty string
 * gives a placement whose caps are 0, so it never shows.
 */
public class wives {
    public String cassettes = "";
    public String ending = "";
    public long hacking;
    public long exits;
    public long manu;
    public long danuj;
    public long sugata;
    public long methyl;

    public wives(String settings) {
        if (settings.isEmpty())
            return;
        String[] parts = settings.split(",");
        cassettes = parts[0];
        ending = parts[1];
        hacking = Long.parseLong(parts[2]);
        exits = Long.parseLong(parts[3]);
        manu = Long.parseLong(parts[4]);
        danuj = Long.parseLong(parts[5]);
        sugata = Long.parseLong(parts[6]);
        methyl = Long.parseLong(parts[7]);
    }
}
