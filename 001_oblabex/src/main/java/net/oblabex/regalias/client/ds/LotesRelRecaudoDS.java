/*
 * Describes, for a SmartGWT client, one JSON data source whose records are keyed by id_lote and
 * carry lot, bank, account, collection, third-party and mineral columns, most of them hidden from
 * bound components. getInstance builds the single instance lazily. The package-level AddData and
 * RemoveData forward to that same object, so getInstance has to run before either of them. The
 * constructor declares the fields, binds fetch, add, remove and update to POST-parameter requests
 * with JSON responses, and points each at a URL derived from the module name.
 */
package net.oblabex.regalias.client.ds;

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

public class LotesRelRecaudoDS extends CompanyDS {
	/**
	 * Shared instance created on the first getInstance call; it stays null until then.
	 */
	private static LotesRelRecaudoDS instance;
	/**
	 * Module name passed to getJsonUrlModule for all four operation URLs, so every request of this
	 * data source targets the same server module.
	 */
	private final static String mod_name = "lote_relacion_recaudo";
	
	public static LotesRelRecaudoDS getInstance(){
		if(instance == null){
			instance = new LotesRelRecaudoDS(mod_name);
		}
		return instance;
	}
	
	/**
	 * Adds the record through the shared instance, which sends it to the add URL; instance is read
	 * without a null check, so calling this before getInstance throws a NullPointerException.
	 */
	static void AddData(Record record){
		instance.addData(record);
	}
	
	/**
	 * Same route as AddData but for removal; the row to remove is identified by its primary key,
	 * id_lote.
	 */
	static void RemoveData(Record record){
		instance.removeData(record);
	}
	
