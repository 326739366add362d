/*
 * Callback for a data request that enables the guardarObligacion button only when the request
 * succeeded (status 0) and the totalList grid then holds at least one record; any failed request
 * keeps the button disabled.
 */
package net.oblabex.regalias.client.mod.transaction;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;

class CeDistribucionesClosure11x1
  implements DSCallback
{
  final CeDistribucionesClosure11 outer;

  CeDistribucionesClosure11x1(CeDistribucionesClosure11 outer)
  {
    this.outer = outer;
  }

  public void execute(DSResponse response, Object rawData, DSRequest request)
  {
    if (response.getStatus() == 0)
    {
      // An empty totalList also disables saving.
      if (outer.distribuciones.totalList.getRecords().length > 0) {
        outer.distribuciones.guardarObligacion.setDisabled(false);
      } else {
        outer.distribuciones.guardarObligacion.setDisabled(true);
      }
    }
    else {
      outer.distribuciones.guardarObligacion.setDisabled(true);
    }
  }
}
