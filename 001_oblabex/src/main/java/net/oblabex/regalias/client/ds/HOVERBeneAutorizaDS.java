/*
 * Declares a JSON data source for beneficiary authorization records on the "beneficiario_autoriza"
 * module. Its fetch, add, remove and update requests all go out as POST parameters. The private
 * constructor sets the fields, binds the four operations and builds each URL from
 * ServicesPropertiesHandler. getInstance must run before the static AddData and RemoveData
 * helpers, because both act on the shared instance.
 */
package net.oblabex.regalias.client.ds;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.data.OperationBinding;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.data.fields.DataSourceBooleanField;
import com.smartgwt.client.data.fields.DataSourceDateField;
import com.smartgwt.client.data.fields.DataSourceIntegerField;
import com.smartgwt.client.data.fields.DataSourceTextField;
import com.smartgwt.client.types.DSDataFormat;
import com.smartgwt.client.types.DSOperationType;
import com.smartgwt.client.types.DSProtocol;

import net.oblabex.regalias.client.util.ServicesPropertiesHandler;

public class HOVERBeneAutorizaDS  extends UserDS{

    private static HOVERBeneAutorizaDS instance;
    /**
     * Module name used to build all four operation URLs in the constructor.
     */
    private final static String mod_name = "beneficiario_autoriza";

    /**
     * The constructor is private, so this is the only way to obtain the object; it is created once
     * and then reused.
     */
    public static HOVERBeneAutorizaDS getInstance(){
        if(instance == null)
            instance = new HOVERBeneAutorizaDS(mod_name);
        return instance;
    }

    /**
     * Uses the static instance directly, so instance is null and the call fails unless getInstance
     * has run first. RemoveData has the same precondition.
     */
    static void AddData(Record record){
        instance.addData(record);
    }

    static void RemoveData(Record record){
        instance.removeData(record);
    }

    private HOVERBeneAutorizaDS(String id) {
        // Only observaciones stays visible: the other eight fields are hidden below. Observaciones
        // is also the only field given a length, 512.
        DataSourceIntegerField id_bene_autoriza = new DataSourceIntegerField("id_bene_autoriza",  "id_bene_autoriza");
        DataSourceIntegerField secuencia = new DataSourceIntegerField("secuencia",  "secuencia");
        DataSourceIntegerField id_mae_ter = new DataSourceIntegerField("id_mae_ter",  "Beneficiario");
        DataSourceBooleanField autorizado = new DataSourceBooleanField("autorizado",  "Autorizado");
        DataSourceDateField fecha_doc = new DataSourceDateField("fecha_doc",  "Fecha Documento");
        DataSourceTextField num_doc = new DataSourceTextField("num_doc", "No documento");
        DataSourceIntegerField tipo_doc = new DataSourceIntegerField("tipo_doc", "Tipo de Documento");
        DataSourceTextField adjunto = new DataSourceTextField("adjunto",  "Adjunto");
        DataSourceTextField observaciones = new DataSourceTextField("observaciones", "Observaciones",512);

        id_bene_autoriza.setHidden(true);
        secuencia.setHidden(true);
        id_mae_ter.setHidden(true);
        autorizado.setHidden(true);
        fecha_doc.setHidden(true);
        num_doc.setHidden(true);
        tipo_doc.setHidden(true);
        adjunto.setHidden(true);

        // Two primary key fields make a composite key, so a record is identified by
        // id_bene_autoriza together with secuencia. Beneficiary, document type and document number
        // are required.
        id_bene_autoriza.setPrimaryKey(true);
        secuencia.setPrimaryKey(true);
        id_mae_ter.setRequired(true);
        tipo_doc.setRequired(true);
        num_doc.setRequired(true);

        this.setFields(new DataSourceField[] {
                id_bene_autoriza,
                secuencia,
                id_mae_ter,
                tipo_doc,
                num_doc,
                fecha_doc,
                autorizado,
                adjunto,
                observaciones
        });

        // Each binding pairs one operation type with the POSTPARAMS protocol, so request data is
        // sent as HTTP POST parameters. Only these four operations are bound.
        final OperationBinding fetch = new OperationBinding();
        fetch.setOperationType(DSOperationType.FETCH);
        fetch.setDataProtocol(DSProtocol.POSTPARAMS);
        final OperationBinding add = new OperationBinding();
        add.setOperationType(DSOperationType.ADD);
        add.setDataProtocol(DSProtocol.POSTPARAMS);
        final OperationBinding remove = new OperationBinding();
        remove.setOperationType(DSOperationType.REMOVE);
        remove.setDataProtocol(DSProtocol.POSTPARAMS);
        final OperationBinding update = new OperationBinding();
        update.setOperationType(DSOperationType.UPDATE);
        update.setDataProtocol(DSProtocol.POSTPARAMS);
        this.setOperationBindings(new OperationBinding[] {fetch, add, remove, update});

        this.setDataFormat(DSDataFormat.JSON);

        // Each URL is the module URL for its operation followed by the same adicionales string,
        // which is read once here.
        final ServicesPropertiesHandler sph = ServicesPropertiesHandler.getInstance();
        final String adicionales = sph.getAdicionales();
        this.setFetchDataURL(sph.getJsonUrlModule(DSOperationType.FETCH, mod_name) + adicionales);
        this.setAddDataURL(sph.getJsonUrlModule(DSOperationType.ADD, mod_name) + adicionales);
        this.setRemoveDataURL(sph.getJsonUrlModule(DSOperationType.REMOVE, mod_name) + adicionales);
        this.setUpdateDataURL(sph.getJsonUrlModule(DSOperationType.UPDATE, mod_name) + adicionales);

    }
}
