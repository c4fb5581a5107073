/*
 * Callback receiving an ApiResponse and a flag marking a blatant error.
 */
package com.evridex.orbtrack;

public interface PassResultListener
{
	void onResult( ApiResponse response, boolean blatantError );
}
