/*
 * Shows a row of tabs over a swipeable pager whose pages come from a TabPagerAdapter given the bet
 * type and tab titles. Both values travel in the arguments bundle: the two-argument constructor
 * sets them and onCreateView reads them back.
 */
package app.bet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.obvetia.bullet.R;

import app.pager.TabPagerAdapter;

public class BestFragment extends Fragment {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    /** The fragment manager's constructor: it recreates the screen with its arguments. */
    public BestFragment() {
    }

    /**
     * onCreateView reads back exactly these two keys, so the pager can only be built when the
     * arguments were set this way.
     */
    public BestFragment(String betType, String[] tabTitles){
        Bundle arguments = new Bundle();
        arguments.putString("BetType", betType);
        arguments.putStringArray("TabTitles", tabTitles);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_best, container, false);
        this.tabLayout= view.findViewById(R.id.tabs);
        this.viewPager= view.findViewById(R.id.view_pager);
        // Keeps two pages on each side of the current one alive, so swiping to a nearby tab does
        // not rebuild it.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), getActivity(),
                getArguments().getString("BetType"), getArguments().getStringArray("TabTitles")));
        // Called once the adapter is in place, so the tabs are filled from its page titles.
        tabLayout.setupWithViewPager(viewPager);
        return view;
    }
}
