package com.quavenia.users;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.quavenia.R;
import com.quavenia.model.OfferSummary;
import com.quavenia.util.QuaveniaUtils;

/**
 * Opens the profile screen for the profile offer, otherwise the swipe viewer at that offer's
 * position.
 */
final class OfferClickListener implements android.widget.AdapterView.OnItemClickListener {
    final SpecialOffersFragment fragment;

    OfferClickListener(SpecialOffersFragment specialofferfragment) {
        fragment = specialofferfragment;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        if(QuaveniaUtils.isNetworkAvailable(fragment.getActivity().getApplicationContext()))
        {
            // The clicked position indexes fragment.offers directly.
            OfferSummary offersummary = (OfferSummary)fragment.offers.get(i);
            if(offersummary.getSponsorId() == fragment.getResources().getInteger(R.integer.profile_id))
            {
                android.content.Intent intent = new Intent(fragment.getActivity(), com.quavenia.CompleteYourProfile.class);
                intent.addFlags(0x4000000);
                fragment.startActivity(intent);
            } else
            {
                // Clicks are disabled and the row shows processing text, so a second tap cannot
                // open another viewer; onCreateView installs a fresh listener.
                fragment.offersList.setOnItemClickListener(null);
                offersummary.setDesc(fragment.getString(R.string.title_processing));
                fragment.offersAdapter.notifyDataSetChanged();
                // The viewer's positions exclude the profile offer: with it on top, row 3 becomes
                // offerPosition 2.
                if(fragment.profileOfferAtTop)
                    i--;
                android.content.Intent intent1 = new Intent(fragment.getActivity(), com.quavenia.users.OfferViewSwipeActivity.class);
                intent1.putExtra("offerPosition", i);
                fragment.startActivity(intent1);
            }
        } else
        {
            fragment.showToast(fragment.getString(R.string.no_internet));
        }
    }
}
