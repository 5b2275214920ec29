package com.velnetro.iur.app.presenter.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.MediaController;
import android.widget.VideoView;

import com.velnetro.frame.executer.BaseExecuter;
import com.velnetro.iur.app.R;
import com.velnetro.iur.app.common.ClientConstant;
import com.velnetro.iur.app.common.base.BaseActivity;

/**
 * 播放 EXTRA_MARK_VIDEO_URL 给出的视频。
 */
public class VideoPlayerActivity extends BaseActivity {

    private VideoView videoView;
    private String url;

    @Override
    public BaseExecuter initExecutor() {
        return null;
    }

    @Override
    protected void init() {
        setContent(R.layout.activity_video_player);
        url = getIntent().getStringExtra(ClientConstant.EXTRA_MARK_VIDEO_URL);
        if (url == null) {
            showTip(getResources().getString(R.string.show_error));
            finish();
        }
    }

    @Override
    protected void initView() {
        setTitle("视频播放");
        videoView = findViewById(R.id.video_view);
    }

    @Override
    protected void loadData() {
        if (url == null) {
            return;
        }
        showLoading("正在加载", null);
        videoView.setMediaController(new MediaController(this));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                hideLoading();
                videoView.start();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                hideLoading();
                showTip("视频无法播放");
                return true;
            }
        });
        videoView.setVideoURI(Uri.parse(url));
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoView.stopPlayback();
    }
}
