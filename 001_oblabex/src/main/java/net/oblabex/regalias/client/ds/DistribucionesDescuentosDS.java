/*
 * Mirrors DistribucionesDS but points at module "apl_des_pago". It keeps one lazily created
 * instance holding mostly hidden distribution fields plus id_distri_con_des_pago, and binds four
 * POSTPARAMS operations that read JSON from URLs built for that module. AddData and RemoveData
 * forward to the instance and need getInstance to have run first.
 */
package net.oblabex.regalias.client.ds;

import com.smartgwt.client.data.OperationBinding;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.data.fields.DataSourceBooleanField;
import com.smartgwt.client.data.fields.DataSourceDateField;
import com.smartgwt.client.data.fields.DataSourceIntegerField;
import com.smartgwt.client.data.fields.DataSourceTextField;
import com.smartgwt.client.types.DSDataFormat;
import com.smartgwt.client.types.DSOperationType;
import com.smartgwt.client.types.DSProtocol;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.TextItem;

import net.oblabex.regalias.client.util.ServicesPropertiesHandler;

@SuppressWarnings("unused")
public class DistribucionesDescuentosDS extends CompanyDS
{
	private static DistribucionesDescuentosDS instance;
	private static final String mod_name = "apl_des_pago";
		
	
	/**
	 * The first call builds the instance with mod_name and later calls return it; it is a separate
	 * object from DistribucionesDS's instance even though the records share field names.
	 */
	public static DistribucionesDescuentosDS getInstance() 
	{
		if (instance == null) 
			instance = new DistribucionesDescuentosDS(mod_name);

		return instance;
	}
	
	
	/**
	 * Adds a record through the shared DataSource instance
	 * @param record
	 */
	static void AddData(Record record) 
	{
		// The instance is null until getInstance has run, and calling this earlier throws a
		// NullPointerException.
		instance.addData(record);
	}
	
	
	/**
	 * Removes a record through the shared DataSource instance
	 * @param record
	 */
	static void RemoveData(Record record) 
	{
		// It needs getInstance to have run first, exactly as AddData does.
		instance.removeData(record);
	}
	
