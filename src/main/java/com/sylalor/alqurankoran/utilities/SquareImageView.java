/*
 * Makes an image view whose height always matches its width by measuring with the width constraint
 * in both directions, so the view fills squares in grids or lists.
 */
package com.sylalor.alqurankoran.utilities;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SquareImageView extends AppCompatImageView {

    public SquareImageView(Context context) {
        super(context);
    }
    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The parent's height constraint is thrown away, so a width spec of EXACTLY 300px gives a 300
     * by 300 view even when the parent offered less height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Use the width for both dimensions to keep the view square
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);

    }
}
