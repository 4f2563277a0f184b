/*
 * Checks the timer text formatting and the progress conversions of Utilities in whole seconds, and
 * that SquareImageView and SquareTextView measure their height equal to their width.
 */
package com.sylalor.alqurankoran.utilities;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {
    private final Utilities utilities = new Utilities();

    @Test
    public void timerShowsHoursOnlyWhenThereAreAny() {
        // 3_725_000 ms is 1 h 2 min 5 s, so "1:2:05" with only the seconds padded; 65_000 ms has
        // no hours, so it is "1:05".
        assertEquals("1:2:05", utilities.milliSecondsToTimer(3_725_000));
        assertEquals("1:05", utilities.milliSecondsToTimer(65_000));
    }

    @Test
    public void progressAndTimerConvertInWholeSeconds() {
        // 45_500 ms counts as 45 s, and 45 of 180 s is 25 percent.
        assertEquals(25, utilities.getProgressPercentage(45_500, 180_000));
        // 180_500 ms counts as 180 s, so 25 percent is 45 s, returned as 45_000 ms.
        assertEquals(45_000, utilities.progressToTimer(25, 180_500));
    }

    @Test
    public void squareViewsAreAsTallAsTheyAreWide() {
        for (View view : new View[]{new SquareImageView(RuntimeEnvironment.getApplication()),
                new SquareTextView(RuntimeEnvironment.getApplication())}) {
            // The width is fixed at 200 and the height at 50, so a height of 200 shows the view
            // took its height from its width.
            view.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(50, MeasureSpec.EXACTLY));
            assertEquals(200, view.getMeasuredWidth());
            assertEquals(200, view.getMeasuredHeight());
        }
    }
}
