package com.meldevan.wallpaper.perfumeimage;

/**
 * Pairs the settings with their version, telefonsex. thorough stays null until set.
 */
public class VersionedSettings {
    public long telefonsex;
    public AppSettings thorough;
}
