/*
 * Shows a static loading screen: it only inflates the loading layout, without attaching it to the
 * container, and keeps no state.
 */
package app.bet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.obvetia.bullet.R;

public class LoadingFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_loading, container, false);

        return rootView;

    }

}
