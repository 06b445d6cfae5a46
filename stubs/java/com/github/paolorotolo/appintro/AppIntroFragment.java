// Stand-in for the AppIntro library (its served release is built on the old support library, see the
// README), written from this app's callers.
package com.github.paolorotolo.appintro;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;

import com.obvetia.bullet.R;

/**
 * Stand-in for the AppIntro library's slide (see AppIntro): a title, an image and a description on a
 * background colour, with text dark or light so it stays readable on that colour.
 */
public class AppIntroFragment extends Fragment {
    private static final String ARG_TITLE = "title";
    private static final String ARG_DESCRIPTION = "description";
    private static final String ARG_IMAGE = "image";
    private static final String ARG_COLOR = "color";

    public static AppIntroFragment newInstance(String title, String description, int imageDrawable, int bgColor) {
        AppIntroFragment fragment = new AppIntroFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_DESCRIPTION, description);
        args.putInt(ARG_IMAGE, imageDrawable);
        args.putInt(ARG_COLOR, bgColor);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.appintro_slide_stand_in, container, false);
        Bundle args = getArguments();
        int color = args.getInt(ARG_COLOR);
        int textColor = ColorUtils.calculateLuminance(color) > 0.5 ? Color.BLACK : Color.WHITE;
        view.setBackgroundColor(color);

        TextView title = view.findViewById(R.id.appintro_title);
        title.setText(args.getString(ARG_TITLE));
        title.setTextColor(textColor);
        TextView description = view.findViewById(R.id.appintro_description);
        description.setText(args.getString(ARG_DESCRIPTION));
        description.setTextColor(textColor);
        ((ImageView) view.findViewById(R.id.appintro_image)).setImageResource(args.getInt(ARG_IMAGE));
        return view;
    }
}
