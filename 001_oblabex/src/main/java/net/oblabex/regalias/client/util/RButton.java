/*
 * Contract for widgets that carry a data Record, set and read back.
 */
package net.oblabex.regalias.client.util;

import com.smartgwt.client.data.Record;

/**
 * Interfaz RButton
 * 
 */
public interface RButton {
	
	public void setRecord(Record rec);
	public Record getRecord();

}
