/*
 * Reports whether the device has a usable, non-roaming connection: Wi-Fi counts, mobile counts
 * unless its subtype is GPRS, EDGE or unknown, and any other type counts as offline.
 */
package org.cocos2d.tjhiggins;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import org.cocos2d.config.ccMacros;
import org.cocos2d.nodes.CCDirector;

public class Util {
	
	public static boolean isOnline(){
		// CCDirector.theApp serves as the Context, so it must be set before this runs.
		ConnectivityManager cm = (ConnectivityManager)CCDirector.theApp.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null){
			NetworkInfo net = cm.getActiveNetworkInfo();
			if(net != null && !net.isRoaming() && net.isConnected()){
				if (net.getType() == ConnectivityManager.TYPE_WIFI){
					return true;
				}
				if (net.getType() == ConnectivityManager.TYPE_MOBILE){
					// Slow or unknown mobile networks don't count as online
					switch(net.getSubtype()){
					case TelephonyManager.NETWORK_TYPE_GPRS : 
					case TelephonyManager.NETWORK_TYPE_EDGE:
					case TelephonyManager.NETWORK_TYPE_UNKNOWN:
						return false;
					default : 
						// Logs the numeric subtype of the accepted mobile network.
						ccMacros.CCLOGINFO("Util", "mobile connected: " + net.getSubtype());
						return true;
					}
				}
			}
		}
		return false;
	}

}
