/*
 * Lists Data items in a RecyclerView. Each row shows a number taken from the item's subject string
 * and a title looked up by that number among 114 string resources. The subject is parsed as a
 * 1-based integer and used as index subject minus 1 into the title list that getList rebuilds.
 * Tapping a row opens OfflinePlayerActivity with that integer and the row's adapter position as
 * extras. The context passed in must be an Activity, because view inflation casts it.
 */
package com.sylalor.alqurankoran.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sylalor.alqurankoran.R;
import com.sylalor.alqurankoran.activity.OfflinePlayerActivity;
import com.sylalor.alqurankoran.utilities.Data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OfflineQuranListAdapter extends RecyclerView.Adapter<OfflineQuranListAdapter.ViewHolder> {

    /**
     * Items to show. Each getSubject() must hold a decimal integer from 1 to 114, or binding
     * throws while parsing it or while indexing the title list.
     */
    private List<Data> list;
    /**
     * Used for inflation, string lookups and starting the player. The cast in onCreateViewHolder
     * throws ClassCastException if it is not an Activity.
     */
    private Context context;

    public OfflineQuranListAdapter(List<Data> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row take its layout params from the
        // RecyclerView while leaving the attaching to the RecyclerView itself.
        View view = ((Activity)context).getLayoutInflater().inflate(R.layout.quran_listview_item, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

           // The holder keeps only the root view, so both TextViews are looked up again on every
           // bind.
           View view = holder.view;
        TextView title = view.findViewById(R.id.titleid);
        TextView number = view.findViewById(R.id.position);

        // Maps the 1-based subject to a 0-based index. Subject "3" gives index 2, the Sura3
        // string, while subject "0" or "115" throws IndexOutOfBoundsException.
        title.setText(getList().get(Integer.parseInt(list.get(position).getSubject()) - 1));
        number.setText(list.get(position).getSubject());

        // The listener is set again on each bind, so a recycled row opens the item it shows now.
        holder.view.setOnClickListener(view1 ->  {
           Intent intent = new Intent(context, OfflinePlayerActivity.class);
           // The player receives "id" as the parsed number and "ppp" as the adapter position.
           // These differ unless the list starts at subject 1 in order: a one-item list holding
           // subject "36" sends id 36 and ppp 0.
           intent.putExtra("id", Integer.parseInt(list.get(position).getSubject()));
           intent.putExtra("ppp", position);
           context.startActivity(intent);
            Log.d("TAG", "onBindViewHolder: " + position + " " + Integer.parseInt(list.get(position).getSubject()));
        });

    }



    /**
     * Builds a new list of 114 titles on each call, where entry i holds resource Sura(i+1). The
     * titles are resolved through context, so they follow the current configuration's resources.
     */
    private List<String> getList() {
        List<String> list = new ArrayList<String>();

        list.addAll(Arrays.asList(context.getString(R.string.Sura1), context.getString(R.string.Sura2), context.getString(R.string.Sura3),
                context.getString(R.string.Sura4), context.getString(R.string.Sura5), context.getString(R.string.Sura6), context.getString(R.string.Sura7),
                context.getString(R.string.Sura8), context.getString(R.string.Sura9), context.getString(R.string.Sura10), context.getString(R.string.Sura11),
                context.getString(R.string.Sura12), context.getString(R.string.Sura13), context.getString(R.string.Sura14), context.getString(R.string.Sura15),
                context.getString(R.string.Sura16), context.getString(R.string.Sura17), context.getString(R.string.Sura18), context.getString(R.string.Sura19),
                context.getString(R.string.Sura20), context.getString(R.string.Sura21), context.getString(R.string.Sura22), context.getString(R.string.Sura23),
                context.getString(R.string.Sura24), context.getString(R.string.Sura25), context.getString(R.string.Sura26), context.getString(R.string.Sura27),
                context.getString(R.string.Sura28), context.getString(R.string.Sura29), context.getString(R.string.Sura30), context.getString(R.string.Sura31),
                context.getString(R.string.Sura32), context.getString(R.string.Sura33), context.getString(R.string.Sura34), context.getString(R.string.Sura35),
                context.getString(R.string.Sura36), context.getString(R.string.Sura37), context.getString(R.string.Sura38), context.getString(R.string.Sura39),
                context.getString(R.string.Sura40), context.getString(R.string.Sura41), context.getString(R.string.Sura42), context.getString(R.string.Sura43),
                context.getString(R.string.Sura44), context.getString(R.string.Sura45), context.getString(R.string.Sura46), context.getString(R.string.Sura47),
                context.getString(R.string.Sura48), context.getString(R.string.Sura49), context.getString(R.string.Sura50), context.getString(R.string.Sura51),
                context.getString(R.string.Sura52), context.getString(R.string.Sura53), context.getString(R.string.Sura54), context.getString(R.string.Sura55),
                context.getString(R.string.Sura56), context.getString(R.string.Sura57), context.getString(R.string.Sura58), context.getString(R.string.Sura59),
                context.getString(R.string.Sura60), context.getString(R.string.Sura61), context.getString(R.string.Sura62), context.getString(R.string.Sura63),
                context.getString(R.string.Sura64), context.getString(R.string.Sura65), context.getString(R.string.Sura66), context.getString(R.string.Sura67),
                context.getString(R.string.Sura68), context.getString(R.string.Sura69), context.getString(R.string.Sura70), context.getString(R.string.Sura71),
                context.getString(R.string.Sura72), context.getString(R.string.Sura73), context.getString(R.string.Sura74), context.getString(R.string.Sura75),
                context.getString(R.string.Sura76), context.getString(R.string.Sura77), context.getString(R.string.Sura78), context.getString(R.string.Sura79),
                context.getString(R.string.Sura80), context.getString(R.string.Sura81), context.getString(R.string.Sura82), context.getString(R.string.Sura83),
                context.getString(R.string.Sura84), context.getString(R.string.Sura85), context.getString(R.string.Sura86), context.getString(R.string.Sura87),
                context.getString(R.string.Sura88), context.getString(R.string.Sura89), context.getString(R.string.Sura90), context.getString(R.string.Sura91),
                context.getString(R.string.Sura92), context.getString(R.string.Sura93), context.getString(R.string.Sura94), context.getString(R.string.Sura95),
                context.getString(R.string.Sura96), context.getString(R.string.Sura97), context.getString(R.string.Sura98), context.getString(R.string.Sura99),
                context.getString(R.string.Sura100), context.getString(R.string.Sura101), context.getString(R.string.Sura102), context.getString(R.string.Sura103),
                context.getString(R.string.Sura104), context.getString(R.string.Sura105), context.getString(R.string.Sura106), context.getString(R.string.Sura107),
                context.getString(R.string.Sura108), context.getString(R.string.Sura109), context.getString(R.string.Sura110), context.getString(R.string.Sura111),
                context.getString(R.string.Sura112), context.getString(R.string.Sura113), context.getString(R.string.Sura114)));

        return list;
    }


    @Override
    public int getItemCount() {
        // The row count follows the given list only, and the 114 titles place no limit on it.
        return list.size();
    }

    /**
     * Holds the inflated row's root, so onBindViewHolder can find its children and attach the
     * click listener.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private View view;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            view = itemView;
        }
    }
}
