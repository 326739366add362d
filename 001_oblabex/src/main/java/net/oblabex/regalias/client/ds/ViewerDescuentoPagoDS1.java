/*
 * Describes the "des_pago" module as a JSON data source for payment discounts. It uses a singleton
 * built on first use. Its fields keep the ids, dates and document data hidden and show the
 * sequence, document type description, value, percentage and state. It marks the key, the
 * references, the document data and the value as required. Every operation posts its request as
 * parameters to a module URL from ServicesPropertiesHandler. ViewerDescuentoPagoDS2 targets the
 * same module but shows a different set of columns.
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

public class ViewerDescuentoPagoDS1 extends CompanyDS {

    static private final String mod_name = "des_pago";

    /**
     * Works only after getInstance() has created the instance; before that the instance field is
     * still null.
     */
    static void AddData(Record record) {
        instance.addData(record);
    }

    static void RemoveData(Record record) {
        instance.removeData(record);
    }

    private static ViewerDescuentoPagoDS1 instance = null;

    /**
     * Creates the instance lazily with mod_name. Later calls return that same object.
     */
    public static ViewerDescuentoPagoDS1 getInstance() {
        if (instance == null) {
            instance = new ViewerDescuentoPagoDS1(mod_name);
        }
        return instance;
    }

    private ViewerDescuentoPagoDS1(String id) {

        // Each field pairs a server attribute name with a display title. Several titles repeat the
        // raw attribute name, but those fields are hidden below.
        DataSourceIntegerField id_des_pago = new DataSourceIntegerField("id_des_pago", "Secuencia");
        DataSourceIntegerField id_cla_despago = new DataSourceIntegerField("id_cla_despago", "id_cla_despago");
        DataSourceIntegerField id_mae_ter = new DataSourceIntegerField("id_mae_ter", "id_mae_ter");
        DataSourceIntegerField id_mae_ter_acree = new DataSourceIntegerField("id_mae_ter_acree", "id_mae_ter_acree");
        DataSourceDateField fecha_proc = new DataSourceDateField("fecha_proc", "fecha_proc");
        DataSourceDateField fecha_doc = new DataSourceDateField("fecha_doc", "fecha_doc");
        DataSourceIntegerField tipo_doc = new DataSourceIntegerField("tipo_doc", "tipo_doc");
        DataSourceTextField numero_doc = new DataSourceTextField("numero_doc", "Numero Documento");
        DataSourceTextField adjunto = new DataSourceTextField("adjunto", "Adjunto");
        DataSourceFloatField valor = new DataSourceFloatField("valor", "Valor");
        DataSourceFloatField aplica_valor = new DataSourceFloatField("aplica_valor", "Valor Fijo");
        DataSourceFloatField aplica_porcentaje = new DataSourceFloatField("aplica_porcentaje", "Porcentaje");
        DataSourceBooleanField estado = new DataSourceBooleanField("estado", "Estado");
        DataSourceTextField observaciones = new DataSourceTextField("observaciones", "Observaciones");
        DataSourceTextField descripcion = new DataSourceTextField("descripcion", "Tipo de Documento");

        // id_des_pago identifies the record for update and remove.
        id_des_pago.setPrimaryKey(true);
        // Hidden fields are still part of the record and travel with requests and responses; they
        // are only left out of the default display.
        id_mae_ter.setHidden(true);
        id_mae_ter_acree.setHidden(true);
        id_cla_despago.setHidden(true);
        fecha_proc.setHidden(true);
        fecha_doc.setHidden(true);
        tipo_doc.setHidden(true);
        numero_doc.setHidden(true);
        adjunto.setHidden(true);
        aplica_valor.setHidden(true);
        observaciones.setHidden(true);

        // Required fields fail client validation when empty, so an add or update form must fill
        // all seven before saving. Of these, only valor is visible.
        id_cla_despago.setRequired(true);
        id_mae_ter.setRequired(true);
        id_mae_ter_acree.setRequired(true);
        fecha_doc.setRequired(true);
        tipo_doc.setRequired(true);
        numero_doc.setRequired(true);
        valor.setRequired(true);

        // The order given here is the default column order in bound grids and forms, so visible
        // fields show as Secuencia, Tipo de Documento, Valor, Porcentaje, Estado.
        setFields(id_des_pago, id_cla_despago, descripcion, id_mae_ter, id_mae_ter_acree, valor,
                aplica_valor, aplica_porcentaje, fecha_proc, tipo_doc, numero_doc, fecha_doc,
                adjunto, estado, observaciones);

        // All four operations use POSTPARAMS, which sends the request data as HTTP POST parameters
        // instead of a serialized body.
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

        // Responses are parsed as JSON.
        setDataFormat(DSDataFormat.JSON);

        ServicesPropertiesHandler sph = ServicesPropertiesHandler.getInstance();
        String adicionales = sph.getAdicionales();

        // Each operation URL is the module URL for that operation followed by the shared
        // "adicionales" suffix.
        setFetchDataURL(sph.getJsonUrlModule(DSOperationType.FETCH, mod_name) + adicionales);
        setAddDataURL(sph.getJsonUrlModule(DSOperationType.ADD, mod_name) + adicionales);
        setRemoveDataURL(sph.getJsonUrlModule(DSOperationType.REMOVE, mod_name) + adicionales);
        setUpdateDataURL(sph.getJsonUrlModule(DSOperationType.UPDATE, mod_name) + adicionales);
    }

}
