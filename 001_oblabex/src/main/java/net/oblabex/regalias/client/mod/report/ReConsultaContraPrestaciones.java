/*
 * Report query screen on ConsultaTR for contraprestaciones receipts. generarFilterItems builds the
 * filter form items, and the constructor then configures them and wires their events. The combo
 * radio group holds one of three mode texts, and that text decides several things: the report
 * service name, the datasources and columns shown in the DetailHolder, which toolbar buttons are
 * enabled, and which CSV address buttons 2 and 3 and the ArchivoGenerado callback open in a new
 * browser window.
 */
package net.oblabex.regalias.client.mod.report;

import com.google.gwt.http.client.URL;
import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.DataSource;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.form.fields.CheckboxItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.regalias.client.ds.RecaudoContraDS;
import net.oblabex.regalias.client.ds.SumRecaudoContraPrestacionesDS;
import net.oblabex.regalias.client.ds.lineaGWT.EstadoRecaudoLoteDS;
import net.oblabex.regalias.client.mod.cc.CcBancos;
import net.oblabex.regalias.client.mod.cc.CcCuentas;
import net.oblabex.regalias.client.mod.cc.CcMaeTer;
import net.oblabex.regalias.client.mod.cc.CcMineral;
import net.oblabex.regalias.client.mod.cc.CcTipoClasificacion;
import net.oblabex.regalias.client.mod.cc.CcTipoMovimiento;
import net.oblabex.regalias.client.util.AlertMessagePanel;
import net.oblabex.regalias.client.util.AppPropertiesHolder;
import net.oblabex.regalias.client.util.CcDateItem;
import net.oblabex.regalias.client.util.CcRadioGroupItem;
import net.oblabex.regalias.client.util.CcTextItem;
import net.oblabex.regalias.client.util.DetailHolder;
import net.oblabex.regalias.client.util.ServicesPropertiesHandler;
import net.oblabex.regalias.client.util.modales.WinModalError;
import net.oblabex.regalias.client.util.tools.DateToolSH;
import net.oblabex.regalias.client.util.transactions.ConsultaTR;

public class ReConsultaContraPrestaciones extends ConsultaTR {
	private CcDateItem fecha_ini, fecha_fin;
	private CcMineral mineral;
	private CcMaeTer minero;
	private CcBancos cBanco;
	private CcCuentas cCuentas;
	private DetailHolder compHolder;
	private CcTipoMovimiento conceptoRecaudo;
	private CcTextItem documento;
	private CheckboxItem exacto;
	private CcTextItem valIni;
	private CcTextItem valFin, valExc;
	private CcTipoClasificacion tipclas;

	/**
	 * The three mode texts of combo. The change handler, defineServicioJasper, visualizarComponent
	 * and the button handlers compare its value against these case-insensitively.
	 */
	final public String UTL_LOTE = "Por Ultimo Lote";
	final public String ULT_LOTE_DISTRI = "Por Lotes y Distribución";
	final public String SALDO_LOTE_DISTRI = "Saldos por Distribuir";
	CcRadioGroupItem combo;

	
	public ReConsultaContraPrestaciones() {
		condicionesYeventos();
	}

