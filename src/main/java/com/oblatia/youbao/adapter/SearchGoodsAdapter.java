/*
 * Lists past search strings in search_history_item rows. Each row's delete control calls the
 * registered OnResfreshListener with that row's position. The adapter itself removes nothing, so
 * updating the list is up to the listener.
 */
package com.oblatia.youbao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.youbao.R;

import java.util.List;

/**
 * Search history rows, each with a delete control that reports its position to the listener.
 */
public class SearchGoodsAdapter extends ItemAdapter<String> {
    /**
     * Delete-tap callback; it receives only the row's position in the adapter's current list.
     */
    public interface OnResfreshListener {
        void onResfresh(int position);
    }

    private OnResfreshListener listener;

    /**
     * Takes a plain Context, unlike the Activity the other adapters here require.
     */
    public SearchGoodsAdapter(Context context, List<String> data) {
        super(context, data);
    }

    public void setResfreshListener(OnResfreshListener listener) {
        this.listener = listener;
    }

    @Override
    public View initView(LayoutInflater inflater, final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.search_history_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv)).setText(getValue(position));
        // Each bind sets a fresh listener that captures this position, so a recycled row reports
        // the row it now shows.
        convertView.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered, taps are ignored.
                if (listener != null) {
                    listener.onResfresh(position);
                }
            }
        });
        return convertView;
    }
}
