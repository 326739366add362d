/*
 * Combo box for payment-discount classes built on CcComboBoxItem, which receives the item name,
 * the title and "cla_descuento_pagos". It supplies its data source, pick-list columns and settings
 * through three overridden methods. It keeps the CcTipoBeneficiario passed to its constructor.
 */
package net.oblabex.regalias.client.mod.cc;

import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.regalias.client.ds.IDS;
import net.oblabex.regalias.client.ds.SimpleDS;
import net.oblabex.regalias.client.util.CcComboBoxItem;

/**
 * Combo de Clases de Descuento de Pagos
 * @see CcComboBoxItem
 */
public class CcClaDesPago extends CcComboBoxItem
{
    private CcTipoBeneficiario tipoBeneficiario = null;
    
    /**
     * Asigna un parametro inicial al combobox
     * @param ccTipoBeneficiario parametro inicial
     */
    public CcClaDesPago(CcTipoBeneficiario ccTipoBeneficiario)
    {
        super("id_cla_despago","Clase de Descuento","cla_descuento_pagos");
        tipoBeneficiario = ccTipoBeneficiario;
    }
    
    @Override
    protected SimpleDS asignarSimpleDS()
    {
        SimpleDS mtDS = new SimpleDS();

        mtDS.init();
        // Declares five fields, each with the same flag pattern and size 32 except descripcion.
        // The pick list shows only the id and descripcion.
        mtDS.addAnIntegerField("id_cla_despago","Id Clase DesPago",false,true,false,32);
        mtDS.addAnIntegerField("id_tipo_beneficiario","id_tipo_beneficiario",false,true,false,32);
        mtDS.addATextField("descripcion","Descripción",false,true,false,IDS.Size.NO_SIZE.value);
        mtDS.addAnIntegerField("estado","estado",false,true,false,32);
        mtDS.addAnIntegerField("aplica_suspendido","aplica_suspendido",false,true,false,32);
        
        return(mtDS);
    }

    @Override
    protected ListGridField[] asignarListFields()
    {
        ListGridField fId   = new ListGridField("id_cla_despago", 50);
        ListGridField fdescripcion  = new ListGridField("descripcion", 300);

        ListGridField[] fields = {fId,fdescripcion};
        
        return(fields);
    }

    @Override
    protected void condicionesIniciales()
    {
        // Values are stored and sorted by id_cla_despago, and setLength(9) caps typed input at
        // nine characters.
        setValueField("id_cla_despago");
        setDisplayField("descripcion");
        setSortField("id_cla_despago");
        setPickListWidth(350);
        setWidth(300);
        setLength(9);
    } 
    
}
