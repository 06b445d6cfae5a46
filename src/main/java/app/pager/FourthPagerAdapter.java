/*
 * Tabs for best types B14 and B15, both lists titled with the corner under/over heading;
 * TabPagerAdapter does the paging.
 */
package app.pager;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.obvetia.bullet.R;

/**
 * The corner under/over best types as tabs.
 */
public class FourthPagerAdapter extends TabPagerAdapter {

    public FourthPagerAdapter(FragmentManager fm, Context context) {
        super(fm, context, context.getString(R.string.best_under_over_corner_item), new String[]{"B14", "B15"});
    }
}
