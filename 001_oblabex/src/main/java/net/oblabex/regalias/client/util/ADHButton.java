/*
 * Builds clickable widgets tied to a record and sends each click to the subclass's executeAction.
 * The type given to the constructor fixes which widget spawnNewSelf creates: an IRButton, or an
 * ImgRButton showing the current src image at 16 by 20 pixels. Every spawned widget keeps its own
 * record, so one instance can serve many rows.
 */
package net.oblabex.regalias.client.util;

import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;

public abstract class ADHButton {
	private Record record;
	private TYPE tip;
	private String reemplazo = "";
	private String texto = "";
	private String src = "";

	public enum TYPE {
		IBUTTON, IMGBUTTON
	}

	protected abstract void executeAction(Record record);

	public ADHButton(TYPE type) {
		this.tip = type;
	}

	/**
	 * Each call creates a new widget, and the click handler reads the record back from that widget
	 * when clicked instead of using rec directly.
	 */
	public Canvas spawnNewSelf(Record rec) {
		System.out.println("spameando");
		Canvas res = null;

		// A null type from the constructor makes this switch throw NullPointerException.
		switch (tip) {
		case IBUTTON:
			final IRButton button = new IRButton();
			button.setRecord(rec);
			button.addClickHandler(new ClickHandler() {
				@Override
				public void onClick(ClickEvent event) {
					executeAction(button.getRecord());
				}
			});
			res = button;
			break;
		case IMGBUTTON:
			final ImgRButton imgButton = new ImgRButton();
			imgButton.setRecord(rec);
			// src is read when the widget is spawned, so setSrc must come first; widgets already
			// spawned keep their old image.
			imgButton.setSrc(this.src);
			imgButton.setWidth(16);
			imgButton.setHeight(20);
			imgButton.addClickHandler(new ClickHandler() {
				@Override
				public void onClick(ClickEvent event) {
					executeAction(imgButton.getRecord());
				}
			});
			res = imgButton;
		}

		return res;
	}

	public Record getRecord() {
		return record;
	}

	public void setRecord(Record record) {
		this.record = record;
	}

	public String getReemplazo() {
		return reemplazo;
	}

	public void setReemplazo(String reemplazo) {
		this.reemplazo = reemplazo;
	}

	public String getTexto() {
		return texto;
	}

	public void setTexto(String texto) {
		this.texto = texto;
	}

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}
}
