// Stand-in for com.jaygoo's RangeSeekBar, which no registry here serves (see the README): written
// from this app's callers, it hands on to Material's RangeSlider. Material's slider draws its value
// labels in its own text appearance, so the typefaces asked for are not applied. The slider needs
// the Material colours that the app's AppCompat theme lacks: they are added, the app's kept.
package com.jaygoo.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;

import com.google.android.material.slider.RangeSlider;

import java.text.DecimalFormat;
import java.util.List;

public class RangeSeekBar extends RangeSlider {

    /**
     * One of the two thumbs.
     */
    public static class Thumb {

        public void setTypeface(Typeface typeface) {
        }
    }

    private final Thumb leftThumb = new Thumb();
    private final Thumb rightThumb = new Thumb();

    public RangeSeekBar(Context context, AttributeSet attrs) {
        // Layout attributes are read as RangeSlider's, so without android:valueFrom and
        // android:valueTo the range is 0 to 1, where the library's range defaults to 0 to 100.
        super(withMaterialColors(context), attrs);
    }

    private static Context withMaterialColors(Context context) {
        Resources.Theme theme = context.getResources().newTheme();
        theme.setTo(context.getTheme());
        theme.applyStyle(com.google.android.material.R.style.Theme_MaterialComponents_DayNight_Bridge, false);
        return new ContextThemeWrapper(context, theme);
    }

    public void setTypeface(Typeface typeface) {
    }

    public Thumb getLeftSeekBar() {
        return leftThumb;
    }

    public Thumb getRightSeekBar() {
        return rightThumb;
    }

    /**
     * The marks label the bar from its lowest to its highest value, so the first and the last
     * (numbers) are its ends.
     */
    public void setTickMarkTextArray(CharSequence[] marks) {
        // The library only draws these texts under the bar; here they are not drawn, and a first
        // or last mark that is not a number throws NumberFormatException.
        setValueFrom(Float.parseFloat(marks[0].toString()));
        setValueTo(Float.parseFloat(marks[marks.length - 1].toString()));
    }

    public void setIndicatorTextDecimalFormat(String pattern) {
        final DecimalFormat format = new DecimalFormat(pattern);
        setLabelFormatter(value -> format.format(value));
    }

    public void setProgressColor(int color) {
        setTrackActiveTintList(ColorStateList.valueOf(color));
    }

    /**
     * Sets the selected range.
     */
    public void setProgress(float min, float max) {
        setValues(min, max);
    }

    public void setOnRangeChangedListener(final OnRangeChangedListener listener) {
        clearOnChangeListeners();
        clearOnSliderTouchListeners();
        addOnChangeListener((slider, value, fromUser) -> {
            List<Float> values = getValues();
            listener.onRangeChanged(this, values.get(0), values.get(1), fromUser);
        });
        addOnSliderTouchListener(new OnSliderTouchListener() {
            @Override
            public void onStartTrackingTouch(RangeSlider slider) {
                listener.onStartTrackingTouch(RangeSeekBar.this, getActiveThumbIndex() == 0);
            }

            @Override
            public void onStopTrackingTouch(RangeSlider slider) {
                listener.onStopTrackingTouch(RangeSeekBar.this, getActiveThumbIndex() == 0);
            }
        });
    }
}
