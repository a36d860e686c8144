/*
 * Both maps are process-wide statics with the same label keys. One server reply clears and refills
 * them together.
 */
package com.quavenia.util;

import java.util.HashMap;

/**
 * Maps an operator label of R.array.mobile_operator_array to its plans code and its recharge id.
 * Empty until QuaveniaUtils.storeOperatorsAndCircles fills them from the server; they are filled
 * in place, so a reference taken earlier sees the entries.
 */
public final class OperatorCodes {
	public static final HashMap<String, String> operatorCodes = new HashMap<String, String>();
	public static final HashMap<String, String> operatorIds = new HashMap<String, String>();
}
