/*
 * Tabs for best types B10 and B11, both lists titled with the goal heading; paging is left to
 * TabPagerAdapter.
 */
package app.pager;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.obvetia.bullet.R;

/**
 * The goal best types as tabs.
 */
public class SecondPagerAdapter extends TabPagerAdapter {

    public SecondPagerAdapter(FragmentManager fm, Context context) {
        super(fm, context, context.getString(R.string.best_goal_item), new String[]{"B10", "B11"});
    }
}
