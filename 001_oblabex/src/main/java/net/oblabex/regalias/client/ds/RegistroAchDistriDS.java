/*
 * Defines the client-side data source for reg_ach_distri. Its records carry an id_reg_ach link to
 * an ACH registration, plus bank, account, holder document, sequence, a confirmation flag and a
 * binary attachment. The constructor marks the bank, account, sequence and identity fields as
 * required, hides the row id and the aplica_regalias flag, and then registers fifteen fields. As
 * in the other data sources, getInstance creates a single shared instance, and every operation
 * goes as POST parameters to a JSON URL for the module.
 */
package net.oblabex.regalias.client.ds;

import com.smartgwt.client.data.OperationBinding;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.data.fields.DataSourceBinaryField;
import com.smartgwt.client.data.fields.DataSourceBooleanField;
import com.smartgwt.client.data.fields.DataSourceIntegerField;
import com.smartgwt.client.data.fields.DataSourceTextField;
import com.smartgwt.client.types.DSDataFormat;
import com.smartgwt.client.types.DSOperationType;
import com.smartgwt.client.types.DSProtocol;

import net.oblabex.regalias.client.util.ServicesPropertiesHandler;

public class RegistroAchDistriDS extends CompanyDS {

	/**
	 * Null until getInstance first runs; after that, all callers share this one object.
	 */
	private static RegistroAchDistriDS instance = null;
	private static final String mod_name="reg_ach_distri";   // name of module

	public static RegistroAchDistriDS getInstance() {
		if (instance == null) {
			instance = new RegistroAchDistriDS(mod_name);
		}
		return instance;
	}

	/**
	 * Uses the shared instance without creating it, so getInstance must have been called first or
	 * instance is null.
	 */
	static void AddData(final Record record){
		instance.addData(record);
	}
	static void RemoveData(final Record record){
		instance.removeData(record);
	}  

private RegistroAchDistriDS(String id) {

	DataSourceIntegerField id_reg_ach = new DataSourceIntegerField("id_reg_ach","Registro ACH");
	// The row id of the distribution record; it is hidden below, while id_reg_ach shows which
	// registration the row belongs to.
	DataSourceIntegerField id_reg_ach_distri = new DataSourceIntegerField("id_reg_ach_distri","id_reg_ach_distri");
	DataSourceIntegerField id_bn = new DataSourceIntegerField("id_bn","id_bn");
	DataSourceTextField codigo_ach= new DataSourceTextField("codigo_ach","Codigo ACH");
	DataSourceTextField num_cuenta= new DataSourceTextField("num_cuenta","num_cuenta");
	DataSourceTextField tipo_cuenta = new DataSourceTextField("tipo_cuenta","Tipo Cuenta");
	// The third argument sets the length of nombre_cuenta to 100.
	DataSourceTextField nombre_cuenta=new DataSourceTextField("nombre_cuenta", "Nombre Cuenta",100);
	DataSourceTextField doc_num=new DataSourceTextField("doc_num", "Numero Documento");
	DataSourceIntegerField id_tipo_identificacion=new DataSourceIntegerField("id_tipo_identificacion", "id_tipo_identificacion");
	DataSourceBooleanField conf_ach= new DataSourceBooleanField("conf_ach","Confirma ACH");
	// A boolean here, while RegistroAchDS declares aplica_regalias as an integer.
	DataSourceBooleanField aplica_regalias= new DataSourceBooleanField("aplica_regalias","Aplica Regalias");	
	// Binary field that holds the attachment alongside the record's other values.
	DataSourceBinaryField adjunto=new DataSourceBinaryField("adjunto", "adjunto");
	DataSourceIntegerField secuencia=new DataSourceIntegerField("secuencia", "Secuencia");
	DataSourceIntegerField id_tercero = new DataSourceIntegerField("id_tercero","id_tercero");
	DataSourceTextField observaciones=new DataSourceTextField("observaciones", "observaciones");
	
	DataSourceTextField banco=new DataSourceTextField("banco","banco");
	DataSourceTextField razon_soc=new DataSourceTextField("razon_soc","razon_soc");
	DataSourceTextField completo=new DataSourceTextField("completo","completo");
	
	DataSourceTextField desc_docu=new DataSourceTextField("desc_docu","desc_docu");
	id_reg_ach_distri.setHidden(true);
	aplica_regalias.setHidden(true);
	
	// Bound forms check required fields before sending an add or update, so a record missing any
	// of these values is not submitted through such a form.
	id_bn.setRequired(true);
	codigo_ach.setRequired(true);
	num_cuenta.setRequired(true);
	num_cuenta.setRequired(true);
	nombre_cuenta.setRequired(true);
	doc_num.setRequired(true);
	secuencia.setRequired(true);
	id_tercero.setRequired(true);
	id_tipo_identificacion.setRequired(true);
	
	// The order here is the default field order in bound grids and forms.
	setFields(id_reg_ach,id_reg_ach_distri,id_tercero,id_bn,secuencia,codigo_ach, num_cuenta, tipo_cuenta, nombre_cuenta,id_tipo_identificacion,doc_num,conf_ach,adjunto,observaciones,aplica_regalias);



	// Each operation type gets its own binding, set to POSTPARAMS so values go as HTTP POST
	// parameters; the data format line below makes responses parse as JSON.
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

	// setting url params
	ServicesPropertiesHandler sph = ServicesPropertiesHandler.getInstance();
	// Each URL is the module URL for its operation with the extra string appended directly, with
	// no separator added in between.
	String adicionales = sph.getAdicionales();		
	setFetchDataURL(sph.getJsonUrlModule(DSOperationType.FETCH, mod_name)+adicionales);		
	setAddDataURL(sph.getJsonUrlModule(DSOperationType.ADD, mod_name)+adicionales);
	setRemoveDataURL(sph.getJsonUrlModule(DSOperationType.REMOVE, mod_name)+adicionales);
	setUpdateDataURL(sph.getJsonUrlModule(DSOperationType.UPDATE, mod_name)+adicionales);

}

}
