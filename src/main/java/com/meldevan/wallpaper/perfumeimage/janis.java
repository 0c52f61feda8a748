package com.meldevan.wallpaper.perfumeimage;

/**
 * Pairs a long with an example instance. thorough stays null until set.
 */
public class janis {
    public long telefonsex;
    public example thorough;
}
