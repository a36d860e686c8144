/*
 * Reads and writes rows of the SQLite table lucky_offers through DatabaseHelper and maps them to
 * LuckyOffer objects. Each read method builds a fresh helper, opens a readable database, and
 * closes cursor and database in finally, so no connection is held between calls. Write methods go
 * through opnToWrite, which stores a writable handle in the field, then Close. Read errors are
 * printed and come back as null or zero.
 */
package com.quavenia.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.quavenia.db.DatabaseHelper;
import com.quavenia.model.LuckyOffer;

public final class LuckyOffersDao {
	/**
	 * Writable handle set by opnToWrite and released by Close; only the write methods use it.
	 */
	private SQLiteDatabase database;
	private DatabaseHelper dbHelper;
	private Context context;

	public LuckyOffersDao(Context ctx) {
		this.context = ctx;
	}

	/**
	 * Must follow opnToWrite, since it closes the handle that opnToWrite stored.
	 */
	public void Close() {
		this.database.close();
	}

	/**
	 * Deletes every row whose current_milliseconds differs from the argument and returns how many
	 * were removed. For example, rows stamped "100", "100" and "200" with argument "200" leave one
	 * row and return 2.
	 */
	public long deleteLuckyOffers(String currentMilliseconds) {
		this.opnToWrite();
		long deleted = this.database.delete("lucky_offers",
				"current_milliseconds!=?",
				new String[] { String.valueOf(currentMilliseconds) });
		this.Close();
		return deleted;
	}

	/**
	 * ORDER BY RANDOM() with LIMIT 1 yields at most one row, so the loop body runs once or not at
	 * all. Returns null when the table is empty or the query throws.
	 */
	public LuckyOffer getLuckyOffer() {
		Cursor crsr = null;
		SQLiteDatabase db = null;
		String[] columns = { "offer_id", "encryptedOfferId", "appPackage",
				"status", "clicked" };
		LuckyOffer luckyOffer = null;
		try {
			this.dbHelper = new DatabaseHelper(this.context);
			db = this.dbHelper.getReadableDatabase();
			crsr = db.query("lucky_offers", columns, null, null,
					null, null, "RANDOM()", "1");
			if (crsr.moveToFirst()) {
				do {
					luckyOffer = new LuckyOffer();
					luckyOffer.setOfferId(crsr.getString(crsr
							.getColumnIndex("offer_id")));
					luckyOffer.setEncryptedOfferID(crsr.getString(crsr
							.getColumnIndex("encryptedOfferId")));
					luckyOffer.setAppPackage(crsr.getString(crsr
							.getColumnIndex("appPackage")));
					luckyOffer.setStatus(crsr.getString(crsr
							.getColumnIndex("status")));
					luckyOffer.setClicked(crsr.getString(crsr
							.getColumnIndex("clicked")));
				} while (crsr.moveToNext());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			// Each close has its own try, so a failure on the cursor still lets the database
			// close.
			try {
				if (!crsr.isClosed()) {
					crsr.close();
				}
			} catch (Exception e) {
			}
			try {
				db.close();
			} catch (Exception e) {
			}
		}
		return luckyOffer;
	}

	/**
	 * Counts rows matching both values by fetching only offer_id and taking the cursor's row
	 * count. The bind order is clicked then status, matching the placeholders.
	 */
	public long getLuckyOffersCount(final String status, final String clicked) {
		Cursor crsr = null;
		SQLiteDatabase db = null;
		String[] columns = { "offer_id" };
		long count = 0L;
		try {
			this.dbHelper = new DatabaseHelper(this.context);
			db = this.dbHelper.getReadableDatabase();
			crsr = db.query("lucky_offers", columns,
					"clicked=? and status=?",
					new String[] { String.valueOf(clicked), String.valueOf(status) },
					null, null, null);
			count = crsr.getCount();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (!crsr.isClosed()) {
					crsr.close();
				}
			} catch (Exception e) {
			}
			try {
				db.close();
			} catch (Exception e) {
			}
		}
		return count;
	}

	/**
	 * Same single random pick as getLuckyOffer, restricted to rows with this status; null when
	 * none match.
	 */
	public LuckyOffer getNotCompletedOffer(String status) {
		Cursor crsr = null;
		SQLiteDatabase db = null;
		String[] columns = { "offer_id", "encryptedOfferId", "appPackage",
				"status", "clicked" };
		LuckyOffer luckyOffer = null;
		try {
			this.dbHelper = new DatabaseHelper(this.context);
			db = this.dbHelper.getReadableDatabase();
			crsr = db.query("lucky_offers", columns, "status=?",
					new String[] { String.valueOf(status) }, null, null, "RANDOM()", "1");
			if (crsr.moveToFirst()) {
				do {
					luckyOffer = new LuckyOffer();
					luckyOffer.setOfferId(crsr.getString(crsr
							.getColumnIndex("offer_id")));
					luckyOffer.setEncryptedOfferID(crsr.getString(crsr
							.getColumnIndex("encryptedOfferId")));
					luckyOffer.setAppPackage(crsr.getString(crsr
							.getColumnIndex("appPackage")));
					luckyOffer.setStatus(crsr.getString(crsr
							.getColumnIndex("status")));
					luckyOffer.setClicked(crsr.getString(crsr
							.getColumnIndex("clicked")));
				} while (crsr.moveToNext());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (!crsr.isClosed()) {
					crsr.close();
				}
			} catch (Exception e) { }
			try {
				db.close();
			} catch (Exception e) {
			}
		}
		return luckyOffer;
	}

