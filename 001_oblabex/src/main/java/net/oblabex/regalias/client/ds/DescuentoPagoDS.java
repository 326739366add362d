/*
 * Describes a payment discount record keyed by id_des_pago under the module name des_pago,
 * extending UserDS rather than CompanyDS. The constructor first creates all fourteen fields and
 * then applies the hidden and required flags, with no lengths or validators. It passes the fields
 * as an explicit array and binds fetch, add, remove and update to POST parameters with JSON
 * responses. URLs come from ServicesPropertiesHandler plus the adicionales suffix. One instance is
 * created lazily and shared, and AddData and RemoveData require it to exist already.
 */
package net.oblabex.regalias.client.ds;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.data.OperationBinding;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.data.fields.DataSourceBooleanField;
import com.smartgwt.client.data.fields.DataSourceDateField;
import com.smartgwt.client.data.fields.DataSourceFloatField;
import com.smartgwt.client.data.fields.DataSourceIntegerField;
import com.smartgwt.client.data.fields.DataSourceTextField;
import com.smartgwt.client.types.DSDataFormat;
import com.smartgwt.client.types.DSOperationType;
import com.smartgwt.client.types.DSProtocol;

import net.oblabex.regalias.client.util.ServicesPropertiesHandler;

public class DescuentoPagoDS extends UserDS {

	private static DescuentoPagoDS instance = null;
	private static final String mod_name = "des_pago";

	/**
	 * Creates the instance on first use and returns the same object afterwards.
	 */
	public static DescuentoPagoDS getInstance() {
		if (instance == null) {
			instance = new DescuentoPagoDS(mod_name);
		}
		
		return instance;
	}

	/**
	 * Depends on getInstance having run, because instance is null until then and this call would
	 * throw NullPointerException.
	 */
	static void AddData(Record record) {
		instance.addData(record);
	}

	static void RemoveData(Record record) {
		instance.removeData(record);
	}
	
	private DescuentoPagoDS(String id) {

		// None of these fields set a length, so no maximum length is enforced on the client.
		DataSourceIntegerField id_des_pago = new DataSourceIntegerField("id_des_pago", "id_des_pago");
		DataSourceIntegerField id_cla_despago = new DataSourceIntegerField("id_cla_despago", "id_cla_despago");
		DataSourceIntegerField id_mae_ter = new DataSourceIntegerField("id_mae_ter", "id_mae_ter");
		DataSourceIntegerField id_mae_ter_acree = new DataSourceIntegerField("id_mae_ter_acree", "id_mae_ter_acree");
		DataSourceDateField fecha_proc = new DataSourceDateField("fecha_proc", "fecha_proc");
		DataSourceDateField fecha_doc = new DataSourceDateField("fecha_doc", "fecha_doc");
		DataSourceIntegerField tipo_doc = new DataSourceIntegerField("tipo_doc", "tipo_doc");
		DataSourceTextField numero_doc = new DataSourceTextField("numero_doc", "Numero Documento");
		DataSourceTextField adjunto =  new DataSourceTextField("adjunto", "Adjunto");
		DataSourceFloatField valor = new DataSourceFloatField("valor", "Valor");
		DataSourceFloatField aplica_valor = new DataSourceFloatField("aplica_valor","Valor Fijo");
		DataSourceFloatField aplica_porcentaje = new DataSourceFloatField("aplica_porcentaje","Porcentaje");
		DataSourceBooleanField estado = new DataSourceBooleanField("estado", "Estado");		
		DataSourceTextField observaciones = new DataSourceTextField("observaciones","Observaciones");
		
		// Hidden fields stay in every record but out of visible columns and forms. fecha_proc is
		// hidden and not required, so it can be left empty on add.
		id_des_pago.setHidden(true);
		fecha_proc.setHidden(true);
		// Required flags make client-side validation reject a record missing any of these seven
		// values.
		id_cla_despago.setRequired(true);
		id_mae_ter.setRequired(true);
		id_mae_ter_acree.setRequired(true);
		fecha_doc.setRequired(true);
		tipo_doc.setRequired(true);
		numero_doc.setRequired(true);
		valor.setRequired(true);

		// The array order sets the field order, which also gives the default column order, so
		// valor appears before the aplica_ fields and fecha_proc.
		setFields(new DataSourceField[]{id_des_pago, id_cla_despago, id_mae_ter, id_mae_ter_acree, valor, 
					aplica_valor, aplica_porcentaje, fecha_proc, tipo_doc, numero_doc,
					fecha_doc, adjunto, estado, observaciones});
					
		OperationBinding opFetch = new OperationBinding();
		opFetch.setOperationType(DSOperationType.FETCH);
		opFetch.setDataProtocol(DSProtocol.POSTPARAMS);

		OperationBinding opAdd = new OperationBinding();
		opAdd.setOperationType(DSOperationType.ADD);
		opAdd.setDataProtocol(DSProtocol.POSTPARAMS);

		OperationBinding opRemove = new OperationBinding();
		opRemove.setOperationType(DSOperationType.REMOVE);
		opRemove.setDataProtocol(DSProtocol.POSTPARAMS);

		OperationBinding opUpdate = new OperationBinding();
		opUpdate.setOperationType(DSOperationType.UPDATE);
		opUpdate.setDataProtocol(DSProtocol.POSTPARAMS);

		setOperationBindings(opFetch, opAdd, opRemove, opUpdate);

		// Datasource
		setDataFormat(DSDataFormat.JSON);

		ServicesPropertiesHandler sph = ServicesPropertiesHandler.getInstance();
		String adicionales = sph.getAdicionales();
		// Each operation's URL is its module URL with adicionales appended, so all four endpoints
		// share the same suffix.
		setFetchDataURL(sph.getJsonUrlModule(DSOperationType.FETCH, mod_name) + adicionales);
		setAddDataURL(sph.getJsonUrlModule(DSOperationType.ADD, mod_name) + adicionales);
		setRemoveDataURL(sph.getJsonUrlModule(DSOperationType.REMOVE, mod_name) + adicionales);
		setUpdateDataURL(sph.getJsonUrlModule(DSOperationType.UPDATE, mod_name) + adicionales);
	}

}
