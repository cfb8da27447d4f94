/*
 * Binds each video card with a Glide avatar, follow and like icons chosen by "1" flags, count and
 * signature texts, and a looping TextureVideoView. Taps on the follow, head, comment-count,
 * report, like and comment views go to the adapter's child-click listener. The set* methods change
 * the bean at a position and notify that row. setPlay plays or pauses the video of a bound row and
 * stores that state, which convert applies on later binds.
 */
package com.welverex.majiabao.home.adapter;

import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.majiabao.R;
import com.welverex.majiabao.home.bean.CityVideoBean;
import com.welverex.majiabao.view.TextureVideoView;

public class YingzhengAdapter extends BaseQuickAdapter<CityVideoBean, BaseViewHolder> {

    /**
     * The last state asked of setPlay, so a row bound again (after a like or follow update) keeps
     * a pause.
     */
    private boolean isPlay = true;

    public YingzhengAdapter() {
        super(R.layout.item_yingzheng_vest);
    }


    @Override
    protected void convert(final BaseViewHolder mHelper, final CityVideoBean item) {

        Glide.with(mContext).load(item.getAvatar()).into(mHelper.getView(R.id.img_head));
        // TextUtils.equals tolerates null, so a missing is_attention shows the unfollowed icon;
        // the like icon below follows the same rule.
        if (TextUtils.equals(item.getIs_attention(), "1")) {
            mHelper.setImageResource(R.id.img_follow, R.mipmap.icon_home_follow_mj);
        } else {
            mHelper.setImageResource(R.id.img_follow, R.mipmap.icon_home_un_follow_mj);
        }
        final TextureVideoView textureVideoView = mHelper.getView(R.id.texture_view);
        // Only a view that isn't playing gets the item's URI and listeners; one that is playing
        // keeps its source, so rebinding a row after a like or follow update does not reload its
        // video.
        if (!textureVideoView.isPlaying()) {
            textureVideoView.setVideoURI(Uri.parse(item.getVideo_url()));

            // Once the source is prepared, playback starts, and looping is set on the MediaPlayer
            // handed to this callback.
            textureVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {

                    //开始播放视频
                    textureVideoView.start();
                    //循环播放
                    mediaPlayer.setLooping(true);
                }
            });

            textureVideoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    mp.isPlaying();
                    return false;
                }
            });
        }


        mHelper.setText(R.id.tv_nickname, item.getNickname());
        mHelper.setText(R.id.tv_pl, item.getComment_num());
        mHelper.setText(R.id.tv_love, item.getLove_num());
        mHelper.setText(R.id.tv_sign, item.getText_signature());
        TextView mView = mHelper.getView(R.id.tv_love);
        if (TextUtils.equals(item.getIs_love(), "1")) {
            mView.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.icon_home_zan_mj), null,
                    null, null);
        } else {
            mView.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.icon_home_un_zan_mj), null,
                    null, null);
        }
        // Registering these ids lets the host's child-click listener tell the tapped view apart by
        // its id.
        mHelper.addOnClickListener(R.id.img_follow);
        mHelper.addOnClickListener(R.id.img_head);
        mHelper.addOnClickListener(R.id.tv_pl);
        mHelper.addOnClickListener(R.id.img_report);
        mHelper.addOnClickListener(R.id.tv_love);
        mHelper.addOnClickListener(R.id.tv_comment);
        /**
         * 播放视频的控制
         */
        if (isPlay) {
            if (!textureVideoView.isPlaying()) {
                textureVideoView.start();
            }
        } else {
            textureVideoView.pause();
        }

    }

    /**
     * Acts on the adapter passed in, not on this one; position must be a valid index into its
     * data, and the view id goes as the change payload.
     */
    public void setAttention(YingzhengAdapter mAdapter, String attention, int position) {
        CityVideoBean mEntity = mAdapter.getData().get(position);
        mEntity.setIs_attention(attention);
        mAdapter.notifyItemChanged(position, R.id.img_follow);
    }

    public void setComment(YingzhengAdapter mAdapter, String comment, int position) {
        CityVideoBean mEntity = mAdapter.getData().get(position);
        mEntity.setComment_num(comment);
        mAdapter.notifyItemChanged(position, R.id.tv_pl);
    }

    /**
     * Flag and count change together, so the icon and the number stay consistent after the notify.
     */
    public void setLove(YingzhengAdapter mAdapter, String love, int position, String loveNum) {
        CityVideoBean mEntity = mAdapter.getData().get(position);
        mEntity.setIs_love(love);
        mEntity.setLove_num(loveNum);
        mAdapter.notifyItemChanged(position, R.id.tv_love);
    }

    /**
     * The flag is stored first, so rows bound later follow it even when the target has no view.
     * Only a position equal to the data size is moved back one: with 5 items, 5 becomes 4.
     */
    public void setPlay(YingzhengAdapter mAdapter, boolean isPlay, int position) {
        mAdapter.isPlay = isPlay;
        if (position == mAdapter.getData().size()) {
            position -= 1;
        }
        // This is null when the row has no bound view, and then only the stored flag takes effect.
        TextureVideoView mVideoView = (TextureVideoView) mAdapter.getViewByPosition(position, R.id.texture_view);
        if (mVideoView != null) {
            if (isPlay) {
                if (!mVideoView.isPlaying()) {
                    mVideoView.start();
                }
            } else {
                mVideoView.pause();
            }
        }
    }
}
