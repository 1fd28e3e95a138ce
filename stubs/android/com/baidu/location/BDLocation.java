/* Stand-in for Baidu location's BDLocation: only the members this app calls. */
package com.baidu.location;

/**
 * One location report. getLocType() tells how it was found: TypeGpsLocation (61) or
 * TypeNetWorkLocation (161) for a fix, TypeCriteriaException (62) when none could be had, in
 * which case latitude and longitude are Double.MIN_VALUE (4.9E-324). Address fields are empty
 * strings when not known.
 */
public class BDLocation {

	public static final int TypeGpsLocation = 61;
	public static final int TypeCriteriaException = 62;
	public static final int TypeNetWorkLocation = 161;

	private final int locType;
	private final double latitude;
	private final double longitude;
	private final float radius;
	private final float direction;
	private final String addrStr;
	private final String province;
	private final String city;
	private final String district;

	/**
	 * Package-private here, so only LocationClient builds reports; the real SDK class has a public
	 * constructor and setters.
	 */
	BDLocation(int locType, double latitude, double longitude, float radius, float direction,
			String addrStr, String province, String city, String district) {
		this.locType = locType;
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
		this.direction = direction;
		this.addrStr = addrStr;
		this.province = province;
		this.city = city;
		this.district = district;
	}

	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** Accuracy in metres. */
	public float getRadius() {
		return radius;
	}

	/** Heading in degrees clockwise from north. */
	public float getDirection() {
		return direction;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}
}
