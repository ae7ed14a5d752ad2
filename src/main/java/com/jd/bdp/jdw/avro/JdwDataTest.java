/*
 * Runs a manual round trip. It builds a JdwData with fixed values and two three-entry column maps,
 * serializes it with JdwDataSerializer, and decodes the bytes back. It then prints the record,
 * each src entry tagged " **: " and each cur entry tagged " ##: ". JdwDataUtils.transform turns
 * the decoded CharSequence maps into String maps first, and HashMap iteration decides the print
 * order.
 */
package com.jd.bdp.jdw.avro;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

public class JdwDataTest {
	public static void main(String[] args) throws UnsupportedEncodingException {
		JdwData jdwData = new JdwData();
		Map<CharSequence,CharSequence> src = new HashMap<CharSequence,CharSequence>();
		Map<CharSequence,CharSequence> cur = new HashMap<CharSequence,CharSequence>();
		jdwData.setDb("db");
		jdwData.setDdl("ddl");
		jdwData.setErr("zz");
		jdwData.setMid(1L);
		jdwData.setOpt("INSERT");
		jdwData.setSch("sch");
		jdwData.setTab("table1");
		jdwData.setTs(1L);
		src.put("col1", "val1");
		src.put("col2", "val2");
		src.put("col3", "val3");
		cur.put("col11", "val11");
		cur.put("col12", "val12");
		cur.put("col13", "val13");
		jdwData.setCur(cur);
		jdwData.setSrc(src);
		JdwDataSerializer serializer = new JdwDataSerializer();
		byte[] data = serializer.toBytes(jdwData);
		JdwData jdata = serializer.fromBytes(data);
		System.out.println(jdata.toString());
		Map<String, String> srcMap = JdwDataUtils.transform(jdata.getSrc());
		for(Entry<String, String> entry : srcMap.entrySet()){
			System.out.println(entry.getKey()+" **: "+entry.getValue());
		}
		Map<String, String> curMap = JdwDataUtils.transform(jdata.getCur());
		for(Entry<String, String> entry : curMap.entrySet()){
			System.out.println(entry.getKey()+" ##: "+entry.getValue());
		}
	}
}
