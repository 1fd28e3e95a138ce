/* Stand-in for RongCloud IM 1.x (an instant-messaging SDK), client side: the user, message and callback types the app uses; nothing leaves the device. */
package io.rong.imlib;

/**
 * The connected client. RongIM hands one out after a successful connect; it carries the
 * nested value and callback types.
 */
public class RongIMClient {

	public RongIMClient() {
	}

	/** A chat user: id, display name and avatar address. */
	public static class UserInfo {

		private final String userId;
		private final String name;
		private final String portraitUri;

		public UserInfo(String userId, String name, String portraitUri) {
			this.userId = userId;
			this.name = name;
			this.portraitUri = portraitUri;
		}

		public String getName() {
			return name;
		}
	}

	/** Base type of a message body (text, image, voice ...). */
	public abstract static class MessageContent {
	}

	/** One chat message: who sent it, to whom, and its body. */
	public static class Message {

		private final String senderUserId;
		private final String targetId;
		private final MessageContent content;

		public Message(String senderUserId, String targetId, MessageContent content) {
			this.senderUserId = senderUserId;
			this.targetId = targetId;
			this.content = content;
		}

		public String getSenderUserId() {
			return senderUserId;
		}

		public String getTargetId() {
			return targetId;
		}

		public MessageContent getContent() {
			return content;
		}
	}

	/** Told the outcome of RongIM.connect. */
	public interface ConnectCallback {

		/** Why a connect failed. */
		enum ErrorCode {
			TOKEN_INCORRECT,
			UNKNOWN
		}

		void onSuccess(String userId);

		void onError(ErrorCode errorCode);
	}
}