	/**
	 * Creates and assigns every filter field, then returns them in form order. cCuentas is built
	 * from cBanco and mineral from both, so the bank item has to exist first.
	 */
	protected FormItem[] generarFilterItems() {
		fecha_ini = new CcDateItem("fecha_ini", "Fecha inicial", true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha final", false);

		cBanco = new CcBancos();
		cCuentas = new CcCuentas(cBanco);
		mineral = new CcMineral(cBanco, cCuentas);
		minero = new CcMaeTer();
		conceptoRecaudo = new CcTipoMovimiento();
		documento = new CcTextItem("numero_doc", "Documento");
		exacto = new CheckboxItem();
		valIni = new CcTextItem("valor_ini", "Valor Inicial");
		valFin = new CcTextItem("valor_fin", "Valor Final");
		valExc = new CcTextItem("valor_exacto", "Valor Exacto");
		valIni.setName("valor_ini");
		valFin.setName("valor_fin");
		valExc.setName("valor_exacto");
		exacto.setName("exacto");

		combo = new CcRadioGroupItem("tipo", "Visualizar por"){

			@Override
			public void onChangeEvent(ChangedEvent event) {
				getFiltrarButton().enable();
				getPdfButton().enable();
				getExcelButton().enable();
				getButton1().enable();
				getButton2().enable();
				getButton3().enable();
				if (combo.getValueAsString().equalsIgnoreCase(UTL_LOTE))
				{	
					getButton1().disable();	
					getButton2().disable();	
					getButton3().disable();	
					setUrlAdmin(true);
				}	
			else 				
				if (combo.getValueAsString().equalsIgnoreCase(SALDO_LOTE_DISTRI))
				{	
					getFiltrarButton().disable();
					getPdfButton().disable();
					getExcelButton().disable();
					getButton1().disable();	
					setUrlAdmin(true);
				}	
				else
					setUrlAdmin(false);
			}
		};
		combo.setRedrawOnChange(true);
		combo.setValueMap(new String[] { UTL_LOTE, ULT_LOTE_DISTRI,SALDO_LOTE_DISTRI });
		combo.setDefaultValue(UTL_LOTE);
		combo.setVertical(true);
		
tipclas=new CcTipoClasificacion();
tipclas.setColSpan(4);
		FormItem[] array = { fecha_ini, fecha_fin, cBanco, cCuentas,conceptoRecaudo,
				documento, minero, mineral, tipclas, exacto,valExc,valIni, valFin,
				combo };

		return array;
	}

	/**
	 * Only the two date items, which eventoBoton1 hands to mapDateToCriteria along with the whole
	 * form.
	 */
	protected FormItem[] filterFechas() {
		FormItem[] dates = { fecha_ini, fecha_fin };
		return dates;
	}

	@Override
	protected String defineServicioJasper() {
		if (combo.getValueAsString().equalsIgnoreCase(UTL_LOTE))
			return "re_con_contrap";
		else if (combo.getValueAsString().equalsIgnoreCase(ULT_LOTE_DISTRI))
			return "re_est_rec_lot";
		else if (combo.getValueAsString().equalsIgnoreCase(SALDO_LOTE_DISTRI))
			return "re_saldo_rec_lot";
		return null;
	}

	/**
	 * Needs generarFilterItems to have already assigned the fields, since it dereferences
	 * fecha_ini, cBanco, exacto and the rest; on a null field it would throw. Both dates are
	 * required and checked as a range.
	 */
	private void condicionesYeventos() {
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
		getJasperButton().setVisible(false);
		
		// Button 1 starts hidden, button 2 visible and button 3 hidden, all three disabled until
		// the mode handler enables them.
		getButton1().setVisible(false);
		getButton1().setTitle("CSV");
		getButton1().setIcon("silk/csv.png");
		getButton1().disable();
		
		getButton2().setVisible(true);
		getButton2().setTitle("Generar Archivo CSV");
		getButton2().setWidth(150);
		getButton2().setIcon("icon/start.png");
		getButton2().disable();
		
		getButton3().setVisible(false);
		getButton3().setTitle("Archivo CSV");
		getButton3().setWidth(150);
		getButton3().setIcon("silk/csv.png");
		getButton3().disable();
		
		cBanco.setOnClickClear(true);
		cCuentas.setOnClickClear(true);
		cCuentas.setFetchMissingValues(true);
		mineral.setOnClickClear(true);
		minero.setOnClickClear(true);
		valIni.setOnClickClear(true);
		valFin.setOnClickClear(true);
		valExc.setOnClickClear(true);
		documento.setOnClickClear(true);
		conceptoRecaudo.setOnClickClear(true);

		minero.setTitle("Minero");
		conceptoRecaudo.setTitle("Concepto Recaudo");
		valIni.setTitle("Recaudo Inicial");
		valIni.setMoney(true);
		valFin.setTitle("Recaudo Final");
		valFin.setMoney(true);
		valExc.setTitle("Recaudo Exacto");
		valExc.setMoney(true);
		exacto.setTitle("Recaudo Exacto");
		// exacto starts checked, matching the hide of valIni and valFin at the end of this method;
		// the handler below only keeps them in step after later changes.
		exacto.setDefaultValue(true);
		
		//con el check "exacto" activo se usa el valor exacto y se ocultan
		//los valores inicial y final; si no, se usa el rango de valores
		exacto.addChangedHandler(new ChangedHandler () {			
			@Override
			public void onChanged(ChangedEvent event) {
				if (exacto.getValueAsBoolean()) {
					valIni.hide();
					valFin.hide();
					// Clearing the hidden range values keeps stale amounts out of the form while
					// only the exact value is in use.
					valIni.clearValue();
					valFin.clearValue();
					valExc.enable();
				} else {
					// Likewise the exact value is cleared and disabled when the range is chosen,
					// so only one way of filtering by amount carries a value.
					valExc.clearValue();
					valExc.disable();
					valIni.show();
					valFin.show();
				}
			}
		});
		setTitulo("Informe Recaudos de Contraprestaciones(Libro maestro de regalías)");
		valIni.hide();
		valFin.hide();
		// Matches the default mode "Por Ultimo Lote", for which the change handler also sets
		// setUrlAdmin(true).
		setUrlAdmin(true);
		setDrag(true);
	}

	@Override
	public Canvas visualizarComponent() {
		DataSource ds = null;
		DataSource dsSum = null;
		ListGridField[] fields = null;
		setTituloAlterno(getTitulo());
		if (combo.getValueAsString().equalsIgnoreCase(UTL_LOTE)) {
			ds = RecaudoContraDS.getInstance();
			dsSum = SumRecaudoContraPrestacionesDS.getInstance();
			fields = (RecaudoContraDS.getInstance()).getFieldsLabel();
		}
		if (combo.getValueAsString().equalsIgnoreCase(ULT_LOTE_DISTRI)) {
			ds = EstadoRecaudoLoteDS.getInstance().getConsultaDS();
			dsSum = EstadoRecaudoLoteDS.getInstance();
			fields = EstadoRecaudoLoteDS.getInstance().defineListGridFields();
			setTituloAlterno("Estado Recaudo Lotes ");
		}
		compHolder = new DetailHolder(ds,dsSum, fields);
		compHolder.setCriteria(getCriteriaFilter());
		return compHolder;
	}

	@Override
	protected void eventoBoton1() {
		if (getFilterForm().validate()){
			
		String url = ServicesPropertiesHandler.getInstance().getServiceHtml_url() +
					"re_est_rec_lot/list"
					+ ServicesPropertiesHandler.getInstance().getAdicionalesSF();
		
		Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(getFilterForm(), filterFechas());
		
		for (String s : cri.getAttributes()) {
			url += "&" +s+"="+URL.encodeQueryString(String.valueOf(cri.getAttribute(s)));
		}
		Window.open(url, "", "");
		}
		

	}

	@Override
	protected void eventoBoton2() {
		super.eventoBoton2();
        String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue();
        Criteria c = getCriteriaFilter();
        String[] list = c.getAttributes();
        String nitocc = AppPropertiesHolder.getInstance().getProperty("nitocc");
        String param="";
        for (String element : list) {
        param += "&"+element+"="+URL.encodeQueryString(String.valueOf(c.getAttribute(element)));
        }
        if (combo.getValueAsString().equalsIgnoreCase(ULT_LOTE_DISTRI))
        param+= "&reporte=re_estreclot";
        else
            param+= "&reporte=re_estreclot_saldo";
        Window.open(url+"re_estreclot/list.json?num_doc="+nitocc+param, "", "");


	}

	@Override
	protected void eventoBoton3() {
		if (combo.getValueAsString().equalsIgnoreCase(ULT_LOTE_DISTRI)) {
        String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("url_shreporter").getValue();
		String nitocc = AppPropertiesHolder.getInstance().getProperty("nitocc");
		Window.open(url + "re_estreclot?num_doc=" + nitocc, "", "");
		}
		else {
			String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("url_shreporter").getValue();
			String nitocc = AppPropertiesHolder.getInstance().getProperty("nitocc");
			Window.open(url + "re_estreclot_saldo?num_doc=" + nitocc, "", "");
		}

	}
	

	/**
	 * Datasource callback that lets WinModalError.mostrarMensaje handle the response first. Status
	 * 0 counts as success and opens the same CSV address eventoBoton3 would. Combo is read when
	 * the response arrives, so the mode at that moment picks the file. Any other status shows a
	 * warning.
	 */
	static class ArchivoGenerado implements DSCallback {		
		final ReConsultaContraPrestaciones consulta;

			ArchivoGenerado(ReConsultaContraPrestaciones consulta) {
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
}
