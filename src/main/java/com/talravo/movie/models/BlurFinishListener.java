/*
 * Callback with no arguments, invoked when a blur operation finishes.
 */
package com.talravo.movie.models;

public interface BlurFinishListener {
	void blurFinish();
}
