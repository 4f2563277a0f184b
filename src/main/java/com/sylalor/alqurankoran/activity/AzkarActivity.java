/*
 * Reads one row through DataBaseHandler while the activity is created and puts its text and name
 * into the layout's two text views. The handler lives only for this lookup.
 */
package com.sylalor.alqurankoran.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sylalor.alqurankoran.R;
import com.sylalor.alqurankoran.model.Azkar;
import com.sylalor.alqurankoran.utilities.DataBaseHandler;

/**
 * Shows the zikr whose id the "id" extra gives (8 when it is missing), as the widget does.
 */
public class AzkarActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_azkar);
        setTitle(R.string.azkar);
        DataBaseHandler dataBaseHandler = new DataBaseHandler(this);
        try {
            Azkar azkar = dataBaseHandler.getAzkar(getIntent().getIntExtra("id", 8));
            ((TextView) findViewById(R.id.azkar_text)).setText(azkar.getAzkar());
            ((TextView) findViewById(R.id.azkar_name)).setText(azkar.getName());
        } finally {
            // Closing in finally releases the helper's database even when the lookup or a view
            // update throws.
            dataBaseHandler.close();
        }
    }
}
