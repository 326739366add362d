/*
 * Form validator that checks the lot value held by cLote rather than the value passed to
 * condition. A missing or empty lot passes, and any other lot passes only with 8 or 9 characters,
 * so 1234567 fails and 12345678 passes.
 */
package net.oblabex.regalias.client.mod.transaction;

import com.smartgwt.client.widgets.form.validator.CustomValidator;

import net.oblabex.regalias.client.mod.cc.CcLote;

class CeDistribucionesClosure42 extends CustomValidator
{
  final CcLote cLote;
  final CeDistribuciones distribuciones;

  CeDistribucionesClosure42(CeDistribuciones distribuciones, CcLote cLote)
  {
    this.distribuciones = distribuciones;
    this.cLote = cLote;
  }

  protected boolean condition(Object value)
  {
    if (cLote.getValue() != null) {
      String valor = cLote.getValueAsString();
      if (!"".equals(valor)){
    	  if (valor.length() >= 8 && valor.length() <= 9)
    		  return true;
    	  else
    		  return false;
      }
      else
        return true;
    }
    return true;
  }
}
