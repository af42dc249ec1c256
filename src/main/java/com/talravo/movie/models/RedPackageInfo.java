/*
 * Plain holder for a red package's price and channel texts, with no parsing.
 */
package com.talravo.movie.models;

public class RedPackageInfo {
	public String price;

	public String channelName;
	public String detailText;
	public String instrumentText;
	public String channelIcon;
}
