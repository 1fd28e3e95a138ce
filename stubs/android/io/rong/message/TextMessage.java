/* Stand-in for RongCloud IM 1.x (an instant-messaging SDK): a plain text message body. */
package io.rong.message;

import io.rong.imlib.RongIMClient;

/** A message body holding text. */
public class TextMessage extends RongIMClient.MessageContent {

	private final String content;

	public TextMessage(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}
}
