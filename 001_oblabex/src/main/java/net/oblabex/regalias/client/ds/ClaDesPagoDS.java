/*
 * Defines the payment-discount class data source under module "cla_descuento_pagos" as a lazily
 * created shared instance. It extends CompanyDS, so its setFields call also gets the hidden id_cia
 * key appended there. The constructor declares the fields and prepares a separate set of list-grid
 * columns, exposed through getFieldsLabel. It then binds fetch, add, remove and update as
 * POSTPARAMS requests with JSON responses, sent to URLs from ServicesPropertiesHandler.
 */
package net.oblabex.regalias.client.ds;

import com.smartgwt.client.data.OperationBinding;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.data.fields.DataSourceBooleanField;
import com.smartgwt.client.data.fields.DataSourceIntegerField;
import com.smartgwt.client.data.fields.DataSourceTextField;
import com.smartgwt.client.types.DSDataFormat;
import com.smartgwt.client.types.DSOperationType;
import com.smartgwt.client.types.DSProtocol;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.regalias.client.util.ServicesPropertiesHandler;

public class ClaDesPagoDS extends CompanyDS
{
	private static ClaDesPagoDS instance;
	
	private static final String mod_name = "cla_descuento_pagos";

	/**
	 * Grid columns built once in the constructor; getFieldsLabel hands out this same array on
	 * every call.
	 */
	private ListGridField[] fieldsLabel;

	public static ClaDesPagoDS getInstance()
	{
		if (instance == null)
			instance = new ClaDesPagoDS(mod_name);
		return instance;
	}

	/**
	 * Requires getInstance to have run first, since only getInstance assigns instance.
	 */
	static void AddData(Record record)
	{
		instance.addData(record);
	}

	static void RemoveData(Record record)
	{
		instance.removeData(record);
	}

	
	private ClaDesPagoDS(String id)
	{
		// Hidden primary key. Together with the id_cia field that CompanyDS appends, the data
		// source ends up with two primary-key fields.
		DataSourceIntegerField id_cla_despago = new DataSourceIntegerField("id_cla_despago", "id_cla_despago");
		id_cla_despago.setPrimaryKey(true);
		id_cla_despago.setHidden(true);

		DataSourceIntegerField id_tipo_beneficiario = new DataSourceIntegerField("id_tipo_beneficiario", "id_tipo_beneficiario");
		id_tipo_beneficiario.setRequired(true);
		
		DataSourceTextField descripcion = new DataSourceTextField("descripcion", "Descripcion");
		descripcion.setRequired(true);

		DataSourceBooleanField estado = new DataSourceBooleanField("estado", "Estado");

		DataSourceBooleanField aplica_suspendido = new DataSourceBooleanField("aplica_suspendido", "Aplica suspendido");
		
		// Dispatches to CompanyDS.setFields, so these five fields plus id_cia, six in total, reach
		// the underlying data source.
		setFields(id_cla_despago, id_tipo_beneficiario, descripcion, estado, aplica_suspendido);
				
		fieldsLabel = createListGridFields();
		
		// POSTPARAMS posts the request data as form parameters; the JSON data format set below
		// governs how responses are read.
		OperationBinding fetch = new OperationBinding();
		fetch.setOperationType(DSOperationType.FETCH);
		fetch.setDataProtocol(DSProtocol.POSTPARAMS);

		OperationBinding add = new OperationBinding();
		add.setOperationType(DSOperationType.ADD);
		add.setDataProtocol(DSProtocol.POSTPARAMS);
		
		OperationBinding remove = new OperationBinding();
		remove.setOperationType(DSOperationType.REMOVE);
		remove.setDataProtocol(DSProtocol.POSTPARAMS);

		OperationBinding update = new OperationBinding();
		update.setOperationType(DSOperationType.UPDATE);
		update.setDataProtocol(DSProtocol.POSTPARAMS);

		setOperationBindings(fetch, add, remove, update);
		setDataFormat(DSDataFormat.JSON);
		
		ServicesPropertiesHandler sph = ServicesPropertiesHandler.getInstance();
		String adicionales = sph.getAdicionales();
			
		setFetchDataURL(sph.getJsonUrlModule(DSOperationType.FETCH, mod_name) + adicionales);
		setAddDataURL(sph.getJsonUrlModule(DSOperationType.ADD, mod_name) + adicionales);
		setRemoveDataURL(sph.getJsonUrlModule(DSOperationType.REMOVE, mod_name) + adicionales);
		setUpdateDataURL(sph.getJsonUrlModule(DSOperationType.UPDATE, mod_name) + adicionales);
	}
	

	/**
	 * Fills a fixed five-slot array, with i as the write index. Adding a column means enlarging
	 * the array as well, or the extra store throws ArrayIndexOutOfBoundsException.
	 */
	private ListGridField[] createListGridFields()
	{
		int i = 0;
		ListGridField[] fields = new ListGridField[5];
		fields[i++] = new ListGridField("id_cla_despago", "Secuencia");
		fields[i++] = new ListGridField("abreviatura", "Tipo");
		fields[i++] = new ListGridField("descripcion", "Descripcion");
		fields[i++] = new ListGridField("estado", "estado");
		fields[i++] = new ListGridField("aplica_suspendido", "Aplica Suspendido");

		
		return fields;
	}
	
	public ListGridField[] getFieldsLabel()
	{
		return fieldsLabel;
	}	
}
