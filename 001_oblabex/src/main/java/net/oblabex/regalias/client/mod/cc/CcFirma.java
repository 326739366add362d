/*
 * Signature combo box built on CcBasic with item name id_firma and title "Firma". It lists signer
 * name and position in the picker, sorted by name, and displays the completo field. It turns on
 * setOnClickClear.
 */
package net.oblabex.regalias.client.mod.cc;

import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.regalias.client.ds.FirmaDS;
import net.oblabex.regalias.client.util.BaseDataSource;
import net.oblabex.regalias.client.util.CcBasic;

/**
 * Combobox de la firma
 * @see CcBasic
 */
public class CcFirma extends CcBasic
{
    private FirmaDS consultaDS = FirmaDS.getInstance();
    
    /**
     * Combo de Firma 
     */
    public CcFirma()
    {
        super(FirmaDS.Fields.id_firma.toString(),"Firma");
 
        // Compares the type names with toString(). When FirmaDS is of type QUERY it is used
        // directly; otherwise the source comes from getConsultaDS().
        if (consultaDS.TYPE.toString().equals( BaseDataSource.TypeDS.QUERY.toString() ))
        {
            setOptionDataSource(consultaDS);
        }
        else
        {
            setOptionDataSource(consultaDS.getConsultaDS());
        }
        
        ListGridField nombre    = new ListGridField(FirmaDS.Fields.nombre.toString(), 80);
        ListGridField cargo     = new ListGridField(FirmaDS.Fields.cargo.toString());

        setPickListFields(nombre,cargo);
        setValueField(FirmaDS.Fields.id_firma.toString());
        setDisplayField(FirmaDS.Fields.completo.toString());
        setSortField(FirmaDS.Fields.nombre.toString());
        setShowPickerIcon(true);
        setPickListWidth(300);
        setWidth(300);
        setOnClickClear(true);
    }
    
}
