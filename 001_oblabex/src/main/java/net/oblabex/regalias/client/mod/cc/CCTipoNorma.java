/*
 * Combo box for picking a norm type, with options fetched through a SimpleDS from the
 * "tipo_de_norma" service URL. It stores the chosen id_tipo_norma and shows the descripcion text,
 * sorted by description. Each time the pick list filters, the typed text goes to the service as
 * the "input" criterion.
 */
package net.oblabex.regalias.client.mod.cc;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.types.DSOperationType;
import com.smartgwt.client.widgets.form.fields.ComboBoxItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.regalias.client.ds.IDS;
import net.oblabex.regalias.client.ds.SimpleDS;
import net.oblabex.regalias.client.util.ServicesPropertiesHandler;

/**
 * ComboBox basico pera el Tipo de Documento
 */
@SuppressWarnings("deprecation")
public class CCTipoNorma extends ComboBoxItem 
{
    String service_name = "tipo_de_norma";
    
    /**
     * check-combo: Tipo Documento
     */
    public CCTipoNorma()
    {
        ServicesPropertiesHandler sph = ServicesPropertiesHandler.getInstance();

        // The form value is submitted under "tipo_doc", not under the option key name
        // id_tipo_norma.
        setName("tipo_doc");
        setTitle("Tipo Documento");
        
        SimpleDS mtDS = new SimpleDS();
        
        mtDS.init();
        mtDS.addAnIntegerField("id_tipo_norma", "id_tipo_norma", true, true, false, IDS.Size.NO_SIZE.value);
        mtDS.addATextField("descripcion","Descripcion",false,true,false,IDS.Size.NO_SIZE.value);
        mtDS.addOperation(DSOperationType.FETCH,sph.getJsonUrlModule(DSOperationType.FETCH, service_name));
        mtDS.setAll();
        
        ListGridField fNom = new ListGridField("descripcion", 300);
        
        setPickListFields(fNom);
        setOptionDataSource(mtDS);
        setValueField("id_tipo_norma");
        setDisplayField("descripcion");
        setSortField("descripcion");
        setShowPickerIcon(true);
        setPickListWidth(400);
        setWidth(300);
        
    }
    
    /**
     * Filtro para usar inputs en el Combo-Box
     */
    @Override
    public Criteria getPickListFilterCriteria() 
    {
        // Uses the displayed text rather than the stored id, so typing "Dec" sends input="Dec"
        // with the fetch.
        String input = getDisplayValue();
        Criteria crit = new Criteria("input", input);
        return crit;
    }
    
}
