/*
 * Both maps are static and shared by the whole process. They hold the same labels as keys and are
 * cleared and refilled together by one server reply.
 */
package com.quavenia.util;

import java.util.HashMap;

/**
 * Maps a circle label of R.array.circle_array to its plans code and its recharge id. Empty until
 * QuaveniaUtils.storeOperatorsAndCircles fills them from the server; they are filled in place, so
 * a reference taken earlier sees the entries.
 */
public final class CircleCodes {
	public static final HashMap<String, String> circleCodes = new HashMap<String, String>();
	public static final HashMap<String, String> circleIds = new HashMap<String, String>();
}
