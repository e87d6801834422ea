package com.oblatia.youbao.utils;

import android.content.Context;
import android.content.Intent;

public class IntentUtil {
    public static void startActivity(Context ctx, Class<?> cls) {
        startActivity(ctx, cls, 0);
    }

    /**
     * The flags are set on the intent as given; several screens read them back with
     * getIntent().getFlags() as a mode. The strings are key, value pairs of extras.
     */
    public static void startActivity(Context ctx, Class<?> cls, int flags, String... keyValues) {
        Intent intent = new Intent(ctx, cls);
        intent.setFlags(flags);
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            intent.putExtra(keyValues[i], keyValues[i + 1]);
        }
        ctx.startActivity(intent);
    }
}
