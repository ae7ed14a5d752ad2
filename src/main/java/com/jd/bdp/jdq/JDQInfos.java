/*
 * Fetches a client's settings over HTTP and turns them into a JDQClientInfo. JDQClientInfoGain
 * builds a GET URL on the base from JDQ_CLIENT_INFO_ENV.authUrl(), getJDQInfoRes returns the
 * response body as one string, and checkInfo splits that string into a key/value map whose entries
 * fill the JDQClientInfo constructor. Any failure along this path reaches the caller as a
 * RuntimeException naming the clientId. The class keeps no state beyond its constants.
 */
package com.jd.bdp.jdq;

import com.alibaba.fastjson.JSON;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class JDQInfos {
	private static final Logger LOGGER = LoggerFactory.getLogger(JDQInfos.class);
    
    public static final String DEFAULT_CHARSET           = "UTF-8";
    
    /**
     * 请求连接超时时长
     **/
    public final static int AUTH_CONNECTION_TIMEOUT = 6000;

    /**
     * 请求数据读取超时时长
     **/
    public final static int AUTH_READ_TIMEOUT = 6000;
    
	public static JDQClientInfo JDQClientInfoGain(String clientId, String user){
    	LOGGER.info("clientId: "+clientId+" ,user: "+user);
        try {
            // The JSON text is URL-encoded as UTF-8 and sent as the single "data" query parameter.
            String urlString = JDQ_CLIENT_INFO_ENV.authUrl() + "?data="+ URLEncoder.encode("{\"clientId\":\"" + clientId + "\",\"appgroupDomain\":\"" + user +"\"}", DEFAULT_CHARSET);
            LOGGER.debug("urlStr: " + urlString);
            String clientInfoRes = getJDQInfoRes(urlString);
            LOGGER.info("clientInfoRes: " + clientInfoRes);
            Map<String, String> info = checkInfo(clientInfoRes);
            if(info == null) {
            	LOGGER.info("infomation don't contain topic and brokerlist!");
            	throw new Exception("infomation don't contain topic and brokerlist!");
            }
            
            String topic = info.get("topic");
            String brokerList = info.get("brokerList");
            boolean isAuth;
            // Only the exact string "1" gives true; "true", "0", null or anything else gives
            // false.
            if("1".equals(info.get("ifAuth"))) {
            	isAuth = true;
            } else {
            	isAuth = false;
            }
            
            boolean isUseSdk;
            // Same rule as ifAuth: only "1" enables the flag.
            if("1".equals(info.get("isUseSdk"))) {
            	isUseSdk = true;
            } else {
            	isUseSdk = false;
            }
            String type = info.get("type");
            String group = info.get("groupId");
            // clusterId and clusterName may be null, since checkInfo fills them with null when the
            // response lacks them.
            String clusterId = info.get("clusterId");
            String clusterName = info.get("clusterName");
            // The constructor takes clusterName before clusterId, the reverse of the order read
            // above.
            JDQClientInfo jdqClientInfo = new JDQClientInfo(clientId, user, topic, brokerList, isAuth, isUseSdk, type, group, clusterName, clusterId);
            LOGGER.info("clientId["+clientId+"] information: " + JSON.toJSONString(jdqClientInfo));
            
            return jdqClientInfo;
        } catch (Throwable ex) {
        	LOGGER.error(ex.getMessage());
        	ex.printStackTrace();
        	throw new RuntimeException("Can't get the information of clientId[" + clientId + "]", ex);
        } 
        
    }
    
    private static  Map<String, String> checkInfo(String clientInfoRes) throws Exception {
    	try {
			// Pairs are separated by "|" or "=", and key from value by "#". For example
			// "topic#t1|brokerList#b1|type#x" becomes "topic#t1=brokerList#b1=type#x", then splits
			// into three segments.
			String infoKeyValues[] = clientInfoRes.replace("|", "=").split("=");
            LOGGER.info("size of infoKeyValues is: " + infoKeyValues.length);
            LOGGER.info("infoKeyValues is: " + JSON.toJSONString(infoKeyValues));
     
            // Fewer than three segments is rejected here, even though six keys are required
            // further down.
            if(infoKeyValues.length <= 2) {
            	LOGGER.error("Response of clientInfo error, clientInfoRes : " + clientInfoRes);
            	throw new Exception("Response of clientInfo is error, clientInfoRes: " + clientInfoRes);
            }
            
            Map<String, String> keyValueMap = new HashMap<String, String>();
            for(String keyValue : infoKeyValues) {
            	// A segment with no "#", or an empty value such as "key#", maps the key to null;
            	// parts after a second "#" are dropped, and a repeated key keeps its last value.
            	String[] array = keyValue.split("#");
               	if(array.length > 1){
               		keyValueMap.put(array[0], array[1]);
            	} else {
             		keyValueMap.put(array[0], null);
             	}
            }
            LOGGER.info("size of keyValueMap is: "+keyValueMap.size());
            
            //旧版本数据没有clusterId 和clusterName字段, 当前版本兼容两种版本
           if(!keyValueMap.containsKey("clusterId"))
           		keyValueMap.put("clusterId", null);
           if(!keyValueMap.containsKey("clusterName"))
           		keyValueMap.put("clusterName", null);
             	
           	//topic ifAuth isUseSdk和brokerList不存在, 需要抛出错误, 而使用JDQ的sdk就已经抛出错误
           	if(!keyValueMap.containsKey("topic") || !keyValueMap.containsKey("brokerList") || !keyValueMap.containsKey("ifAuth") 
           			|| !keyValueMap.containsKey("groupId") || !keyValueMap.containsKey("type") || !keyValueMap.containsKey("isUseSdk")) {
           		// A required key that is absent yields null, which the caller turns into an
           		// exception; a key present with a null value still passes.
           		return null;
           	}
           
           return keyValueMap;
		} catch (Throwable ex) {
			LOGGER.error(ex.getMessage());
			// The original exception is rethrown unchanged, leaving the wrapping to
			// JDQClientInfoGain.
			throw ex;
		}
    	
    }

    private static String getJDQInfoRes(String urlString) throws Throwable {
        HttpURLConnection httpConn = null;
        DataOutputStream dos = null;
        String result = "";

        try {
            URL url = new URL(urlString);
            httpConn = (HttpURLConnection) url.openConnection();

            httpConn.setDoOutput(true);
            httpConn.setDoInput(true);
            httpConn.setUseCaches(false);
            httpConn.setRequestMethod("GET");
            // Both the connect and read timeouts are 6000 ms.
            httpConn.setConnectTimeout(AUTH_CONNECTION_TIMEOUT);
            httpConn.setReadTimeout(AUTH_READ_TIMEOUT);
            httpConn.setRequestProperty("Content-Type", "application/octet-stream");
            httpConn.setRequestProperty("Connection", "Keep-Alive");
            httpConn.setRequestProperty("Charset", DEFAULT_CHARSET);

            // For HTTP status 400 and above, getInputStream throws IOException here, so the code
            // check below only sees statuses below 400. The reader decodes with the platform
            // default charset, not DEFAULT_CHARSET.
            BufferedReader in = new BufferedReader(new InputStreamReader(httpConn.getInputStream()));

            int responseCode = httpConn.getResponseCode();

            if (responseCode != HttpURLConnection.HTTP_OK) {
                LOGGER.error("Report Data[" + urlString + "]，code[" + responseCode + "].");
                throw new Throwable("Report Data[" + urlString + "]，code[" + responseCode + "].");
            }

            String line;
            while ((line = in.readLine()) != null) {
                // Line terminators are dropped, so a multi-line body is joined with no separator.
                result += ( line);
            }
            if("".equals(result)) {
                LOGGER.error("Result of post is \"\"!");
                throw new Throwable("Result of post is \"\"!");
            }
            
            LOGGER.info("*result: " + result);
        } catch (Throwable ex) {
            LOGGER.error("发送 GET 请求出现异常！" + ex.getMessage());
            // Every failure, including the status and empty-body checks above, reaches the caller
            // wrapped in an Exception.
            throw new Exception(ex);
        } finally {
            if (dos != null) {
                try {
                    dos.close();
                } catch (IOException e) {
                    throw new Exception(e);
                }
            }
            if (httpConn != null) {
                // The connection is disconnected on both success and failure.
                httpConn.disconnect();
            }
            LOGGER.info("HttpURLConnection is close and disconnect.");
        }
        return result;
    }
}
