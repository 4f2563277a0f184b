/*
 * Checks WidgetProvider: a new widget shows the default zikr, and after an "id" is stored in the
 * default SharedPreferences and onUpdate runs again, it shows the matching zikr. Clicking the text
 * then opens AzkarActivity with that id and mode "zikerday", which shows the zikr text and its
 * name in separate views.
 */
package com.sylalor.alqurankoran.utilities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.sylalor.alqurankoran.R;
import com.sylalor.alqurankoran.StandIn;
import com.sylalor.alqurankoran.activity.AzkarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class WidgetProviderTest {

    @Test
    public void widgetShowsTheStoredZikrAndOpensIt() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Creating the widget runs the provider's update, so its views already hold text.
        int id = widgets.createWidget(WidgetProvider.class, R.layout.widget_layout);
        View update = widgets.getViewFor(id).findViewById(R.id.update);
        // With no id stored, the widget shows the Tasbih wa Tahmid text: the zikr, a line break,
        // then its name between dashes.
        assertEquals("Subhan Allahi wa bihamdihi (Glory be to Allah and praise be to Him)\n - Tasbih wa Tahmid -",
                ((TextView) update).getText().toString());

        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("id", 3).commit();
        // Storing the id does not refresh the widget by itself, so onUpdate is called by hand for
        // this widget id.
        new WidgetProvider().onUpdate(app, AppWidgetManager.getInstance(app), new int[]{id});
        update = widgets.getViewFor(id).findViewById(R.id.update);
        assertEquals("Allahu Akbar (Allah is the Greatest)\n - Takbir -", ((TextView) update).getText().toString());

        update.performClick();
        // The click must start AzkarActivity carrying the stored id 3 and the mode "zikerday".
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(AzkarActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(3, open.getIntExtra("id", 0));
        assertEquals("zikerday", open.getStringExtra("mode"));
        AzkarActivity azkar = Robolectric.buildActivity(AzkarActivity.class, open).setup().get();
        // The activity splits the widget's text: the zikr goes in azkar_text and the name, without
        // the dashes, in azkar_name.
        assertEquals("Allahu Akbar (Allah is the Greatest)", StandIn.text(azkar, R.id.azkar_text));
        assertEquals("Takbir", StandIn.text(azkar, R.id.azkar_name));
    }
}
