/*
 * Adapter that shows each OfferSummary as an offer row: title, description, offer type and its
 * description, amount, a completed icon, an amount-type image and a sponsor image. Rows are
 * inflated once and then recycled through a SponsorViewHolder kept in the view's tag. Sponsor
 * images go through one ImageLoader per adapter, built from the application context, with
 * offer_default passed as the placeholder.
 */
package com.quavenia.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavenia.R;
import com.quavenia.model.OfferSummary;
import com.quavenia.util.ImageLoader;

import java.util.List;

/**
 * @see ArrayAdapter
 * 
 */
public final class SponsorsAdapter extends ArrayAdapter<OfferSummary> {

	/**
	 * @param context
	 * @param resource
	 * @param items
	 */
	public SponsorsAdapter(Context context, int resource,
			List<OfferSummary> items) {
		super(context, resource, items);
		this.context = context;
		imageLoader = new ImageLoader(context.getApplicationContext());
	}

	Context context;
	ImageLoader imageLoader;

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		// Any exception while binding is printed, and whatever convertView holds at that point is
		// returned.
		try {
			OfferSummary sumObj = getItem(position);
			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			SponsorViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.sponsers_list_item,
						parent, false);				
				holder = new SponsorViewHolder(this);
				holder.title = (TextView) convertView
						.findViewById(R.id.offer_title);
				holder.description = (TextView) convertView
						.findViewById(R.id.offer_des);
				holder.offerType = (TextView) convertView
						.findViewById(R.id.offer_type);
				holder.offerTypeDescription = (TextView) convertView
						.findViewById(R.id.offer_type_des);
				holder.amount = (TextView) convertView
						.findViewById(R.id.offer_amt);
				holder.completedIcon = (ImageView) convertView
						.findViewById(R.id.offer_completed_icon);
				holder.image = (ImageView) convertView
						.findViewById(R.id.offer_image);
				holder.amountTypeImage = (ImageView) convertView
						.findViewById(R.id.offer_amt_type_image);				
				convertView.setTag(holder);
			} else {
				holder = (SponsorViewHolder) convertView.getTag();
			}

			holder.title.setText(sumObj.getTitle());
			holder.description.setText(sumObj.getDesc());
			holder.offerType.setText(sumObj.getOfferType());
			holder.offerTypeDescription.setText(sumObj.getOfferTypeDes());
			holder.amount.setText(sumObj.getOfferAmt());
			// getImageId and getAmtImageType are used directly as drawable resource ids.
			holder.completedIcon.setImageResource(sumObj.getImageId());
			holder.amountTypeImage.setImageResource(sumObj.getAmtImageType());
			// Called on every bind, recycled rows included, with the URL, the offer_default
			// resource and the target view.
			imageLoader.DisplayImage(sumObj.getSponsorImageUrl(),
					R.drawable.offer_default, holder.image);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
}
