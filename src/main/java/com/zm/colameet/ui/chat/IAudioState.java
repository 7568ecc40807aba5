package com.zm.colameet.ui.chat;

import io.rong.imkit.manager.AudioStateMessage;

/**
 * 抽象状态，继承它可以选择实现自己心仪的方法
 */
abstract class IAudioState {

    /**
     * 状态处理
     */
    abstract void handleMessage(final AudioStateMessage message);

    /**
     * 进入某个状态
     */
    void enter() {

    }
}
