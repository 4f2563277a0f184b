/*
 * Shows the ayahs of one surah as rows built from three parallel lists: Arabic text, translation
 * and meanings, all read at the same position. On the first row it prepends a basmala to the
 * translation and meaning texts when they lack it, unless the index set through setSurahIndex is
 * 9. Row taps are passed as positions to the Listener given at construction.
 */
package com.sylalor.alqurankoran.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sylalor.alqurankoran.R;
import com.sylalor.alqurankoran.quran.Ayah;

import java.util.List;

public class SurahAdapter extends RecyclerView.Adapter<SurahAdapter.SurahHolder> {

    /**
     * All three lists are indexed by the same position. The row count comes from arabList, so the
     * other two lists must be at least as long.
     */
    private List<Ayah> arabList, tarjamaList, meanings ;
    private Context context;
    private Listener listener;


    /**
     * Stays 0 until setSurahIndex is called, and only the value 9 changes how rows are bound.
     */
    private int index;


    /**
     * Callback for row taps. It must not be null, because each click calls it without a check.
     */
    public interface Listener {
        void onAyahClicked(int position);


    }

    public SurahAdapter(List<Ayah> arabList, List<Ayah> tarjamaList, List<Ayah> meanings, Context context, Listener listener) {
        this.arabList = arabList;
        this.tarjamaList = tarjamaList;
        this.meanings = meanings;
        this.context = context;
        this.listener = listener;

    }

    @NonNull
    @Override
    public SurahHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.surah_item, parent, false);
        SurahHolder surahHolder = new SurahHolder(v);

        return surahHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull SurahHolder holder, final int position) {


        if (position == 0) {
            // With index 9, the first row shows both texts exactly as given.
            if (index == 9) {
                holder.meaning.setText(meanings.get(position).getText());
                holder.tarjama.setText(tarjamaList.get(position).getText());
            }else {

                // The prefix is added only when the phrase is absent, so text that already holds
                // it is not doubled. A meaning "X" becomes "Bismillaahir Rahmaanir Raheem X".
                if (!meanings.get(position).getText().contains("Bismillaahir Rahmaanir Raheem")) {
                    Log.d("TAG", "onBindViewHolder: NO");

                    holder.meaning.setText("Bismillaahir Rahmaanir Raheem " + meanings.get(position).getText());
                }else {
                    holder.meaning.setText(meanings.get(position).getText());
                    Log.d("TAG", "onBindViewHolder: YES");
                }

                // Same check for the translation, but using the basmala string resource, so the
                // prefix follows the current locale.
                if (!tarjamaList.get(position).getText().contains(context.getString(R.string.basmala))) {
                    holder.tarjama.setText(context.getString(R.string.basmala) + " " +tarjamaList.get(position).getText());
                }else {
                    holder.tarjama.setText(tarjamaList.get(position).getText());
                }
            }
        }else {

            holder.meaning.setText(meanings.get(position).getText());
            holder.tarjama.setText(tarjamaList.get(position).getText());

        }
        // The Arabic text and the verse number are never prefixed, whatever the position or index.
        holder.arab.setText(arabList.get(position).getText());
        holder.verse.setText(String.valueOf(arabList.get(position).getNumberInSurah()));

        Log.d("TAG", "onBindViewHolder: " + arabList.get(0).getText());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes the position captured when this row was bound.
                listener.onAyahClicked(position);
            }
        });

    }

    /**
     * Nothing is rebound here, so rows already on screen keep their old first-row text until the
     * adapter is notified of a change.
     */
    public void setSurahIndex(int index) {
        this.index = index;
    }

    @Override
    public int getItemCount() {
        return arabList.size();
    }


    public static class SurahHolder extends RecyclerView.ViewHolder {

        private TextView arab;
        private TextView tarjama;
        private TextView verse;
        private TextView meaning;

        public SurahHolder(@NonNull View itemView) {
            super(itemView);

            arab = itemView.findViewById(R.id.ayah_arabic);
            tarjama = itemView.findViewById(R.id.ayah_tarjama);
            meaning = itemView.findViewById(R.id.meanings);
            verse = itemView.findViewById(R.id.verse);

        }
    }
}
