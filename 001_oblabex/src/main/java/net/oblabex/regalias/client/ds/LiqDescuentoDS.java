/*
 * Defines one shared SmartGWT data source for settlement discount records. Each record has a
 * hidden integer key, a code, long and short descriptions, a percentage from 0 to 100, a required
 * hidden third-party id, third-party name and document, and two flags. The private constructor
 * declares these fields and binds fetch, add, remove and update as POST-parameter requests that
 * get JSON back. Each operation's URL is built from the "liq_descto" module name. getInstance
 * creates the object on first use, and AddData and RemoveData act on that same object, so
 * getInstance must run before either one.
 */
package net.oblabex.regalias.client.ds;

import com.smartgwt.client.data.OperationBinding;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.data.fields.DataSourceBooleanField;
import com.smartgwt.client.data.fields.DataSourceFloatField;
import com.smartgwt.client.data.fields.DataSourceIntegerField;
import com.smartgwt.client.data.fields.DataSourceTextField;
import com.smartgwt.client.types.DSDataFormat;
import com.smartgwt.client.types.DSOperationType;
import com.smartgwt.client.types.DSProtocol;
import com.smartgwt.client.widgets.form.validator.IntegerRangeValidator;

import net.oblabex.regalias.client.util.ServicesPropertiesHandler;

public class LiqDescuentoDS extends CompanyDS {
	/**
	 * Stays null until the first getInstance call. After that it holds the only object that
	 * AddData and RemoveData use.
	 */
	private static LiqDescuentoDS instance = null;
	/**
	 * Module key passed to the URL builder for all four operations.
	 */
	private static final String mod_name = "liq_descto";
	
	/**
	 * Check-then-create: the first call builds the data source, and every later call returns that
	 * same object.
	 */
	public static  LiqDescuentoDS getInstance() {
		if (instance == null) {
			instance = new LiqDescuentoDS(mod_name);
		} 
		return instance;
	}
	/**
	 * Forwards to the shared instance. Only getInstance assigns it, so calling this earlier
	 * dereferences null.
	 */
	static void AddData(Record record){
		instance.addData(record);
	}
	static void RemoveData(Record record){
		instance.removeData(record);
	}
	
	private LiqDescuentoDS(String id){
		
	
			DataSourceIntegerField id_descto = new DataSourceIntegerField("id_descto","id_descto");
			// The primary key is what update and remove requests use to find the record. It is
			// hidden, so bound grids and forms do not show it by default.
			id_descto.setPrimaryKey(true);
			id_descto.setHidden(true);
			
			DataSourceIntegerField id_liq = new DataSourceIntegerField("id_liq","id_descto");
			id_liq.setHidden(true);
			
			DataSourceTextField cod_descto	= new DataSourceTextField("cod_descto","Codigo");
			cod_descto.setRequired(true);
		
			DataSourceTextField descripcion	= new DataSourceTextField("descripcion","Descripcion");
			descripcion.setRequired(true);
			
			DataSourceTextField desc_corta =new DataSourceTextField("desc_corta", "Descripcion Corta");
			desc_corta.setRequired(true);
			
			DataSourceTextField raz_soc =new DataSourceTextField("razon_soc", "Tercero");
			desc_corta.setRequired(true);
			
			DataSourceTextField num_doc =new DataSourceTextField("num_doc", "Documento Tercero");
			desc_corta.setRequired(true);
			
			
			DataSourceFloatField porcentaje = new DataSourceFloatField("porcentaje","Porcentaje");
			// Limits the percentage to the inclusive range 0 to 100: 100 passes and 101 fails.
			IntegerRangeValidator digVal = new IntegerRangeValidator();  
			digVal.setMin(0);    
			digVal.setMax(100);   
			porcentaje.setValidators(digVal);
			porcentaje.setRequired(true);		
			
			// Hidden but required, so the value must be set on the record by code rather than
			// typed. Otherwise the record fails validation.
			DataSourceIntegerField id_mae_ter = new DataSourceIntegerField("id_mae_ter","Tercero");
			id_mae_ter.setRequired(true);
			id_mae_ter.setHidden(true);
			
			DataSourceBooleanField estado 	= new DataSourceBooleanField("estado","Estado");
			DataSourceBooleanField  relacion_liq = new DataSourceBooleanField("relacion","Relacion Liq");		
		 		
		// This order is the default column order for components bound without their own field
		// list.
		setFields(id_descto,
					 id_liq,
					 cod_descto,
					 descripcion,
					 desc_corta,					
					 porcentaje,
					 id_mae_ter,
					 num_doc,
					 raz_soc,
					 estado,
					 relacion_liq);
		
		 //Def. de acciones PRIMARIAS		
           OperationBinding fetch = new OperationBinding();
           fetch.setOperationType(DSOperationType.FETCH);
           // POSTPARAMS sends the request's values as HTTP POST parameters.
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
           // Server replies are parsed as JSON for all four operations.
           setDataFormat(DSDataFormat.JSON);
	       ServicesPropertiesHandler sph = ServicesPropertiesHandler.getInstance();
           // The suffix is read once here and appended to all four URLs, so they all carry the
           // same extra parameters.
           String adicionales = sph.getAdicionales();
           // Each URL is derived from its operation type plus the module name, so fetch, add,
           // remove and update can each reach a different endpoint.
           setFetchDataURL(sph.getJsonUrlModule(DSOperationType.FETCH, mod_name)
                   + adicionales);
           setAddDataURL(sph.getJsonUrlModule(DSOperationType.ADD, mod_name)
                   + adicionales);
           setRemoveDataURL(sph.getJsonUrlModule(DSOperationType.REMOVE, mod_name)
                   + adicionales);
           setUpdateDataURL(sph.getJsonUrlModule(DSOperationType.UPDATE, mod_name)
                   + adicionales);	        
	}
}
