/*
 * Static table from each income bracket label to its numeric code as a string, from "1" to "8".
 */
package com.quavenia.util;

import java.util.HashMap;
import java.util.Map;

public final class IncomeRanges
{
	public static Map<String, String> incomeRanges;

	static
	{
		// init incomeRanges
		incomeRanges = new HashMap<String, String>(8);
		incomeRanges.put("Less than Rs 6250", "1");
		incomeRanges.put("Rs 6250 - Rs 12500", "2");
		incomeRanges.put("Rs 12500 - Rs 25000", "3");
		incomeRanges.put("Rs 25000 - Rs 40000", "4");
		incomeRanges.put("Rs 40000 - Rs 80000", "5");
		// Keys must match these labels exactly, including this one's spacing around the hyphen.
		incomeRanges.put("Rs 80000- Rs 1,00,000", "6");
		incomeRanges.put("More than Rs 1,00,000", "7");
		incomeRanges.put("No Income", "8");
	}
}
