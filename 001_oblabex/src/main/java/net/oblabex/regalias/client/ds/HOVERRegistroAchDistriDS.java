/*
 * Sets up a SmartGWT JSON data source for the "reg_ach_distri" module as a single shared instance
 * built on CompanyDS. The constructor declares account, document and third-party fields. It hides
 * the internal ids and flags, marks the core account and identity fields as required, and
 * registers fifteen of them with the data source. Fetch, add, remove and update all post their
 * parameters to URLs that ServicesPropertiesHandler builds from the module name plus a common
 * suffix. The static AddData and RemoveData helpers work only after getInstance has created the
 * instance.
 */
package net.oblabex.regalias.client.ds;

import com.smartgwt.client.data.OperationBinding;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.data.fields.DataSourceBinaryField;
import com.smartgwt.client.data.fields.DataSourceBooleanField;
import com.smartgwt.client.data.fields.DataSourceIntegerField;
import com.smartgwt.client.data.fields.DataSourceTextField;
import com.smartgwt.client.types.DSDataFormat;
import com.smartgwt.client.types.DSOperationType;
import com.smartgwt.client.types.DSProtocol;

import net.oblabex.regalias.client.util.ServicesPropertiesHandler;

public class HOVERRegistroAchDistriDS extends CompanyDS {

    /**
     * Stays null until the first getInstance call; AddData and RemoveData dereference it without
     * checking.
     */
    private static HOVERRegistroAchDistriDS instance = null;
    /**
     * Module key used to look up all four operation URLs.
     */
    private static final String mod_name = "reg_ach_distri";

    /**
     * Creates the data source lazily on first use and then always returns the same object.
     */
    public static HOVERRegistroAchDistriDS getInstance() {
        if (instance == null) {
            instance = new HOVERRegistroAchDistriDS(HOVERRegistroAchDistriDS.mod_name);
        }
        return instance;
    }

    /**
     * Adds a record via the shared instance; calling it before getInstance throws a
     * NullPointerException.
     */
    static void AddData(Record rec) {
        instance.addData(rec);
    }

    /**
     * Removes a record via the shared instance, with the same requirement that getInstance has run
     * first.
     */
    static void RemoveData(Record rec) {
        instance.removeData(rec);
    }

    /**
     * URLs come from the static mod_name rather than from this parameter.
     */
    private HOVERRegistroAchDistriDS(String mod_name2) {

        DataSourceIntegerField id_reg_ach = new DataSourceIntegerField("id_reg_ach", "Registro ACH");
        DataSourceIntegerField id_reg_ach_distri = new DataSourceIntegerField("id_reg_ach_distri", "id_reg_ach_distri");
        DataSourceIntegerField id_bn = new DataSourceIntegerField("id_bn", "id_bn");
        DataSourceTextField codigo_ach = new DataSourceTextField("codigo_ach", "Codigo ACH");
        DataSourceTextField num_cuenta = new DataSourceTextField("num_cuenta", "num_cuenta");
        DataSourceTextField tipo_cuenta = new DataSourceTextField("tipo_cuenta", "Tipo Cuenta");
        DataSourceTextField nombre_cuenta = new DataSourceTextField("nombre_cuenta", "Nombre Cuenta");
        DataSourceTextField doc_num = new DataSourceTextField("doc_num", "Numero Documento");
        DataSourceIntegerField id_tipo_identificacion = new DataSourceIntegerField("id_tipo_identificacion", "id_tipo_identificacion");
        DataSourceBooleanField conf_ach = new DataSourceBooleanField("conf_ach", "Confirma ACH");
        // Binary field holding the attachment content; it is hidden, so bound grids do not render
        // it as a column.
        DataSourceBinaryField adjunto = new DataSourceBinaryField("adjunto", "adjunto");
        DataSourceIntegerField secuencia = new DataSourceIntegerField("secuencia", "Secuencia");
        DataSourceIntegerField id_tercero = new DataSourceIntegerField("id_tercero", "id_tercero");
        DataSourceTextField observaciones = new DataSourceTextField("observaciones", "Observaciones"); 
                
        DataSourceTextField descripcion = new DataSourceTextField("descripcion", "Tipo Documento");
        DataSourceTextField banco = new DataSourceTextField("banco", "banco");
        DataSourceTextField razon_soc = new DataSourceTextField("razon_soc", "razon_soc");
        DataSourceTextField completo = new DataSourceTextField("completo", "completo");
        DataSourceTextField desc_docu = new DataSourceTextField("desc_docu", "desc_docu");
        
        // Hiding keeps these values in records sent to the server while leaving them out of
        // default grid and form layouts.
        id_reg_ach_distri.setHidden(true);
        id_reg_ach.setHidden(true);
        id_bn.setHidden(true);
        num_cuenta.setHidden(true);
        tipo_cuenta.setHidden(true);
        conf_ach.setHidden(true);
        adjunto.setHidden(true);
        secuencia.setHidden(true);
        id_tercero.setHidden(true);
        id_tipo_identificacion.setHidden(true);

        // Required fields fail client-side validation when empty on add or update. id_bn,
        // num_cuenta, secuencia and id_tercero are both hidden and required, so their values must
        // come from code or from the edited record, not from a visible input.
        id_bn.setRequired(true);
        codigo_ach.setRequired(true);
        num_cuenta.setRequired(true);
        num_cuenta.setRequired(true);
        nombre_cuenta.setRequired(true);
        doc_num.setRequired(true);
        secuencia.setRequired(true);
        id_tercero.setRequired(true);
        
        // Only the fields listed here belong to the data source; the fields declared above but not
        // listed are not registered.
        this.setFields(id_reg_ach, id_reg_ach_distri, id_tercero, id_bn, secuencia, codigo_ach, num_cuenta, tipo_cuenta, nombre_cuenta, doc_num, descripcion, id_tipo_identificacion, conf_ach, adjunto, observaciones);
        
        // set appropriate datasource URLs or specify services as operationBindings
        
        OperationBinding fetch = new OperationBinding();
        fetch.setOperationType(DSOperationType.FETCH);
        // POSTPARAMS submits values as HTTP POST parameters.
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
        
        // The server must answer every operation in JSON.
        this.setDataFormat(DSDataFormat.JSON);
        ServicesPropertiesHandler sph = ServicesPropertiesHandler.getInstance();
        
        // Extra suffix appended to every operation URL so all four requests carry the same
        // additional parameters.
        String adicionales = sph.getAdicionales();
        
        this.setFetchDataURL(sph.getJsonUrlModule(DSOperationType.FETCH, HOVERRegistroAchDistriDS.mod_name) + adicionales);
        this.setAddDataURL(sph.getJsonUrlModule(DSOperationType.ADD, HOVERRegistroAchDistriDS.mod_name) + adicionales);
        this.setRemoveDataURL(sph.getJsonUrlModule(DSOperationType.REMOVE, HOVERRegistroAchDistriDS.mod_name) + adicionales);
        this.setUpdateDataURL(sph.getJsonUrlModule(DSOperationType.UPDATE, HOVERRegistroAchDistriDS.mod_name) + adicionales);
    }

}
