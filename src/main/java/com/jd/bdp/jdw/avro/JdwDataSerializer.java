/*
 * Converts JdwData records to and from Avro binary bytes with a reader and writer built from
 * JdwDataSchema.createSCHEMA(). The last decoder and encoder are kept in fields so later calls can
 * reuse them, which means calls on one instance share that state. IOExceptions come back as
 * RuntimeExceptions.
 */
package com.jd.bdp.jdw.avro;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.avro.io.BinaryDecoder;
import org.apache.avro.io.BinaryEncoder;
import org.apache.avro.io.DatumReader;
import org.apache.avro.io.DatumWriter;
import org.apache.avro.io.DecoderFactory;
import org.apache.avro.io.EncoderFactory;
import org.apache.avro.specific.SpecificDatumReader;
import org.apache.avro.specific.SpecificDatumWriter;

public class JdwDataSerializer {
	
	private BinaryDecoder binaryDecoder;
	
	private BinaryEncoder binaryEncoder;
	
	private DatumReader<JdwData> reader = new SpecificDatumReader<JdwData>(JdwDataSchema.createSCHEMA());
	
	private DatumWriter<JdwData> writer = new SpecificDatumWriter<JdwData>(JdwDataSchema.createSCHEMA());
	
	public JdwData fromBytes(byte[] bytes){
		// Passing in the previous decoder lets Avro reset and reuse it on the new bytes instead of
		// allocating a new one.
		binaryDecoder = DecoderFactory.get().binaryDecoder(bytes, binaryDecoder);
		try {
			return reader.read(null, binaryDecoder);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public byte[] toBytes(JdwData jdwData) {
		ByteArrayOutputStream os = null;
		try {
			os = new ByteArrayOutputStream();
			binaryEncoder = EncoderFactory.get().binaryEncoder(os, binaryEncoder);
			writer.write(jdwData, binaryEncoder);
			// The binary encoder buffers its output, so without this flush toByteArray could
			// return fewer bytes than were written.
			binaryEncoder.flush();
			return os.toByteArray();
		} catch (IOException e) {
			throw new RuntimeException(e);
		} finally {
			if(os!=null){
				try {
					os.close();
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
			}
		}
	}
}
