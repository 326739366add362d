/*
 * Builds the filter screen for the distribution and payment report of contraprestaciones
 * (TMP8505). The superclass constructor has to call generarFilterItems, which creates the filter
 * items, before inicializar configures them and wires validation and buttons. Two hidden items
 * carry values derived from visible choices: pago comes from the radio group, and es_transfer
 * comes from the Distribucion/Transferencia multi-select, so both are returned with the other
 * filters. visualizarComponent shows results through a DetailHolder filtered by getCriteriaFilter.
 * Button 1 exports an Excel report, and button 2 opens a JSON service URL built from the same
 * criteria.
 */
package net.oblabex.regalias.client.mod.report;

import com.google.gwt.http.client.URL;
import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.RadioGroupItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.form.validator.CustomValidator;
import com.smartgwt.client.widgets.form.validator.Validator;
import com.smartgwt.client.widgets.grid.ListGrid;

import net.oblabex.regalias.client.ds.DistriYPagoContraprestacionesDS;
import net.oblabex.regalias.client.ds.DistribucionListDS;
import net.oblabex.regalias.client.mod.cc.CcBancos;
import net.oblabex.regalias.client.mod.cc.CcContraprestacion;
import net.oblabex.regalias.client.mod.cc.CcCuentas;
import net.oblabex.regalias.client.mod.cc.CcDepartamentos;
import net.oblabex.regalias.client.mod.cc.CcLiquidacion;
import net.oblabex.regalias.client.mod.cc.CcMaeTerReg;
import net.oblabex.regalias.client.mod.cc.CcMineral;
import net.oblabex.regalias.client.mod.cc.CcPeriodos;
import net.oblabex.regalias.client.mod.cc.CcVig;
import net.oblabex.regalias.client.util.AlertMessagePanel;
import net.oblabex.regalias.client.util.AppPropertiesHolder;
import net.oblabex.regalias.client.util.CcDateItem;
import net.oblabex.regalias.client.util.CcTextItem;
import net.oblabex.regalias.client.util.DetailHolder;
import net.oblabex.regalias.client.util.Estado;
import net.oblabex.regalias.client.util.modales.WinModalError;
import net.oblabex.regalias.client.util.tools.BuilSelectItem;
import net.oblabex.regalias.client.util.transactions.ConsultaGenerica;
import net.oblabex.regalias.client.util.transactions.ConsultaTR;

public class ReDistriYPagoContraprestaciones extends ConsultaTR {


	private CcDateItem ini, fin;
	private CcTextItem distribucion;
	private CcBancos cBanco = new CcBancos();
	private CcCuentas cCuentas = new CcCuentas(cBanco);
	private CcMineral mineral;
	private CcPeriodos periodo;
	private CcVig anhos;
	private CcContraprestacion cContra;
	private CcMaeTerReg beneficiario;
	private CcDepartamentos departamento;
	private CcLiquidacion liq;
	private RadioGroupItem combo;
	public final String PAGO = "Pagadas";
	public final String NO_PAGO = "Pendientes de Pago";
	public final String TODO = "Todas";
	/**
	 * Hidden item holding the payment flag derived from combo.
	 */
	private CcTextItem pago;
	private SelectItem distriTranfer;
	/**
	 * Hidden item holding the Estado value derived from distriTranfer. Its default FALSE matches
	 * the default selection of Distribucion alone.
	 */
	private CcTextItem es_transfer;

	ListGrid adminGrid;
	private DetailHolder compHolder;

	/**
	 * Option labels of distriTranfer. The handlers test the selected value string with contains,
	 * so neither label may be a substring of the other.
	 */
	protected static enum TiposDistri {
		DISTRIBUCION ("Distribucion"), TRANSFERENCIA ("Tranferencia");

		private String nombre;

		TiposDistri(String nombre) {
			this.nombre = nombre;
		}

		public String getNombre() {
			return nombre;
		}
	}

	/**
	 * inicializar dereferences ini, fin, distribucion, pago and distriTranfer without null checks,
	 * so super() must already have built them through generarFilterItems.
	 */
	public ReDistriYPagoContraprestaciones() {
		super();
		inicializar();
	}

