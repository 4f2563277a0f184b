/*
 * Runs a simple tap counter whose only state is the text of the count view. Each tap on the add
 * view reads that text, parses it and writes back one more, and the reset view writes zero. The
 * counter starts again at zero every time onCreate runs, and the home/up action goes back to the
 * previous screen.
 */
package com.sylalor.alqurankoran.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sylalor.alqurankoran.R;

public class TasbihActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tasbih);
        setTitle(getString(R.string.tasbih));
        TextView count = findViewById(R.id.count);
        TextView reset = findViewById(R.id.reset);
        TextView add = findViewById(R.id.add);
        count.setText(String.valueOf(0));
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                count.setText(String.valueOf(0));
            }
        });
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Parsing the displayed text works because only these two handlers write to the
                // view, and each writes a plain integer. For example, "7" becomes 8.
                count.setText(String.valueOf(Integer.parseInt(count.getText().toString().trim()) + 1));
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
        }
        // True is returned for every item, including ones other than home, so any selection counts
        // as handled here.
        return true;
    }
}
