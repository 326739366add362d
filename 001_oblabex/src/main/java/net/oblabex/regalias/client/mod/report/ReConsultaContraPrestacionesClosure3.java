package net.oblabex.regalias.client.mod.report;

import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;

import net.oblabex.regalias.client.util.AlertMessagePanel;
import net.oblabex.regalias.client.util.AppPropertiesHolder;
import net.oblabex.regalias.client.util.modales.WinModalError;

class ReConsultaContraPrestacionesClosure3 implements DSCallback {		
	final ReConsultaContraPrestaciones consulta;
		
		ReConsultaContraPrestacionesClosure3(ReConsultaContraPrestaciones consulta) {
			this.consulta = consulta;
		}
		
		public void execute(DSResponse response, Object rawData,
				DSRequest request)
		{
			WinModalError.mostrarMensaje(response, rawData, request);
			if (response.getStatus() == 0)
			{
				AlertMessagePanel.getInstance().importantMessage("Archivo generado exitosamente.");
				if (consulta.combo.getValueAsString().equalsIgnoreCase(consulta.ULT_LOTE_DISTRI)) {
		        String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("url_shreporter").getValue();
				String nitocc = AppPropertiesHolder.getInstance().getProperty("nitocc");
				Window.open(url + "re_estreclot?num_doc=" + nitocc, "", "");
				} else {
					String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("url_shreporter").getValue();
					String nitocc = AppPropertiesHolder.getInstance().getProperty("nitocc");
					Window.open(url + "re_estreclot_saldo?num_doc=" + nitocc, "", "");
				}
			}
			else
			{
				AlertMessagePanel.getInstance().warningMessage("Salida de archivo con errores.");
			}
		}
	}
