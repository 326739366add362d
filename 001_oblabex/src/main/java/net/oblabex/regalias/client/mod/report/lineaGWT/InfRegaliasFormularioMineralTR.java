/*
 * Builds the filter screen for the royalty liquidation form report. The items from
 * generarFilterItems feed the inherited query, and the grid lists form events. Selecting a row
 * decides whether the two export buttons are enabled. The radio group picks the name that
 * defineServicioJasper returns to the generic Jasper service, per title or per municipality, and
 * the hidden nombre_reporte item carries the matching title. The PDF and XLS buttons ignore that
 * choice and send the selected row's id_debito, id_evento and id_titulo to the fixed
 * inf_regalias_formulario_mineral report.
 */
package net.oblabex.regalias.client.mod.report.lineaGWT;

import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.RadioGroupItem;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.regalias.client.ds.lineaGWT.InfRegaliasFormularioMineralDS;
import net.oblabex.regalias.client.mod.cc.CcMaeTer;
import net.oblabex.regalias.client.mod.cc.CcPeriodos;
import net.oblabex.regalias.client.mod.cc.CcVig;
import net.oblabex.regalias.client.util.CcDateItem;
import net.oblabex.regalias.client.util.CcTextItem;
import net.oblabex.regalias.client.util.tools.DateToolSH;
import net.oblabex.regalias.client.util.tools.ListGridSH;
import net.oblabex.regalias.client.util.transactions.ConsultaGenerica;
import net.oblabex.regalias.client.util.transactions.FiltroGeneralTR;

public class InfRegaliasFormularioMineralTR extends FiltroGeneralTR {

	/**
	 * These two labels are both the radio group's options and the values written into
	 * nombre_reporte; defineServicioJasper compares the selection to MUN ignoring case.
	 */
	private final static String REG = "Inf. Formulario Liquidación de Regalias";
	private final static String MUN = "Inf. Formulario Liquidación por Municipios";
	private RadioGroupItem combo;

	private String titulo_reporte = "Informe Formulario Liquidación de Regalias";
	private CcTextItem nombre_reporte;
	private CcDateItem ini;
	private CcDateItem fin;
	private CcTextItem secuencia_nd;
	private CcTextItem id_evento;
	private CcTextItem cod_titulo;
	private CcMaeTer id_mae_ter;
	private CcVig anhos;
	private CcPeriodos periodo;

	private ListGridSH adminGrid;
	private ListGridRecord record;

	public InfRegaliasFormularioMineralTR() {
		super(InfRegaliasFormularioMineralDS.getInstance());
		inicializar();
	}

	/**
	 * Dereferences ini and fin, which are assigned only in generarFilterItems, so it must run
	 * after the filter items exist. Buttons 1 and 2 become the PDF and XLS exports, while the
	 * generic Jasper button and buttons 3 and 4 are hidden.
	 */
	private void inicializar() {
		setTitulo(titulo_reporte);
		this.setDrag(true);

		ini.setRequired(true);
		fin.setRequired(true);

		getJasperButton().setVisible(false);

		getButton1().setVisible(true);
		getButton1().setTitle("PDF Formulario");
		getButton1().setWidth(150);
		getButton1().setIcon("silk/pdf.jpg");

		getButton2().setVisible(true);
		getButton2().setTitle("XLS Formulario");
		getButton2().setWidth(150);
		getButton2().setIcon("silk/excel.png");

		getButton3().setVisible(false);
		getButton4().setVisible(false);

	}

	/**
	 * Habilita los botones PDF/XLS solo si el registro seleccionado tiene id_debito
	 */
	@Override
	protected void cambiaSelectedRecord(final ListGridRecord listGridRecord) {
		// The row is stored even when null. Both a null row and a row without id_debito leave the
		// export buttons disabled, because the export handlers read id_debito from the selected
		// record.
		record = listGridRecord;

		if (record == null) {
			getButton1().disable();
			getButton2().disable();
			return;
		} else if (listGridRecord.getAttribute("id_debito") == null) {
			getButton1().disable();
			getButton2().disable();
			return;
		}
		getButton1().enable();
		getButton2().enable();
	}

	@Override
	protected FormItem[] generarFilterItems() {
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo_reporte);
		nombre_reporte.setVisible(false);
		ini = new CcDateItem("fecha_ini", "Fecha Inicial Rad.", true);
		fin = new CcDateItem("fecha_fin", "Fecha Final Rad.", false);
		DateToolSH.validarRangoFechas(ini, fin);

