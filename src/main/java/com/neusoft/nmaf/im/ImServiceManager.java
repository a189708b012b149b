/*
 * Single place to shut down message reception; release stops the ImService long-poll loop.
 */
package com.neusoft.nmaf.im;

/**
 * IM 服务的启停
 */
public class ImServiceManager {

    private static final ImServiceManager instance = new ImServiceManager();

    public static ImServiceManager getInstance() {
        return instance;
    }

    /** 停止接收消息 */
    public void release() {
        ImService.getInstance().stop();
    }
}
