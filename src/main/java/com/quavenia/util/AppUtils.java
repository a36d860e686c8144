package com.quavenia.util;

/**
 * QuaveniaUtils under a second name: the same helpers, reading and writing the same preferences.
 */
public class AppUtils extends QuaveniaUtils {}