		secuencia_nd = new CcTextItem("sec_debito", "Secuencia ND");
		secuencia_nd.setWidth(150);
		secuencia_nd.setOnClickClear(true);
		secuencia_nd.setTextAlign(Alignment.CENTER);
		// Only digit keystrokes are accepted, so the debit sequence and event id stay numeric.
		secuencia_nd.setKeyPressFilter("[0-9]");

		id_evento = new CcTextItem("id_evento", "ID Evento");
		id_evento.setWidth(150);
		id_evento.setOnClickClear(true);
		id_evento.setTextAlign(Alignment.CENTER);
		id_evento.setKeyPressFilter("[0-9]");
		
		cod_titulo = new CcTextItem("cod_titulo", "Titulo Minero");
		cod_titulo.setWidth(150);
		cod_titulo.setOnClickClear(true);
		cod_titulo.setTextAlign(Alignment.LEFT);

		id_mae_ter = new CcMaeTer();
		id_mae_ter.setOnClickClear(true);

		periodo = new CcPeriodos();
		// Clicking the period picker while it holds a value clears it, which is how this optional
		// filter is removed; the year picker below behaves the same way.
		periodo.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				if (periodo.getValue() != null)
					periodo.clearValue();

			}
		});

		anhos = new CcVig();
		anhos.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				if (anhos.getValue() != null)
					anhos.clearValue();

			}
		});

		combo = new RadioGroupItem("nombre_tipo", "Mostrar reporte PDF/XLS");
		combo.setValueMap(REG, MUN);
		combo.setDefaultValue(REG);
		// Defaults to REG, so when the user makes no choice, defineServicioJasper falls through to
		// the data source's report name.
		combo.setRedrawOnChange(true);

		// nombre_reporte goes first and is hidden; it travels with the filters only to carry the
		// report title.
		FormItem[] array = { nombre_reporte, ini, fin, secuencia_nd,id_evento,cod_titulo, id_mae_ter,
				periodo, anhos, combo };

		return array;
	}

	@Override
	protected FormItem[] filterFechas() {
		FormItem[] array = { ini, fin };
		return array;
	}

	@Override
	protected String defineServicioJasper() {
		// Resets the title to REG on every call so that an earlier MUN choice does not linger.
		// Example: selecting MUN sets the title to MUN and returns the municipality detail report,
		// while REG or null returns JASPER_NAME.
		nombre_reporte.setValue(REG);

		if (combo.getValueAsString() != null
				&& combo.getValueAsString().equalsIgnoreCase(MUN)) {
			nombre_reporte.setValue(MUN);
			return "inf_regalias_formulario_municipio_det";
		}
		return InfRegaliasFormularioMineralDS.getInstance().JASPER_NAME
				.toString();
	}

	@Override
	protected void eventoBoton1() {
		super.eventoBoton1();
		// Parameters come from the selected row, which cambiaSelectedRecord guarantees has
		// id_debito whenever this button is enabled. The report name is fixed and does not follow
		// the radio group.
		Record ad = new Record();
		ad.setAttribute(
				InfRegaliasFormularioMineralDS.Fields.id_debito.toString(),
				getSelectedRecord().getAttribute("id_debito"));
		ad.setAttribute(
				InfRegaliasFormularioMineralDS.Fields.id_evento.toString(),
				getSelectedRecord().getAttribute("id_evento"));
		ad.setAttribute(
				InfRegaliasFormularioMineralDS.Fields.id_titulo.toString(),
				getSelectedRecord().getAttribute("id_titulo"));

		jasperService(ConsultaGenerica.FormatJasper.PDF,
				"inf_regalias_formulario_mineral", ad);
	}

	@Override
	protected void eventoBoton2() {
		super.eventoBoton1();
		// Same three parameters and report as the PDF button, exported as XLS.
		Record ad = new Record();
		ad.setAttribute(
				InfRegaliasFormularioMineralDS.Fields.id_debito.toString(),
				getSelectedRecord().getAttribute("id_debito"));
		ad.setAttribute(
				InfRegaliasFormularioMineralDS.Fields.id_evento.toString(),
				getSelectedRecord().getAttribute("id_evento"));
		ad.setAttribute(
				InfRegaliasFormularioMineralDS.Fields.id_titulo.toString(),
				getSelectedRecord().getAttribute("id_titulo"));

		jasperService(ConsultaGenerica.FormatJasper.XLS,
				"inf_regalias_formulario_mineral", ad);
	}

	@Override
	protected ListGridSH defineAdminGrid() {
		// The grid gets only a title here; its rows come from the data source passed to the
		// superclass.
		adminGrid = new ListGridSH();
		adminGrid.setTituloGrilla("Eventos del Formulaio de Regalias");
		return adminGrid;
	}

}
