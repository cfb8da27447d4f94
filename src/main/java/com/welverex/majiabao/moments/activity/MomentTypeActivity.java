/*
 * Lets the user pick one topic tag from a fixed list in a two-column grid and hands it back to the
 * caller. Tapping a cell stores its text and id and shows the text; confirm returns them with
 * result code 10086 as the extras "data_type" (tag text) and "moments_id" (tag id as a string),
 * then finishes.
 */
package com.welverex.majiabao.moments.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welverex.majiabao.R;
import com.welverex.majiabao.base.BaseActivity;
import com.welverex.majiabao.home.adapter.CommentAdapter;
import com.welverex.majiabao.home.bean.LetterBean;

import java.util.ArrayList;
import java.util.List;

public class MomentTypeActivity extends BaseActivity implements View.OnClickListener {
    private ImageView img_back;
    private RecyclerView rcy_type;
    private TextView tv_select_tag;
    private TextView tv_confirm;
    /**
     * Both stay null until a cell is tapped, so confirming first returns null extras.
     */
    CommentAdapter commentAdapter;private String tag_id;private String tag_data;

    @Override
    public int initContentView() {
        return R.layout.activity_type;
    }

    @Override
    public void initView() {
        super.initView();
        img_back = findViewById(R.id.img_back);
        rcy_type = findViewById(R.id.rcy_type);
        tv_select_tag = findViewById(R.id.tv_select_tag);
        tv_confirm = findViewById(R.id.tv_confirm);

    }

    @Override
    public void initData() {
        super.initData();
        img_back.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        commentAdapter=new CommentAdapter(true);
        commentAdapter .setNewData(getImage());
        commentAdapter.bindToRecyclerView(rcy_type);
        rcy_type.setLayoutManager(new GridLayoutManager(this,2));
        rcy_type.setAdapter(commentAdapter);
        commentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                LetterBean bean= (LetterBean) adapter.getData().get(position);
                // Each tap overwrites the previous choice, so only the last tapped tag is
                // returned.
                tag_data=bean.getContent();
                tag_id=String.valueOf(bean.getId());
                tv_select_tag.setText(tag_data);
            }
        });

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
            finish();
        } else if (v.getId() == R.id.tv_confirm) {
            // The intent only carries the result data; setResult does not start EditActivity.
            Intent intent = new Intent(this, EditActivity.class);
            intent.putExtra("data_type", tag_data);
            intent.putExtra("moments_id",tag_id);
            setResult(10086, intent);
            finish();
        }
    }
    /**
     * Builds the tag list shown in the grid. The ids are the values returned on confirm and run 1
     * to 11 without 4.
     */
    public List<LetterBean> getImage() {
        List<LetterBean> list = new ArrayList<>();

        list.add(new LetterBean(1, "#推荐"));
        list.add(new LetterBean(2, "#最新"));
        list.add(new LetterBean(3, "#情感"));

        list.add(new LetterBean(5, "#同城交友"));
        list.add(new LetterBean(6, "#你的样子"));
        list.add(new LetterBean(7, "#有什么话想对Ta说"));
        list.add(new LetterBean(8, "#2020"));
        list.add(new LetterBean(9, "#旅行的意义"));
        list.add(new LetterBean(10, "#发呆ing"));
        list.add(new LetterBean(11, "#我们"));
        return list;
    }
}
