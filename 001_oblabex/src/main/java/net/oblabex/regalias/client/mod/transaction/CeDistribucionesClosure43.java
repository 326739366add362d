/*
 * Click handler for a form item that clears both the lot field cLote and the text field valor, but
 * only when the lot currently has a value; an empty lot leaves valor untouched, even when valor
 * holds text.
 */
package net.oblabex.regalias.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;

import net.oblabex.regalias.client.mod.cc.CcLote;
import net.oblabex.regalias.client.util.CcTextItem;

class CeDistribucionesClosure43
  implements ClickHandler
{
  final CcLote cLote;
  final CcTextItem valor;
  final CeDistribuciones distribuciones;

  CeDistribucionesClosure43(CeDistribuciones distribuciones, CcLote cLote, CcTextItem valor)
  {
    this.distribuciones = distribuciones;
    this.cLote = cLote;
    this.valor = valor;
  }

  public void onClick(ClickEvent event)
  {
    if (cLote.getValue() != null) {
      cLote.clearValue();
      valor.clearValue();
    }
  }
}
