/*
 * Click handler that opens the obligation form for a new record tied to the currently selected
 * distribution. It hides the obligation grid, resets formObliga, sets id_distribucion, disables
 * each field named in deshabilitar, and then shows the form.
 */
package net.oblabex.regalias.client.mod.transaction;

import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.form.fields.FormItem;

class CeDistribucionesClosure19
  implements ClickHandler
{
  final String[] deshabilitar;
  final CeDistribuciones distribuciones;
  // Form fields scanned for the date range filters after an annulment
  FormItem[] array;

  CeDistribucionesClosure19(CeDistribuciones distribuciones, String[] deshabilitar)
  {
    this.distribuciones = distribuciones;
    this.deshabilitar = deshabilitar;
  }

  public void onClick(ClickEvent event)
  {
    distribuciones.hideGrillaObliga();
    distribuciones.formObliga.editNewRecord();
    distribuciones.formObliga.setValue("id_distribucion", distribuciones.selectedDistribucion);
    // A name in deshabilitar with no matching field is skipped; a matching field is disabled and
    // drawn without the disabled styling.
    for (int i = 0; i < this.deshabilitar.length; i++) {
      if (distribuciones.formObliga.getField(this.deshabilitar[i]) != null) {
        distribuciones.formObliga.getField(this.deshabilitar[i]).setDisabled(true);
        distribuciones.formObliga.getField(this.deshabilitar[i]).setShowDisabled(false);
      }
    }

    distribuciones.showFormObliga();
  }
}
