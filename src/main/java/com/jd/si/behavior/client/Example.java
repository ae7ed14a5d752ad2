/*
 * Demo that requests ExampleBuilder's five behavior types for the key in the first argument and
 * prints the data and debug info.
 */
package com.jd.si.behavior.client;

import com.jd.si.behavior.BehaviorResponse;
import com.jd.si.behavior.client.bulider.ExampleBuilder;

public class Example {

	public static void main(String[] args) {
		BaseBehavior b = new BaseBehavior();
		BehaviorResponse response = b.getBehavior(new ExampleBuilder(args[0]));
		System.out.println(response.getData());
		System.out.println(response.getBuginfo());
	 

	}

}
