package com.welverex.majiabao.home.adapter;

import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.chad.library.a.a.b_2;
import com.welverex.majiabao.R;
import com.welverex.majiabao.home.bean.VestListBean;

/**
 * Rows with title and content and a fixed avatar. Tapping ll_copy copies the content and confirms
 * with a toast.
 */
public class MeetTestAdapter extends b_2<VestListBean, com.chad.library.a.a.c_2> {
    public MeetTestAdapter() {
        super(R.layout.item_meet_test);
    }

    @Override
    protected void convert(com.chad.library.a.a.c_2 helper, VestListBean item) {
        helper.a(R.id.tv_title, item.getTitle());
        helper.b(R.id.img_head, R.mipmap.icon_kcb_man);
        helper.a(R.id.tv_content, item.getContent());
        helper.b(R.id.ll_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getSDKVersionNumber() < 11) {
                    android.text.ClipboardManager clipboardManager = (android.text.ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    // The listener captures this bind's item. Rebinding replaces it, so a recycled
                    // row copies its current content.
                    clipboardManager.setText(item.getContent());
                } else {
                    android.content.ClipboardManager clipboardManager = (android.content.ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText(null, item.getContent());
                    clipboardManager.setPrimaryClip(clipData);
                }
                // The toast shows after either clipboard branch.
                Toast.makeText(mContext, "复制成功", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Parses the Build.VERSION.SDK string. A non-numeric value gives 0 and takes the first branch
     * above, the clipboard API that every level has.
     */
    public int getSDKVersionNumber() {
        int sdkVersion;
        try {
            sdkVersion = Integer.valueOf(Build.VERSION.SDK);
        } catch (NumberFormatException e) {
            sdkVersion = 0;
        }
        return sdkVersion;
    }
}
