// Stand-in for com.jcminarro.roundkornerlayout.RoundKornerFrameLayout (com.jcminarro:RoundKornerLayout
// is not served): a FrameLayout whose content is clipped to rounded corners (see RoundCorners).
package com.jcminarro.roundkornerlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RoundKornerFrameLayout extends FrameLayout {

    public RoundKornerFrameLayout(Context context) {
        this(context, null);
    }

    public RoundKornerFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundKornerFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        RoundCorners.apply(this, context, attrs);
    }
}
