/*
 * Pages one best-list fragment per code, all sharing one list title, while each tab's title is
 * looked up by the code's place in StringConstants.tertiaryValues.
 */
package app.pager;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.obvetia.bullet.R;

import app.bet.BestListFragment;
import app.lookup.StringConstants;

import java.util.Arrays;

/**
 * One tab, a BestListFragment, per best type in codes. Each list takes title as its title; the tab
 * shows the best type's own name.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

    private final String title;
    private final String[] codes;
    private final String[] typeNames;

    public TabPagerAdapter(FragmentManager fm, Context context, String title, String[] codes) {
        // Only the visible page is resumed and the others stay started, so work tied to onResume
        // runs for the shown tab alone.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.title = title;
        this.codes = codes;
        // Names in the order of StringConstants.tertiaryValues (B0 to B20).
        this.typeNames = context.getResources().getStringArray(R.array.best_type_names);
    }

    @Override
    public Fragment getItem(int position) {
        return new BestListFragment().newInstance(codes[position], title, "ca-app-pub-0000000000000000/1111111111");
    }

    @Override
    public int getCount() {
        return codes.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Example: codes {"B4", "B5"} at position 1 gives "B5", index 5 in tertiaryValues, so
        // typeNames[5]. A code missing from tertiaryValues gives index -1 and throws.
        return typeNames[Arrays.asList(StringConstants.tertiaryValues).indexOf(codes[position])];
    }
}
