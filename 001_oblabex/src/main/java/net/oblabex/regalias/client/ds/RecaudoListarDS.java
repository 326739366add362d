/*
 * Defines a second client-side data source on the same recaudo module, shaped for listing. Besides
 * the recaudo fields, it declares looked-up fields such as bank name, account number, third-party
 * document and name, and mineral code and description. It gives visible fields readable titles and
 * hides the internal ids and amounts. Like RecaudoDS, it is a shared instance created on first
 * use, with AddData and RemoveData passing records to it. All four operations are bound as POST
 * parameters with JSON responses, and this constructor assigns only the fetch URL.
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
import com.smartgwt.client.types.DateDisplayFormat;

import net.oblabex.regalias.client.util.ServicesPropertiesHandler;

public class RecaudoListarDS extends CompanyDS {

	/**
	 * Shared instance, separate from the one in RecaudoDS even though both use the module name
	 * recaudo.
	 */
	private static RecaudoListarDS instance = null;
	private static final String mod_name="recaudo";   // name of module

	public static RecaudoListarDS getInstance() {
		if (instance == null) {
			instance = new RecaudoListarDS(mod_name);
		}
		return instance;
	}

	/**
	 * Uses the shared instance without creating it, so getInstance must run first; before that,
	 * instance is null.
	 */
	static void AddData(final Record record){
		instance.addData(record);
	}
	static void RemoveData(final Record record){
		instance.removeData(record);
	}  

	private RecaudoListarDS(String id) {



		DataSourceIntegerField id_recaudo = new DataSourceIntegerField("id_recaudo","id_recaudo");
		// Primary key used to match records, hidden from bound grids and forms.
		id_recaudo.setPrimaryKey(true);
		id_recaudo.setHidden(true);
		DataSourceIntegerField id_mov_banc = new DataSourceIntegerField("id_mov_banc","id_mov_banc");
		// The id fields are hidden so that bound grids show the readable fields declared further
		// down instead.
		id_mov_banc.setHidden(true);
		DataSourceIntegerField id_bn = new DataSourceIntegerField("id_bn","id_bn");
		id_bn.setHidden(true);
		DataSourceIntegerField id_cb= new DataSourceIntegerField("id_cb","id_cb");
		id_cb.setHidden(true);
		DataSourceIntegerField id_ts_mb= new DataSourceIntegerField("id_ts_mb","id_ts_mb");
		id_ts_mb.setHidden(true);
		DataSourceIntegerField id_ts_td= new DataSourceIntegerField("id_ts_td","id_ts_td");
		id_ts_td.setHidden(true);
		DataSourceTextField numero_doc= new DataSourceTextField("numero_doc","Numero Doc");
		DataSourceDateField fecha= new DataSourceDateField("fecha","Fecha");
		// Unlike RecaudoDS, this class gives both fecha and fecha_proc the year/month/day short
		// display format.
		fecha.setDisplayFormat(DateDisplayFormat.TOJAPANSHORTDATE);
		DataSourceDateField fecha_proc= new DataSourceDateField("fecha_proc","Fecha proc");
		fecha_proc.setDisplayFormat(DateDisplayFormat.TOJAPANSHORTDATE);
		DataSourceIntegerField id_mae_ter= new DataSourceIntegerField("id_mae_ter","id_mae_ter");
		id_mae_ter.setHidden(true);
		DataSourceIntegerField id_mineral=new DataSourceIntegerField("id_mineral", "id_mineral");
		id_mineral.setHidden(true);
		DataSourceTextField placa_rmn=new DataSourceTextField("placa_rmn", "Placa RMN");
		DataSourceTextField observaciones=new DataSourceTextField("observaciones", "Observaciones");	
		DataSourceFloatField valor_recaudo= new DataSourceFloatField("valor_recaudo","valor_recaudo");
		valor_recaudo.setHidden(true);
		DataSourceFloatField saldo= new DataSourceFloatField("saldo","saldo");
		saldo.setHidden(true);
		DataSourceBooleanField estado=new DataSourceBooleanField("estado","Estado");
		estado.setHidden(true);
		DataSourceDateField fecha_anu = new DataSourceDateField("fecha_anu" ,"Fecha Anulado");
		DataSourceTextField motivo_anu=new DataSourceTextField("motivo_anu", "Motivo Anulado");	
		// The third argument sets the field length to 128.
		DataSourceFloatField saldo_pasar=new DataSourceFloatField("saldo_pasar","saldo_pasar",128);
		saldo_pasar.setHidden(true);

		// RecaudoDS has none of these lookup fields; their values come from whatever the fetch
		// response returns under these keys.
		DataSourceTextField codigo_bn=new DataSourceTextField("codigo_bn", "Codigo Banco");
		codigo_bn.setHidden(true);
		DataSourceTextField descripcion_bn=new DataSourceTextField("descripcion_bn", "Nombre Banco");
		DataSourceTextField numero_cuenta=new DataSourceTextField("numero_cuenta", "Numero cuenta");
		
		DataSourceTextField num_doc=new DataSourceTextField("num_doc", "Doc Tercero");
		DataSourceTextField razon_soc=new DataSourceTextField("razon_soc", "Tercero");

		DataSourceTextField cod_mineral=new DataSourceTextField("cod_mineral", "Cod Mineral");
		// The variable is named descripcion_mineral, but the record key is descripcion, so
		// responses must carry the mineral description under that key.
		DataSourceTextField descripcion_mineral=new DataSourceTextField("descripcion", "Mineral");




		// The field order sets the default column order; hidden entries take up no visible column.
		setFields(id_recaudo,id_mov_banc,id_bn,id_cb,id_ts_mb,id_ts_td,numero_doc,fecha,fecha_proc,id_mae_ter,id_mae_ter,id_mineral,  placa_rmn, observaciones, valor_recaudo, saldo, estado, fecha_anu,motivo_anu, saldo_pasar, codigo_bn ,descripcion_bn,numero_cuenta,num_doc,razon_soc,cod_mineral,descripcion_mineral);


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
		String adicionales = sph.getAdicionales();		
		// Only the fetch URL is assigned here; the add, remove and update bindings above get no
		// URL in this constructor.
		setFetchDataURL(sph.getJsonUrlModule(DSOperationType.FETCH, mod_name)+adicionales);		
		

	}
}
