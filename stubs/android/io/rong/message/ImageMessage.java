/* Stand-in for RongCloud IM 1.x (an instant-messaging SDK): an image message body; the app only tells it apart by type. */
package io.rong.message;

import io.rong.imlib.RongIMClient;

/** A message body standing for an image. */
public class ImageMessage extends RongIMClient.MessageContent {

	public ImageMessage() {
	}
}
