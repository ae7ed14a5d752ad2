/*
 * Holds one process-wide RPC stub for the behavior service, built lazily from SystemConfig's
 * registry, namespace, timeout and pool settings, and wraps its two calls. Each call first fills
 * in the static default client id when the request has none, then returns the service response, or
 * null when the stub could not be built or the call threw.
 */
package com.jd.si.behavior.client;

import com.jd.si.behavior.BehaviorRequest;
import com.jd.si.behavior.BehaviorResponse;
import com.jd.si.behavior.BehaviorService;
import com.jd.si.behavior.client.common.SystemConfig;
import com.jd.soa.RPCClientBuilder;

import io.netty.util.internal.StringUtil;

import org.apache.log4j.Logger;

public class BehaviorClient {

	private static final Logger LOGGER = Logger.getLogger(BehaviorClient.class);

	/**
	 * Built during class loading; if that build fails the field stays null and every later
	 * getBehaviorClient call tries again.
	 */
	private static volatile BehaviorService.Iface behaviorClient = getBehaviorClient();

	private static String clientId;

	private static BehaviorService.Iface getBehaviorClient() {
		if (behaviorClient == null) {
			// Double-checked locking: the volatile field plus the second null check inside the
			// lock keep concurrent first callers from building two stubs.
			synchronized (BehaviorClient.class) {
				if (behaviorClient == null) {
					LOGGER.info("init RPC client of behavior ...");
					try {
						behaviorClient = new RPCClientBuilder<BehaviorService.Iface>()
								.setClientClass(BehaviorService.Client.class)
								.setZookeepers(
										SystemConfig.behavior_zookeepers)
								.setNamespace(SystemConfig.behavior_jdns)
								.setUseNameSpace(true)
								.setTimeout(SystemConfig.behavior_timeout)
								.setMinIdle(SystemConfig.behavior_minIdle)
								.setMaxIdle(SystemConfig.behavior_maxIdle)
								.setMaxActive(SystemConfig.behavior_maxActive)
								.setMaxWaitTime(
										SystemConfig.behavior_maxWaitTime)
								.build();
					} catch (Exception e) {
						e.printStackTrace();
						LOGGER.error(e.getMessage(), e);
					}
					LOGGER.info("behavior client created.");

				}
			}

		}
		return behaviorClient;
	}
	
    public static String getClientId() {
        return clientId;
    }

    public static void setClientId(String clientId) {
        BehaviorClient.clientId = clientId;
    }



    /**
     * A client id already on the request wins; the static one is used only when the request's is
     * null or empty and the static one is not.
     */
    private static void setRequestClientId(BehaviorRequest request){
    if (!StringUtil.isNullOrEmpty(clientId)) {
            if(StringUtil.isNullOrEmpty(request.getClientId()))
                request.setClientId(clientId);
        } 
    }
	public static BehaviorResponse getBehavior(BehaviorRequest request) {
		setRequestClientId(request);

		BehaviorResponse result = null;

		if (getBehaviorClient() != null) {
			try {
				result = getBehaviorClient().getBehaviors(request);
			} catch (Exception e) {
				e.printStackTrace();
				LOGGER.error(e.getMessage(), e);
			}
		}
		return result;
	}

	public static BehaviorResponse getOrders(BehaviorRequest request) {
		setRequestClientId(request);
		BehaviorResponse result = null;
		if (getBehaviorClient() != null) {
			try {
				result = getBehaviorClient().getOrders(request);
			} catch (Exception e) {
				e.printStackTrace();
				LOGGER.error(e.getMessage(), e);
			}
		}
		return result;
	}
}
