/*
 * Lists the juz, one row per Reference, where each Reference gives the surah and verse where that
 * juz starts. The juz number is not stored; it is derived as position plus one. The list must
 * therefore be in juz order, starting with juz 1. Each row shows that number, a label, and a start
 * line built from a localized surah name and the verse number. Row taps pass the 1-based juz
 * number to the listener. The surah names come from getList, which builds all 114 string resources
 * afresh on every bind.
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
import com.sylalor.alqurankoran.quran.Reference;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class JuzAdapter extends RecyclerView.Adapter<JuzAdapter.JuzHolder> {
    /**
     * One entry per juz, in order. Its size is the row count, and its index plus one is the juz
     * number.
     */
    private List<Reference> list;
    /**
     * Needed for string lookups: the start-at label and the 114 surah names.
     */
    private Context context;
    private Listener listener;
    /**
     * Nothing is copied; the adapter reads the caller's list directly each time a row binds.
     */
    public JuzAdapter(Context context, List<Reference> list, Listener listener) {
        this.list = list;
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public JuzHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.juz_item, parent, false);
        return new JuzHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull JuzHolder holder, final int position) {
        // Position 0 shows 1, so numbering matches the juz numbering used in the click callback.
        holder.juzNum.setText(String.valueOf(position + 1));
        holder.juzName.setText("Juz " + (position + 1));
        // Surah numbers are 1-based and the name list is 0-based, hence the minus one. For
        // example, a Reference with surah 2 and ayah 142 picks index 1, which is R.string.Sura2,
        // followed by " Verse 142". A surah value outside 1 to 114 makes get throw.
        holder.juzInfo.setText(context.getString(R.string.start_at) + " " + getList().get(list.get(position).getSurah() - 1) + " Verse " + list.get(position).getAyah());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the 1-based juz number, not the raw position, so the receiver does not add
                // one again.
                listener.onJuzClicked(position + 1);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Logs the size on every call, and RecyclerView calls this often during layout.
        Log.d("TAG", "getItemCount: " + list.size());
        return list.size();
    }

    /**
     * Returns a new list of the 114 surah names, where index i holds the name for surah i + 1.
     * Nothing is cached, so each call repeats all the resource lookups. The local variable shadows
     * the adapter's field of the same name.
     */
    public List<String> getList(){
        List<String> list = new ArrayList<>();
        // The order of these resources sets the index-to-surah mapping that onBindViewHolder
        // depends on. Removing or reordering one would shift every later name.
        list.addAll(Arrays.asList(context.getString(R.string.Sura1),
                context.getString(R.string.Sura2),
                context.getString(R.string.Sura3),
                context.getString(R.string.Sura4),
                context.getString(R.string.Sura5),
                context.getString(R.string.Sura6),
                context.getString(R.string.Sura7),
                context.getString(R.string.Sura8),
                context.getString(R.string.Sura9),
                context.getString(R.string.Sura10),
                context.getString(R.string.Sura11),
                context.getString(R.string.Sura12),
                context.getString(R.string.Sura13),
                context.getString(R.string.Sura14),
                context.getString(R.string.Sura15),
                context.getString(R.string.Sura16),
                context.getString(R.string.Sura17),
                context.getString(R.string.Sura18),
                context.getString(R.string.Sura19),
                context.getString(R.string.Sura20),
                context.getString(R.string.Sura21),
                context.getString(R.string.Sura22),
                context.getString(R.string.Sura23),
                context.getString(R.string.Sura24),
                context.getString(R.string.Sura25),
                context.getString(R.string.Sura26),
                context.getString(R.string.Sura27),
                context.getString(R.string.Sura28),
                context.getString(R.string.Sura29),
                context.getString(R.string.Sura30),
                context.getString(R.string.Sura31),
                context.getString(R.string.Sura32),
                context.getString(R.string.Sura33),
                context.getString(R.string.Sura34),
                context.getString(R.string.Sura35),
                context.getString(R.string.Sura36),
                context.getString(R.string.Sura37),
                context.getString(R.string.Sura38),
                context.getString(R.string.Sura39),
                context.getString(R.string.Sura40),
                context.getString(R.string.Sura41),
                context.getString(R.string.Sura42),
                context.getString(R.string.Sura43),
                context.getString(R.string.Sura44),
                context.getString(R.string.Sura45),
                context.getString(R.string.Sura46),
                context.getString(R.string.Sura47),
                context.getString(R.string.Sura48),
                context.getString(R.string.Sura49),
                context.getString(R.string.Sura50),
                context.getString(R.string.Sura51),
                context.getString(R.string.Sura52),
                context.getString(R.string.Sura53),
                context.getString(R.string.Sura54),
                context.getString(R.string.Sura55),
                context.getString(R.string.Sura56),
                context.getString(R.string.Sura57),
                context.getString(R.string.Sura58),
                context.getString(R.string.Sura59),
                context.getString(R.string.Sura60),
                context.getString(R.string.Sura61),
                context.getString(R.string.Sura62),
                context.getString(R.string.Sura63),
                context.getString(R.string.Sura64),
                context.getString(R.string.Sura65),
                context.getString(R.string.Sura66),
                context.getString(R.string.Sura67),
                context.getString(R.string.Sura68),
                context.getString(R.string.Sura69),
                context.getString(R.string.Sura70),
                context.getString(R.string.Sura71),
                context.getString(R.string.Sura72),
                context.getString(R.string.Sura73),
                context.getString(R.string.Sura74),
                context.getString(R.string.Sura75),
                context.getString(R.string.Sura76),
                context.getString(R.string.Sura77),
                context.getString(R.string.Sura78),
                context.getString(R.string.Sura79),
                context.getString(R.string.Sura80),
                context.getString(R.string.Sura81),
                context.getString(R.string.Sura82),
                context.getString(R.string.Sura83),
                context.getString(R.string.Sura84),
                context.getString(R.string.Sura85),
                context.getString(R.string.Sura86),
                context.getString(R.string.Sura87),
                context.getString(R.string.Sura88),
                context.getString(R.string.Sura89),
                context.getString(R.string.Sura90),
                context.getString(R.string.Sura91),
                context.getString(R.string.Sura92),
                context.getString(R.string.Sura93),
                context.getString(R.string.Sura94),
                context.getString(R.string.Sura95),
                context.getString(R.string.Sura96),
                context.getString(R.string.Sura97),
                context.getString(R.string.Sura98),
                context.getString(R.string.Sura99),
                context.getString(R.string.Sura100),
                context.getString(R.string.Sura101),
                context.getString(R.string.Sura102),
                context.getString(R.string.Sura103),
                context.getString(R.string.Sura104),
                context.getString(R.string.Sura105),
                context.getString(R.string.Sura106),
                context.getString(R.string.Sura107),
                context.getString(R.string.Sura108),
                context.getString(R.string.Sura109),
                context.getString(R.string.Sura110),
                context.getString(R.string.Sura111),
                context.getString(R.string.Sura112),
                context.getString(R.string.Sura113),
                context.getString(R.string.Sura114)));
        // The list is a modifiable ArrayList, so a caller's changes affect only this copy.
        return list;
    }


    /**
     * Declared as an inner class, so each holder keeps a reference to its adapter. Its only job is
     * to cache the three row views once per inflated row.
     */
    public class JuzHolder extends RecyclerView.ViewHolder {
        private TextView juzNum, juzName,juzInfo;
        public JuzHolder(@NonNull View itemView) {
            super(itemView);
            juzNum = itemView.findViewById(R.id.juz_num);
            juzName = itemView.findViewById(R.id.juz_name);
            juzInfo = itemView.findViewById(R.id.juz_info);
        }
    }

    /**
     * The index passed in is the 1-based juz number, from 1 up to the list size.
     */
    public interface Listener {
        void onJuzClicked(int index);
    }
}
