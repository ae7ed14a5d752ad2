/*
 * Subclasses supply the key and per-type request list that BaseBehavior reads; debug and no-cache
 * default to false.
 */
package com.jd.si.behavior.client.bulider;

import com.jd.si.behavior.BaseRequest;

import java.util.List;

public abstract class BehaviorRequestBuilder {
	public abstract String buildKey();

	public abstract List<BaseRequest> buildBehaviorType();

	public boolean buildDebug() {
		return false;
	}

	public boolean buildNoCache(){
		return false;
	}
}
