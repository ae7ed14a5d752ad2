package com.jd.jim.cli.redis.jedis.exceptions;

import com.jd.jim.cli.driver.exception.DataAccessException;

/**
 * 副本暂时不能提供读服务（加载数据或与主断开），调用方应改读主节点
 */
public class JedisReadBusyException extends DataAccessException {

    private static final long serialVersionUID = 1L;

    /**
     * The cause is kept so the replica's own error stays visible.
     */
    public JedisReadBusyException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
