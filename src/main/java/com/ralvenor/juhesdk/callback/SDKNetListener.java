/*
 * Receives the current network connection state and a description string.
 */
package com.ralvenor.juhesdk.callback;

// 记录 当前有网络链接给游戏客户端用的
public interface SDKNetListener {
    void sendNetStatus(boolean isConnected, String netInfo);
}
