package com.meldevan.wallpaper.perfumeimage;

/**
 * The app's settings, stored by field name. Fields stay null or zero until assigned.
 */
public class AppSettings {
    public String wholesale;
    public long baladhi;
    public String hunter;
    public long prix;
    public long shifting;
    public long ammonia;
    public long strauss;
    public String spots;
    public String expect;

    public String ducks11;
    public String ducks12;
    public String ducks21;
    public String ducks22;

    public String ducks31;
    public String ducks32;

    public String ducks41;
    public String ducks42;
}
