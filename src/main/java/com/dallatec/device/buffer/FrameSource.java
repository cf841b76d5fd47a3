package com.dallatec.device.buffer;

/**
 * 帧数据源接口 — 提供环形帧缓冲区的读取。
 */
public interface FrameSource {

    /**
     * 将指定位置的帧数据读入传入的 {@link DataPacket} 对象。
     *
     * @param index 要读取的帧索引
     * @param out   调用方提供的可复用输出包
     * @return 该帧的时间戳
     */
    long readFrame(int index, DataPacket out);


    /**
     * 返回缓存中的帧数组。
     */
    DataPacket[] getFrames();

    /** 返回读取统计信息 */
    RecordStats getStats();

    /** 返回缓存总容量（帧数） */
    int getFrameCount();
}
