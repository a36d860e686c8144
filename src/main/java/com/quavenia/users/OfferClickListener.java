/*
 * Opens the offer tapped in the special offers list, but only while a network is available.
 * Otherwise it shows a no-internet toast. A row whose sponsor id equals the profile_id resource
 * leads to CompleteYourProfile. Any other row blocks further taps, shows the processing text in
 * that row and starts OfferViewSwipeActivity with the offer's position.
 */
package com.quavenia.users;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.quavenia.CompleteYourProfile;
import com.quavenia.R;
import com.quavenia.model.OfferSummary;
import com.quavenia.util.QuaveniaUtils;

final class OfferClickListener implements AdapterView.OnItemClickListener {
    final SpecialOffersFragment fragment;

    OfferClickListener(SpecialOffersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        if(QuaveniaUtils.isNetworkAvailable(fragment.getActivity().getApplicationContext()))
        {
            // The position indexes fragment.offers directly, so the list and the adapter rows must
            // stay in the same order.
            OfferSummary offerSummary = fragment.offers.get(position);
            if(offerSummary.getSponsorId() == fragment.getResources().getInteger(R.integer.profile_id))
            {
                Intent intent = new Intent(fragment.getActivity(), CompleteYourProfile.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                fragment.startActivity(intent);
            } else
            {
                // Removing the listener stops repeated taps from opening several offer screens
                // while this one starts.
                fragment.offersList.setOnItemClickListener(null);
                offerSummary.setDesc(fragment.getString(R.string.title_processing));
                fragment.offersAdapter.notifyDataSetChanged();
                // When the fragment has seen the profile offer, the position sent is one lower.
                // For example, a tap on row 3 is passed as offerPosition 2.
                if(fragment.profileOfferAtTop)
                    position--;
                Intent intent = new Intent(fragment.getActivity(), OfferViewSwipeActivity.class);
                intent.putExtra("offerPosition", position);
                fragment.startActivity(intent);
            }
        } else
        {
            fragment.showToast(fragment.getString(R.string.no_internet));
        }
    }
}
