/*
 * View helpers: a centred "暂无数据" label for empty lists, a bitmap decoded from a resource's raw
 * stream, and a dp-to-pixel conversion.
 */
package com.oblatia.youbao.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class UIUtil {
    /**
     * A new view for each call, since the list takes it as its child.
     */
    public static View initListEmptyView(Context ctx) {
        TextView empty = new TextView(ctx);
        empty.setText("暂无数据");
        empty.setGravity(Gravity.CENTER);
        return empty;
    }

    public static Bitmap readBitMap(Context ctx, int drawableResId) {
        return BitmapFactory.decodeStream(ctx.getResources().openRawResource(drawableResId));
    }

    public static int dip2px(Context ctx, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
        // + 0.5 = 5.0, so 5 rather than 4.
        return (int) (dp * ctx.getResources().getDisplayMetrics().density + 0.5f);
    }
}
