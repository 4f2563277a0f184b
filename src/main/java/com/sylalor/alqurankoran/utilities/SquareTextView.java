/*
 * Makes a text view whose height matches its width by reusing the width constraint when measuring,
 * which yields square cells for text.
 */
package com.sylalor.alqurankoran.utilities;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class SquareTextView extends AppCompatTextView {

    public SquareTextView(Context context) {
        super(context);
    }
    public SquareTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public SquareTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Because the height spec is ignored, text longer than the square can hold is not given extra
     * height and may be cut off.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Use the width for both dimensions to keep the view square
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
