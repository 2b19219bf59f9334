/*
 * Stand-in for the bubble view library's BubbleTextVew, the tooltip bubble of the route detail:
 * a plain TextView.
 */
package com.github.library.bubbleview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class BubbleTextVew extends TextView {

    public BubbleTextVew(Context context) {
        super(context);
    }

    public BubbleTextVew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BubbleTextVew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
