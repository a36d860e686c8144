/*
 * Data-access helper for the SQLite table offers, keyed by offer_id. Offers from the server are
 * upserted with a load timestamp, read back as OfferDetails in position order, and pruned by that
 * timestamp, while clicked and status columns change as the user acts. Read methods catch
 * exceptions and return empty results, and write methods let them propagate after closing the
 * database. Each offer of one load must carry the same current_milliseconds, which is then passed
 * to deletePausedOffers.
 */
package com.quavenia.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.quavenia.db.DatabaseHelper;
import com.quavenia.model.OfferDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the offers table. Each method opens its own helper and closes its database
 * before returning.
 */
public final class OfferClickStore {
	/**
	 * Kept only so that every call can build its own DatabaseHelper.
	 */
	private Context context;

	public OfferClickStore(Context ctx) {
		this.context = ctx;
	}

	/**
	 * A new helper is built per call, so no connection outlives the method that opened it.
	 */
	private SQLiteDatabase opnToWrite() {
		return new DatabaseHelper(this.context).getWritableDatabase();
	}

	private SQLiteDatabase opnToRead() {
		return new DatabaseHelper(this.context).getReadableDatabase();
	}

	/**
	 * Upserts by offer_id, in the table's column order. It returns the number of updated rows, or
	 * the new row id from insert (-1 if the insert fails). clicked is written only by an insert, so
	 * an update keeps the user's click.
	 */
	public long insertOffers(String offerId, String title, String subTitle, String des, String steps,
			String amount, String appPackage, String type, String status, String clicked, String appStatus,
			String currentMilliseconds, int position, String encOfferId, String installedStatus,
			String desText, String innerButtonText, String note) {
		// The capacity of 18 covers the 17 columns below plus clicked, which is added only before
		// an insert.
		ContentValues values = new ContentValues(18);
		values.put("offer_id", offerId);
		values.put("title", title);
		values.put("sub_title", subTitle);
		values.put("des", des);
		values.put("steps", steps);
		values.put("amount", amount);
		values.put("package", appPackage);
		values.put("type", type);
		values.put("status", status);
		values.put("app_status", appStatus);
		values.put("current_milliseconds", currentMilliseconds);
		values.put("position", position);
		values.put("encryptedOfferId", encOfferId);
		values.put("installedStatus", installedStatus);
		values.put("desText", desText);
		values.put("innerButtonText", innerButtonText);
		values.put("note", note);
		SQLiteDatabase db = this.opnToWrite();
		try {
			// update returns a row count, not a row id. An existing offer gives 1 and no insert
			// follows.
			long id = db.update("offers", values, "offer_id=?", new String[] { String.valueOf(offerId) });
			// 0 means no row has this offer_id, so the offer is new.
			if (id == 0L) {
				values.put("clicked", clicked);
				// After this line the result is a row id rather than a count, so callers cannot
				// compare the two cases numerically.
				id = db.insert("offers", null, values);
			}
			return id;
		} finally {
			db.close();
		}
	}

	/**
	 * Columns are looked up by name, so their order in the table does not matter. The type column
	 * is stored as buttonText. current_milliseconds, position and clicked are not copied into
	 * OfferDetails.
	 */
	private static OfferDetails toOffer(Cursor crsr) {
		OfferDetails offer = new OfferDetails();
		offer.setOffer_id(crsr.getString(crsr.getColumnIndex("offer_id")));
		offer.setTitle(crsr.getString(crsr.getColumnIndex("title")));
		offer.setSubTitle(crsr.getString(crsr.getColumnIndex("sub_title")));
		offer.setDes(crsr.getString(crsr.getColumnIndex("des")));
		offer.setSteps(crsr.getString(crsr.getColumnIndex("steps")));
		offer.setAmount(crsr.getString(crsr.getColumnIndex("amount")));
		offer.setAppPackage(crsr.getString(crsr.getColumnIndex("package")));
		offer.setButtonText(crsr.getString(crsr.getColumnIndex("type")));
		offer.setStatus(crsr.getString(crsr.getColumnIndex("status")));
		offer.setAppStatus(crsr.getString(crsr.getColumnIndex("app_status")));
		offer.setEncryptedOfferId(crsr.getString(crsr.getColumnIndex("encryptedOfferId")));
		offer.setInstalledStatus(crsr.getString(crsr.getColumnIndex("installedStatus")));
		offer.setDesText(crsr.getString(crsr.getColumnIndex("desText")));
		offer.setInnerButtonText(crsr.getString(crsr.getColumnIndex("innerButtonText")));
		offer.setNote(crsr.getString(crsr.getColumnIndex("note")));
		return offer;
	}

