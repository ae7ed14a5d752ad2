package com.jd.bdp.jdw.avro;

import org.apache.avro.Schema;

/**
 * the schema of JDW change records (src/main/avro/JdwData.avsc)
 */
public class JdwDataSchema {
	public static Schema createSCHEMA() {
		return JdwData.SCHEMA$;
	}
}
