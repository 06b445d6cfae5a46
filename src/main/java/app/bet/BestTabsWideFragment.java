/*
 * Hosts the third pager adapter in a tabbed layout. The pager gets the child fragment manager, so
 * its page fragments are nested inside this fragment, and the TabLayout is wired to the pager
 * last, once the adapter exists to supply tab titles.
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

import app.pager.ThirdPagerAdapter;

public class BestTabsWideFragment extends Fragment {

    private TabLayout tabLayout;
    private ViewPager viewPager;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_best, container, false);

        tabLayout = rootView.findViewById(R.id.tabs);
        viewPager = rootView.findViewById(R.id.view_pager);
        // Two pages are held on either side of the visible tab, so moving up to two tabs away
        // reuses a live page instead of creating it again.
        viewPager.setOffscreenPageLimit(2);

        viewPager.setAdapter(new ThirdPagerAdapter(getChildFragmentManager(), getActivity()));
        tabLayout.setupWithViewPager(viewPager);

        return rootView;


    }

}
