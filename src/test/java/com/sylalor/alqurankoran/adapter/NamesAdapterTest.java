/*
 * Checks that NamesAdapter binds the image and the name at the same list index into each row,
 * using two drawables and two names.
 */
package com.sylalor.alqurankoran.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylalor.alqurankoran.R;
import com.sylalor.alqurankoran.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NamesAdapterTest {

    @Test
    public void rowsBindTheirImageAndName() {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        // Without a layout manager the RecyclerView lays out no rows, so StandIn.row would have
        // nothing to return.
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        // Two distinct drawable ids, so a row that took the wrong index fails the image check.
        int[] images = {R.drawable.alquran, R.drawable.ic_baseline_play_arrow_24};
        list.setAdapter(new NamesAdapter(Arrays.asList(images[0], images[1]), Arrays.asList("Ar-Rahman", "Ar-Rahim")));
        String[] names = {"Ar-Rahman", "Ar-Rahim"};
        for (int i = 0; i < 2; i++) {
            View row = StandIn.row(list, i);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.name_tv)).getText().toString());
            // getCreatedFromResId gives the resource id the row's drawable was loaded from, which
            // must match the id at the same index.
            assertEquals(images[i], shadowOf(((ImageView) row.findViewById(R.id.name_iv)).getDrawable()).getCreatedFromResId());
        }
    }
}
