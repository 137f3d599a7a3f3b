package com.ralvenor.juhesdk.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    /**
     * isLong shows the text for Toast.LENGTH_LONG, otherwise for Toast.LENGTH_SHORT.
     */
    public static void showToast(Context context, String msg, boolean isLong) {
        Toast.makeText(context, msg, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
