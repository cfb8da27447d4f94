/*
 * Chat room screen: it reads the room id and title from the launching intent, then loads the
 * room's members and, only after that succeeds, the room's messages. After the messages load,
 * setData adds one welcome line per member on a one-second timer. The member list, welcomeIndex
 * and countDownTimer are shared between the load callbacks and that timer. The user can send text,
 * which is appended locally once the server accepts it. Row buttons on a member let the user
 * report, follow or unfollow that member, and tapping the row opens the member's profile.
 */
package com.welverex.majiabao.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sns.bean.BaseBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.net.HttpManager;
import com.common.sns.utils.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.majiabao.R;
import com.welverex.majiabao.base.BaseActivity;
import com.welverex.majiabao.base.BaseListBean;
import com.welverex.majiabao.chat.adapter.RoomCommentAdapter;
import com.welverex.majiabao.chat.adapter.RoomPersonAdapter;
import com.welverex.majiabao.chat.bean.RoomCommentBean;
import com.welverex.majiabao.chat.bean.RoomPersonBean;
import com.welverex.majiabao.mine.activity.ComplainActivity;
import com.welverex.majiabao.mine.activity.PersonDataActivity;
import com.welverex.majiabao.utils.SoftKeyBoardListener;
import com.welverex.majiabao.view.BaseDialog;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

/**
 * 聊天室
 */
public class ChatRoomActivity extends BaseActivity implements View.OnClickListener {
    private ImageView img_back;
    private TextView tv_title;
    /**
     * Shown as the screen title and taken from the "nickName" intent extra.
     */
    private String RoomName;
    private RecyclerView rcy_users;
    private RecyclerView rcy_comment;
    private EditText edt_send_text;
    private ImageView img_send;
    private RoomPersonAdapter roomPersonAdapter;
    private RoomCommentAdapter roomCommentAdapter;
    /**
     * One bottom dialog, created in initData and reused for every report tap.
     */
    private BaseDialog dialog;

    /**
     * The message page from the last successful getMessageList call, handed to the comment
     * adapter.
     */
    private List<RoomCommentBean> roomCommentBeanList;
    /**
     * Members from the last successful getRoomUsers call. It stays null until the first load
     * succeeds, and setData's timer reads it to build the welcome lines.
     */
    private List<RoomPersonBean> roomPersonBeanList;
    /**
     * Taken from the "chat_room_id" extra and sent as room_id by the send, members and messages
     * requests. It is null if the extra is absent.
     */
    private String roomId;
    /**
     * Spacer under the input row that is resized to the keyboard height while the keyboard is
     * shown.
     */
    private View v_input_btn;

    @Override
    public int initContentView() {
        return R.layout.activity_chat_room_vest;
    }

    @Override
    public void initView() {
        // Looks up the views that initData and the network callbacks later use.
        super.initView();
        img_back = findViewById(R.id.img_back);
        tv_title = findViewById(R.id.tv_title);
        rcy_users = findViewById(R.id.rcy_users);
        rcy_comment = findViewById(R.id.rcy_comment);
        edt_send_text = findViewById(R.id.edt_send_text);
        img_send = findViewById(R.id.img_send);
        v_input_btn = findViewById(R.id.v_input_btn);
    }

