/*
 * Binds plain strings as lines with an avatar that alternates by position, and a copy button that
 * puts the line on the clipboard and shows a toast. getSDKVersionNumber chooses the clipboard API.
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

public class MeetTwoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public MeetTwoAdapter() {
        super(R.layout.item_meet_two);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Even positions get the male avatar and odd ones the female, so 0 and 2 are male and 1 is
        // female. The parity follows the layout position, so inserting a row flips every avatar
        // after it.
        if(helper.getLayoutPosition()%2==0){
            helper.setImageResource(R.id.img_head, R.mipmap.icon_kcb_man);
        }else{
            helper.setImageResource(R.id.img_head, R.mipmap.icon_kcb_woman);
        }
        helper.setText(R.id.tv_content,item);
        // The listener is replaced on each bind and captures this row's string, so a recycled row
        // copies the text it now shows.
        helper.getView(R.id.ll_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Below level 11 the text clipboard API is used; otherwise the string goes in as
                // unlabeled plain-text ClipData.
                if(getSDKVersionNumber()<11){
                    android.text.ClipboardManager clipboardManager = (android.text.ClipboardManager)mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboardManager.setText(item);
                }else{
                    android.content.ClipboardManager clipboardManager = (android.content.ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText(null,item);
                    clipboardManager.setPrimaryClip(clipData);
                }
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
