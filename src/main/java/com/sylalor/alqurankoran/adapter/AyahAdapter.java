/*
 * Shows one verse per row, built from three parallel lists read at the same position: Arabic text,
 * meaning and translation. The verse number comes from the Arabic entry. Row taps go to the
 * listener as the row's 0-based position. The Arabic list alone sets the row count, so the
 * meanings and translation lists must be at least as long, or get throws IndexOutOfBoundsException
 * while binding.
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

public class AyahAdapter extends RecyclerView.Adapter<AyahAdapter.SurahHolder> {

    private List<Ayah> arabList;
    private List<Ayah> tarjamaList;
    private List<Ayah> meanings;
    private Context context;
    private int index;
    private Listener listener;
    /**
     * The lists are stored by reference, not copied. Later changes to them appear only when the
     * adapter is notified and rows are rebound.
     */
    public AyahAdapter(Context context, List<Ayah> arabList, List<Ayah> meanings, List<Ayah> tarjamaList,Listener listener) {
        this.context = context;
        this.arabList = arabList;
        this.tarjamaList = tarjamaList;
        this.meanings = meanings;
        this.listener = listener;
    }

    @NonNull
    @Override
    public SurahHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.surah_item, parent, false);
        return new SurahHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SurahHolder holder, final int position) {
        holder.arab.setText(arabList.get(position).getText());
        holder.meaning.setText(meanings.get(position).getText());
        holder.tarjama.setText(tarjamaList.get(position).getText());
        // Shows the verse's own number within its surah rather than the row position, so row 0 can
        // show any verse number.
        holder.verse.setText(String.valueOf(arabList.get(position).getNumberInSurah()));
        Log.d("TAG", "onBindViewHolder: " + arabList.get(0).getText());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position is captured when the row is bound and is the same index used for all
                // three lists.
                listener.onAyahClicked(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arabList.size();
    }

    /**
     * Looks up the four text views once per inflated row, so rebinding a recycled row does not
     * search the view tree again.
     */
    public static class SurahHolder extends RecyclerView.ViewHolder {
        private TextView arab, tarjama, meaning,verse;

        public SurahHolder(@NonNull View itemView) {
            super(itemView);
            arab = itemView.findViewById(R.id.ayah_arabic);
            tarjama = itemView.findViewById(R.id.ayah_tarjama);
            meaning = itemView.findViewById(R.id.meanings);
            verse = itemView.findViewById(R.id.verse);

        }
    }

    /**
     * Implemented by the screen that owns the list, which receives the tapped row's index into the
     * verse lists.
     */
    public interface Listener {
        void onAyahClicked(int position);
    }
}
