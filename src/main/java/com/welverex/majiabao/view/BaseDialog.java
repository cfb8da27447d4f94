/*
 * Builds and shows pop-up dialogs from the given Context: one- and two-option action sheets, a tag
 * picker, a comment list, a text box with a send icon and a centered text-entry dialog. Each show
 * method creates a new Dialog, inflates its layout and stretches it to the screen width. It then
 * wires the buttons, sets gravity and animation and calls show. Every new dialog replaces the
 * single shared dialog field, which dismissDialog and the close buttons act on. Text and tag
 * choices go back to the caller through UpdateListener.getMessage.
 */
package com.welverex.majiabao.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sns.utils.CacheUtils;
import com.welverex.majiabao.R;
import com.welverex.majiabao.home.adapter.VestHomeCommentAdapter;
import com.welverex.majiabao.home.adapter.VestSelectTagAdapter;
import com.welverex.majiabao.home.bean.CommentBean;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class BaseDialog {

    private Context context;

    /**
     * Holds only the most recently shown dialog; each show method overwrites it. Close handlers
     * read this field when tapped, so after a second show call even the first dialog's cancel
     * button dismisses the newer one.
     */
    private Dialog dialog;

    public BaseDialog(Context context) {
        this.context = context;
    }

    /**
     * The caller's listener handles the single option, and tapping it does not close the sheet;
     * the caller can close it with dismissDialog. The cancel row only dismisses.
     */
    public void showBottomDialog(String text, View.OnClickListener listener) {
        dialog = new Dialog(context, R.style.BottomDialog_vest);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_content_circle_mj, null);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // getLayoutParams is non-null only because setContentView has already attached the view.
        // The cast relies on those params being margin params.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        lp.width = context.getResources().getDisplayMetrics().widthPixels;
        // Only this second width takes effect: screen width minus DensityUtil.dp2px(2).
        lp.width = context.getResources().getDisplayMetrics().widthPixels - DensityUtil.dp2px(2);
        // Lifts the sheet 1 dp off the bottom edge. With the width reduced by 2 dp, the sheet
        // floats slightly inside the screen.
        lp.bottomMargin = DensityUtil.dp2px(1);
        view.setLayoutParams(lp);
        TextView tv_dialog_report = view.findViewById(R.id.tv_dialog_report);
        tv_dialog_report.setText(text);
        tv_dialog_report.setOnClickListener(listener);
        view.findViewById(R.id.tv_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
    }

    /**
     * Same frame as showBottomDialog, with a second option row that carries text2 and listener2.
     * Neither option row dismisses the dialog; only the cancel row does.
     */
    public void showBottomTwoDialog(String text, View.OnClickListener listener, String text2, View.OnClickListener listener2) {
        dialog = new Dialog(context, R.style.BottomDialog_vest);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_blank_jubao_item, null);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        lp.width = context.getResources().getDisplayMetrics().widthPixels;
        lp.width = context.getResources().getDisplayMetrics().widthPixels - DensityUtil.dp2px(2);
        lp.bottomMargin = DensityUtil.dp2px(1);
        view.setLayoutParams(lp);
        TextView tv_dialog_report = view.findViewById(R.id.tv_dialog_report);
        tv_dialog_report.setText(text);
        tv_dialog_report.setOnClickListener(listener);
        TextView tv_dialog_addblank = view.findViewById(R.id.tv_dialog_addblank);
        tv_dialog_addblank.setText(text2);
        tv_dialog_addblank.setOnClickListener(listener2);
        view.findViewById(R.id.tv_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
    }

    /**
     * Safe to call before any dialog was shown or after it has closed, because both the null check
     * and the isShowing check guard the dismiss.
     */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Lets the user pick up to five tags from the cached "tags" list in a 3-column grid.
     * Confirming sends the picks to the listener as one comma-joined string.
     */
    public void showUpdateDialog(UpdateListener updataListener) {

        dialog = new Dialog(context, R.style.BottomDialog_vest);
        View view = LayoutInflater.from(context).inflate(R.layout.item_update_info_dialog, null);
        dialog.setContentView(view);
        // Tapping outside does not close the picker, so a stray touch cannot lose the selection;
        // the back arrow closes it without sending anything.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        lp.width = context.getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(lp);

        RecyclerView rcy_tag = view.findViewById(R.id.rcy_tag);

        List<String> list_tag = CacheUtils.getInstance().getList("tags", String.class);
        VestSelectTagAdapter vestSelectTagAdapter = new VestSelectTagAdapter();
        vestSelectTagAdapter.setNewData(list_tag);
        vestSelectTagAdapter.bindToRecyclerView(rcy_tag);
        rcy_tag.setLayoutManager(new GridLayoutManager(context, 3));
        rcy_tag.setAdapter(vestSelectTagAdapter);

        vestSelectTagAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a tag toggles it in the adapter's selection list. A tag already chosen
                // is removed. A new one is added only while fewer than five are chosen; for
                // example, with five chosen, a sixth tap only shows the limit toast.
                String tag = (String) adapter.getData().get(position);
                List<String> list_tags = vestSelectTagAdapter.getList();
                // A null selection list means nothing is chosen yet. A fresh list is created and
                // then handed to the adapter through setList when the first tag is added.
                if (list_tags == null) {
                    list_tags = new ArrayList<>();
                }
                if (list_tags.contains(tag)) {
                    list_tags.remove(tag);
                } else {
                    if (list_tags.size() < 5) {
                        list_tags.add(tag);
                        vestSelectTagAdapter.setList(list_tags);
                    } else {
                        Toast.makeText(context, "最多选择5个标签哦", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        view.findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


        view.findViewById(R.id.tv_config).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String tags = "";
                // Builds the result by appending each tag plus a comma, then cutting the last
                // character. Selecting "a" and "b" gives "a,b," and then "a,b".
                if (vestSelectTagAdapter.getList() != null && vestSelectTagAdapter.getList().size() > 0) {
                    for (int i = 0; i < vestSelectTagAdapter.getList().size(); i++) {
                        tags = tags + vestSelectTagAdapter.getList().get(i) + ",";
                    }

                    // drop the trailing comma
                    if (!TextUtils.isEmpty(tags)) {
                        tags = tags.substring(0, tags.length() - 1);
                    }

                    // The listener fires only when at least one tag is selected. With an empty
                    // selection the dialog still closes, but no callback is made.
                    updataListener.getMessage(tags);
                }
                dialog.dismiss();
            }
        });

        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
    }

    /**
     * Single callback for the text-producing dialogs. It receives the joined tags, the trimmed
     * text from the send-icon dialog or the untrimmed text from the centered dialog.
     */
    public interface UpdateListener {
        public void getMessage(String text);
    }

    /**
     * Shows the given comments in a vertical list under a title built from their count. The list
     * must be non-null because its size is read before the adapter gets it.
     */
    public void showCommentDialog(List<CommentBean> list) {
        dialog = new Dialog(context, R.style.BottomDialog_vest);
        View view = LayoutInflater.from(context).inflate(R.layout.item_select_photo_dialog, null);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        lp.width = context.getResources().getDisplayMetrics().widthPixels;
        lp.width = context.getResources().getDisplayMetrics().widthPixels - DensityUtil.dp2px(2);
        lp.bottomMargin = DensityUtil.dp2px(1);
        view.setLayoutParams(lp);

        view.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextView tv_title = view.findViewById(R.id.tv_title);
        tv_title.setText(list.size() + "条弹幕");

        RecyclerView recyclerView = view.findViewById(R.id.rcy_comment);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        VestHomeCommentAdapter vestHomeCommentAdapter = new VestHomeCommentAdapter();
        recyclerView.setAdapter(vestHomeCommentAdapter);
        vestHomeCommentAdapter.setNewData(list);

        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
    }

    /**
     * Text-entry dialog with a send icon. Sending passes the trimmed text to the listener and
     * clears the field, but it leaves the dialog open for more input.
     */
    public void showComplaintsDialog(UpdateListener updataListener) {

        dialog = new Dialog(context, R.style.BottomDialog_vest);
        View view = LayoutInflater.from(context).inflate(R.layout.item_send_gang_dialog, null);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        lp.width = context.getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(lp);
        ImageView iv_send = view.findViewById(R.id.iv_send);
        EditText et_input_content = view.findViewById(R.id.et_input_content);


        // open the soft keyboard once the dialog is laid out
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(et_input_content, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 200);


        et_input_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Trimming means whitespace-only input keeps the send icon in its idle image and
                // unclickable. For example, "  " disables it, while " a" enables it.
                if (charSequence.toString().trim().length() > 0) {
                    iv_send.setImageResource(R.mipmap.friend_chat_send_blue);
                    iv_send.setClickable(true);
                } else {
                    iv_send.setImageResource(R.mipmap.paper_airplane);
                    iv_send.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        iv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the field fires onTextChanged with empty text, which switches the icon
                // back to idle and unclickable before the next message.
                String text = et_input_content.getText().toString().trim();
                et_input_content.setText("");
                updataListener.getMessage(text);
            }
        });
        // Setting the listener made the icon clickable; it stays off until there is text.
        iv_send.setClickable(false);


        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
    }

    /**
     * Centered dialog that sends its text on tv_send. Empty input shows a toast and keeps the
     * dialog open. Otherwise the listener gets the text, the keyboard is hidden and the dialog
     * closes.
     */
    public void showSendChaiDialog(UpdateListener updataListener) {

        dialog = new Dialog(context, R.style.BottomDialog_vest);
        View view = LayoutInflater.from(context).inflate(R.layout.item_send_qa_dialog, null);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        lp.width = context.getResources().getDisplayMetrics().widthPixels;
        lp.width = context.getResources().getDisplayMetrics().widthPixels - DensityUtil.dp2px(2);
        lp.bottomMargin = DensityUtil.dp2px(1);
        view.setLayoutParams(lp);

        EditText edt_content = view.findViewById(R.id.edt_content);
        view.findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a zero-length field is rejected here; whitespace-only content passes. The
                // text is passed to the listener untrimmed.
                if (TextUtils.isEmpty(edt_content.getText())) {
                    Toast.makeText(context, "请输入内容", Toast.LENGTH_SHORT).show();
                } else {
                    updataListener.getMessage(edt_content.getText().toString());
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden using the field's window token before dismissing, so
                    // it does not stay on screen after the dialog's window is gone.
                    imm.hideSoftInputFromWindow(edt_content.getWindowToken(), 0);
                    dialog.dismiss();
                }
            }
        });

        // Centered rather than anchored at the bottom, though it reuses the same window animation
        // as the bottom sheets.
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
    }

    public interface SelectListener {
        void getIndex(int index);
    }
}
