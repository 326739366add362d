/*
 * Defines one shared data source for the tipo_beneficiario module, with a hidden integer key and
 * two required text fields, descripcion and abreviatura. getInstance builds it on first use. The
 * constructor binds fetch, add, remove and update as POSTPARAMS requests with JSON responses, and
 * sets each URL from ServicesPropertiesHandler for that operation's own type, with the shared
 * suffix appended.
 */
package net.oblabex.regalias.client.ds;

import com.smartgwt.client.data.OperationBinding;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.data.fields.DataSourceIntegerField;
import com.smartgwt.client.data.fields.DataSourceTextField;
import com.smartgwt.client.types.DSDataFormat;
import com.smartgwt.client.types.DSOperationType;
import com.smartgwt.client.types.DSProtocol;

import net.oblabex.regalias.client.util.ServicesPropertiesHandler;

public class TipoBeneficiarioDS extends CompanyDS {

    /**
     * Created lazily by getInstance and shared afterwards.
     */
    private static TipoBeneficiarioDS instance;
    private static final String mod_name = "tipo_beneficiario";

    public static TipoBeneficiarioDS getInstance() {
        if (instance == null) {
            instance = new TipoBeneficiarioDS(mod_name);

        }
        return instance;
    }

    /**
     * Relies on getInstance having run first. Otherwise instance is null and this throws
     * NullPointerException.
     */
    static void AddData(Record record) {
        instance.addData(record);
    }

    static void RemoveData(Record record) {
        instance.removeData(record);
    }


    private TipoBeneficiarioDS(String id) {

        DataSourceIntegerField id_tipo_beneficiario = new DataSourceIntegerField("id_tipo_beneficiario", "id_tipo_beneficiario");
        // Updates and removals match records on this key. Because it is hidden, bound components
        // leave it out by default.
        id_tipo_beneficiario.setPrimaryKey(true);
        id_tipo_beneficiario.setHidden(true);

        DataSourceTextField descripcion = new DataSourceTextField("descripcion", "Descripcion");
        // Being required, this field stops bound forms from saving a record while its value is
        // empty, and abreviatura below follows the same rule.
        descripcion.setRequired(true);

        DataSourceTextField abreviatura = new DataSourceTextField("abreviatura", "Abreviatura");
        abreviatura.setRequired(true);

        this.setFields(id_tipo_beneficiario, descripcion, abreviatura);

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


        this.setOperationBindings(fetch, add, remove, update);
        this.setDataFormat(DSDataFormat.JSON);

        ServicesPropertiesHandler sph = ServicesPropertiesHandler
                .getInstance();
        String adicionales = sph.getAdicionales();
        // Unlike SumRecaudoDS, fetch here uses the FETCH entry rather than CUSTOM, so all four
        // URLs come from their own operation types.
        this.setFetchDataURL(sph.getJsonUrlModule(DSOperationType.FETCH, mod_name)
                + adicionales);
        this.setAddDataURL(sph.getJsonUrlModule(DSOperationType.ADD, mod_name)
                + adicionales);
        this.setRemoveDataURL(sph.getJsonUrlModule(DSOperationType.REMOVE, mod_name)
                + adicionales);
        this.setUpdateDataURL(sph.getJsonUrlModule(DSOperationType.UPDATE, mod_name)
                + adicionales);
    }
}