	/**
	 * Row count for this status; 0 when none match or on error.
	 */
	public long getNotCompletedOffersCount(final String status) {
		Cursor crsr = null;
		SQLiteDatabase db = null;
		String[] columns = { "offer_id" };
		long count = 0L;
		try {
			this.dbHelper = new DatabaseHelper(this.context);
			db = this.dbHelper.getReadableDatabase();
			crsr = db.query("lucky_offers", columns, "status=?",
					new String[] { String.valueOf(status) }, null, null, null);
			count = crsr.getCount();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (!crsr.isClosed()) {
					crsr.close();
				}
			} catch (Exception e) {
			}
			try {
				db.close();
			} catch (Exception e) {
			}
		}
		return count;
	}

	/**
	 * Single random row matching both clicked and status, or null.
	 */
	public LuckyOffer getRandomLuckyOffer(String status, String clicked) {
		Cursor crsr = null;
		SQLiteDatabase db = null;
		String[] columns = { "offer_id", "encryptedOfferId", "appPackage",
				"status", "clicked" };
		LuckyOffer luckyOffer = null;
		try {
			this.dbHelper = new DatabaseHelper(this.context);
			db = this.dbHelper.getReadableDatabase();
			crsr = db.query("lucky_offers", columns,
					"clicked=? and status=?",
					new String[] { String.valueOf(clicked), String.valueOf(status) },
					null, null, "RANDOM()", "1");
			if (crsr.moveToFirst()) {
				do {
					luckyOffer = new LuckyOffer();
					luckyOffer.setOfferId(crsr.getString(crsr
							.getColumnIndex("offer_id")));
					luckyOffer.setEncryptedOfferID(crsr.getString(crsr
							.getColumnIndex("encryptedOfferId")));
					luckyOffer.setAppPackage(crsr.getString(crsr
							.getColumnIndex("appPackage")));
					luckyOffer.setStatus(crsr.getString(crsr
							.getColumnIndex("status")));
					luckyOffer.setClicked(crsr.getString(crsr
							.getColumnIndex("clicked")));
				} while (crsr.moveToNext());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (!crsr.isClosed()) {
					crsr.close();
				}
			} catch (Exception e) {
			}
			try {
				db.close();
			} catch (Exception e) {
			}
		}
		return luckyOffer;
	}

	/**
	 * Upserts by offer_id, with isLuckyOfferExists choosing between update and insert. The update
	 * path returns the updated-row count, while the insert path returns the new row id (-1 if
	 * SQLite rejects it). clicked is not among the values, so an update keeps the stored clicked.
	 */
	public long insertLuckyOffers(String offerId, String encOfferId,
			String appPckg, String status, String currentMilliseconds) {
		ContentValues initialValues = new ContentValues(6);
		initialValues.put("offer_id", offerId);
		initialValues.put("encryptedOfferId", encOfferId);
		initialValues.put("appPackage", appPckg);
		initialValues.put("status", status);
		initialValues.put("current_milliseconds", currentMilliseconds);
		// The writable handle stays open while isLuckyOfferExists opens and closes its own
		// readable one; each branch then calls Close.
		this.opnToWrite();
		long result = 0L;
		if (this.isLuckyOfferExists(offerId) > 0L) {
			result = this.database.update("lucky_offers", initialValues,
					"offer_id=?", new String[] { String.valueOf(offerId) });
			this.Close();
		} else {
			result = this.database.insert("lucky_offers", null, initialValues);
			this.Close();
		}
		return result;
	}

	/**
	 * Returns COUNT(*) for this offer_id, or 0 on error; 0 sends insertLuckyOffers down the insert
	 * path.
	 */
	public long isLuckyOfferExists(String offerId) {
		SQLiteDatabase db = null;
		long queryForLong = 0L;
		try {
			String countQuery = "SELECT COUNT(*) FROM lucky_offers where offer_id=?";
			this.dbHelper = new DatabaseHelper(this.context);
			db = this.dbHelper.getReadableDatabase();
			queryForLong = DatabaseUtils.longForQuery(db, countQuery,
					new String[] { String.valueOf(offerId) });
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				db.close();
			} catch (Exception e) {
			}
		}
		return queryForLong;
	}

	/**
	 * Returns this so calls can chain; each call should be paired with Close.
	 */
	public LuckyOffersDao opnToWrite() {
		this.dbHelper = new DatabaseHelper(this.context);
		this.database = this.dbHelper.getWritableDatabase();

		return this;
	}

	/**
	 * Writes clicked (and the unchanged offer_id) for that row and returns the rows updated, 0 for
	 * an unknown id.
	 */
	public long updatelLuckyOfferClickedStauts(String offerId, String clicked) {
		ContentValues intialValues = new ContentValues();
		intialValues.put("offer_id", offerId);
		intialValues.put("clicked", clicked);
		this.opnToWrite();
		long result = this.database.update("lucky_offers", intialValues,
				"offer_id=?", new String[] { String.valueOf(offerId) });
		this.Close();

		return result;
	}

}
