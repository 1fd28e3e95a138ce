/*
 * Read-only holder: with no setters or constructor, its fields are filled only by code that writes
 * private fields directly, and stay null otherwise.
 */
package com.renvara.main.model;

/** One pending count from schedule getCount: the module's name and how many are waiting. */
public class Model_Schedule_Item {
	private String name;
	private String count;

	public String getName() {
		return name;
	}

	public String getCount() {
		return count;
	}
}
