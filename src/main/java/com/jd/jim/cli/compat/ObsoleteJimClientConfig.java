/*
 * Maps the redis-client XML document to objects through JAXB field access: a version attribute,
 * schema and access elements whose settings are attributes, shard and group lists each inside a
 * wrapper element, a pool element, and a monitor flag. The nested types expose getters, plus
 * setters on shard and group. Their defaults come from field initializers and stay in place when
 * the XML leaves an attribute out. Shard bucket lists and group addresses are kept as raw strings.
 */
package com.jd.jim.cli.compat;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

import org.apache.commons.pool2.impl.GenericKeyedObjectPoolConfig;

@XmlRootElement(name = "redis-client")
@XmlAccessorType(XmlAccessType.FIELD)
class ObsoleteJimClientConfig {
	/**
	 * Stays 1 when the root element has no version attribute.
	 */
	@XmlAttribute
	Integer version = 1;
	@XmlElement
	final Schema schema = new Schema();
	@XmlElement
	final Access access = new Access();
	@XmlElementWrapper(name = "shards")
	@XmlElement(name = "shard")
	final List<Shard> shards = new ArrayList<ObsoleteJimClientConfig.Shard>();
    @XmlElementWrapper(name = "groups")
    @XmlElement(name = "group")
	final List<Group> groups = new ArrayList<Group>();
	@XmlElement(name = "pool")
	final JimKeyedObjectPoolConfig poolConfig = new JimKeyedObjectPoolConfig();
	/**
	 * Boolean rather than boolean, so a missing monitor element leaves null instead of false.
	 */
	@XmlElement(name="monitor")
	public Boolean monitor;
	
	public ObsoleteJimClientConfig() {
	}
	
	public Integer getVersion() {
		return version;
	}
	
    public Schema getSchema() {
		return schema;
	}
    
    public Access getAccess() {
		return access;
	}

    public List<Shard> getShards() {
		return shards;
	}
    
    public List<Group> getGroups() {
		return groups;
	}
    
    public JimKeyedObjectPoolConfig getPoolConfig() {
		return poolConfig;
	}
    
    public Boolean getMonitor() {
		return monitor;
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	public static class Schema {
		@XmlAttribute
		String clusterId;
		@XmlAttribute
		Integer db;
		/**
		 * The shard and hash algorithm names default to Jedis and MurmurHash, and the text is not
		 * checked here.
		 */
		@XmlAttribute
		String shardAlgo = "Jedis";
		@XmlAttribute
		String hashAlgo = "MurmurHash";
		/**
		 * Key encoding defaults to UTF-8 when the attribute is absent.
		 */
		@XmlAttribute
		String keyEncoding = "UTF-8";
		@XmlAttribute
		String keyTagPattern;
		@XmlAttribute
		Boolean useKeyTag;
		
		Schema() {
		}
		
		public String getClusterId() {
			return clusterId;
		}
		
		public Integer getDb() {
			return db;
		}
		
		public String getShardAlgo() {
			return shardAlgo;
		}
		
		public String getHashAlgo() {
			return hashAlgo;
		}
		
		public String getKeyEncoding() {
			return keyEncoding;
		}
		
		public String getKeyTagPattern() {
			return keyTagPattern;
		}
		
		public Boolean getUseKeyTag() {
			return useKeyTag;
		}
	}

    @XmlAccessorType(XmlAccessType.FIELD)
    public static class Access {
        /**
         * None of the access attributes has a default, so each getter returns null when its
         * attribute is absent.
         */
        @XmlAttribute
        String password;
        @XmlAttribute
        Integer timeout;
        @XmlAttribute
        String readGroups;
        @XmlAttribute
        String writeGroups;
        @XmlAttribute
        String groupPolling;

        Access() {
        }

        public String getPassword() {
            return password;
        }

        public Integer getTimeout() {
            return timeout;
        }

        public String getReadGroups() {
            return readGroups;
        }

        public String getWriteGroups() {
            return writeGroups;
        }

        public String getGroupPolling() {
            return groupPolling;
        }
    }
    
    @XmlAccessorType(XmlAccessType.FIELD)
    public static class Shard {
        /**
         * The name and buckets attributes have no defaults and stay null when absent.
         */
        @XmlAttribute
        String name;
        @XmlAttribute(name = "buckets")
        String buckets;

        Shard() {
        }

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getBuckets() {
			return buckets;
		}

		public void setBuckets(String buckets) {
			this.buckets = buckets;
		}
    }
    
    @XmlAccessorType(XmlAccessType.FIELD)
    public static class Group {
        @XmlAttribute
        String name;
        @XmlAttribute(name = "addrs")
        String addrs;

        Group() {
        }

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getAddrs() {
			return addrs;
		}

		public void setAddrs(String addrs) {
			this.addrs = addrs;
		}
    }
    
    /**
     * With these pool defaults, a caller blocks up to 3000 ms when a key's pool is exhausted.
     * Every 30 s the evictor tests all idle objects, because -1 means all of them, and objects
     * idle for over 60 s become eligible for eviction. The -1 values remove both the per-key cap
     * and the total cap.
     */
    public static class JimKeyedObjectPoolConfig extends GenericKeyedObjectPoolConfig {
    	public JimKeyedObjectPoolConfig() {
    		setBlockWhenExhausted(true);
    		setMaxWaitMillis(3000L);
    		setTestWhileIdle(true);
    		setMinEvictableIdleTimeMillis(60000L);
    		setNumTestsPerEvictionRun(-1);
    		setTimeBetweenEvictionRunsMillis(30000L);
    		setMaxTotalPerKey(-1);
    		setMaxTotal(-1);
    	}
    }

}
