/*
 * Wraps a command name and its byte arguments as both driver CommandData and a Jedis
 * ProtocolCommand. The ProtocolCommand's raw bytes are the name, so a Jedis connection can send
 * the command directly.
 */
package com.jd.jim.cli.driver.jedis;

import com.jd.jim.cli.driver.CommandData;
import com.jd.jim.cli.driver.util.SafeEncoder;

import redis.clients.jedis.commands.ProtocolCommand;

/**
 * 一条RESP命令；convert(client)把它写到Jedis连接上(不读应答)
 */
public class JedisCommand extends CommandData implements ProtocolCommand {

    public JedisCommand(String name, byte[]... args) {
        // String names are turned into bytes by SafeEncoder.
        super(SafeEncoder.encode(name), args);
    }

    public JedisCommand(byte[] name, byte[]... args) {
        super(name, args);
    }

    @Override
    public byte[] getRaw() {
        return getName();
    }

    @Override
    public Object convert(Object client) {
        ((redis.clients.jedis.Connection) client).sendCommand(this, getArgs());
        return client;
    }
}
