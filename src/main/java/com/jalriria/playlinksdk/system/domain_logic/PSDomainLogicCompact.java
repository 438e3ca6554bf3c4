/*
 * Base for domain-logic classes: a subclass supplies logTAG, which the null check uses when it
 * logs and returns false.
 */
package com.jalriria.playlinksdk.system.domain_logic;

import android.util.Log;

public abstract class PSDomainLogicCompact {

	public abstract String logTAG();

	public boolean isObjectNotNull(Object value){
		if(value != null){
			return true;
		}
		Log.e(logTAG(),logTAG()+": error, object value should not be null");
		return false;
	}

	public String getVersion() {
		return "1.2.0.1377";
	}
}
