/*
 * A single, lazily created SmartGWT DataSource for "beneficiario_autoriza" records declares their
 * fields and binds fetch, add, remove and update to JSON requests sent as POST parameters. Records
 * are keyed by the pair id_bene_autoriza and secuencia, and each operation URL comes from
 * ServicesPropertiesHandler plus its extra-parameter suffix, read once when the instance is built.
 * The static AddData and RemoveData helpers forward to that instance, so getInstance must be
 * called first.
 */
package net.oblabex.regalias.client.ds;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.data.OperationBinding;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.data.fields.DataSourceBooleanField;
import com.smartgwt.client.data.fields.DataSourceDateField;
import com.smartgwt.client.data.fields.DataSourceIntegerField;
import com.smartgwt.client.data.fields.DataSourceTextField;
import com.smartgwt.client.types.DSDataFormat;
import com.smartgwt.client.types.DSOperationType;
import com.smartgwt.client.types.DSProtocol;

import net.oblabex.regalias.client.util.ServicesPropertiesHandler;

public class BeneAutorizaDS extends UserDS {

	/**
	 * Created on the first getInstance call and reused afterwards, so its URLs and fields are
	 * fixed at that moment.
	 */
	private static BeneAutorizaDS instance = null;

	private static final String mod_name = "beneficiario_autoriza";

	public static BeneAutorizaDS getInstance() {
		if (instance == null) {
			instance = new BeneAutorizaDS(mod_name);
		}
		return instance;
	}

	/**
	 * Calling this before getInstance finds instance null and throws a NullPointerException.
	 */
	static void AddData(Record record) {
		instance.addData(record);
	}

	static void RemoveData(Record record) {
		instance.removeData(record);
	}

	private BeneAutorizaDS(String id){

		DataSourceIntegerField id_bene_autoriza = new DataSourceIntegerField("id_bene_autoriza", "id_bene_autoriza");
		DataSourceIntegerField secuencia = new DataSourceIntegerField("secuencia", "secuencia");
		DataSourceIntegerField id_mae_ter = new DataSourceIntegerField("id_mae_ter", "Beneficiario");
		DataSourceBooleanField autorizado = new DataSourceBooleanField("autorizado", "Autorizado");

		DataSourceDateField fecha_doc = new DataSourceDateField("fecha_doc", "Fecha Documento");
		DataSourceTextField num_doc = new DataSourceTextField("num_doc", "No documento");
		DataSourceIntegerField tipo_doc = new DataSourceIntegerField("tipo_doc", "Tipo de Documento");
		DataSourceTextField adjunto = new DataSourceTextField("adjunto", "Adjunto");
		// The third argument sets the field length to 512.
		DataSourceTextField observaciones = new DataSourceTextField("observaciones", "Observaciones", 512);


		// The hidden key fields are still carried in each record but are not shown by bound
		// components by default.
		id_bene_autoriza.setHidden(true);
		secuencia.setHidden(true);

		// Two primary key fields make a record's identity the pair of values, which add, update
		// and remove rely on.
		id_bene_autoriza.setPrimaryKey(true);
		secuencia.setPrimaryKey(true);

		id_mae_ter.setRequired(true);

		tipo_doc.setRequired(true);
		num_doc.setRequired(true);

		// The array order is the default field order that bound grids and forms use.
		setFields(new DataSourceField[] {
				id_bene_autoriza,
				secuencia, id_mae_ter, tipo_doc, num_doc, fecha_doc, autorizado,
				adjunto, observaciones
		});

		OperationBinding fetch = new OperationBinding();
		fetch.setOperationType(DSOperationType.FETCH);
		// POSTPARAMS sends the request parameters as an HTTP POST body.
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


		setOperationBindings(new OperationBinding[] {fetch,add,remove,update});

		setDataFormat(DSDataFormat.JSON);

		ServicesPropertiesHandler sph= ServicesPropertiesHandler.getInstance();
		// The suffix is read only once, so later changes in the handler do not reach this
		// singleton's URLs.
		String adicionales = sph.getAdicionales();

		setFetchDataURL(sph.getJsonUrlModule(DSOperationType.FETCH, mod_name)+adicionales);
		setAddDataURL(sph.getJsonUrlModule(DSOperationType.ADD, mod_name)+adicionales);
		setRemoveDataURL(sph.getJsonUrlModule(DSOperationType.REMOVE, mod_name)+adicionales);
		setUpdateDataURL(sph.getJsonUrlModule(DSOperationType.UPDATE, mod_name)+adicionales);


	}

}
