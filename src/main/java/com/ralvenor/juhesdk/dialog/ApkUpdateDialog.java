/*
 * Shows a dialog with an update message and a download button that passes the stored URL to
 * whatever app handles a view intent. The constructor stores msg and url before calling initView,
 * because initView writes msg into the text view and the click listener reads url.
 */
package com.ralvenor.juhesdk.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralvenor.juhesdk.R;
import com.ralvenor.juhesdk.base.view.BaseDialog;

public class ApkUpdateDialog extends BaseDialog {

    private final String msg;
    private final String url;

    public ApkUpdateDialog(Activity activity, String msg, String url) {
        super(activity);
        this.msg = msg;
        this.url = url;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(tzContext).inflate(R.layout.tzsdk_apk_update_layout, null);
        setContentView(view);
        TextView update_msg_tv = view.findViewById(R.id.update_msg_tv);
        update_msg_tv.setText(msg);

        Button downloadBtn = view.findViewById(R.id.downloadBtn);
        downloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                // If no installed app can handle the parsed URL, the tap does nothing.
                if (intent.resolveActivity(getOwnerActivity().getPackageManager()) != null) {
                    getOwnerActivity().startActivity(intent);
                }
            }
        });
    }
}
