/*
 * Defines one shared SmartGWT client data source for the des_nov module: thirteen fields keyed by
 * id_des_nov, and four operations (fetch, add, remove, update), each sent as POST parameters and
 * answered in JSON. getInstance builds the object on its first call, and the constructor fixes the
 * fields, bindings and four request URLs at that moment. AddData and RemoveData pass a record to
 * that shared instance, so getInstance must have run first.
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

public class NovedadDescuentoPagoDS extends UserDS
{
	/**
	 * Shared instance. It is null until the first getInstance call, which is the only place it is
	 * assigned.
	 */
	private static NovedadDescuentoPagoDS instance = null;
	/**
	 * Module key given to ServicesPropertiesHandler to build every request URL.
	 */
	private static final String mod_name = "des_nov";
	
	/**
	 * Calls addData on the shared instance, which sends an add request to the add URL. If
	 * getInstance has not been called yet, instance is still null here.
	 */
	static void AddData(Record record){
        instance.addData(record);
    }
    static void RemoveData(Record record){
        instance.removeData(record);
    }
    
    /**
     * Creates the single instance on the first call. Every later call returns that same object, so
     * fields and URLs are built only once.
     */
    public static NovedadDescuentoPagoDS getInstance(){
        if (instance == null){
            instance = new NovedadDescuentoPagoDS(mod_name);
        }
        return instance;
    }
    
    private NovedadDescuentoPagoDS(String id)
    {
        DataSourceIntegerField id_des_nov =  new DataSourceIntegerField("id_des_nov", "id_des_nov");
        DataSourceIntegerField id_des_pago =  new DataSourceIntegerField("id_des_pago", "id_des_pago");
        DataSourceFloatField valor_inicial = new DataSourceFloatField("valor_inicial", "valor_inicial");
        DataSourceFloatField debito = new DataSourceFloatField("debito", "debito");
        DataSourceFloatField credito = new DataSourceFloatField("credito", "credito");
        DataSourceFloatField valor_final = new DataSourceFloatField("valor_final", "valor_final");
        DataSourceIntegerField tipo_doc = new DataSourceIntegerField("tipo_doc", "tipo_doc");
        DataSourceTextField numero_doc = new DataSourceTextField("numero_doc", "numero_doc");
        DataSourceDateField fecha_doc = new DataSourceDateField("fecha_doc", "fecha_doc");
        DataSourceDateField fecha_proc = new DataSourceDateField("fecha_proc", "fecha_proc");
        DataSourceTextField adjunto = new DataSourceTextField("adjunto", "adjunto");
        DataSourceBooleanField estado = new DataSourceBooleanField("estado","Estado");
        DataSourceTextField observaciones = new DataSourceTextField("observaciones","Observaciones");
        
        
        // Hidden fields stay in records and requests but are not shown by default in bound grids
        // and forms. These are the two ids, the initial and final values, fecha_proc and estado.
        id_des_nov.setHidden(true);
        id_des_pago.setHidden(true);
        valor_inicial.setHidden(true);
        valor_final.setHidden(true);
        fecha_proc.setHidden(true);
        estado.setHidden(true);
        // Required fields are validated before a save, so a bound form cannot submit without
        // tipo_doc, fecha_doc and numero_doc.
        tipo_doc.setRequired(true);
        fecha_doc.setRequired(true);
        numero_doc.setRequired(true);
        
        // The primary key identifies the record in update and remove requests. The order passed to
        // setFields is the default display order, so fecha_doc appears before tipo_doc, unlike the
        // declaration order.
        id_des_nov.setPrimaryKey(true);
        setFields(id_des_nov, id_des_pago, valor_inicial, valor_final, fecha_doc, tipo_doc, numero_doc, debito, credito, fecha_proc, adjunto, estado, observaciones);
        
        // Each binding declares one operation and sends its request data as HTTP POST parameters.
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
        
        ServicesPropertiesHandler sph = ServicesPropertiesHandler.getInstance();
        // Read once and appended to all four URLs, so every request carries the same extra text. A
        // later change in the handler does not reach an instance that is already built.
        String adicionales = sph.getAdicionales();
        
        // Each URL is the handler's module URL for that operation followed by the extra text. For
        // example, fetch goes to getJsonUrlModule(FETCH, "des_nov") + adicionales.
        setFetchDataURL(sph.getJsonUrlModule(DSOperationType.FETCH, mod_name) + adicionales);
        setAddDataURL(sph.getJsonUrlModule(DSOperationType.ADD, mod_name) + adicionales);
        setRemoveDataURL(sph.getJsonUrlModule(DSOperationType.REMOVE, mod_name) + adicionales);
        setUpdateDataURL(sph.getJsonUrlModule(DSOperationType.UPDATE, mod_name) + adicionales);
    }
}
