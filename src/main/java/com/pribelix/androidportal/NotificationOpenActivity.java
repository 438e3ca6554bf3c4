/*
 * Handles a tap on a notification. It sends the phash and json extras through Util.sendMessage,
 * then starts the activity whose class name is stored in the OL_Preferences shared preferences,
 * and finishes. A first launch and any later intent take the same path.
 */
package com.pribelix.androidportal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.Set;

public class NotificationOpenActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sends the launching intent through the same handler as later intents.
		onNewIntent(this.getIntent());
	}
	
    @Override
    public void onNewIntent(Intent intent){
    	android.os.Bundle extras = intent.getExtras();
		try{
			String phash="";
			String json ="";
			
			if(extras != null) {
	    		Set<String> keys = extras.keySet();
	    		for (String key: keys) {
	    			//Look for the PHASH value
	    			if(key.compareToIgnoreCase(LocalNotificationReceiver.PHASH) == 0 && extras.getString(key).length() > 5)   {
	    				phash = extras.getString(key);
	    				Util.sendMessage("pMessage", phash);
	    			}
	    			
	    			if (key.equals("json"))   {
	    				json = extras.getString(key);
	    				Util.sendMessage("OnMessage", json);
	    			}
	    			
	    	        Log.d("OLANDROIDUNITY", String.format("Message: %s=%s", new Object[] {key, extras.getString(key)}));
	    	    }
	    	}

		} catch (NullPointerException n){}
    	
        // A stored class name is used if present; otherwise the built-in default class name is
        // used.
        String className = getSharedPreferences("OL_Preferences", Context.MODE_PRIVATE)
                .getString("OL_Main_Launch_Activity", "com.unity3d.player.UnityPlayerNativeActivity");
    	    
		Class<?> c;
		try {
			c = Class.forName(className);
			Intent actIntent = new Intent(getApplicationContext(), c);
			startActivity(actIntent);
			// Finishes only when the class loads; otherwise the stack trace is printed and the
			// activity stays open.
			finish();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
    	
    	
    }
}
