/*
 * A RecyclerView that shows fixed header and footer views around its adapter's rows. setAdapter
 * wraps the given adapter in WrapAdapter, which maps each position to a header, an inner row or a
 * footer by offsetting with the header count. Negative view types are kept for the fixed views.
 * Adding a header or footer, or a whole-set change from the inner adapter, refreshes the wrapper
 * with notifyDataSetChanged.
 */
package com.oblatia.youbao.widget.RecycleviewWidget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView with header views above and footer views below its adapter's rows. Headers and
 * footers may be added after setAdapter.
 */
public class WrapRecyclerView extends RecyclerView {
    /**
     * WrapAdapter reads these lists directly, so adding to them changes counts and positions
     * immediately.
     */
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    private WrapAdapter wrapAdapter;

    public WrapRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Each setAdapter call builds a new wrapper, which registers its own observer on the given
        // adapter.
        wrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
    }

    public void addHeaderView(View view) {
        headers.add(view);
        // Before setAdapter there is no wrapper, so the view is only stored until then.
        notifyWrapper();
    }

    public void addFooterView(View view) {
        footers.add(view);
        notifyWrapper();
    }

    private void notifyWrapper() {
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Headers take view types -1, -2, ... and footers -1001, -1002, ...; the inner adapter keeps its
     * own types and positions.
     */
    private class WrapAdapter extends Adapter<ViewHolder> {
        private static final int FOOTER_BASE = -1001;
        private final Adapter inner;

        WrapAdapter(Adapter inner) {
            this.inner = inner;
            // Only onChanged is passed on; the item-range callbacks of AdapterDataObserver are
            // empty by default, so only whole-set changes of the inner adapter reach the wrapper.
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return headers.size() + inner.getItemCount() + footers.size();
        }

        @Override
        public int getItemViewType(int position) {
            // With 2 headers, 5 rows and 1 footer, positions 0 and 1 give types -1 and -2,
            // positions 2 to 6 give the inner types of rows 0 to 4, and position 7 gives -1001.
            if (position < headers.size()) {
                return -1 - position;
            }
            int inside = position - headers.size();
            if (inside < inner.getItemCount()) {
                return inner.getItemViewType(inside);
            }
            return FOOTER_BASE - (inside - inner.getItemCount());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Footers are checked first because their types are negative too; a header type, -1
            // minus its index, stays above -1001 while there are fewer than 1000 headers.
            if (viewType <= FOOTER_BASE) {
                return new FixedHolder(footers.get(FOOTER_BASE - viewType));
            }
            // The inner adapter's own types must avoid these negative values, or its rows would be
            // taken for headers or footers.
            if (viewType < 0 && -1 - viewType < headers.size()) {
                return new FixedHolder(headers.get(-1 - viewType));
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (!(holder instanceof FixedHolder)) {
                // Inner positions are shifted back by the header count: with 2 headers, position 3
                // binds inner row 1.
                inner.onBindViewHolder(holder, position - headers.size());
            }
        }
    }

    private static class FixedHolder extends ViewHolder {
        FixedHolder(View view) {
            super(view);
            // Overrides any layout params the view had, making it full width and as tall as its
            // content.
            view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
