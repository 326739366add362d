/*
 * Keeps one button's title showing the processing date, loaded from `FechaProcesoDS` now and then
 * every 60 s by a GWT `Timer`. A `ListGrid` that is never shown does the fetch. Its first record's
 * `fecha_proceso` is formatted as yyyy-MM-dd, and both the text and the `Date` are stored for the
 * getters. Until the first response arrives the text is empty and the date is null.
 */
package net.oblabex.regalias.client.util;

import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.user.client.Timer;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.Date;

import net.oblabex.regalias.client.ds.FechaProcesoDS;

public class FechaProceso {
	
	private Timer timer;
	private IButton boton;
	/**
	 * Created on the first `getInstance` call; later calls return the same object.
	 */
	static FechaProceso instance;
	private String pre_Token = "Fecha de Proceso: ";
	private String fecha_proceso = "";
	/**
	 * Only used to fetch and hold records; it is never placed in a layout here.
	 */
	private ListGrid fantasma;
	private String message = "No Disponible!";	
	/**
	 * Refresh period in milliseconds: 60000 is one minute.
	 */
	private int time = 60000;
	private Date dateFP;
	
	public static FechaProceso getInstance(){
		if (instance == null){
			instance = new FechaProceso();
		}
		return instance;
	}
	
	private FechaProceso (){
		boton = new IButton();
		fantasma =  new ListGrid();
		fantasma.setDataSource(FechaProcesoDS.getInstance());
		actualizar();
		timer = new Timer(){
			@Override
			public void run() {
				try{
					// Clearing the cache makes the next fetch go to the server instead of reusing
					// old rows.
					fantasma.invalidateCache();
					actualizar();
				}
				catch(Exception e){
					// On failure the last text stays, with "E!" added.
					boton.setTitle(fecha_proceso + "E!");
				}
				timer.scheduleRepeating(time);
			}
		};
		timer.scheduleRepeating(time);
	}
	
	private void actualizar(){
		fantasma.fetchData(null, new DSCallback(){ 
		public void execute(DSResponse response, Object rawData,
		DSRequest request) { 
			// Status 0 is success. A failed status, no records or a null date all show "No
			// Disponible!", and `dateFP` keeps its previous value.
			if(response.getStatus() == 0){
				ListGridRecord[] arr = fantasma.getRecords();
				if(arr != null && arr.length > 0){
					Record temp = arr[0];
					if(temp.getAttribute("fecha_proceso") != null){
						Date date = temp.getAttributeAsDate("fecha_proceso");
						DateTimeFormat dtf = DateTimeFormat.getFormat("yyyy-MM-dd");
						dateFP = date;
						fecha_proceso = pre_Token + dtf.format(date);
						boton.setTitle(fecha_proceso);
					} else {
						fecha_proceso = pre_Token + message;
						boton.setTitle(fecha_proceso);
					}
				}else{					
					fecha_proceso = pre_Token + message;
					boton.setTitle(fecha_proceso);
				}
			}else{
				fecha_proceso = pre_Token + message;
				boton.setTitle(fecha_proceso);
			}
		}
		});
	}
	
	public String getFechaproceso(){
		return fecha_proceso;
	}
	
	public Date getFechaProcesoDate(){
		return dateFP;
	}
	
	public IButton getComponent(){
		return boton;
	}

}
