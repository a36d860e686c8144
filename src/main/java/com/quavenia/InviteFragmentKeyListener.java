/*
 * Handles the back key for InviteFragment. It closes an open drawer in the hosting TabsActivity;
 * otherwise it needs two presses before sending MainActivity an EXIT request and finishing the
 * host.
 */
package com.quavenia;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

final class InviteFragmentKeyListener implements View.OnKeyListener {
    final InviteFragment fragment;

    InviteFragmentKeyListener(InviteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-up of back is handled, so the down event and every other key fall through to
        // the final return of false.
        if ((event.getAction() == KeyEvent.ACTION_UP
        ) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            // The host activity is cast to TabsActivity, so this listener only works while the
            // fragment is attached there.
            if (((com.quavenia.TabsActivity) fragment.getActivity()).isDrawerOpened()) {
                ((com.quavenia.TabsActivity) fragment.getActivity()).closeDrawer();
                return true;
            }
            // Two-press exit: the first press sets backPressedOnce and shows a toast. The next
            // press resets backPressedOnce and sends MainActivity the EXIT extra.
            if (!fragment.backPressedOnce) {
                fragment.backPressedOnce = true;
                Toast.makeText(fragment.getActivity(), fragment.getString(R.string.click_back_agiain_to_exit), Toast.LENGTH_SHORT).show();
                return true;
            }
            fragment.backPressedOnce = false;
            Intent intent = new Intent(fragment.getActivity(), MainActivity.class);
            // CLEAR_TOP brings an existing MainActivity forward and removes the activities above
            // it before the EXIT extra is delivered.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("EXIT", true);
            fragment.startActivity(intent);
            fragment.getActivity().finish();
        }
        // The exit path also ends here, so the key event is not reported as consumed.
        return false;
    }
}
