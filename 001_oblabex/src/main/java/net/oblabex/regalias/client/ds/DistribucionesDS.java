/*
 * Sets up the client data source for distribution records and keeps it as one lazily created
 * instance. The private constructor declares typed fields, most of them hidden, and attaches sized
 * editors to the text fields users fill in. It then binds fetch, add, remove and update to
 * separate JSON URLs that all send their data as POST parameters. AddData and RemoveData forward a
 * record to that instance, so getInstance must have run first.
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
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.TextItem;

import net.oblabex.regalias.client.util.ServicesPropertiesHandler;

@SuppressWarnings("unused")
public class DistribucionesDS extends CompanyDS
{
	private static DistribucionesDS instance;
	private static final String mod_name = "distribucion";
		
	
	/**
	 * The first call builds the instance with mod_name, and every later call returns the same
	 * object.
	 */
	public static DistribucionesDS getInstance() 
	{
		if (instance == null) 
			instance = new DistribucionesDS(mod_name);

		return instance;
	}
	
	
	/**
	 * Adds a record through the shared DataSource instance
	 * @param record
	 */
	static void AddData(Record record) 
	{
		// The instance stays null until getInstance has been called; before that, this call throws
		// a NullPointerException.
		instance.addData(record);
	}
	
	
	/**
	 * Removes a record through the shared DataSource instance
	 * @param record
	 */
	static void RemoveData(Record record) 
	{
		// Like AddData, this needs getInstance to have run first, or the null instance makes the
		// call throw a NullPointerException.
		instance.removeData(record);
	}
	
	/**
	 * Builds each field as a local, registers the list with setFields and then wires the four
	 * operations and their URLs; all of this runs once, when getInstance first creates the
	 * instance.
	 */
	private DistribucionesDS(String id) 
	{	
		DataSourceIntegerField id_distribucion = new DataSourceIntegerField("id_distribucion", "id_distribucion"); 
	    // Hidden fields are kept out of bound forms and grids by default, but their values still
	    // travel with each record.
	    id_distribucion.setHidden(true); 
	               
	    DataSourceTextField id_lote = new DataSourceTextField("id_lote", "id_lote"); 
	    id_lote.setHidden(true); 
	               
	    DataSourceIntegerField id_tipo_con = new DataSourceIntegerField("id_tipo_con", "id_tipo_con");
	    id_tipo_con.setHidden(true);
	               
	    DataSourceIntegerField id_periodo = new DataSourceIntegerField("id_periodo", "id_periodo");
	    id_periodo.setHidden(true);
	    
	    // The Java variable is id_meses, but the record key is "id_anhos" with the title "Año";
	    // the variable name has no effect at run time.
	    DataSourceIntegerField id_meses = new DataSourceIntegerField("id_anhos", "Año");
	    id_meses.setHidden(true);
	               
	    DataSourceIntegerField id_mineral = new DataSourceIntegerField("id_mineral", "id_mineral");
	    id_mineral.setHidden(true);
	               
	    DataSourceIntegerField id_bn = new DataSourceIntegerField("id_bn", "id_bn");
	    id_bn.setHidden(true);
	    
	    DataSourceIntegerField id_cb = new DataSourceIntegerField("id_cb", "id_cb");
	    id_cb.setHidden(true);
	               
	    DataSourceDateField fecha_crea = new DataSourceDateField("fecha_crea", "fecha_crea");
	    fecha_crea.setHidden(true);
	               
	    DataSourceTextField concepto = new DataSourceTextField("concepto", "Concepto");
	    // The concepto editor is a text area 50 px high and 722 px wide spanning four form
	    // columns, wider than the 300 px text items below.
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
	    
	    // The third argument sets a maximum length of 20 characters for placa_rmn and 128 for
	    // titular.
	    DataSourceTextField placaRmn = new DataSourceTextField("placa_rmn", "Placa RMN", 20);    
	    DataSourceTextField titular = new DataSourceTextField("titular", "Titular", 128);
	    
	    DataSourceIntegerField id_transfer = new DataSourceIntegerField("id_transfer", "No. Transfer.");
	    
	    DataSourceTextField descripcion_periodo = new DataSourceTextField("descripcion_periodo", "Periodo");
	    DataSourceTextField descripcion_mineral = new DataSourceTextField("descripcion_mineral", "Mineral");
	    
	    /*id_cb va escondido; en la grilla se muestran completo_bn y numero_cuenta*/
	    DataSourceTextField completo_bn = new DataSourceTextField("completo_bn", "Banco");
	    DataSourceTextField numero_cuenta = new DataSourceTextField("numero_cuenta", "Cuenta");
	    
	    DataSourceBooleanField estado = new DataSourceBooleanField("estado", "estado");
	    estado.setHidden(true);
	    
	    DataSourceDateField fecha_anu = new DataSourceDateField("fecha_anu", "fecha_anu");
	    fecha_anu.setHidden(true);
	
	    DataSourceTextField motivo_anu = new DataSourceTextField("motivo_anu", "motivo_anu");
	    motivo_anu.setHidden(true);
	    
	    // Valor, distribuido and saldo are FLOAT here, so amounts keep their decimals, while
	    // DistribucionesDescuentosDS types the same keys as integers.
	    DataSourceFloatField valor = new DataSourceFloatField("valor", "valor");
	    valor.setHidden(true);
	    
	    DataSourceFloatField distribuido = new DataSourceFloatField("distribuido", "distribuido");
	    distribuido.setHidden(true);
	    
	    DataSourceFloatField saldo = new DataSourceFloatField("saldo", "saldo");
	    saldo.setHidden(true);
	
	    DataSourceFloatField valor_produccion = new DataSourceFloatField("valor_produccion", "valor_produccion");
	    valor_produccion.setHidden(true);
	    DataSourceFloatField valor_cant_produccion = new DataSourceFloatField("valor_cant_produccion", "valor_cant_produccion");
	    valor_cant_produccion.setHidden(true);
	    
	    DataSourceField id_ter_elaboro = new DataSourceField("id_ter_elaboro",FieldType.INTEGER,"Elaboro");
		id_ter_elaboro.setHidden(true);

		DataSourceField id_ter_genero = new DataSourceField("id_ter_genero",FieldType.INTEGER,"Genero");
		id_ter_genero.setHidden(true);

	    // The order passed here is the default field order for forms and grids bound to this data
	    // source.
	    setFields(id_distribucion, id_lote, id_tipo_con, id_periodo, id_meses,
	    		id_mineral, id_bn, id_cb, fecha_crea, completo_bn, numero_cuenta, concepto,
	    		produccion, porcentaje, precio, distribucion, estado, fecha_anu, motivo_anu, 
	    		valor, distribuido, saldo, id_transfer, placaRmn, titular, id_ter_elaboro, id_ter_genero);
	       
	    // All four operations post their request data to the URL as HTTP parameters rather than in
	    // the query string.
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
	
	    // Each URL is the module URL for its operation with the getAdicionales string appended,
	    // and both parts are read only once, when the instance is built.
	    ServicesPropertiesHandler sph = ServicesPropertiesHandler.getInstance();
	    String adicionales = sph.getAdicionales();
		
		setFetchDataURL(sph.getJsonUrlModule(DSOperationType.FETCH, "distribucion")+adicionales);
		setAddDataURL(sph.getJsonUrlModule(DSOperationType.ADD, "distribucion")+adicionales);
		setRemoveDataURL(sph.getJsonUrlModule(DSOperationType.REMOVE, "distribucion")+adicionales);
		setUpdateDataURL(sph.getJsonUrlModule(DSOperationType.UPDATE, "distribucion")+adicionales);
	}
	
}