	private LotesRelRecaudoDS(String id) {
		DataSourceTextField id_lote = new DataSourceTextField("id_lote", "Lote:");
		// The only primary key: SmartGWT matches rows by id_lote for update, remove and cache
		// sync, so two records sharing an id_lote would be treated as one.
		id_lote.setPrimaryKey(true);
		
		DataSourceDateField fecha_crea = new DataSourceDateField("fecha_crea", "fecha_crea");
		fecha_crea.setHidden(true);
		DataSourceTextField descripcion = new DataSourceTextField("descripcion", "Descripcion");
		descripcion.setHidden(true);
		DataSourceBooleanField estado = new DataSourceBooleanField("estado","Estado");
		estado.setHidden(true);
		DataSourceDateField fecha_anu = new DataSourceDateField("fecha_anu", "fecha_anu");
		fecha_anu.setHidden(true);
		DataSourceTextField motivo_anu = new DataSourceTextField("motivo_anu","motivo_anu");
		motivo_anu.setHidden(true);
		
		// The third argument is the field length, 128; hidden fields like this stay in records and
		// requests but are not shown by default in bound grids or forms.
		DataSourceIntegerField id_bn = new DataSourceIntegerField("id_bn","Banco",128);
		id_bn.setHidden(true);
		DataSourceIntegerField id_cb = new DataSourceIntegerField("id_cb","Cuenta",128);
		id_cb.setHidden(true);
		DataSourceFloatField valor = new DataSourceFloatField("valor", "Valor",128);

		DataSourceIntegerField id_recaudo = new DataSourceIntegerField("id_recaudo","Id Recaudo");
		id_recaudo.setHidden(true);
		DataSourceIntegerField id_ts_mov_banc = new DataSourceIntegerField("id_ts_mov_banc","Id ts mov banc");
		id_ts_mov_banc.setHidden(true);
		DataSourceIntegerField id_ts_mb = new DataSourceIntegerField("id_ts_mb","id_ts_mb");
		id_ts_mb.setHidden(true);
		DataSourceIntegerField id_ts_td = new DataSourceIntegerField("id_ts_td","id_ts_td");
		id_ts_td.setHidden(true);
		DataSourceTextField numero_doc = new DataSourceTextField("numero_doc","Numero Documento");
		DataSourceDateField fecha = new DataSourceDateField("fecha","Fecha");
		DataSourceDateField fecha_proc = new DataSourceDateField("fecha_proc","Fecha Proceso");
		DataSourceIntegerField id_mae_ter = new DataSourceIntegerField("id_mae_ter","id_mae_ter");
		id_mae_ter.setHidden(true);
		DataSourceIntegerField id_mineral = new DataSourceIntegerField("id_mineral","id_mineral");
		id_mineral.setHidden(true);
		DataSourceIntegerField placa_rmn = new DataSourceIntegerField("placa_rmn","placa_rmn");
		placa_rmn.setHidden(true);
		
		DataSourceTextField observaciones = new DataSourceTextField("observaciones","observaciones");
		observaciones.setHidden(true); 
		DataSourceFloatField valor_recaudo = new DataSourceFloatField("valor_recaudo","valor_recaudo");
		valor_recaudo.setHidden(true);
		DataSourceFloatField saldo = new DataSourceFloatField("saldo","saldo");
		saldo.setHidden(true);
		DataSourceBooleanField estado_recaudo = new DataSourceBooleanField("estado_recaudo","estado_recaudo");
		estado_recaudo.setHidden(true);
		DataSourceDateField fecha_anu_recaudo = new DataSourceDateField("fecha_anu_recaudo","fecha_anu_recaudo");
		fecha_anu_recaudo.setHidden(true);
		DataSourceTextField motivo_anu_recaudo = new DataSourceTextField("motivo_anu_recaudo","motivo_anu_recaudo");
		motivo_anu_recaudo.setHidden(true);
		DataSourceTextField completo_bn = new DataSourceTextField("completo_bn","completo_bn");
		completo_bn.setHidden(true);
		DataSourceTextField codigo_bn = new DataSourceTextField("codigo_bn","codigo_bn");
		codigo_bn.setHidden(true);
		DataSourceTextField descripcion_bn = new DataSourceTextField("descripcion_bn","descripcion_bn");
		descripcion_bn.setHidden(true);
		DataSourceTextField numero_cuenta = new DataSourceTextField("numero_cuenta","numero_cuenta");
		numero_cuenta.setHidden(true);
		DataSourceTextField num_doc = new DataSourceTextField("num_doc","Doc Tercero");
		DataSourceTextField razon_soc = new DataSourceTextField("razon_soc","Tercero");
				DataSourceTextField cod_mineral = new DataSourceTextField("cod_mineral","cod_mineral");
				cod_mineral.setHidden(true);
				DataSourceTextField descripcion_mineral = new DataSourceTextField("descripcion_mineral","descripcion_mineral");
				descripcion_mineral.setHidden(true);
				

		
		
		// Field order here sets the default column order of bound components; of these 33 fields
		// only id_lote, valor, numero_doc, fecha, fecha_proc, num_doc and razon_soc are left
		// visible.
		setFields(id_lote, 
				fecha_crea, 
				descripcion, 
				estado, 
				fecha_anu, 
				motivo_anu, 
				id_bn, 
				id_cb,
				valor, 

				id_recaudo, 
				id_ts_mov_banc, 
				id_ts_mb, 
				id_ts_td, 
				numero_doc, 
				fecha, 
				fecha_proc, 
				id_mae_ter, 
				id_mineral, 
				placa_rmn,
				
				observaciones, 
				valor_recaudo, 
				saldo, 
				estado_recaudo, 
				fecha_anu_recaudo, 
				motivo_anu_recaudo,
						
				completo_bn, 
				codigo_bn, 
				descripcion_bn, 
				numero_cuenta,
				num_doc, 
				razon_soc,
				cod_mineral, 
				descripcion_mineral 
				);
		
		// Each binding sends request data as HTTP POST parameters; the four bindings differ only
		// in operation type.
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

		// adicionales is read once here and appended to all four URLs, so a later change to it
		// does not reach URLs already built for this singleton.
		ServicesPropertiesHandler sph = ServicesPropertiesHandler.getInstance();
		String adicionales = sph.getAdicionales();
		
		// Each URL is the string getJsonUrlModule returns for the operation and
		// lote_relacion_recaudo, with adicionales concatenated directly after it; no separator is
		// inserted here, so any separator has to come from the two strings themselves.
		setFetchDataURL(sph.getJsonUrlModule(DSOperationType.FETCH, mod_name) + adicionales);
		setAddDataURL(sph.getJsonUrlModule(DSOperationType.ADD, mod_name) + adicionales);
		setRemoveDataURL(sph.getJsonUrlModule(DSOperationType.REMOVE, mod_name) + adicionales);
		setUpdateDataURL(sph.getJsonUrlModule(DSOperationType.UPDATE, mod_name) + adicionales);

		
	}
	
	
	
}