    @Override
    public void initData() {
        super.initData();
        // Each extra is null if the launching intent did not supply it.
        roomId = getIntent().getStringExtra("chat_room_id");
        RoomName = getIntent().getStringExtra("nickName");
        tv_title.setText(RoomName);
        dialog = new BaseDialog(this);

        img_back.setOnClickListener(this);
        img_send.setOnClickListener(this);


        roomPersonAdapter = new RoomPersonAdapter();
        // Passing null gives the adapter an empty list, so the member row starts blank until
        // getRoomUsers fills it.
        roomPersonAdapter.setNewData(null);
        roomPersonAdapter.bindToRecyclerView(rcy_users);
        rcy_users.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rcy_users.setAdapter(roomPersonAdapter);
        // The default RecyclerView animator is a SimpleItemAnimator. Turning off change animations
        // stops a row from cross-fading when only its follow state is refreshed.
        SimpleItemAnimator animator = (SimpleItemAnimator) rcy_users.getItemAnimator();
        animator.setSupportsChangeAnimations(false);
        roomPersonAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position comes from the adapter, so the bean is the member shown on the
                // tapped row; its uid goes to the profile screen as "user_uid".
                RoomPersonBean bean = (RoomPersonBean) adapter.getData().get(position);
                Intent intent = new Intent(ChatRoomActivity.this, PersonDataActivity.class);
                intent.putExtra("user_uid", bean.getUid());
                startActivity(intent);
            }
        });
        roomPersonAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                RoomPersonBean bean = (RoomPersonBean) adapter.getData().get(position);
                // Only img_report and img_follow are handled here; clicks on any other child view
                // are ignored.
                if (view.getId() == R.id.img_report) {
                    dialog.showBottomDialog("举报", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(ChatRoomActivity.this, ComplainActivity.class);
                                    intent.putExtra("toUid", bean.getUid());
                                    startActivity(intent);
                                    dialog.dismissDialog();
                                }
                            }
                    );
                } else if (view.getId() == R.id.img_follow) {
                    // Only "1" counts as followed and leads to a cancel request. Any other value,
                    // including null, leads to a follow request.
                    if (TextUtils.equals(bean.getIs_attention(), "1")) {
                        cancelAttention(bean.getUid(), position);
                    } else {
                        addAttention(bean.getUid(), position);
                    }
                }
            }
        });

        roomCommentAdapter = new RoomCommentAdapter();
        roomCommentAdapter.setNewData(null);
        roomCommentAdapter.bindToRecyclerView(rcy_comment);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // Stacking from the end anchors the list at the bottom, so the newest message is in view
        // and a short history sits just above the input.
        linearLayoutManager.setStackFromEnd(true);
        rcy_comment.setLayoutManager(linearLayoutManager);
        rcy_comment.setAdapter(roomCommentAdapter);
        SimpleItemAnimator animator1 = (SimpleItemAnimator)
                rcy_comment.getItemAnimator();
        animator1.setSupportsChangeAnimations(false);

        edt_send_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send button is enabled only while the box holds text. For example, deleting
                // the last character switches it to the greyed icon and disables it.
                if (TextUtils.isEmpty(s)) {
                    img_send.setImageResource(R.mipmap.icon_chat_room_un_send);
                    img_send.setEnabled(false);
                } else {
                    img_send.setImageResource(R.mipmap.icon_chat_room_send);
                    img_send.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // When the keyboard opens, the spacer takes the keyboard's height so the input row stays
        // above it. When the keyboard closes, the spacer is removed from the layout.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // The cast holds only while v_input_btn's parent is a LinearLayout.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v_input_btn.getLayoutParams();
                lp.height = height;
                v_input_btn.setLayoutParams(lp);
                v_input_btn.setVisibility(View.VISIBLE);
            }

            @Override
            public void keyBoardHide(int height) {
                v_input_btn.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Loads the room on first launch and again on each return. A reload replaces the comment
        // list, and the welcome lines start over.
        getRoomUsers();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops any pending ticks from adding welcome lines after the screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
            finish();
        } else if (v.getId() == R.id.img_send) {
            // The keyboard is hidden first, and then whatever is in the box is posted. The send
            // button is disabled when the box is empty, so the text is not empty here.
            hideKeyboard();
            sendMessage(edt_send_text.getText().toString());
        }
    }

    /**
     * 隐藏软键盘
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Using the decor view's window token hides the keyboard whichever view holds focus.
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * Posts room_id and content to the send endpoint. When the server reports code "0", the
     * message is shown from local data instead of reloading the whole list.
     */
    private void sendMessage(final String message) {
        HashMap<String, String> params = new HashMap<>();
        params.put("room_id", roomId);
        params.put("content", message);
        HttpManager.getInstance().sendRequest(new HttpCallback() {

            @Override
            public void onSuccess(Object obj) {
                BaseBean baseBean = new Gson().fromJson((String) obj, BaseBean.class);
                if ("0".equals(baseBean.getCode())) {

                    // Clearing the box fires the text watcher, which disables the send button
                    // again.
                    edt_send_text.getText().clear();
                    RoomCommentBean roomCommentBean = new RoomCommentBean();
                    // The sender's name, avatar and uid come from stored preferences, so the new
                    // row looks like the user's own message.
                    String nickName = SPUtils.getInstance().getString("nickName", "");
                    String avatar = SPUtils.getInstance().getString("user_avator", "");
                    String uid = SPUtils.getInstance().getString("user_uid", "");
                    roomCommentBean.setAvatar(avatar);
                    roomCommentBean.setNickname(nickName);
                    roomCommentBean.setUid(uid);
                    roomCommentBean.setContent(message);
                    roomCommentAdapter.addData(roomCommentBean);
                    // A fresh layout manager with stackFromEnd lays the list out from its last
                    // item, so the newly added row comes into view.
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ChatRoomActivity.this, LinearLayoutManager.VERTICAL, false);
                    linearLayoutManager.setStackFromEnd(true);
                    rcy_comment.setLayoutManager(linearLayoutManager);
                } else {
                    // When the server rejects the message, its own text is shown and the typed
                    // message stays in the box.
                    Toast.makeText(ChatRoomActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            // A network failure on send is shown, and the text stays in the box.
            @Override
            public void onFail(Object obj) {
                Toast.makeText(ChatRoomActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
            }
        }, "post", params, "api/Third.Messagegroup/sendMessage");
    }

    /**
     * 获取房间成员
     */
    private void getRoomUsers() {
        // Asks for the first page of up to 100 members.
        HashMap<String, String> params = new HashMap<>();
        params.put("_request_id", "0");
        params.put("_rows", "100");
        params.put("room_id", roomId);
        HttpManager.getInstance().sendRequest(new HttpCallback() {

            @Override
            public void onSuccess(Object obj) {
                // A null response and a failed request both leave the member list unchanged and do
                // not go on to load the messages.
                if (obj != null) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<BaseListBean<RoomPersonBean>>() {
                    }.getType();
                    BaseListBean<RoomPersonBean> baseBean = gson.fromJson((String) obj, type);
                    if ("0".equals(baseBean.getCode())) {
                        roomPersonBeanList = baseBean.getData().getList();
                        roomPersonAdapter.setNewData(roomPersonBeanList);
                        // Messages are requested only after the members load, so setData starts
                        // the welcome lines from the fresh member list.
                        getMessageList();
                    } else {
                        Toast.makeText(ChatRoomActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFail(Object obj) {
            }
        }, "post", params, "api/Third.Messagegroup/roomUsers");
    }

    /**
     * 获取房间聊天记录
     */
    private void getMessageList() {
        HashMap<String, String> params = new HashMap<>();
        params.put("_request_id", "0");
        // Uses the same paging as the member request: up to 100 messages from the first page.
        params.put("_rows", "100");
        params.put("room_id", roomId);
        HttpManager.getInstance().sendRequest(new HttpCallback() {

            @Override
            public void onSuccess(Object obj) {
                if (obj != null) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<BaseListBean<RoomCommentBean>>() {
                    }.getType();
                    BaseListBean<RoomCommentBean> baseBean = gson.fromJson((String) obj, type);
                    if ("0".equals(baseBean.getCode())) {
                        roomCommentBeanList = baseBean.getData().getList();
                        // The loaded history replaces the comment rows, and setData then adds the
                        // welcome lines after it.
                        roomCommentAdapter.setNewData(roomCommentBeanList);
                        setData();
                    } else {
                        Toast.makeText(ChatRoomActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFail(Object obj) {

            }
        }, "post", params, "api/Third.Messagegroup/messageLists");
    }

    /**
     * Index of the next member to welcome. setData resets it to 0, and each added welcome line
     * increments it.
     */
    int welcomeIndex = 0;
    /**
     * The timer that is currently adding welcome lines. It is cancelled on each reload and in
     * onDestroy.
     */
    private CountDownTimer countDownTimer;

    public void setData() {
        // Shows one welcome line per room member, one each second. With 3 members the timer runs
        // 3000 ms and ticks every 1000 ms. Each load of the messages replaces the list, so the
        // welcome lines start over from the first member, and the earlier timer stops.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        welcomeIndex = 0;
        if (roomPersonBeanList != null && welcomeIndex < roomPersonBeanList.size()) {
/**
 * 构造方法
 * 参数millisInFuture(总时间)：从开始调用start()到倒计时完成并onFinish()方法被调用
 * countDownInterval(间隔时间)：接收回调的onTick(long millisUntilFinished)方法的时间间隔
 */
            countDownTimer = new CountDownTimer(roomPersonBeanList.size() * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // CountDownTimer does not promise exactly size ticks, so this guard keeps
                    // get() inside the list. Members not reached before onFinish are welcomed
                    // there.
                    if (welcomeIndex < roomPersonBeanList.size()) {
                        RoomCommentBean bean = new RoomCommentBean();
                        // The welcome line uses the member's avatar, nickname and uid, so it shows
                        // as if that member posted it.
                        bean.setAvatar(roomPersonBeanList.get(welcomeIndex).getAvatar());
                        bean.setNickname(roomPersonBeanList.get(welcomeIndex).getNickname());
                        bean.setUid(roomPersonBeanList.get(welcomeIndex).getUid());
                        // The text greets the current user by the nickname stored in preferences,
                        // not the member.
                        bean.setContent("欢迎" + SPUtils.getInstance().getString("nickName", "") + "来到聊天室");
                        roomCommentAdapter.addData(bean);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ChatRoomActivity.this, LinearLayoutManager.VERTICAL, false);
                        linearLayoutManager.setStackFromEnd(true);
                        rcy_comment.setLayoutManager(linearLayoutManager);
                        welcomeIndex++;
                    }
                }

                @Override
                public void onFinish() {
                    // Calling onTick directly adds any members the timer did not reach. For
                    // example, if only 2 of 3 ticks fired, this loop adds the third line, and
                    // welcomeIndex ends at 3.
                    while (welcomeIndex < roomPersonBeanList.size()) {
                        onTick(0);
                    }
                }
            };
            countDownTimer.start();
        }
    }

    /**
     * 关注用户
     */
    private void addAttention(String to_uid, int position) {
        // Posts the member's uid to the follow endpoint. On code "0", the row at the tapped
        // position is marked with "1".
        HashMap<String, String> params = new HashMap<>();
        params.put("to_uid", to_uid);
        HttpManager.getInstance().sendRequest(new HttpCallback() {
            @Override
            public void onFail(Object obj) {
                Toast.makeText(ChatRoomActivity.this, "关注失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Object obj) {
                BaseBean baseBean = new Gson().fromJson((String) obj, BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    Toast.makeText(ChatRoomActivity.this, "关注成功", Toast.LENGTH_SHORT).show();
                    // After this, is_attention is "1" for the row, so the next tap on its follow
                    // button takes the cancel branch.
                    roomPersonAdapter.setUpdateItemFollow(roomPersonAdapter, "1", position);
                } else {
                    Toast.makeText(ChatRoomActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, "post", params, "api/User.Attention/add");
    }


    /**
     * 取消关注用户
     */
    private void cancelAttention(String to_uid, int position) {
        // Mirror of addAttention that posts to the unfollow endpoint. On success it marks the row
        // with "0".
        HashMap<String, String> params = new HashMap<>();
        params.put("to_uid", to_uid);
        HttpManager.getInstance().sendRequest(new HttpCallback() {
            @Override
            public void onFail(Object obj) {
                Toast.makeText(ChatRoomActivity.this, "取消关注失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Object obj) {
                BaseBean baseBean = new Gson().fromJson((String) obj, BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    // With "0" stored, the next tap on this row's follow button sends a follow
                    // request again.
                    roomPersonAdapter.setUpdateItemFollow(roomPersonAdapter, "0", position);
                    Toast.makeText(ChatRoomActivity.this, "取消关注成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ChatRoomActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, "post", params, "api/User.Attention/del");
    }
}
