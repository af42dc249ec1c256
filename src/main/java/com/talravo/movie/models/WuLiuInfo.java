/*
 * Plain holder for an address string and a time string, with no parsing.
 */
package com.talravo.movie.models;

public class WuLiuInfo {

	public String wuLiuAddress;
	public String wuLiuTime;
}
