package android.support.v4.app;

/**
 * The support library's FragmentStatePagerAdapter under the name the app's pager adapters extend.
 */
public abstract class FixedFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

	public FixedFragmentStatePagerAdapter(FragmentManager fm) {
		super(fm);
	}
}
