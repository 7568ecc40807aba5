package com.zm.colameet.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Plays an asset, an absolute file path or an http URL through one shared MediaPlayer.
 */
public class AudioPlayer {

    public interface OnCompletionListener{
        void completion();
    }

    private MediaPlayer mPlayer;
    private AssetManager mAssetManager;
    private MediaPlayer.OnCompletionListener mCompletion;

    //唯一的单例模式引用
    private static AudioPlayer mPlayerUtils;

    //获取单例的方式
    public static AudioPlayer getInstance(Context context) {
        // Created on the first call only; later calls ignore their context, so the first caller's
        // context supplies the AssetManager.
        if (mPlayerUtils == null) {
            mPlayerUtils = new AudioPlayer(context);
        }
        return mPlayerUtils;
    }

    private AudioPlayer(Context context) {
        mPlayer = new MediaPlayer();
        mAssetManager = context.getResources().getAssets();
        // Kept so that play() can put it back after a loop; it tells the external listener, if any.
        mPlayer.setOnCompletionListener(mCompletion = new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (onCompletionListener != null) {
                    onCompletionListener.completion();
                }
            }
        });
    }


    /**
     * 停止播放
     */
    public void stop() {
        mPlayer.stop();
        // 重置为空闲状态
        mPlayer.reset();
    }

    /**
     * 播放指定路径的音频
     *
     * @param filePath
     * @return 返回音频的时长
     */
    public long play(String filePath) {
        return play(filePath, false);
    }
    /**
     * 循环播放指定路径的音频
     *
     * @param filePath
     * @return 返回音频的时长
     */
    public long playLoop(String filePath) {
        return playLoop(filePath, false);
    }

    /**
     * 强制播放指定音频
     *
     * @param filePath
     * @return 音频的时长
     */
    public long forcePlay(String filePath) {
        return play(filePath, true);
    }


    private long play(String assetPath, boolean forcePlay) {
        // Returns -1 when a clip is playing and playback is not forced, and 0 on IOException.
        // Otherwise it returns getDuration() in milliseconds.
        if (!forcePlay && mPlayer.isPlaying()) {
            return -1;
        }
        try {
            // 重置为空闲状态
            mPlayer.reset();
            mPlayer.setOnCompletionListener(mCompletion);
            // Sources starting with "http" or "/" go straight to setDataSource. Anything else is
            // an asset path, played from its offset and length inside the APK.
            if (assetPath.startsWith("http")||assetPath.startsWith("/")){
                mPlayer.setDataSource(assetPath);
            }else {
                // 从资源文件或获取文件
                AssetFileDescriptor fd = mAssetManager.openFd(assetPath);
                // 为指定的音频片段设置数据源
                mPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                fd.close();
            }
            // 音频资源准备
            mPlayer.prepare();
            // 开始播放
            mPlayer.start();
            // 返回音频的时长
            return mPlayer.getDuration();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    private long playLoop(final String fileStr, boolean forcePlay) {
        if (!forcePlay && mPlayer.isPlaying()) {
            return -1;
        }
        try {
            // 重置为空闲状态
            mPlayer.reset();
            if (fileStr.startsWith("http")||fileStr.startsWith("/")){
                mPlayer.setDataSource(fileStr);
            }else {
                // 从资源文件或获取文件
                AssetFileDescriptor fd = mAssetManager.openFd(fileStr);
                // 为指定的音频片段设置数据源
                mPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                fd.close();
            }
            // 音频资源准备
            mPlayer.prepare();
            // 开始播放
            mPlayer.start();
            // This replaces the constructor's listener until the next play(), so while a loop runs
            // the external OnCompletionListener is not called. Each completion restarts the same
            // source; isPlaying is false at that point, so the unforced call goes ahead.
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    playLoop(fileStr);
                }
            });

            // 返回音频的时长
            return mPlayer.getDuration();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    private OnCompletionListener onCompletionListener;

    public void setOnCompletionListener(OnCompletionListener onCompletionListener) {
        this.onCompletionListener = onCompletionListener;
    }
}
