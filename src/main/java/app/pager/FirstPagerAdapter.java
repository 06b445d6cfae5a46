/*
 * Tabs for best types B4 and B5, both lists titled with the GG/NG heading; paging is left to
 * TabPagerAdapter.
 */
package app.pager;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.obvetia.bullet.R;

/**
 * The GG/NG best types as tabs.
 */
public class FirstPagerAdapter extends TabPagerAdapter {

    public FirstPagerAdapter(FragmentManager fm, Context context) {
        super(fm, context, context.getString(R.string.best_gg_ng_item), new String[]{"B4", "B5"});
    }
}
