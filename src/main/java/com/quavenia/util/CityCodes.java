/*
 * Builds one shared lookup table from place names to code strings, filled once by a static
 * initializer when the class is first used. Each value is two integers joined by an underscore,
 * and callers read it by exact name through the public map. Some names are put twice with the same
 * value, which still leaves a single entry.
 */
package com.quavenia.util;

import java.util.HashMap;
import java.util.Map;

public final class CityCodes {
	/**
	 * Keys are case-sensitive and must match exactly; a name not listed, such as lower-case
	 * "delhi", makes get return null, so callers need a fallback. The field is public and
	 * non-final, so code elsewhere can add to, remove from or replace the table.
	 */
	public static Map<String, String> cityCodes;

	static {
		// HashMap rounds capacity 297 up to a 512-slot table with a resize threshold of 384, more
		// than the number of puts below, so filling the map never rehashes.
		cityCodes = new HashMap<String, String>(297);

		// These seven names head the list and are put again in their alphabetical place with
		// identical values, e.g. Mumbai as 353_20 both times; the later put replaces the value
		// with an equal string, so the size does not grow.
		cityCodes.put("Ahmedabad", "141_11");
		cityCodes.put("Bangalore", "241_16");
		cityCodes.put("Chennai", "507_30");
		cityCodes.put("Delhi", "128_9");
		cityCodes.put("Hyderabad", "9_1");
		cityCodes.put("Kolkata", "640_34");
		cityCodes.put("Mumbai", "353_20");

		// From here the names run alphabetically, but HashMap keeps no order, so iterating
		// cityCodes will not give this sequence; a screen listing the names has to sort them
		// itself.
		cityCodes.put("Adilabad", "4_1");
		cityCodes.put("Agra", "544_32");
		// Puts run top to bottom, so if the two Ahmedabad values ever differed, this later one
		// would be the value kept.
		cityCodes.put("Ahmedabad", "141_11");
		cityCodes.put("Ahmednagar", "337_20");
		cityCodes.put("Aizawl", "391_23");
		cityCodes.put("Ajmer", "469_28");
		cityCodes.put("Akola", "338_20");
		cityCodes.put("Aligarh", "545_32");
		cityCodes.put("Allahabad", "546_32");
		cityCodes.put("Almora", "615_33");
		cityCodes.put("Alwar", "470_28");
		cityCodes.put("Ambala", "168_12");
		cityCodes.put("Amrawati", "339_20");
		cityCodes.put("Amreli", "142_11");
		cityCodes.put("Amritsar", "450_27");
		cityCodes.put("Anand", "143_11");
		cityCodes.put("Anantapur", "5_1");
		cityCodes.put("Anuppur", "288_19");
		cityCodes.put("Araria", "68_4");
		cityCodes.put("Ashoknagar", "289_19");
		cityCodes.put("Aurangabad", "340_20");
		cityCodes.put("Azamgarh", "549_32");		
		cityCodes.put("Bahraich", "552_32");
		cityCodes.put("Balaghat", "290_19");
		cityCodes.put("Baleswar", "413_25");
		cityCodes.put("Ballia", "553_32");
		cityCodes.put("Balrampur", "554_32");
		cityCodes.put("Banda", "555_32");
		cityCodes.put("Bangalore", "241_16");
		cityCodes.put("Banswara", "471_28");
		cityCodes.put("Baramula", "204_14");
		cityCodes.put("Bareilly", "557_32");
		cityCodes.put("Barmer", "473_28");
		cityCodes.put("Barwani", "291_19");
		cityCodes.put("Belgaum", "242_16");
		cityCodes.put("Bellary", "243_16");
		cityCodes.put("Betul", "292_19");
		cityCodes.put("Bhandara", "342_20");
		cityCodes.put("Bharatpur", "474_28");
		cityCodes.put("Bharuch", "145_11");
		cityCodes.put("Bhavnagar", "146_11");
		cityCodes.put("Bhilai", "105_6");
		cityCodes.put("Bhilwara", "475_28");
		cityCodes.put("Bhojpur", "73_4");
		cityCodes.put("Bhopal", "294_19");
		cityCodes.put("Bhuvneshwar", "416_25");
		cityCodes.put("Bidar", "244_16");
		cityCodes.put("Bijapur", "245_16");
		cityCodes.put("Bijnor", "559_32");
		cityCodes.put("Bikaner", "476_28");
		// A plain Bilaspur key could hold only one value, so each place carries a suffix after a
		// hyphen and maps to 106_6 or 189_13; a lookup must include the suffix.
		cityCodes.put("Bilaspur-Chhattisgarh", "106_6");
		cityCodes.put("Bilaspur-Himachal Pradesh", "189_13");		
		cityCodes.put("Boudh", "418_25");
		cityCodes.put("Bulandshahr", "560_32");
		cityCodes.put("Buldhana", "343_20");
		cityCodes.put("Burhanpur", "295_19");
		cityCodes.put("Buxar", "74_4");

		// To use the two numbers separately, split the value on the underscore, e.g.
		// Chamarajnagar's 246_16 gives 246 and 16.
		cityCodes.put("Chamarajnagar", "246_16");
		cityCodes.put("Chamba", "190_13");
		cityCodes.put("Chamoli", "617_33");
		cityCodes.put("Champawat", "618_33");
		cityCodes.put("Chandigarh", "101_5");
		cityCodes.put("Chandrapur", "344_20");	
		cityCodes.put("Chennai", "507_30");		
		cityCodes.put("Chhatarpur", "296_19");
		cityCodes.put("Chhindwara", "297_19");
		cityCodes.put("Chikmagalur", "247_16");
		cityCodes.put("Chitradurga", "248_16");
		cityCodes.put("Chitrakoot", "562_32");
		cityCodes.put("Chittoor", "6_1");
		cityCodes.put("Coimbatore", "508_30");
		cityCodes.put("Cuddalore", "509_30");
		cityCodes.put("Cuttack", "419_25");

		// Second parts repeat across names while first parts differ, e.g. Daman gives 125_8 and
		// Diu 126_8.
		cityCodes.put("Dadra", "123_7");
		cityCodes.put("Dahod", "147_11");
		cityCodes.put("Daman", "125_8");
		cityCodes.put("Damoh", "298_19");
		cityCodes.put("Dantewada", "107_6");
		cityCodes.put("Darbhanga", "75_4");
		cityCodes.put("Darjeeling", "634_34");
		cityCodes.put("Darrang", "47_3");
		cityCodes.put("Datia", "299_19");
		cityCodes.put("Davanagere", "250_16");
		cityCodes.put("Dehradun", "619_33");
		cityCodes.put("Delhi", "128_9");
		cityCodes.put("Deoghar", "219_15");
		cityCodes.put("Dewas", "300_19");
		cityCodes.put("Dhar", "301_19");
		cityCodes.put("Dharmapuri", "510_30");
		cityCodes.put("Dhule", "345_20");
		cityCodes.put("Diu", "126_8");
		cityCodes.put("Durg", "109_6");
		cityCodes.put("Durgapur", "635_34");

		cityCodes.put("East Godavari", "7_1");
		cityCodes.put("Ernakulam", "271_17");
		cityCodes.put("Erode", "512_30");
		cityCodes.put("Etah", "564_32");
		cityCodes.put("Etawah", "565_32");

		cityCodes.put("Faizabad", "566_32");
		cityCodes.put("Faridabad", "170_12");
		cityCodes.put("Faridkot", "452_27");
		cityCodes.put("Farrukhabad", "567_32");
		cityCodes.put("Fatehabad", "171_12");
		cityCodes.put("Fatehpur", "568_32");
		cityCodes.put("Firozabad", "569_32");

		cityCodes.put("Gadchiroli", "346_20");
		cityCodes.put("Gandhinagar", "149_11");
		cityCodes.put("Ganjam", "423_25");
		// Keys may contain spaces, as in Gautam Buddha Nagar, and the lookup string must carry
		// them exactly.
		cityCodes.put("Gautam Buddha Nagar", "570_32");
		cityCodes.put("Gaya", "77_4");
		cityCodes.put("Ghaziabad", "571_32");
		cityCodes.put("Ghazipur", "572_32");
		cityCodes.put("Gorkakhpur", "574_32");
		cityCodes.put("Gulbarga", "253_16");
		cityCodes.put("Gumla", "226_15");
		cityCodes.put("Guna", "303_19");
		cityCodes.put("Guntur", "8_1");
		cityCodes.put("Gurgaon", "172_12");
		cityCodes.put("Guwahati", "53_3");
		cityCodes.put("Gwalior", "304_19");

		// As with Bilaspur, the two Hamirpur entries differ only by the text after the hyphen,
		// which must be spelled exactly as here, e.g. Hamirpur-UttarPradesh with no space.
		cityCodes.put("Hamirpur-Himachal Pradesh", "191_13");
		cityCodes.put("Hamirpur-UttarPradesh", "575_32");
		cityCodes.put("Hanumangarh", "483_28");
		cityCodes.put("Harda", "305_19");
		cityCodes.put("Haridwar", "620_33");
		cityCodes.put("Hassan", "254_16");
		cityCodes.put("Hooghly", "636_34");
		cityCodes.put("Hosur", "513_30");
		cityCodes.put("Howrah", "637_34");
		cityCodes.put("Hubli", "256_16");
		// Hyderabad reappears here with 9_1, the same value as at the head of the list, so the
		// entry is unchanged.
		cityCodes.put("Hyderabad", "9_1");

		cityCodes.put("Imphal", "377_21");
		cityCodes.put("Indore", "307_19");

		cityCodes.put("Jabalpur", "308_19");
		cityCodes.put("Jaipur", "484_28");
		cityCodes.put("Jaisalmer", "485_28");
		cityCodes.put("Jalandhar", "457_27");
		cityCodes.put("Jalgaon", "349_20");
		cityCodes.put("Jammu", "206_14");
		cityCodes.put("Jamnagar", "150_11");
		cityCodes.put("Jamshedpur", "228_15");
		cityCodes.put("Jhabua", "309_19");
		cityCodes.put("Jhalawar", "487_28");
		cityCodes.put("Jhansi", "579_32");
		cityCodes.put("Jhunjhunu", "488_28");
		cityCodes.put("Jodhpur", "489_28");

		cityCodes.put("Kadapa", "10_1");
		cityCodes.put("Kakinada", "11_1");
		cityCodes.put("Kanchipuram", "514_30");
		cityCodes.put("Kandhamal", "428_25");
		cityCodes.put("Kannur", "273_17");
		cityCodes.put("Kanpur", "582_32");
		cityCodes.put("Kanyakumari", "515_30");
		cityCodes.put("Karaikal", "445_26");
		cityCodes.put("Kargil", "207_14");
		cityCodes.put("Karimnagar", "12_1");
		cityCodes.put("Karur", "516_30");
		cityCodes.put("Khammam", "13_1");
		cityCodes.put("Khandwa", "311_19");
		cityCodes.put("Kharagpur", "639_34");
		cityCodes.put("Khargone", "312_19");
		cityCodes.put("Kheda", "152_11");
		cityCodes.put("Kochi", "275_17");
		cityCodes.put("Kohima", "402_24");
		cityCodes.put("Kolhapur", "351_20");
		cityCodes.put("Kolkata", "640_34");
		cityCodes.put("Kollam", "276_17");
		cityCodes.put("Kota", "491_28");
		cityCodes.put("Kottayam", "277_17");
		cityCodes.put("Kozhikode", "278_17");
		cityCodes.put("Krishna", "14_1");
		cityCodes.put("Kurnool", "15_1");

		cityCodes.put("Lakshadweep", "286_18");
		cityCodes.put("Lalitpur", "586_32");		
		cityCodes.put("Lucknow", "587_32");

		cityCodes.put("Ludhiana", "459_27");

		cityCodes.put("Madurai", "518_30");
		cityCodes.put("Mahbubnagar", "16_1");
		cityCodes.put("Mainpuri", "591_32");
		cityCodes.put("Malappuram", "279_17");
		cityCodes.put("Malkangiri", "433_25");
		cityCodes.put("Mangalore", "261_16");
		cityCodes.put("Margao", "135_10");
		cityCodes.put("Mathura", "592_32");
		cityCodes.put("Medak", "17_1");
		cityCodes.put("Meerut", "594_32");
		cityCodes.put("Mirzapur", "595_32");
		cityCodes.put("Mohali", "102_5");
		cityCodes.put("Moradabad", "596_32");
		cityCodes.put("Mumbai", "353_20");
		cityCodes.put("Murshidabad", "643_34");
		cityCodes.put("Muzaffarnagar", "597_32");
		cityCodes.put("Muzaffarpur", "89_4");
		cityCodes.put("Mysore", "262_16");

		cityCodes.put("Nadia", "644_34");
		cityCodes.put("Nagapattinam", "519_30");
		cityCodes.put("Nagpur", "354_20");
		cityCodes.put("Nainital", "621_33");
		cityCodes.put("Nalanda", "90_4");
		cityCodes.put("Nalgonda", "18_1");
		cityCodes.put("Nanded", "355_20");
		cityCodes.put("Nandurbar", "356_20");
		cityCodes.put("Narmada", "155_11");
		cityCodes.put("Nashik", "357_20");
		// Navi Mumbai is its own key with 358_20, and a lookup of it never falls back to Mumbai's
		// 353_20.
		cityCodes.put("Navi Mumbai", "358_20");
		cityCodes.put("Navsari", "156_11");
		cityCodes.put("Nellore", "19_1");
		cityCodes.put("Nizamabad", "20_1");
		cityCodes.put("Noida", "598_32");

		cityCodes.put("Osmanabad", "359_20");

		cityCodes.put("Panaji", "137_10");
		cityCodes.put("Panchkula", "181_12");
		cityCodes.put("Panipat", "182_12");
		cityCodes.put("Panna", "318_19");
		cityCodes.put("Parbhani", "360_20");
		cityCodes.put("Patan", "158_11");
		cityCodes.put("Patiala", "465_27");
		cityCodes.put("Patna", "92_4");
		cityCodes.put("Pilibhit", "599_32");
		cityCodes.put("Poonch", "211_14");
		cityCodes.put("Prakasam", "21_1");
		cityCodes.put("Puducherry", "447_26");
		cityCodes.put("Pune", "361_20");
		cityCodes.put("Puri", "438_25");

		cityCodes.put("Rae Bareli", "601_32");
		cityCodes.put("Raichur", "263_16");
		cityCodes.put("Raigad", "362_20");
		cityCodes.put("Raigarh", "118_6");
		cityCodes.put("Raipur", "119_6");
		cityCodes.put("Raisen", "319_19");
		cityCodes.put("Rajahmundry", "22_1");
		cityCodes.put("Rajgarh", "320_19");
		cityCodes.put("Rajkot", "160_11");
		cityCodes.put("Rajnandgaon", "120_6");
		cityCodes.put("Ramanathapuram", "524_30");
		cityCodes.put("Rampur", "602_32");
		cityCodes.put("Ranchi", "235_15");
		cityCodes.put("Ranga Reddy", "23_1");
		cityCodes.put("Ratlam", "321_19");
		cityCodes.put("Ratnagiri", "363_20");
		cityCodes.put("Rewa", "322_19");
		cityCodes.put("Roorkee", "603_32");

		cityCodes.put("Sagar", "323_19");
		cityCodes.put("Saharanpur", "604_32");
		cityCodes.put("Salem", "525_30");
		cityCodes.put("Samastipur", "96_4");
		cityCodes.put("Sangli", "364_20");
		cityCodes.put("Satara", "365_20");
		cityCodes.put("Satna", "324_19");
		// Secundrabad and Hyderabad are separate keys, with values 24_1 and 9_1.
		cityCodes.put("Secundrabad", "24_1");
		cityCodes.put("Sehore", "325_19");
		cityCodes.put("Seoni", "326_19");		
		cityCodes.put("Shajapur", "328_19");
		cityCodes.put("Sheopur", "329_19");
		cityCodes.put("Shimla", "197_13");
		cityCodes.put("Shimoga", "265_16");
		cityCodes.put("Shivpuri", "330_19");
		cityCodes.put("Sikar", "496_28");
		cityCodes.put("Siliguri", "647_34");
		cityCodes.put("Sirohi", "497_28");
		cityCodes.put("Solapur", "367_20");
		cityCodes.put("Sriganganagar", "498_28");
		cityCodes.put("Srikakulam", "25_1");
		cityCodes.put("Srinagar", "214_14");
		cityCodes.put("Surat", "162_11");
		cityCodes.put("Surendranagar", "163_11");

		cityCodes.put("Thane", "368_20");
		cityCodes.put("Thanjavur", "527_30");
		cityCodes.put("Thiruvallur", "529_30");
		cityCodes.put("Thiruvananthapuram","282_17");
		cityCodes.put("Thiruvarur", "530_30");
		cityCodes.put("Thrissur", "283_17");
		cityCodes.put("Tikamgarh", "332_19");
		cityCodes.put("Tiruchirappalli", "532_30");
		cityCodes.put("Tirunelveli", "533_30");
		cityCodes.put("Tirupati", "26_1");

		cityCodes.put("Udaipur", "500_28");
		cityCodes.put("Udhampur", "215_14");
		cityCodes.put("Ujjain", "333_19");
		cityCodes.put("Ulhasnagar", "369_20");
		cityCodes.put("Unnao", "612_32");

		cityCodes.put("Vadodara", "164_11");
		cityCodes.put("Valsad", "165_11");
		cityCodes.put("Vapi", "166_11");
		cityCodes.put("Varanasi", "613_32");
		cityCodes.put("Vasco", "139_10");
		cityCodes.put("Vellore", "535_30");
		cityCodes.put("Vidisha", "335_19");
		cityCodes.put("Vijaywada", "27_1");
		cityCodes.put("Villupuram", "536_30");
		cityCodes.put("Vishakhapatnam","28_1");
		cityCodes.put("Vizianagaram", "29_1");

		cityCodes.put("Warangal", "30_1");
		cityCodes.put("West Godavari", "31_1");

		cityCodes.put("Yanam", "448_26");
		cityCodes.put("Yavatmal", "372_20");

		// Other City maps to 0_-1, the only value here with a zero first part or a negative second
		// part, so it can be told apart by its value as well as by its name.
		cityCodes.put("Other City", "0_-1");
	}
}
