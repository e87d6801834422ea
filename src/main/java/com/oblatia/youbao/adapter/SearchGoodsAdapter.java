package com.oblatia.youbao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatia.youbao.R;

import java.util.List;

/**
 * Search history rows, each with a delete control that reports its position to the listener.
 */
public class SearchGoodsAdapter extends BaseAdapter {
    public interface OnResfreshListener {
        void onResfresh(int position);
    }

    private List<String> data;
    private LayoutInflater mInflater;
    private OnResfreshListener listener;

    public SearchGoodsAdapter(Context context, List<String> data) {
        this.data = data;
        mInflater = LayoutInflater.from(context);
    }

    public void setResfreshListener(OnResfreshListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return data != null ? data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.search_history_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv)).setText(data.get(position));
        convertView.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onResfresh(position);
                }
            }
        });
        return convertView;
    }
}
