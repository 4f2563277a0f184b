/*
 * Shows a grid or list of entries, each with an image and a name, taken from two parallel lists at
 * the same position. Rows are inflated through data binding, and each holder keeps its binding so
 * that binding a row reads the views directly. There is no click handling.
 */
package com.sylalor.alqurankoran.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.sylalor.alqurankoran.R;
import com.sylalor.alqurankoran.databinding.NameItemBinding;

import java.util.List;

public class NamesAdapter extends RecyclerView.Adapter<NamesAdapter.NamesHolder> {
    /**
     * Drawable resource ids, one per row. Its size sets the row count, so the names list must be
     * at least as long.
     */
    private List<Integer> list;
    private List<String> names;

    public NamesAdapter(List<Integer> list,List<String> names) {
        this.list = list;
        this.names = names;
    }

    @NonNull
    @Override
    public NamesHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        NameItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.name_item, parent, false);
        return new NamesHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull NamesHolder holder, int position) {
        // The stored int is treated as a drawable resource id and resolved by the ImageView
        // itself.
        holder.binding.nameIv.setImageResource(list.get(position));
        holder.binding.nameTv.setText(names.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Keeping the generated binding gives direct typed access to nameIv and nameTv without calling
     * findViewById.
     */
    public static class NamesHolder extends RecyclerView.ViewHolder {
        private NameItemBinding binding;

        public NamesHolder(NameItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
