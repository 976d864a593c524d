// Part of the stand-in for com.jcminarro:RoundKornerLayout (not served): clips a view to a rounded
// rectangle through its outline. The radius is the layout's "corner_radius" attribute when the
// app declares and sets it, else DEFAULT_RADIUS_DP.
package com.jcminarro.roundkornerlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

final class RoundCorners {

    private static final float DEFAULT_RADIUS_DP = 8f;

    private RoundCorners() {
    }

    static void apply(View view, Context context, AttributeSet attrs) {
        final float radius = radiusOf(context, attrs);
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
            }
        });
        view.setClipToOutline(true);
    }

    private static float radiusOf(Context context, AttributeSet attrs) {
        float radius = DEFAULT_RADIUS_DP * context.getResources().getDisplayMetrics().density;
        if (attrs == null) {
            return radius;
        }
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            int attrId = attrs.getAttributeNameResource(i);
            if ("corner_radius".equals(attrs.getAttributeName(i)) && attrId != 0) {
                TypedArray a = context.obtainStyledAttributes(attrs, new int[]{attrId});
                try {
                    radius = a.getDimension(0, radius);
                } finally {
                    a.recycle();
                }
            }
        }
        return radius;
    }
}