	/**
	 * Returns the row of this offer, or null when there is none or on error.
	 */
	public OfferDetails getOffer(String offerId) {
		// String.valueOf makes a null id the text "null", which matches only a row stored with
		// that text.
		List<OfferDetails> offers = this.queryOffers("offer_id=?", new String[] { String.valueOf(offerId) });
		// If several rows share the id, the one with the lowest position is returned.
		return offers.isEmpty() ? null : offers.get(0);
	}

	/**
	 * Returns every row in position order, or an empty list on error.
	 */
	public List<OfferDetails> getOffers() {
		// A null selection reads every row.
		return this.queryOffers(null, null);
	}

	private List<OfferDetails> queryOffers(String selection, String[] args) {
		List<OfferDetails> offers = new ArrayList<OfferDetails>();
		SQLiteDatabase db = null;
		Cursor crsr = null;
		try {
			db = this.opnToRead();
			// All columns are fetched and ordered by the integer position column, ascending.
			crsr = db.query("offers", null, selection, args, null, null, "position");
			while (crsr.moveToNext()) {
				offers.add(toOffer(crsr));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (crsr != null) {
				crsr.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return offers;
	}

	/**
	 * Returns the number of stored offers, or 0 on error.
	 */
	public long getOffersCount() {
		SQLiteDatabase db = null;
		try {
			db = this.opnToRead();
			// queryNumEntries counts rows without reading them.
			return DatabaseUtils.queryNumEntries(db, "offers");
		} catch (Exception ex) {
			ex.printStackTrace();
			// An error and an empty table both give 0.
			return 0L;
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * Returns {clicked, app_status} of the offer, or an empty array when it is not stored.
	 */
	public String[] getOfferClickedStatus(String offerId) {
		// The array is positional: index 0 holds clicked and index 1 holds app_status.
		return this.readColumns(new String[] { "clicked", "app_status" }, "offer_id=?", offerId);
	}

	/**
	 * Returns the clicked value of the offer for this package, or null when there is none.
	 */
	public String isOfferClicked(String packageName) {
		String[] clicked = this.readColumns(new String[] { "clicked" }, "package=?", packageName);
		// The returned value can itself be null when the stored clicked column is NULL.
		return clicked.length > 0 ? clicked[0] : null;
	}

	private String[] readColumns(String[] columns, String selection, String arg) {
		SQLiteDatabase db = null;
		Cursor crsr = null;
		try {
			db = this.opnToRead();
			// A limit of "1" reads at most one row, and values are read by index in the order the
			// columns were requested.
			crsr = db.query("offers", columns, selection, new String[] { String.valueOf(arg) }, null, null, null, "1");
			if (crsr.moveToFirst()) {
				String[] values = new String[columns.length];
				for (int i = 0; i < columns.length; i++) {
					values[i] = crsr.getString(i);
				}
				return values;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (crsr != null) {
				crsr.close();
			}
			if (db != null) {
				db.close();
			}
		}
		// Reached both when no row matched and after an error, so callers cannot tell the two
		// apart.
		return new String[0];
	}

	/**
	 * Sets clicked. Returns the number of rows updated, 0 for an unknown id.
	 */
	public long updatelOfferClickedStauts(String offerId, String clicked) {
		ContentValues values = new ContentValues();
		values.put("clicked", clicked);
		// Update only: an unknown id inserts nothing and returns 0.
		return this.update(values, offerId);
	}

	/**
	 * Sets installedStatus and app_status. Returns the number of rows updated.
	 */
	public long updateAppStauts(String offerId, String installedStatus, String appStatus) {
		ContentValues values = new ContentValues();
		values.put("installedStatus", installedStatus);
		values.put("app_status", appStatus);
		// Both columns are written in one statement, so they change together.
		return this.update(values, offerId);
	}

	private long update(ContentValues values, String offerId) {
		SQLiteDatabase db = this.opnToWrite();
		try {
			// The int count is widened to long to match the public methods.
			return db.update("offers", values, "offer_id=?", new String[] { String.valueOf(offerId) });
		} finally {
			db.close();
		}
	}

	/**
	 * Deletes every row whose current_milliseconds differs from the argument: the offers that the
	 * latest load did not bring.
	 */
	public long deletePausedOffers(String currentMilliseconds) {
		SQLiteDatabase db = this.opnToWrite();
		try {
			// Example: rows stamped "4000" are deleted and rows stamped "5000" are kept when
			// "5000" is passed. A row whose current_milliseconds is NULL is never deleted, because
			// SQL's != with NULL is not true.
			return db.delete("offers", "current_milliseconds!=?", new String[] { String.valueOf(currentMilliseconds) });
		} finally {
			db.close();
		}
	}
}
