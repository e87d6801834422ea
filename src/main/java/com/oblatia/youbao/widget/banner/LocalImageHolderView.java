/*
 * Supplies banner pages that show a drawable by resource ID: createView builds one fit-centred
 * ImageView and keeps it in the field, and UpdateUI then sets the given resource on that same
 * view, so createView must run first.
 */
package com.oblatia.youbao.widget.banner;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;

/**
 * A banner page showing a bundled drawable, until the network pictures arrive.
 */
public class LocalImageHolderView implements Holder<Integer> {
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, Integer data) {
        imageView.setImageResource(data);
    }
}
