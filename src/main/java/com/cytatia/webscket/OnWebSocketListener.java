package com.cytatia.webscket;

/**
 * 长连接回调, always called on the main thread by WebSocketClient.
 */
public interface OnWebSocketListener {

	// 收到服务器的文本消息
	void onResponse(String response);

	// 连接已建立, messages can be sent from here on
	void onConnected();

	// 连接失败或中途出错, with the error message
	void onConnectError(String exception);

	// 连接已关闭
	void onDisConnected();
}
