/* Stand-in for RongCloud IM 1.x (an instant-messaging SDK): a voice message body; the app only tells it apart by type. */
package io.rong.message;

import io.rong.imlib.RongIMClient;

/** A message body standing for a voice clip. */
public class VoiceMessage extends RongIMClient.MessageContent {

	public VoiceMessage() {
	}
}
