/*
 * A button that carries a caller-supplied Record, handed back by getRecord.
 */
package net.oblabex.regalias.client.util;

import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.IButton;

public class IRButton extends IButton implements RButton {
	
    Record rec;
    
	public void setRecord(Record rec) {		
		this.rec = rec;
	}
    
	public Record getRecord() {
		return rec;
	}
}
