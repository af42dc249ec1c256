/*
 * Holds an int tag and a channel id string, with no parsing.
 */
package com.talravo.movie.models;

/**
 * 取消支付的原因
 */
public class CancelChannelInfo {
	public int cancelTag;
	public String cancelChannelId;
}
