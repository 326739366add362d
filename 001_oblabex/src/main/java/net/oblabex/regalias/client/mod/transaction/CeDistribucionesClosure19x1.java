/*
 * Confirmation callback that, on a yes answer, opens a modal asking for an annulment reason and
 * sends it with the selected distribution id as an update to the obligation data source. On
 * success it refreshes the obligation grid: it rebuilds the grid criteria from the date fields of
 * obligaForm, adds the distribution id, inverts estado, refetches and re-adds the grid to
 * grillaLayout.
 */
package net.oblabex.regalias.client.mod.transaction;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.util.BooleanCallback;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;

import net.oblabex.regalias.client.ds.CRUDObligacionDS;
import net.oblabex.regalias.client.util.ServicesPropertiesHandler;
import net.oblabex.regalias.client.util.modales.AccionesWinModalCampoUnico;
import net.oblabex.regalias.client.util.modales.WinModal;
import net.oblabex.regalias.client.util.modales.WinModalError;

class CeDistribucionesClosure19x1
  implements BooleanCallback
{
  final CeDistribucionesClosure19 outer;

  CeDistribucionesClosure19x1(CeDistribucionesClosure19 outer)
  {
    this.outer = outer;
  }

  public void execute(Boolean value)
  {
    // A null or false answer does nothing.
    if ((value != null) && (value.booleanValue()))
    {
      WinModal modalAnular = new WinModal();

      modalAnular.setHeight(200);
      TextAreaItem item = new TextAreaItem("razon", "Motivo Anulación");
      item.setWidth(250);
      AccionesWinModalCampoUnico anular = new AccionesWinModalCampoUnico("Anular Obligaciones", item)
      {
        public void postDraw() {
        }

        @Override
        protected void razon(String valueAsString)
        {
          // The update record carries only the reason text and the selected distribution id.
          Record r = new Record();
          r.setAttribute("motivo_anu", valueAsString);
          r.setAttribute("id_distribucion", outer.distribuciones.selectedDistribucion);
          CRUDObligacionDS.getInstance().updateData(r, new DSCallback()
          {
            public void execute(DSResponse response, Object rawData, DSRequest request)
            {
              // The response goes to WinModalError before the status is checked; a non-zero status
              // returns here, so neither the grid refresh nor logica runs.
              WinModalError.mostrarMensaje(response, rawData, request);
              if (response.getStatus() != 0)
                return;
              FormItem[] dates;
              // If obligaForm fails validation, the form stays as it is and the grid is not
              // refreshed, but logica still runs below.
              if (outer.distribuciones.obligaForm.validate()) {
                outer.distribuciones.hideFormObliga();

                outer.distribuciones.showGrillaObliga();
                // There is one slot per date field; a field named fecha_ini or fecha_fin, in any
                // letter case, fills the next slot in form order, and a slot stays null if its
                // field is missing.
                dates = new FormItem[2];
                int w = 0;
                FormItem[] array = outer.distribuciones.obligaForm.getFields();

                for (int j = 0; j < array.length; j++) {
                  if ((array[j].getName().equalsIgnoreCase("fecha_ini")) || (array[j].getName().equalsIgnoreCase("fecha_fin"))) {
                    dates[w] = array[j];
                    w++;
                  }
                }
                Criteria out = ServicesPropertiesHandler.getInstance().mapDateToCriteria(outer.distribuciones.obligaForm, dates);
                if ((outer.distribuciones.obligaList.getCriteria() != null) && (outer.distribuciones.obligaList.getCriteria().equals(out))) {
                  outer.distribuciones.obligaList.clearCriteria();
                }
                out.addCriteria("id_distribucion", outer.distribuciones.selectedDistribucion);
                // The estado value taken from the mapped criteria is inverted before the criteria
                // are applied, so true becomes false.
                out.setAttribute("estado", !out.getAttributeAsBoolean("estado").booleanValue());
                outer.distribuciones.obligaList.setCriteria(out);

                // Invalidating the cache first makes fetchData go back to the data source instead
                // of filtering rows already loaded.
                outer.distribuciones.obligaList.invalidateCache();
                outer.distribuciones.obligaList.fetchData(out);
                outer.distribuciones.grillaLayout.addMember(outer.distribuciones.obligaList);
              }
              outer.distribuciones.logica();
            }
          });
        }
      };
      modalAnular.setWinModalAcciones(anular);
      modalAnular.iniciarWinModal();
    }
  }
}
