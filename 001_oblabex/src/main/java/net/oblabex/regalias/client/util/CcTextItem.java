/*
 * A SmartGWT text item that can clear itself when clicked and, once put in money mode,
 * right-aligns, accepts only digits, commas and dots, and shows its value in money format. In
 * money mode the blur handler calls redraw, which reads the current text back into a double
 * through CellFormat and sets it again, so the editor formatter shows the number in that format.
 */
package net.oblabex.regalias.client.util;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.form.fields.TextItem;
import com.smartgwt.client.widgets.form.fields.events.BlurEvent;
import com.smartgwt.client.widgets.form.fields.events.BlurHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;

public class CcTextItem extends TextItem {

	private CcTextItem ccTextItem;
	private boolean onClickClear;
	private boolean isMoney;
	
	
	
	private CcTextItem() {
		super();
		inicializar();
	}

	public CcTextItem(String name, String title) {
		super(name, title);
		inicializar();
	}

	
	private void inicializar(){
		// Holds a reference to this item so the anonymous handlers below can call back into it.
		ccTextItem=this;
		isMoney=false;
		setOnClickClear(false);
		this.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				// The value is cleared only when clear-on-click is enabled and a value is present,
				// and redraw then refreshes the display.
				if (ccTextItem.isOnClickClear() &&ccTextItem.getValue()!=null){
					ccTextItem.clearValue();
					ccTextItem.redraw();
				}					
			}
		});
		
		this.addBlurHandler(new BlurHandler() {
            @Override
            public void onBlur(BlurEvent event) {
                if(isMoney) {
                	// redraw re-applies the money format to the edited value
                	redraw();
                }
            }
        });
		

		
		setShowDisabled(false);
		setWidth(300);
		
	}

	public boolean isOnClickClear() {
		return onClickClear;
	}

	public void setOnClickClear(boolean onClickClear) {
		this.onClickClear = onClickClear;
	}

	public boolean isMoney() {
		return isMoney;
	}

	/**
	 * Calling this with false has no effect, so once money mode is on it stays on.
	 */
	public void setMoney(boolean isMoney) {
		CellFormat format= new CellFormat();
		if (isMoney){
			this.isMoney = isMoney;
			this.setTextAlign(Alignment.RIGHT);
			this.setEditorValueFormatter(format.buildItemFormatter(CellFormat.Format.MONEY));
			this.setKeyPressFilter("[0-9,.]");
			
		}
	}
	
	@Override
	public void redraw() {
		super.redraw();
		double val=0;
	
		// A value the parser cannot read becomes 0. For example, "(1.234,50)" fails a direct
		// parse, and the retry turns it into "-1234.50", which gives -1234.5 to set back.
		if (this.isMoney && getValueAsString()!=null){
			CellFormat format= new CellFormat();
            val = format.parseToDouble(getValueAsString());
            clearValue();
            setValue(val);
            return;
		}
		
	}
	
}
