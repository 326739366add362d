/*
 * Classification-type combo box backed by the TipoClasificacionDS singleton. It stores
 * id_tipo_clasificacion and lists the description with centered start and end date columns. It
 * turns on clear-on-click through the inherited setOnClickClear.
 */
package net.oblabex.regalias.client.mod.cc;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.regalias.client.ds.lineaGWT.TipoClasificacionDS;
import net.oblabex.regalias.client.util.BaseDataSource;
import net.oblabex.regalias.client.util.CcBasic;

public class CcTipoClasificacion extends CcBasic {
	
	private TipoClasificacionDS consultaDS;
	
	public CcTipoClasificacion() {
		super(TipoClasificacionDS.Fields.id_tipo_clasificacion.toString(), "Tipo Clasificación");
		
		consultaDS = TipoClasificacionDS.getInstance();
		// A QUERY-type data source is bound directly; any other type binds its consulta data
		// source.
		if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
			setOptionDataSource(consultaDS);
		}else {
			setOptionDataSource(consultaDS.getConsultaDS());
		}
		
		ListGridField des = new ListGridField( TipoClasificacionDS.Fields.descripcion.toString()); 
		// Each date column gets a fixed width of 90 pixels.
		ListGridField fecha_ini = new ListGridField( TipoClasificacionDS.Fields.fecha_ini.toString(),90); 
		fecha_ini.setAlign(Alignment.CENTER);
		ListGridField fecha_fin = new ListGridField( TipoClasificacionDS.Fields.fecha_fin.toString(),90); 
		fecha_fin.setAlign(Alignment.CENTER);
		
		setPickListFields(des, fecha_ini, fecha_fin);
		
		setValueField(TipoClasificacionDS.Fields.id_tipo_clasificacion.toString());
		setDisplayField( TipoClasificacionDS.Fields.descripcion.toString());
		// Sorted by description, not by id.
		setSortField( TipoClasificacionDS.Fields.descripcion.toString() );
		setShowPickerIcon(true);
		setPickListWidth(300);
		setWidth(300);		
		
		// Called last, after the value and display fields are set.
		setOnClickClear(true);		
	}
	
}
