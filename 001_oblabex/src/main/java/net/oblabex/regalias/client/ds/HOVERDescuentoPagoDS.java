/*
 * Defines a SmartGWT client data source for the "des_pago" module, kept as one lazily created
 * instance. The private constructor declares eighteen typed fields and hides the internal ids and
 * amounts. It binds fetch, add, remove and update to POST-parameter requests with JSON responses,
 * and builds each operation URL from ServicesPropertiesHandler. The static AddData and RemoveData
 * helpers pass records to that shared instance, so getInstance must run before either is called.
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

import net.oblabex.regalias.client.util.ServicesPropertiesHandler;

public class HOVERDescuentoPagoDS extends UserDS  {
    
    /**
     * Holds the single shared instance; it stays null until getInstance first runs, and the static
     * helpers below read it directly.
     */
    private static HOVERDescuentoPagoDS instance   = null;
    /**
     * Module key given to ServicesPropertiesHandler to build all four operation URLs in the
     * constructor.
     */
    private static final String mod_name = "des_pago";
 
    /**
     * Builds the data source on the first call and returns that same object on every later call,
     * so URLs and fields are set up only once.
     */
    public static HOVERDescuentoPagoDS getInstance() {
        if (instance == null) {
	    instance = new HOVERDescuentoPagoDS(HOVERDescuentoPagoDS.mod_name);
        }
      return instance;
    }
    
    /**
     * Adds a record through the shared instance; if getInstance has not run yet, instance is null
     * and this throws a NullPointerException.
     */
    static void AddData(Record rec) {
        instance.addData(rec);
    }

    /**
     * Removes a record through the shared instance, with the same getInstance-first precondition
     * as AddData.
     */
    static void RemoveData(Record rec) {
        instance.removeData(rec);  
    }

  /**
   * The URLs below are built from the class constant mod_name, so the value passed in does not
   * affect them.
   */
  private HOVERDescuentoPagoDS(String mod_name) {

    DataSourceIntegerField id_des_pago = new DataSourceIntegerField("id_des_pago", "id_des_pago");
    DataSourceIntegerField id_cla_despago = new DataSourceIntegerField("id_cla_despago", "id_cla_despago");
    DataSourceIntegerField id_mae_ter = new DataSourceIntegerField("id_mae_ter", "id_mae_ter");
    DataSourceIntegerField id_mae_ter_acree = new DataSourceIntegerField("id_mae_ter_acree", "id_mae_ter_acree");
    DataSourceDateField fecha_proc = new DataSourceDateField("fecha_proc", "fecha_proc");
    DataSourceDateField fecha_doc = new DataSourceDateField("fecha_doc", "Fecha Documento");
    DataSourceIntegerField tipo_doc = new DataSourceIntegerField("tipo_doc", "tipo_doc");
    DataSourceIntegerField descripcion = new DataSourceIntegerField("descripcion", "Tipo Documento");
    DataSourceTextField numero_doc = new DataSourceTextField("numero_doc", "Numero Documento");
    DataSourceTextField adjunto = new DataSourceTextField("adjunto", "Adjunto");
    DataSourceFloatField valor = new DataSourceFloatField("valor", "Valor Descuento");
    DataSourceFloatField aplica_valor = new DataSourceFloatField("aplica_valor", "Valor Aplicar");
    DataSourceFloatField aplica_porcentaje = new DataSourceFloatField("aplica_porcentaje", "Porcentaje Aplicar");
    DataSourceBooleanField estado = new DataSourceBooleanField("estado", "Estado");
    DataSourceTextField observaciones = new DataSourceTextField("observaciones", "Observaciones");
    DataSourceTextField num_doc_acree = new DataSourceTextField("num_doc_acree", "Documento Acreedor");
    DataSourceTextField razon_soc_acree = new DataSourceTextField("razon_soc_acree", "Acreedor");
    DataSourceTextField descripcion_cla = new DataSourceTextField("descripcion_cla", "Tipo Descuento");

    // Hidden fields stay part of each record and are sent to the server, but bound grids and forms
    // do not show them by default.
    id_des_pago.setHidden(true);
    id_cla_despago.setHidden(true);
    id_mae_ter.setHidden(true);
    id_mae_ter_acree.setHidden(true);
    fecha_proc.setHidden(true);
    tipo_doc.setHidden(true);
    adjunto.setHidden(true);
    valor.setHidden(true);
    aplica_valor.setHidden(true);
    aplica_porcentaje.setHidden(true);
    estado.setHidden(true);
    
    // The order given here is the default order of fields in bound components.
    this.setFields(id_des_pago, id_cla_despago, id_mae_ter, id_mae_ter_acree,
                    fecha_proc, fecha_doc, tipo_doc, descripcion, numero_doc,
                    adjunto, valor, aplica_valor, aplica_porcentaje, estado,
                    observaciones, num_doc_acree, razon_soc_acree, descripcion_cla);
  
        // set appropriate datasource URLs or specify services as operationBindings
        
        OperationBinding fetch = new OperationBinding();
        fetch.setOperationType(DSOperationType.FETCH);
        // POSTPARAMS sends the request's criteria or record values as HTTP POST parameters instead
        // of a serialized body.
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
        
        this.setOperationBindings(fetch, add, remove, update);
        
        // Responses from all four URLs are parsed as JSON.
        this.setDataFormat(DSDataFormat.JSON);
        ServicesPropertiesHandler sph = ServicesPropertiesHandler.getInstance();
        // The same suffix is appended to every operation URL; for a module URL U and suffix A, the
        // fetch URL is U followed directly by A, with no separator added here.
        String adicionales = sph.getAdicionales();
        
        this.setFetchDataURL(sph.getJsonUrlModule(DSOperationType.FETCH, HOVERDescuentoPagoDS.mod_name) + adicionales);
        this.setAddDataURL(sph.getJsonUrlModule(DSOperationType.ADD, HOVERDescuentoPagoDS.mod_name) + adicionales);
        this.setRemoveDataURL(sph.getJsonUrlModule(DSOperationType.REMOVE, HOVERDescuentoPagoDS.mod_name) + adicionales);
        this.setUpdateDataURL(sph.getJsonUrlModule(DSOperationType.UPDATE, HOVERDescuentoPagoDS.mod_name) + adicionales);
    }

    
}
