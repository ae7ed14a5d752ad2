/*
 * Sample builder that requests five behavior types for a fixed key with debug output enabled.
 */
package com.jd.si.behavior.client.bulider;

import com.jd.si.behavior.BaseRequest;
import com.jd.si.behavior.DataType;
import com.jd.si.behavior.client.common.BehaviorType;

import java.util.ArrayList;
import java.util.List;

public class ExampleBuilder extends BehaviorRequestBuilder {
	
	private String pin;
	public ExampleBuilder(String pin){
		this.pin=pin;
	}

	@Override
	public String buildKey() {
		return pin;
	}
 

	@Override
	public List<BaseRequest> buildBehaviorType() {
		// A new list is built on each call, so BaseBehavior, which calls this once for its null
		// check and once to send, gets two separate lists.
		List<BaseRequest> types = new ArrayList<>();
		BaseRequest order = new BaseRequest(BehaviorType.ORDER);
		order.setOfflineData(true);
		order.setLimit(200);
		
		BaseRequest cart = new BaseRequest(BehaviorType.CART);
		cart.setOfflineData(true);
		cart.setLimit(200);

		BaseRequest follow = new BaseRequest(BehaviorType.FOLLOW);
		follow.setLimit(200);
		follow.setOfflineData(true);
		
		// Only the search-key request sets a data type, Other; the rest keep whatever
		// BaseRequest's constructor gives them. Every entry asks for up to 200 items and offline
		// data.
		BaseRequest search = new BaseRequest(BehaviorType.SEARCHKEY);
		search.setDataType(DataType.Other);
		search.setLimit(200);
		search.setOfflineData(true);
		
		BaseRequest click = new BaseRequest(BehaviorType.CLICK);
		click.setOfflineData(true);
		click.setLimit(200);
		
		types.add(order);
		types.add(cart);
		types.add(follow);
		types.add(search);
		types.add(click);

		return types;
	}
 
	@Override
	public boolean buildDebug(){
		return true;
	}
}
