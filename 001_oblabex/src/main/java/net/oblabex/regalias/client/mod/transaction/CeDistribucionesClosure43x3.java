/*
 * Click handler for the confirm button of a removal dialog. Once the form and the text item both
 * validate, it copies the motivo value into the record's motivo_anu attribute, asks the grid to
 * remove that record, and hides the window.
 */
package net.oblabex.regalias.client.mod.transaction;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.Window;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.grid.ListGrid;

import net.oblabex.regalias.client.util.AlertMessagePanel;

class CeDistribucionesClosure43x3
  implements ClickHandler
{
  final DynamicForm forma;
  final TextAreaItem textItem;
  final Record tm;
  final ListGrid yo;
  final Window winModal;
  final CeDistribucionesClosure43 outer;

  CeDistribucionesClosure43x3(CeDistribucionesClosure43 outer, DynamicForm forma, TextAreaItem textItem, Record tm, ListGrid yo,
      Window winModal)
  {
    this.outer = outer;
    this.forma = forma;
    this.textItem = textItem;
    this.tm = tm;
    this.yo = yo;
    this.winModal = winModal;
  }

  public void onClick(ClickEvent event)
  {
    // If either validation fails, the window stays open so the reason can be corrected.
    if ((forma.validate()) && (textItem.validate())) {
      String mot = forma.getValueAsString("motivo");
      if (mot != null) {
        tm.setAttribute("motivo_anu", mot);
        yo.removeData(tm, new DSCallback()
        {
          public void execute(DSResponse response, Object rawData, DSRequest request)
          {
            // Status 0 means success: logica runs and the grid cache is dropped so the rows are
            // reloaded; any other status only shows a warning.
            if (response.getStatus() == 0) {
              outer.distribuciones.logica();
              yo.invalidateCache();
            } else {
              AlertMessagePanel.getInstance().warningMessage("No se puede Eliminar el Registro");
            }
          }
        });
      }

      // The window is hidden as soon as the remove request is sent, before its callback runs, and
      // also when motivo is null.
      winModal.hide();
    }
  }
}