	/**
	 * Registers fields, then operations, then URLs, once, on the first getInstance call.
	 */
	private DistribucionesDescuentosDS(String id) 
	{
		
		// Hidden identifiers travel with each record without being shown by bound forms or grids.
		DataSourceIntegerField id_distribucion = new DataSourceIntegerField("id_distribucion", "id_distribución"); 
	    id_distribucion.setHidden(true); 
	               
	    DataSourceTextField id_lote = new DataSourceTextField("id_lote", "id_lote"); 
	    id_lote.setHidden(true); 
	               
	    DataSourceIntegerField id_tipo_con = new DataSourceIntegerField("id_tipo_con", "id_tipo_con");
	    id_tipo_con.setHidden(true);
	               
	    DataSourceIntegerField id_periodo = new DataSourceIntegerField("id_periodo", "id_periodo");
	    id_periodo.setHidden(true);
	    
	    // Unlike DistribucionesDS, id_anhos is left visible here, so bound components show it
	    // under the title "Año".
	    DataSourceIntegerField id_meses = new DataSourceIntegerField("id_anhos", "Año");
	               
	    DataSourceIntegerField id_mineral = new DataSourceIntegerField("id_mineral", "id_mineral");
	    id_mineral.setHidden(true);
	               
	    DataSourceIntegerField id_bn = new DataSourceIntegerField("id_bn", "id_bn");
	    id_bn.setHidden(true);
	    
	    DataSourceIntegerField id_cb = new DataSourceIntegerField("id_cb", "id_cb");
	    id_cb.setHidden(true);
	               
	    DataSourceDateField fecha_crea = new DataSourceDateField("fecha_crea", "fecha_crea");
	    fecha_crea.setHidden(true);
	               
	    // The editor sizes match DistribucionesDS: a 722 px text area spanning four columns for
	    // concepto and 300 px text items for the numeric entries.
	    DataSourceTextField concepto = new DataSourceTextField("concepto", "Concepto");
	    TextAreaItem t = new TextAreaItem();
	    t.setHeight(50);
	    t.setWidth(722);
	    t.setColSpan(4);
	    concepto.setEditorType(t);
	    
	    DataSourceTextField produccion = new DataSourceTextField("produccion", "Producción");
	    TextItem pi = new TextItem();
	    pi.setWidth(300);
	    produccion.setEditorType(pi);
	               
	    DataSourceTextField porcentaje = new DataSourceTextField("porcentaje", "Porcentaje");
	    TextItem ppi = new TextItem();
	    ppi.setWidth(300);
	    porcentaje.setEditorType(ppi);
	               
	    DataSourceTextField precio = new DataSourceTextField("precio", "Precio");
	    TextItem pppi = new TextItem();
	    pppi.setWidth(300);
	    precio.setEditorType(pppi);
	               
	    DataSourceTextField distribucion = new DataSourceTextField("distribucion", "Distribución");
	    TextItem di = new TextItem();
	    di.setWidth(300);
	    distribucion.setEditorType(di);
	    
	    // Both description fields are registered below, so here they are part of the data source's
	    // field list and appear in its order.
	    DataSourceTextField descripcion_periodo = new DataSourceTextField("descripcion_periodo", "Periodo");
	    DataSourceTextField descripcion_mineral = new DataSourceTextField("descripcion_mineral", "Mineral");
	    
	    DataSourceTextField completo_bn = new DataSourceTextField("completo_bn", "Banco");
	    DataSourceTextField numero_cuenta = new DataSourceTextField("numero_cuenta", "Cuenta");
	    
	    DataSourceBooleanField estado = new DataSourceBooleanField("estado", "estado");
	    estado.setHidden(true);
	    
	    DataSourceDateField fecha_anu = new DataSourceDateField("fecha_anu", "fecha_anu");
	    fecha_anu.setHidden(true);
	
	    DataSourceTextField motivo_anu = new DataSourceTextField("motivo_anu", "motivo_anu");
	    motivo_anu.setHidden(true);
	    
	    // Valor, distribuido and saldo are INTEGER here, while DistribucionesDS declares the same
	    // keys as FLOAT.
	    DataSourceIntegerField valor = new DataSourceIntegerField("valor", "valor");
	    valor.setHidden(true);
	    
	    DataSourceIntegerField distribuido = new DataSourceIntegerField("distribuido", "distribuido");
	    distribuido.setHidden(true);
	    
	    DataSourceIntegerField saldo = new DataSourceIntegerField("saldo", "saldo");
	    saldo.setHidden(true);
	    
	    // This hidden key appears only in this data source and not in DistribucionesDS.
	    DataSourceIntegerField id_distri_con_des_pago = new DataSourceIntegerField("id_distri_con_des_pago", "id_distri_con_des_pago");
	    id_distri_con_des_pago.setHidden(true);
	    
	    // This order is the default for bound components, with descripcion_periodo placed right
	    // after id_anhos and descripcion_mineral after numero_cuenta.
	    setFields(id_distribucion, id_lote, id_tipo_con, id_periodo, id_meses, descripcion_periodo, 
	    		id_mineral, id_bn, id_cb, fecha_crea, completo_bn, numero_cuenta, descripcion_mineral,
	    		concepto, produccion, porcentaje, precio, distribucion, estado, fecha_anu, motivo_anu, 
	    		valor, distribuido, saldo, id_distri_con_des_pago);
	       
	    // All four operations post their request data as HTTP parameters.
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
	            
	    setOperationBindings(fetch,add,remove,update);
	            
	    // Responses to every operation are parsed as JSON.
	    setDataFormat(DSDataFormat.JSON);
	
	    // Each URL joins the module URL for "apl_des_pago" and its operation with the
	    // getAdicionales string appended, both read once when the instance is built.
	    ServicesPropertiesHandler sph = ServicesPropertiesHandler.getInstance();
	    String adicionales = sph.getAdicionales();
		
		setFetchDataURL(sph.getJsonUrlModule(DSOperationType.FETCH, "apl_des_pago")+adicionales);
		setAddDataURL(sph.getJsonUrlModule(DSOperationType.ADD, "apl_des_pago")+adicionales);
		setRemoveDataURL(sph.getJsonUrlModule(DSOperationType.REMOVE, "apl_des_pago")+adicionales);
		setUpdateDataURL(sph.getJsonUrlModule(DSOperationType.UPDATE, "apl_des_pago")+adicionales);
	}
	
}
