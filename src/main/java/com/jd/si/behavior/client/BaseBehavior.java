/*
 * Turns caller builders into behavior requests and sends them through the static BehaviorClient,
 * which may add a default client id and returns null on any RPC failure. getBehavior forwards the
 * builder's list of per-type requests and returns the raw response. getOrders builds one order
 * request itself and unwraps only the order entry. Both return null without a remote call when the
 * builder, its key or its type input is null.
 */
package com.jd.si.behavior.client;

import com.jd.si.behavior.BaseRequest;
import com.jd.si.behavior.Behavior;
import com.jd.si.behavior.BehaviorRequest;
import com.jd.si.behavior.BehaviorResponse;
import com.jd.si.behavior.DataType;
import com.jd.si.behavior.client.bulider.BehaviorRequestBuilder;
import com.jd.si.behavior.client.bulider.OrderRequestBuilder;
import com.jd.si.behavior.client.common.BehaviorType;

import java.util.ArrayList;
import java.util.List;

public class BaseBehavior {

	public BehaviorResponse getBehavior(BehaviorRequestBuilder builder) {
		return getBehavior(builder, null);
	}

	public BehaviorResponse getBehavior(BehaviorRequestBuilder builder,
			String clientId) {
		BehaviorResponse res = null;
		// An OrderRequestBuilder returns null from buildBehaviorType, so passing one here gives
		// null without any call.
		if (builder != null && builder.buildKey() != null
				&& builder.buildBehaviorType() != null) {
			BehaviorRequest request = new BehaviorRequest();
			request.setPin(builder.buildKey());
			request.setDebug(builder.buildDebug());
			request.setBaseRequest(builder.buildBehaviorType());
			request.setNocache(builder.buildNoCache());
			if (clientId != null) {
				request.setClientId(clientId);
			}
			res = BehaviorClient.getBehavior(request);
		}
		return res;

	}

	public Behavior getOrders(OrderRequestBuilder builder, String clientId) {
		Behavior behavior = null;
		if (builder != null && builder.buildKey() != null
				&& builder.buildOrderType() != null) {
			BehaviorRequest request = new BehaviorRequest();
			request.setPin(builder.buildKey());
			request.setDebug(builder.buildDebug());

			// The builder's type list is ignored here; the single request is rebuilt from
			// buildOrderType, with data type forced to Sku.
			BaseRequest baseRequest = new BaseRequest(BehaviorType.ORDER);
			baseRequest.setDataType(DataType.Sku);
			baseRequest.setLimit(builder.buildOrderType().getLimit());
			baseRequest.setOfflineData(builder.buildOrderType().isOfflineData());
			List<BaseRequest> list = new ArrayList<>();
			list.add(baseRequest);
			request.setBaseRequest(list);
			request.setNocache(builder.buildNoCache());

			if (clientId != null) {
				request.setClientId(clientId);
			}
			BehaviorResponse res = BehaviorClient.getOrders(request);

			// Response data is keyed by behavior type, so the ORDER entry is picked; a missing key
			// gives null.
			if (res != null && res.getData() != null) {
				behavior = res.getData()
						.get(baseRequest.getBehaviorType());
			}

		}
		return behavior;

	}

	public Behavior getOrders(OrderRequestBuilder builder) {
		return getOrders(builder, null);
	}

}
