/*
 * Base adapter for lists of T: it holds the list, offers change, add, replace and removal helpers
 * that each end with notifyDataSetChanged, and leaves row creation to initView in subclasses,
 * handing it the shared inflater. The list passed to the constructor is used and changed in place,
 * so the caller's list changes too.
 */
package com.oblatia.youbao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class ItemAdapter<T> extends BaseAdapter implements View.OnClickListener {

    private List<T> datas;

    private Context mContext;

    private LayoutInflater mInfalter;

    public ItemAdapter(Context context, List<T> datas) {
        this.datas = datas;
        this.mContext = context;
        this.mInfalter = LayoutInflater.from(context);
    }

    public List<T> getDatas() {
        return datas;
    }

    /**
     * When values is the held list itself, clearing first would empty both, so the copy is skipped
     * and only the refresh happens.
     */
    public void changeData(List<T> values) {
        if (datas != values) {
            this.datas.clear();
            this.datas.addAll(values);
        }
        this.notifyDataSetChanged();
    }

    public void add(T value) {
        this.datas.add(value);
        this.notifyDataSetChanged();
    }

    public void replace(T value) {
        if (value != null) {
            // indexOf matches by equals, so an equal element that is a different instance is
            // swapped for value; an absent or null value changes nothing, yet the list is still
            // refreshed.
            int index = datas.indexOf(value);
            if (index != -1) {
                T temp = datas.get(index);
                if (temp != value) {
                    this.datas.set(index, value);
                }
            }
        }
        this.notifyDataSetChanged();
    }

    /**
     * List.remove(Object) drops only the first element equal to value.
     */
    public void revome(T value) {
        this.datas.remove(value);
        this.notifyDataSetChanged();
    }

    protected Context getContext() {
        return mContext;
    }

    public T getValue(int position) {
        return datas.get(position);
    }

    @Override
    public int getCount() {
        // Only the count guards a null list; getItem and getValue do not.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return initView(mInfalter, position, convertView, parent);
    }


    /**
     * Empty by default; subclasses that use this adapter as a click listener override it.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * Gets the shared inflater and the recycled view, if any; the view it returns is used as the
     * row.
     */
    public abstract View initView(LayoutInflater inflater, int position, View convertView, ViewGroup parent);
}
