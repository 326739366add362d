/*
 * Builds the CRUD editor for discount classes over ClaDesPagoDS, replaces the beneficiary-type
 * form item with a CcTipoBeneficiario selector and takes the grid's column labels from the data
 * source.
 */
package net.oblabex.regalias.client.mod.transaction;

import net.oblabex.regalias.client.ds.ClaDesPagoDS;
import net.oblabex.regalias.client.mod.cc.CcTipoBeneficiario;
import net.oblabex.regalias.client.util.CompoundEditor;

/**
 * Administrador de Clase de Descuentos
 */
public class CeClaDesPago extends CompoundEditor{

    private CcTipoBeneficiario tipoBeneficiario;

    public CeClaDesPago() {
        super(ClaDesPagoDS.getInstance(), "cla_descuento_pagos");
        init();
        tipoBeneficiario = new CcTipoBeneficiario();
        tipoBeneficiario.setOnClickClear(true);
        this.replaceFormItems(tipoBeneficiario);

        grid.setFields(ClaDesPagoDS.getInstance().getFieldsLabel());
    }

}
