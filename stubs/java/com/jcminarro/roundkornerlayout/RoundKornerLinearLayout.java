// Stand-in for com.jcminarro.roundkornerlayout.RoundKornerLinearLayout (com.jcminarro:RoundKornerLayout
// is not served): a LinearLayout whose content is clipped to rounded corners (see RoundCorners).
package com.jcminarro.roundkornerlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class RoundKornerLinearLayout extends LinearLayout {

    public RoundKornerLinearLayout(Context context) {
        this(context, null);
    }

    public RoundKornerLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundKornerLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        RoundCorners.apply(this, context, attrs);
    }
}
