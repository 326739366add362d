/*
 * Declares the shared client data source for settlement classes. Each record has a hidden integer
 * key, a two-character code, long and short descriptions, a status flag and a settlement type. The
 * private constructor fixes the fields and routes fetch, add, remove and update as POST-parameter
 * calls that expect JSON. Each call points at a URL built for the "clase_liquidacion" module.
 * getInstance creates the single instance on demand, and AddData and RemoveData rely on it having
 * been called.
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
import com.smartgwt.client.widgets.form.validator.IntegerRangeValidator;

import net.oblabex.regalias.client.util.ServicesPropertiesHandler;

public class LiquidacionDS extends CompanyDS {
	private static LiquidacionDS instance = null;
	private static final String mod_name = "clase_liquidacion";
	
	public static  LiquidacionDS getInstance() {
		if (instance == null) {
			instance = new LiquidacionDS(mod_name);
		} 
		return instance;
	}
	static void AddData(Record record){
		instance.addData(record);
	}
	static void RemoveData(Record record){
		instance.removeData(record);
	}
	
	private LiquidacionDS(String id){
		
			// The third constructor argument is the field length. The key is hidden and marks the
			// record for update and remove.
			DataSourceIntegerField id_liq = new DataSourceIntegerField("id_liq","id_liq",128);
			id_liq.setHidden(true);
			id_liq.setPrimaryKey(true);
			// The length of 2 caps input at two characters. The validator below also requires a
			// whole number from 0 to 99, so "5" and "99" pass, "ab" fails the number check, and
			// "100" exceeds the length.
			DataSourceTextField cod_liq	= new DataSourceTextField("cod_liq","Código",2);
			IntegerRangeValidator digVal = new IntegerRangeValidator();  
			digVal.setMin(0);    
			digVal.setMax(99);   
			cod_liq.setValidators(digVal);
			cod_liq.setRequired(true);
		
			DataSourceTextField descripcion	= new DataSourceTextField("descripcion","Descripción");
			descripcion.setRequired(true);
			
			// The short description is capped at 10 characters and is required, so an empty value
			// fails validation.
			DataSourceTextField desc_corta =new DataSourceTextField("desc_corta", "Descripción Corta",10);
			desc_corta.setRequired(true);
			
			DataSourceBooleanField estado = new DataSourceBooleanField("estado","Estado",10);
			// The record key is "tipo_liquidacion", and the field accepts up to 13 characters.
			DataSourceTextField tipo_liq  = new DataSourceTextField("tipo_liquidacion","Tipo Liquidación",13);		
		 		
		setFields(id_liq,
					 cod_liq,
					 descripcion,
					 desc_corta,
					 estado,
					 tipo_liq);
		
		 //Def. de acciones PRIMARIAS		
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
           
           // Registers all four bindings, so each operation uses POST parameters.
           setOperationBindings(fetch, add, remove, update);  

           // Responses from every operation are read as JSON.
           setDataFormat(DSDataFormat.JSON);
		   ServicesPropertiesHandler sph = ServicesPropertiesHandler.getInstance();
	       // The extra parameter suffix is fetched once and shared by the four URLs built below.
	       String adicionales = sph.getAdicionales();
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
