/* Stand-in for JPush (a push-notification service): the result object of an alias operation; it only carries the alias. */
package cn.jpush.android.api;

/**
 * Holds the alias that an alias operation set or cleared.
 */
public class JPushMessage {

	private String alias;

	public JPushMessage() {
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}
}
