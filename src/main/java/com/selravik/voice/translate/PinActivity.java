/*
 * Lists every pinned word in a vertical RecyclerView, reading them once from WordHelper when the
 * activity is created. The adapter reports unpins back through onUnPin, which deletes the row from
 * the table. Once the adapter holds nothing, onUnPin swaps the list for a "no words" text.
 */
package com.selravik.voice.translate;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.selravik.voice.adapter.PinAdapter;
import com.selravik.voice.helper.WordHelper;
import com.selravik.voice.listener.OnUnPinListener;
import com.selravik.voice.object.PinObject;

import java.util.ArrayList;

public class PinActivity extends AppCompatActivity implements OnUnPinListener {
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private Toolbar toolbar;
    private TextView txtAlert;
    private PinAdapter adapter;
    private WordHelper wordHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pin_main);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        txtAlert = (TextView) findViewById(R.id.txt_no_words);

        wordHelper = new WordHelper(this);
        ArrayList<PinObject> wordArray = wordHelper.getWords();
        adapter = new PinAdapter(wordArray);
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(adapter);
        // Registers this activity as the adapter's OnUnPinListener so that unpins reach onUnPin
        // below.
        adapter.setListener(this);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // With no pins, the alert text replaces the list; otherwise the visibilities stay as
        // inflated.
        if(wordArray == null || wordArray.size() == 0) {
            txtAlert.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the helper's database before the activity is torn down.
        wordHelper.close();
        super.onDestroy();
    }

    @Override
    public void onUnPin(int id) {
        wordHelper.delete(id);
        // Emptiness is judged from the adapter's item count, not by querying the table again.
        if(adapter.getItemCount() == 0) {
            txtAlert.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }
}
