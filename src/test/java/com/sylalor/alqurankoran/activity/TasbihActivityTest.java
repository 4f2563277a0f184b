/*
 * Checks the tasbih counter on a TasbihActivity opened from the launcher intent
 * Start.launcherIntent gives: three clicks on add show "3", and reset brings the count back to
 * "0".
 */
package com.sylalor.alqurankoran.activity;

import static org.junit.Assert.assertEquals;

import com.sylalor.alqurankoran.R;
import com.sylalor.alqurankoran.Start;
import com.sylalor.alqurankoran.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TasbihActivityTest {

    @Test
    public void addCountsAndResetClears() {
        TasbihActivity tasbih = Robolectric.buildActivity(TasbihActivity.class, Start.launcherIntent("TasbihActivity")).setup().get();
        for (int i = 0; i < 3; i++) {
            tasbih.findViewById(R.id.add).performClick();
        }
        assertEquals("3", StandIn.text(tasbih, R.id.count));
        tasbih.findViewById(R.id.reset).performClick();
        assertEquals("0", StandIn.text(tasbih, R.id.count));
    }
}
