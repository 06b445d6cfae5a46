// Stand-in for com.bikomobile's DonutProgress, which no registry here serves (see the README):
// written from this app's callers, it hands on to circleprogress 1.1.0's DonutProgress.
package com.bikomobile.donutprogress;

import android.content.Context;
import android.util.AttributeSet;

public class DonutProgress extends com.github.lzyzsd.circleprogress.DonutProgress {

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSuffix(String suffix) {
        setSuffixText(suffix);
    }
}
