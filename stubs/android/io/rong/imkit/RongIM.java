/* Stand-in for RongCloud IM 1.x (an instant-messaging SDK), UI kit entry point: connects locally, records the last private-chat target and keeps the listeners and friends provider; nothing leaves the device and no screen is started. */
package io.rong.imkit;

import android.content.Context;

import java.util.List;

import io.rong.imlib.RongIMClient;

/**
 * Process-wide chat entry point. getInstance() always returns the same object. connect marks it
 * connected (user id = the token itself); startPrivateChat only records the target.
 */
public class RongIM {

	private static final RongIM INSTANCE = new RongIM();

	private static volatile GetFriendsProvider friendsProvider;

	private volatile RongIMClient client;
	private volatile ConnectionStatusListener.ConnectionStatus status =
			ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
	private volatile OnReceiveMessageListener receiveMessageListener;
	private volatile OnSendMessageListener sendMessageListener;
	private volatile String lastChatTargetId;

	private RongIM() {
	}

	/** The single instance; never null. */
	public static RongIM getInstance() {
		return INSTANCE;
	}

	/**
	 * Connects with the token: a non-empty token marks the instance connected, and
	 * callback.onSuccess gets the token as the user id. A null or empty token leaves it
	 * disconnected and calls callback.onError(TOKEN_INCORRECT). The callback runs before this
	 * returns and may be null. Returns the instance either way.
	 */
	public static RongIM connect(String token, RongIMClient.ConnectCallback callback) {
		RongIM im = INSTANCE;
		if (token == null || token.length() == 0) {
			im.client = null;
			im.status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
			if (callback != null) {
				callback.onError(RongIMClient.ConnectCallback.ErrorCode.TOKEN_INCORRECT);
			}
			return im;
		}
		im.client = new RongIMClient();
		im.status = ConnectionStatusListener.ConnectionStatus.CONNECTED;
		if (callback != null) {
			callback.onSuccess(token);
		}
		return im;
	}

	/** The client of the last successful connect, or null when not connected. */
	public RongIMClient getRongIMClient() {
		return client;
	}

	public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
		return status;
	}

	/** Records the chat target (the title is not kept); no screen is opened. */
	public void startPrivateChat(Context context, String targetId, String title) {
		lastChatTargetId = targetId;
	}

	/** Target id of the last startPrivateChat, or null. */
	public String getLastChatTargetId() {
		return lastChatTargetId;
	}

	/** Replaces the friends provider (one for the whole process). */
	public static void setGetFriendsProvider(GetFriendsProvider provider) {
		friendsProvider = provider;
	}

	public void setReceiveMessageListener(OnReceiveMessageListener listener) {
		receiveMessageListener = listener;
	}

	public void setSendMessageListener(OnSendMessageListener listener) {
		sendMessageListener = listener;
	}

	/** Told about each message that arrives; left is how many more are queued. */
	public interface OnReceiveMessageListener {
		void onReceived(RongIMClient.Message message, int left);
	}

	/** Told about each message sent. */
	public interface OnSendMessageListener {
		void onSent(RongIMClient.Message message);
	}

	/** Supplies the current user's friends. */
	public interface GetFriendsProvider {
		List<RongIMClient.UserInfo> getFriends();
	}

	/** Holds the connection states. */
	public interface ConnectionStatusListener {

		enum ConnectionStatus {
			CONNECTED,
			DISCONNECTED
		}
	}
}
