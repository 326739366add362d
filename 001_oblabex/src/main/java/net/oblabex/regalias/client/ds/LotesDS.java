/*
 * Holds the client-side definition of batches (lotes). Each batch has a required text key typed by
 * the user and a description edited in a short text area. It also has a visible VUCE filing flag
 * and several hidden values: creation and cancellation dates, in-use and status flags, bank,
 * account and amount. The constructor builds these fields, binds fetch, add, remove and update as
 * POST-parameter requests returning JSON, and builds their URLs for the "lote" module. getInstance
 * creates the single shared instance, and AddData and RemoveData work on it once it exists.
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
import com.smartgwt.client.widgets.form.fields.TextAreaItem;

import net.oblabex.regalias.client.util.ServicesPropertiesHandler;

public class LotesDS extends CompanyDS {
	
	/**
	 * Created lazily by getInstance and shared by every caller and both static helpers.
	 */
	private static LotesDS instance = null;
	private static final String mod_name = "lote";
	
	public static  LotesDS getInstance() {
		if (instance == null) {
			instance = new LotesDS(mod_name);
		} 
		return instance;
	}
	/**
	 * Uses the shared instance, so getInstance must have run first or this dereferences null.
	 */
	static void AddData(Record record){
		instance.addData(record);
	}
	static void RemoveData(Record record){
		instance.removeData(record);
	}
	
	private LotesDS(String id){
			// This key is text and required, so the user must enter it before an add passes
			// validation. Update and remove then find the batch by this value.
			DataSourceTextField id_lote = new DataSourceTextField("id_lote","Lote:");
			id_lote.setPrimaryKey(true);
			id_lote.setRequired(true);
			
			DataSourceDateField fecha_crea = new DataSourceDateField("fecha_crea","fecha_crea");
			// Hidden fields still travel in fetched and saved records. They are only left out of
			// bound components by default.
			fecha_crea.setHidden(true);
		
			DataSourceTextField descripcion	= new DataSourceTextField("descripcion","Descripcion");
			descripcion.setRequired(true);
			// Forms bound to this data source edit the description in a 40-pixel-high text area
			// instead of a single-line box.
			TextAreaItem t = new TextAreaItem();
			t.setHeight(40);
			descripcion.setEditorType(t);
			
			DataSourceBooleanField en_uso = new DataSourceBooleanField("en_uso","En uso");
			en_uso.setHidden(true);
			
			// The only flag left visible, so bound forms and grids show it.
			DataSourceBooleanField aplica_rad_vuce = new DataSourceBooleanField("aplica_rad_vuce","Aplica Radicación VUCE");
			
			DataSourceBooleanField estado 	= new DataSourceBooleanField("estado","Estado");
			estado.setHidden(true);
		
			DataSourceDateField fecha_anu = new DataSourceDateField("fecha_anu","fecha_anu");
			fecha_anu.setHidden(true);
			
			// The third argument is the field length: 130 here and 128 for the account and the
			// amount.
			DataSourceIntegerField id_bn = new DataSourceIntegerField("id_bn","Banco",130);
			id_bn.setHidden(true);
			
			DataSourceIntegerField id_cb = new DataSourceIntegerField("id_cb","Cuenta",128);
			id_cb.setHidden(true);
			
			// The amount is a float, so decimal values are kept. It is hidden from default views.
			DataSourceFloatField valor = new DataSourceFloatField("valor","Valor",128);	
			valor.setHidden(true);
			
		// This order sets the default columns, and the VUCE flag comes last.
		setFields(id_lote,
					 fecha_crea,
					 descripcion,
					 en_uso,
					 estado,
					 fecha_anu,
					 id_bn,
					 id_cb,
					 valor,
					 aplica_rad_vuce);
		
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
           
           // Registers the four POST-parameter bindings together.
           setOperationBindings(fetch, add, remove, update);     
           // Every operation expects a JSON response.
           setDataFormat(DSDataFormat.JSON);
	       ServicesPropertiesHandler sph = ServicesPropertiesHandler.getInstance();
           // The suffix is read once and shared by the four URLs.
           String adicionales = sph.getAdicionales();
           // Each URL is derived from its operation type and the "lote" module name.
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
