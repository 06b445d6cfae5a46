/*
 * Tabs for best types B12 and B13, both lists titled with the card under/over heading;
 * TabPagerAdapter does the paging.
 */
package app.pager;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.obvetia.bullet.R;

/**
 * The card under/over best types as tabs.
 */
public class ThirdPagerAdapter extends TabPagerAdapter {

    public ThirdPagerAdapter(FragmentManager fm, Context context) {
        super(fm, context, context.getString(R.string.best_under_over_card_item), new String[]{"B12", "B13"});
    }
}
