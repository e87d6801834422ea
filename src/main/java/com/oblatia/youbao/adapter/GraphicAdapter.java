/*
 * Shows a list of images from an array of URI strings, sizing each image view to the picture's own
 * aspect ratio. getView builds a Fresco controller per row whose listener calls updateViewSize
 * when an intermediate or the final image is set, so each row's height follows its image once the
 * image's dimensions are known.
 */
package com.oblatia.youbao.adapter;

import android.app.Activity;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.oblatia.youbao.R;

public class GraphicAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * Each entry is an image URI string; a null or empty entry gets no new controller.
     */
    private String[] data;
    private LayoutInflater mInflater;

    public GraphicAdapter(Activity activity, String[] data) {
        this.activity = activity;
        this.data = data;
        mInflater = LayoutInflater.from(activity);
    }

    public void setData(String[] data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null array counts as zero rows.
        return data != null && data.length != 0 ? data.length : 0;
    }

    @Override
    public Object getItem(int position) {
        // Only a null array is guarded; a position past the end still throws
        // ArrayIndexOutOfBoundsException.
        return data != null ? data[position] : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A row view is inflated only when none is recycled; its holder is kept in the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.sdv_item, null);
            holder = new ViewHolder();
            holder.sdv = (SimpleDraweeView) convertView.findViewById(R.id.sdv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            String img = data[position];
            if (!TextUtils.isEmpty(img)) {
                // A final copy of the holder lets the anonymous listener reach the image view.
                final ViewHolder vholder = holder;
                // A new controller is built on each bind, and setController replaces whatever
                // controller the recycled view had.
                DraweeController tempController = Fresco.newDraweeControllerBuilder()
                        .setUri(Uri.parse(img))
                        .setControllerListener(new BaseControllerListener<ImageInfo>(){
                            @Override
                            public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
                                // Resizing on the intermediate image as well lets the row take its
                                // shape before the full image arrives.
                                updateViewSize(imageInfo, vholder.sdv);
                            }

                            @Override
                            public void onFinalImageSet(
                                    String id,
                                    ImageInfo imageInfo,
                                    Animatable anim) {
                                // The final image sets the ratio again from its own dimensions.
                                updateViewSize(imageInfo, vholder.sdv);
                            }
                        })
                        .build();
                holder.sdv.setController(tempController);
            }
        } catch (Exception e) {
            // A malformed entry or a failed bind is printed and the row is returned as it was.
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * 更新图片宽和高
     *
     * @param imageInfo 图片信息
     * @param sdv 图像显示控件
     */
    private void updateViewSize(@Nullable ImageInfo imageInfo, SimpleDraweeView sdv) {
        // The aspect ratio is width over height, for an image wider than the screen too. For
        // example, 2160x1080 gives 2 and 1500x1000 gives 1.5.
        if (imageInfo != null) {
            //定义显示宽高
            sdv.setAspectRatio(((float)imageInfo.getWidth()/imageInfo.getHeight()));
        }
    }

    public static class ViewHolder {
        SimpleDraweeView sdv;
    }
}
