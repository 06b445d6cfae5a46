// Stand-in for com.jaygoo's RangeSeekBar listener, which no registry here serves (see the README):
// written from this app's callers. onStartTrackingTouch and onStopTrackingTouch are told when the
// user starts and stops dragging a thumb (isLeft: the lower one), onRangeChanged whenever the range
// changes.
package com.jaygoo.widget;

public interface OnRangeChangedListener {

    void onStartTrackingTouch(RangeSeekBar view, boolean isLeft);

    void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser);

    void onStopTrackingTouch(RangeSeekBar view, boolean isLeft);
}
