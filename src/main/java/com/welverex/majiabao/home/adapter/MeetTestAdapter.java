/*
 * Binds VestListBean rows with a title, a fixed avatar and the content, plus a copy button that
 * puts the content on the clipboard and shows a toast. getSDKVersionNumber picks between the older
 * text clipboard API and the ClipData one.
 */
package com.welverex.majiabao.home.adapter;

import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.majiabao.R;
import com.welverex.majiabao.home.bean.VestListBean;

public class MeetTestAdapter extends BaseQuickAdapter<VestListBean, BaseViewHolder> {
    public MeetTestAdapter() {
        super(R.layout.item_meet_test);
    }

    @Override
    protected void convert(BaseViewHolder helper, VestListBean item) {
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setImageResource(R.id.img_head, R.mipmap.icon_kcb_man);
        helper.setText(R.id.tv_content, item.getContent());
        // The listener is replaced on every bind and holds this bind's item, so a recycled row
        // copies the text it now shows.
        helper.getView(R.id.ll_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Below API level 11 only the text-based clipboard exists; from 11 on, the text
                // goes in as a plain-text ClipData with no label.
                if (getSDKVersionNumber() < 11) {
                    android.text.ClipboardManager clipboardManager = (android.text.ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboardManager.setText(item.getContent());
                } else {
                    android.content.ClipboardManager clipboardManager = (android.content.ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText(null, item.getContent());
                    clipboardManager.setPrimaryClip(clipData);
                }
                // The toast shows after either branch.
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
