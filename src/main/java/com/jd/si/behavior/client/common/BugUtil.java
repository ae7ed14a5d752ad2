/*
 * Appends messages to a response's debug list only when debug is on, creating the debug info on
 * first use.
 */
package com.jd.si.behavior.client.common;

import com.jd.si.behavior.BehaviorResponse;
import com.jd.si.behavior.DebugInfo;

import java.util.ArrayList;

public class BugUtil {

	public static void addBug(String message,BehaviorResponse response,boolean debug){
		if(debug){
			DebugInfo info=response.getBuginfo();
			if(info==null){
				initBugInfo(response);
			}
			// Messages are capped at 300 characters; a 450-character message keeps its first 300.
			if(message.length()>300){
				message=message.substring(0, 300);
			}
			response.getBuginfo().addToDebug(message);
		}
	}
	
	private static void initBugInfo(BehaviorResponse response){
		DebugInfo bug=new DebugInfo();
		bug.setDebug(new ArrayList<String>());
		response.setBuginfo(bug);
	}
}
