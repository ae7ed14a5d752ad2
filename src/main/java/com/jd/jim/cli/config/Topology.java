/*
 * Cluster topology as a plain bean tree: a version and a list of shards. Each shard holds its
 * bucket range and a master instance, whose slaves list holds the replicas. Every class has a
 * no-argument constructor and setters so it can be filled field by field, besides the all-field
 * constructors.
 */
package com.jd.jim.cli.config;

import java.util.ArrayList;
import java.util.List;

/**
 * 集群拓扑: 分片列表，每个分片有桶范围、主节点及其从节点。
 * 静态配置时由setter(或Spring)填写，动态配置时由配置服务的JSON绑定。
 */
public class Topology {

    private String version;
    /**
     * Starts as an empty list, so a topology built with the no-argument constructor has no shards
     * rather than null; the other constructor and setShards keep whatever list they are given,
     * without copying.
     */
    private List<Shard> shards = new ArrayList<Shard>();

    public Topology() {
    }

    public Topology(String version, List<Shard> shards) {
        this.version = version;
        this.shards = shards;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public List<Shard> getShards() {
        return shards;
    }

    public void setShards(List<Shard> shards) {
        this.shards = shards;
    }

    public static class Shard {
        /**
         * Identifies the shard within this topology; nothing here checks that ids are unique.
         */
        private int shardId;
        private Buckets buckets;
        private Instance master;

        public Shard() {
        }

        /**
         * There is no slaves parameter: replicas hang off the master instance, not the shard.
         */
        public Shard(int shardId, Buckets buckets, Instance master) {
            this.shardId = shardId;
            this.buckets = buckets;
            this.master = master;
        }

        public int getShardId() {
            return shardId;
        }

        public void setShardId(int shardId) {
            this.shardId = shardId;
        }

        public Buckets getBuckets() {
            return buckets;
        }

        public void setBuckets(Buckets buckets) {
            this.buckets = buckets;
        }

        public Instance getMaster() {
            return master;
        }

        public void setMaster(Instance master) {
            this.master = master;
        }
    }

    /**
     * 桶编号范围[from, to]
     */
    public static class Buckets {
        /**
         * Both ends are included, so from 0 and to 15 cover 16 buckets.
         */
        private int from;
        private int to;

        public Buckets() {
        }

        public Buckets(int from, int to) {
            this.from = from;
            this.to = to;
        }

        public int getFrom() {
            return from;
        }

        public void setFrom(int from) {
            this.from = from;
        }

        public int getTo() {
            return to;
        }

        public void setTo(int to) {
            this.to = to;
        }
    }

    /**
     * 一个副本实例，copyId用于读策略选择副本
     */
    public static class Instance {
        private String ip;
        private int port;
        private String copyId;
        /**
         * Starts empty, and setSlaves turns null into a new empty list, so getSlaves never returns
         * null.
         */
        private List<Instance> slaves = new ArrayList<Instance>();

        public Instance() {
        }

        /**
         * Leaves slaves as the empty list; replicas are added through getSlaves or setSlaves.
         */
        public Instance(String ip, int port, String copyId) {
            this.ip = ip;
            this.port = port;
            this.copyId = copyId;
        }

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public int getPort() {
            return port;
        }

        public void setPort(int port) {
            this.port = port;
        }

        public String getCopyId() {
            return copyId;
        }

        public void setCopyId(String copyId) {
            this.copyId = copyId;
        }

        public List<Instance> getSlaves() {
            return slaves;
        }

        public void setSlaves(List<Instance> slaves) {
            this.slaves = slaves == null ? new ArrayList<Instance>() : slaves;
        }
    }
}
