/*
 * Each onResume asks Third.Messagegroup/lists for up to 100 rooms and replaces the adapter's data
 * when the code is "0", so returning to the page shows fresh rooms. Other codes show the server's
 * msg, and network failures are ignored. A tap opens ChatRoomActivity with the room id and
 * nickname taken from the tapped row's bean.
 */
package com.welverex.majiabao.chat.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sns.callback.HttpCallback;
import com.common.sns.net.HttpManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.majiabao.R;
import com.welverex.majiabao.base.BaseFragment;
import com.welverex.majiabao.base.BaseListBean;
import com.welverex.majiabao.chat.activity.ChatRoomActivity;
import com.welverex.majiabao.chat.adapter.XlGreetListAdapter;
import com.welverex.majiabao.chat.bean.FriendGreetBean;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * The chat rooms, loaded again whenever the page shows; a room opens ChatRoomActivity.
 */
public class XlMessageListFragment extends BaseFragment {

    private View view;
    private RecyclerView rcy_message;
    private XlGreetListAdapter adapter;

    @Override
    protected View initView() {
        // Inflated without a parent; BaseFragment returns it as the fragment's view.
        view = View.inflate(getActivity(), R.layout.fragment_xl_message_list, null);
        rcy_message = view.findViewById(R.id.rcy_message);
        return view;
    }

    @Override
    protected void initData() {
        // Starts with no data; getRoomList fills it in onResume.
        adapter = new XlGreetListAdapter(null, getActivity());
        adapter.bindToRecyclerView(rcy_message);
        rcy_message.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // The cast relies on the adapter holding only FriendGreetBean rows, which
                // setNewData with this page's list keeps true.
                FriendGreetBean bean = (FriendGreetBean) baseQuickAdapter.getData().get(position);
                Intent intent = new Intent(getActivity(), ChatRoomActivity.class);
                // ChatRoomActivity reads these two extras as "chat_room_id" and "nickName".
                intent.putExtra("chat_room_id", bean.getRoom_id());
                intent.putExtra("nickName", bean.getNickname());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, after initData, so the adapter already exists when the answer
        // arrives on the main thread.
        getRoomList();
    }

    private void getRoomList() {
        HashMap<String, String> params = new HashMap<>();
        // Asks for the first page, request id "0", with at most 100 rows. Rooms past the hundredth
        // are not loaded.
        params.put("_request_id", "0");
        params.put("_rows", "100");
        HttpManager.getInstance().sendRequest(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                Type type = new TypeToken<BaseListBean<FriendGreetBean>>() {
                }.getType();
                // A body that is not valid JSON makes Gson throw here, on the main thread.
                BaseListBean<FriendGreetBean> baseBean = new Gson().fromJson((String) response, type);
                if ("0".equals(baseBean.getCode())) {
                    // The whole list is replaced, not appended, so a room missing from the new
                    // answer disappears.
                    adapter.setNewData(baseBean.getData().getList());
                } else if (getActivity() != null) {
                    // The getActivity check skips the toast when the fragment is no longer
                    // attached by the time the answer comes.
                    Toast.makeText(getActivity(), baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            // Failures leave the list as it was, with no message.
            @Override
            public void onFail(Object error) {
            }
        }, "post", params, "api/Third.Messagegroup/lists");
    }
}
