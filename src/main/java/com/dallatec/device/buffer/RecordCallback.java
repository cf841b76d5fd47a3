package com.dallatec.device.buffer;

import com.dralafen.RecordInfo;

/**
 * 录制会话对外回调接口
 *
 * <p>通过 {@link RecordingSession#setCallback} 注册，
 * 用于接收录制生命周期事件（新文件条目、完成、停止）。</p>
 */
public interface RecordCallback {

    /** 启动通知 */
    void onStarted();

    /** 新的录制文件条目已创建 */
    void onEntry(RecordEntry entry);

    /** 录制正式开始 */
    void onRecordStart(RecordInfo info);

    /** 录制条目已完成 */
    void onEntryFinished(RecordEntry entry);

    /** 录制停止 */
    void onRecordStop(RecordInfo info);
}
