/*
 * Order-only builder: BaseBehavior.getOrders reads buildOrderType, and the list method returns
 * null so getBehavior rejects it.
 */
package com.jd.si.behavior.client.bulider;

import com.jd.si.behavior.BaseRequest;

import java.util.List;

public abstract class OrderRequestBuilder extends BehaviorRequestBuilder{

	@Override
	@Deprecated
	public List<BaseRequest> buildBehaviorType() {
		return null;
	}
	
	public abstract BaseRequest buildOrderType();

}
