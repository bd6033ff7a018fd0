/*
 * Shows pinned phrases in a RecyclerView, one row per PinObject with its key word, meaning and a
 * language line, and drops a row when its unpin button is tapped. Each row's view holder listens
 * to its own button. On a tap it takes the phrase out of the shared list and tells the
 * RecyclerView, then passes the phrase's stored id to the listener given through setListener,
 * which must be set before any tap.
 */
package com.selravik.voice.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selravik.voice.listener.OnUnPinListener;
import com.selravik.voice.object.PinObject;
import com.selravik.voice.translate.R;

import java.util.ArrayList;

/**
 * The pinned phrases, one row each with an unpin button.
 */
public class PinAdapter extends RecyclerView.Adapter<PinAdapter.ViewHolder> {
    private ArrayList<PinObject> words;
    private OnUnPinListener listener;

    public PinAdapter(ArrayList<PinObject> words) {
        this.words = words;
    }

    public void setListener(OnUnPinListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pin_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PinObject word = words.get(position);
        holder.txtKeyWord.setText(word.getKeyWord());
        holder.txtMeaning.setText(word.getMeaning());
        // The origin and destination are joined by an arrow, so English and French give "English →
        // French".
        holder.txtLanguages.setText(word.getOriginLanguage() + " → " + word.getDestLanguage());
    }

    @Override
    public int getItemCount() {
        return words.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView txtKeyWord;
        TextView txtMeaning;
        TextView txtLanguages;

        ViewHolder(View view) {
            super(view);
            txtKeyWord = (TextView) view.findViewById(R.id.txt_key_word);
            txtMeaning = (TextView) view.findViewById(R.id.txt_meaning);
            txtLanguages = (TextView) view.findViewById(R.id.txt_languages);
            // The holder itself is the click listener, so a tap finds its row through
            // getAdapterPosition when it happens. A position captured at bind time would be stale
            // once an earlier row is removed.
            view.findViewById(R.id.btn_unpin).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // A row already on its way out (a second tap during its removal) has no position.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // The row leaves the list before the listener runs: PinActivity reads getItemCount().
            PinObject word = words.remove(position);
            // notifyItemRemoved keeps the RecyclerView's row positions in step with the shortened
            // list, so the rows below move up by one.
            notifyItemRemoved(position);
            listener.onUnPin(word.getId());
        }
    }
}