	private void inicializar() {
		ini.setRequired(true);
		fin.setRequired(true);
		distribucion.setWidth(150);
		// pago stays hidden but starts at 1, so the initial criteria match the PAGO default of
		// combo before the user changes it.
		pago.setVisible(false);
		pago.setValue(1);
		
		distriTranfer.setRedrawOnChange(true);
		
		// Ignores the passed value and checks the item's current selection, so the field is
		// invalid whenever neither option is chosen.
		CustomValidator val = new CustomValidator(){
			
			@Override
			protected boolean condition(Object value) {
				if (distriTranfer.getValues().length == 0)
				{
					return false;
				}
				return true;
			}
		};
		
		distriTranfer.setValidators(new Validator[]{val});
		
		distriTranfer.addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
				
				String s = distriTranfer.getValueAsString();
				
				if (s.contains(TiposDistri.DISTRIBUCION.getNombre()))
				{
					if (s.contains(TiposDistri.TRANSFERENCIA.getNombre()))
					{
						es_transfer.setValue(Estado.TODOS.getEstado());
					}
					else
					{
						es_transfer.setValue(Estado.FALSE.getEstado());
					}
				}
				else
				{
					if (s.contains(TiposDistri.TRANSFERENCIA.getNombre()))
					{
						es_transfer.setValue(Estado.TRUE.getEstado());
					}
				}
				
			}
		});


		getJasperButton().setVisible(false);

		getButton1().setVisible(true);
		getButton1().setTitle("Excel Pago");
		getButton1().setWidth(150);
		getButton1().setIcon("silk/excel.png");

		getButton2().setVisible(true);
		getButton2().setTitle("Generar Archivo CSV");
		getButton2().setWidth(150);
		getButton2().setIcon("icon/start.png");
		
		getButton3().setVisible(false);
		getButton4().setVisible(false);


		setTitulo("Gesti\u00f3n de Distribuci\u00f3n y Pago de Contraprestaciones(TMP8505)");
		setDrag(true);
	}

	/**
	 * Creates every filter item during construction, before inicializar configures them, and
	 * returns them as one array that includes the hidden pago and es_transfer.
	 */
	@Override
	protected FormItem[] generarFilterItems() {


		ini = new CcDateItem("fecha_ini", "Fecha Inicial", true);
		fin = new CcDateItem("fecha_fin", "Fecha Final", false);

		distribucion = new CcTextItem(DistribucionListDS.Fields.id_distribucion.toString(), "No. Distribuci\u00f3n");
		distribucion.setOnClickClear(true);
		distribucion.setTextAlign(Alignment.RIGHT);
		// Only digit keystrokes are accepted, since the field holds a distribution number.
		distribucion.setKeyPressFilter("[0-9]");

		cBanco = new CcBancos();
		cCuentas = new CcCuentas(cBanco);
		mineral = new CcMineral(cBanco, cCuentas);
		// Clicking a selector that already holds a value clears it, so the user can drop that
		// filter. periodo, anhos, cContra, departamento and liq repeat this pattern.
		mineral.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				if (mineral.getValue() != null) {
					mineral.clearValue();
				}
			}
		});

		periodo = new CcPeriodos();
		periodo.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				if (periodo.getValue() != null) {
					periodo.clearValue();
				}
			}
		});

		anhos = new CcVig();
		anhos.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				if (anhos.getValue() != null) {
					anhos.clearValue();
				}
			}
		});

		cContra = new CcContraprestacion();
		cContra.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				if (cContra.getValue() != null) {
					cContra.clearValue();
				}
			}
		});

		beneficiario = new CcMaeTerReg();
		beneficiario.setTitle("Beneficiario");
		beneficiario.setOnClickClear(true);

		departamento = new CcDepartamentos();
		departamento.setName("id_departamento");
		departamento.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				if (departamento.getValue() != null) {
					departamento.clearValue();
				}
			}
		});

		liq = new CcLiquidacion();
		liq.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				if (liq.getValue() != null) {
					liq.clearValue();
				}
			}
		});

		combo = new RadioGroupItem("mostrar_pago", "Mostar");
		// The handler reads pago only when it fires, so it does not matter that pago is created a
		// few lines later.
		combo.addChangedHandler(new ChangedHandler() {

			@Override
			public void onChanged(ChangedEvent event) {

				if (event.getValue().equals(PAGO)) {
					pago.setValue(1);
				} else if (event.getValue().equals(NO_PAGO)) {
					pago.setValue(0);
				} else {
					pago.clearValue();
				}
			}
		});
		combo.setValueMap(PAGO, NO_PAGO, TODO);
		combo.setDefaultValue(PAGO);
		combo.setRedrawOnChange(true);
		combo.setVertical(true);
		combo.setColSpan(4);

		pago = new CcTextItem("pago", "Pago");

		String[] estados = {TiposDistri.DISTRIBUCION.getNombre(), TiposDistri.TRANSFERENCIA.getNombre()};

		distriTranfer = BuilSelectItem.buildSelectItemMultiplePickList("estadoLiq", "Estado", estados, TiposDistri.DISTRIBUCION.getNombre());
		distriTranfer.setRequired(true);
		distriTranfer.setTitle("Distrib / Transfer");
		distriTranfer.setTooltip("Selecione una o ambas opciones.");
		
		es_transfer = new CcTextItem("es_transfer", "Estado");
		es_transfer.setDefaultValue(Estado.FALSE.getEstado());
		es_transfer.setVisible(false);

		FormItem[] array = new FormItem[] { ini, fin, distribucion, mineral, periodo, anhos, cContra, beneficiario,
				departamento, liq, distriTranfer, combo, pago, es_transfer };
		return array;
	}

	@Override
	protected FormItem[] filterFechas() {
		FormItem[] array = new FormItem[] { ini, fin };
		return array;
	}

	@Override
	protected String defineServicioJasper() {
		return DistriYPagoContraprestacionesDS.getInstance().JASPER_NAME;
	}

	/**
	 * The date range row is always shown. A second row names the type only when exactly one option
	 * is selected: selecting just Transferencia adds "Distrib / Transfer: Transferencias", while
	 * selecting both or none shows the dates only.
	 */
	@Override
	public Canvas visualizarComponent() {
		compHolder = new DetailHolder(DistriYPagoContraprestacionesDS.getInstance().getConsultaDS(),
				DistriYPagoContraprestacionesDS.getInstance(),
				DistriYPagoContraprestacionesDS.getInstance().defineListGridFields());
		compHolder.setCriteria(getCriteriaFilter());
		
		String s = distriTranfer.getValueAsString();
		
		if (s.contains(TiposDistri.DISTRIBUCION.getNombre()))
		{
			if (s.contains(TiposDistri.TRANSFERENCIA.getNombre()))
			{
				compHolder.setDetFields(new String[][] { { "Fecha inicial", ini.getValueAsStringOblaBex(), "Fecha final",
					fin.getValueAsStringOblaBex()}});
			}
			else
			{
				compHolder.setDetFields(new String[][] { { "Fecha inicial", ini.getValueAsStringOblaBex(), "Fecha final",
					fin.getValueAsStringOblaBex() }, { "Distrib / Transfer", "Distribuciones" }});
			}
		}
		else
		{
			if (s.contains(TiposDistri.TRANSFERENCIA.getNombre()))
			{
				compHolder.setDetFields(new String[][] { { "Fecha inicial", ini.getValueAsStringOblaBex(), "Fecha final",
					fin.getValueAsStringOblaBex() }, { "Distrib / Transfer", "Transferencias" }});
			}
			else
			{
				compHolder.setDetFields(new String[][] { { "Fecha inicial", ini.getValueAsStringOblaBex(), "Fecha final",
					fin.getValueAsStringOblaBex()}});
			}
		}
		return compHolder;
	}

	/**
	 * Runs the inherited button action first, then requests the XLS export of the
	 * ges_dis_pago_contrap_pago report.
	 */
	@Override
	protected void eventoBoton1() {
		super.eventoBoton1();
		buttonFormat(ConsultaGenerica.FormatJasper.XLS, "ges_dis_pago_contrap_pago", null);
	}
	
	/**
	 * Opens the tmp8505 JSON list in a new window, passing the nitocc property as num_doc and
	 * every filter criterion as an extra query parameter.
	 */
	@Override
	protected void eventoBoton2() {
		String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue();
		Criteria c = getCriteriaFilter();
		String[] list = c.getAttributes();
		String nitocc = AppPropertiesHolder.getInstance().getProperty("nitocc");
		
		String param = "";
		
		// Appends each criterion as &name=value. The value is query-encoded, the name is left as
		// it is, and a null value becomes the text null. For example, the criterion pago=1 adds
		// &pago=1.
		for (String element : list)
		{
			param += "&" + element + "=" + URL.encodeQueryString(String.valueOf(c.getAttribute(element)));
		}
		
		Window.open(url + "tmp8505/list.json?num_doc=" + nitocc + param, "", "");
	}

	/**
	 * Callback for a file generation request. It always passes the response to WinModalError. On
	 * status 0 it confirms success and opens tmp8505_ext under url_shreporter for the nitocc
	 * document; any other status shows a warning instead.
	 */
	static class ArchivoGenerado implements DSCallback {

		final ReDistriYPagoContraprestaciones outer;

		ArchivoGenerado(ReDistriYPagoContraprestaciones outer)
		{
			this.outer = outer;
		}

		@Override
		public void execute(DSResponse response, Object rawData, DSRequest request) {
			WinModalError.mostrarMensaje(response, rawData, request);

			if (response.getStatus() == 0)
			{
				AlertMessagePanel.getInstance().importantMessage("Archivo generado exitosamente.");

				String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("url_shreporter").getValue();
				String nitocc = AppPropertiesHolder.getInstance().getProperty("nitocc");

				Window.open(url + "tmp8505_ext?num_doc=" + nitocc, "", "");
			}
			else
			{
				AlertMessagePanel.getInstance().warningMessage("Salida de archivo con errores.");
			}
		}
	}
}
