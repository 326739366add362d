/*
 * Builds a query screen that filters records by date range, bank, account, third party, mineral,
 * document type, movement type and value range, then shows the matches in a detail window whose
 * rows expand into their related lots. eventoFiltrar builds a DetailHolder from the main data
 * source, an optional totals source and the column list. It attaches a child holder joined on
 * id_recaudo and adds a header that summarizes the chosen filters. The filter items created in
 * generarFilterItems are kept in fields and shared by the header builder, the bank click handler
 * and the PDF, Excel and viewer exports, each of which briefly flips the form's estado value.
 */
package net.oblabex.regalias.client.mod.report;

import com.google.gwt.i18n.client.DateTimeFormat;
import com.smartgwt.client.data.DataSource;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextItem;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import net.oblabex.regalias.client.ds.LotesRelRecaudoDS;
import net.oblabex.regalias.client.ds.RecaudoDS;
import net.oblabex.regalias.client.ds.SumRecaudoDS;
import net.oblabex.regalias.client.mod.cc.CcBancos;
import net.oblabex.regalias.client.mod.cc.CcCuentas;
import net.oblabex.regalias.client.mod.cc.CcMaeTer;
import net.oblabex.regalias.client.mod.cc.CcMineral;
import net.oblabex.regalias.client.mod.cc.CcTipoDocumento;
import net.oblabex.regalias.client.mod.cc.CcTipoMovimiento;
import net.oblabex.regalias.client.util.ADHButton;
import net.oblabex.regalias.client.util.CcDateItem;
import net.oblabex.regalias.client.util.ConsultaGenerica;
import net.oblabex.regalias.client.util.DetailHolder;
import net.oblabex.regalias.client.util.DetailWindowVisualizer;
import net.oblabex.regalias.client.util.MoneyFormatter;

@SuppressWarnings("rawtypes")
public class ReConsultaRecaudosEnLotes extends ConsultaGenerica {

	/**
	 * These filter items are assigned only in generarFilterItems; generarDetFields, dateToHuman,
	 * filterFechas and the bank click handler all read them, so that method must have run first.
	 */
	CcDateItem fecha_ini;
	CcDateItem fecha_fin;
	CcBancos cBanco;
	CcCuentas cCuentas;
	FormItem cbTer;
	CcMineral mineral;
	CcTipoDocumento cTipDoc;
	CcTipoMovimiento cTipMB;
	TextItem valIni;
	TextItem valFin;

	// CAMBIAR ESTO SI QUIERE MAS O MENOS EN LA IMPLEMENTACION
	private boolean hasButtonsOnGrid = false;
	/**
	 * These flags are read only in eventoFiltrar: hasExpanded adds the lot sub-grid, hasTotalSum
	 * passes sumaGrillaDS as the totals source (null otherwise), hasHeader adds the filter summary
	 * rows, and hasButtonsOnGrid adds the per-row report buttons.
	 */
	private boolean hasExpanded = true;
	private boolean hasTotalSum = true;
	private boolean hasHeader = true;
	/**
	 * grillaDS feeds the main grid, sumaGrillaDS its totals and expandedDS the lot rows shown
	 * under an expanded row.
	 */
	private DataSource grillaDS = RecaudoDS.getInstance();
	private DataSource sumaGrillaDS = SumRecaudoDS.getInstance();
	private DataSource expandedDS = LotesRelRecaudoDS.getInstance();
	/**
	 * Each key is copied into the list that links a main row to its child holder, so a row's
	 * id_recaudo value selects its lots.
	 */
	private String[] keysExpanded = { "id_recaudo" };
	private String[] buttonGridNames = {};
	private String windowTitle = "Historico Regalias";
	private String[] uniqueBoldCells = {};

	/**
	 * condicionesIniciales dereferences cBanco, valIni, valFin and mineral, so those items must
	 * already exist when super() returns.
	 */
	public ReConsultaRecaudosEnLotes() {
		super();
		condicionesIniciales();
	}

	/**
	 * The bank item is passed into the account item, and both are passed into the mineral item, so
	 * this construction order must be kept. The array order is the order of the filter items.
	 */
	protected FormItem[] generarFilterItems() {

		fecha_ini = new CcDateItem("fecha_ini", "Fecha inicial", true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha final", false);

		cBanco = new CcBancos();
		cCuentas = new CcCuentas(cBanco);
		cbTer = new CcMaeTer();

		// Si se desea filtrar por banco, cuenta o mineral
		mineral = new CcMineral(cBanco, cCuentas);

		cTipDoc = new CcTipoDocumento();
		cTipMB = new CcTipoMovimiento();
		valIni = new TextItem();
		valFin = new TextItem();

		FormItem[] array = { fecha_ini, fecha_fin, cBanco, cCuentas, cbTer, mineral, cTipDoc, cTipMB, valIni, valFin };

		return array;
	}

	/**
	 * Returns only the two date items; before generarFilterItems runs, both entries are null.
	 */
	protected FormItem[] filterFechas() {
		FormItem[] array = { fecha_ini, fecha_fin };
		return array;
	}

	@Override
	protected String defineServicioJasper() {
		// All three exports and the report buttons' PDF/XLS requests go through buttonFormat; the
		// exports send this service name.
		return "re_lot_rec";
	}

	@Override
	protected DetailWindowVisualizer eventoFiltrar() {
		eventosAdicionales();

		ListGridField[] fieldsD = listGridPrincipal();

		DetailHolder expa = null;
		if (hasTotalSum) {
			expa = new DetailHolder(grillaDS, sumaGrillaDS, fieldsD);
		} else {
			expa = new DetailHolder(grillaDS, null, fieldsD);
		}
		// generateExpanded reads the same criteria again, so the parent grid and the lots are
		// filtered by the same form values.
		expa.setCriteria(getCriteriaFilter());
		expa.setUniqueBoldCells(uniqueBoldCells);

		if (hasExpanded) {
			DetailHolder compHolder = generateExpanded();

			Collection<String> moviQueryFields = new ArrayList<String>();
			for (int i = 0; i < keysExpanded.length; i++) {
				moviQueryFields.add(keysExpanded[i]);
			}

			expa.setChild(moviQueryFields, compHolder);
			// Rows start collapsed; the child holder is shown only for rows the user expands.
			expa.setAutoExpand(false);
		}
		if (hasButtonsOnGrid) {
			ArrayList<ADHButton> arr = generarBotonesGrid();
			expa.setButtonNamesGrid(buttonGridNames);
			expa.setButtonsGrid(arr);
		}
		if (hasHeader) {
			String[][] detalle = generarDetFields();
			expa.setDetFields(detalle);
		}

		DetailWindowVisualizer win = new DetailWindowVisualizer(windowTitle, 0, expa, 850);

		return win;
	}

	private String[][] generarDetFields() {
		// Row 0 always holds both dates; rows 1 to 4 hold label/value pairs. When both items of a
		// pair are set, the row has four entries; when one is set, it has two; when neither is
		// set, it is empty. For example, a bank with no account gives {"Banco", bank text}.
		String[][] retorno = new String[5][4];

		retorno[0] = new String[] { "Fecha Inicio", dateToHuman(fecha_ini), "Fecha fin", dateToHuman(fecha_fin) };
		if (cBanco.getValue() != null && cCuentas.getValue() != null) {
			retorno[1] = new String[] { "Banco", cBanco.getDisplayValue(), "Cuenta", cCuentas.getDisplayValue() };
		} else if (cBanco.getValue() == null && cCuentas.getValue() == null) {
			retorno[1] = new String[] {};
		} else if (cBanco.getValue() == null) {
			retorno[1] = new String[] { "Cuenta", cCuentas.getDisplayValue() };
		} else if (cCuentas.getValue() == null) {
			retorno[1] = new String[] { "Banco", cBanco.getDisplayValue() };
		}

		if (cbTer.getValue() != null && mineral.getValue() != null) {
			retorno[2] = new String[] { "Tercero", cbTer.getDisplayValue(), "Mineral", mineral.getDisplayValue() };
		} else if (cbTer.getValue() == null && mineral.getValue() == null) {
			retorno[2] = new String[] {};
		} else if (cbTer.getValue() == null) {
			retorno[2] = new String[] { "Mineral", mineral.getDisplayValue() };
		} else if (mineral.getValue() == null) {
			retorno[2] = new String[] { "Tercero", cbTer.getDisplayValue() };
		}

		if (cTipDoc.getValue() != null && cTipMB.getValue() != null) {
			retorno[3] = new String[] { "Tipo Documento", cTipDoc.getDisplayValue(), "Tipo Movimiento",
					cTipMB.getDisplayValue() };
		} else if (cTipDoc.getValue() == null && cTipMB.getValue() == null) {
			retorno[3] = new String[] {};
		} else if (cTipDoc.getValue() == null) {
			retorno[3] = new String[] { "Tipo Movimiento", cTipMB.getDisplayValue() };
		} else if (cTipMB.getValue() == null) {
			retorno[3] = new String[] { "Tipo Documento", cTipDoc.getDisplayValue() };
		}

		if (valIni.getValue() != null && valFin.getValue() != null) {
			retorno[4] = new String[] { "Valor Inicial", valIni.getDisplayValue(), "Valor Final",
					valFin.getDisplayValue() };
		} else if (valIni.getValue() == null && valFin.getValue() == null) {
			retorno[4] = new String[] {};
		} else if (valIni.getValue() == null) {
			retorno[4] = new String[] { "Valor Final", valFin.getDisplayValue() };
		} else if (valFin.getValue() == null) {
			retorno[4] = new String[] { "Valor Inicial", valIni.getDisplayValue() };
		}

		return retorno;
	}

	public void eventosAdicionales() {
	}

	public ListGridField[] listGridPrincipal() {
		int i = 0;

		ListGridField[] fields = new ListGridField[16];

		fields[i++] = new ListGridField("id_recaudo", "Id Recaudo", 80);
		fields[i++] = new ListGridField("id_ts_mov_banc", "Id Mov Banc", 80);
		fields[i++] = new ListGridField("descripcion_bn", "Banco", 150);
		fields[i++] = new ListGridField("numero_cuenta", "Cuenta", 70);
		fields[i++] = new ListGridField("descripcion_mb", "Tipo Movimiento", 150);
		fields[i++] = new ListGridField("fecha", "Fecha del Movimiento", 110);
		fields[i++] = new ListGridField("fecha_proc", "Fecha Proceso", 100);
		fields[i++] = new ListGridField("documento", "Documento", 80);
		fields[i++] = new ListGridField("descripcion_td", "Tipo Documento", 150);
		// fields[i] is filled first and the increment happens on the next line, so the money
		// formatter goes on the field just built and the next column takes the next slot.
		fields[i] = new ListGridField("valor_recaudo", "Valor Recaudo", 120);
		fields[i++].setCellFormatter(MoneyFormatter.getInstance());
		fields[i] = new ListGridField("saldo", "Saldo", 120);
		fields[i++].setCellFormatter(MoneyFormatter.getInstance());
		
		fields[i++] = new ListGridField("descripcion", "Mineral", 100);

		return fields;
	}

	public ListGridField[] listGridExpanded() {
		int i = 0;

		ListGridField[] fields = new ListGridField[16];

		// Columns for the lot rows under an expanded main row; the value column uses the same
		// money formatter.
		fields[i++] = new ListGridField("id_lote", "Lote", 80);
		fields[i++] = new ListGridField("fecha_crea", "Fecha Creacion", 115);

		fields[i++] = new ListGridField("estado", "Activo", 50);
		fields[i++] = new ListGridField("completo_bn", "Banco", 200);
		fields[i++] = new ListGridField("numero_cuenta", "Cuenta", 120);
		fields[i] = new ListGridField("valor", "Valor", 120);
		fields[i++].setCellFormatter(MoneyFormatter.getInstance());

		return fields;
	}

	public ArrayList<ADHButton> generarBotonesGrid() {
		ArrayList<ADHButton> arr = new ArrayList<>();

		// Each button copies the row's id_lote into the filter form and then requests the detailed
		// lot report. The value stays in the form afterward.
		ADHButton t = new ADHButton(ADHButton.TYPE.IBUTTON) {
			protected void executeAction(Record rec) {
				String lote = rec.getAttribute("id_lote");

				Collection<String> detail = new ArrayList<String>();
				detail.add("id_periodo_contable");

				getFilterForm().setValue("id_lote", lote);
				buttonFormat(Format.PDF, "re_conlote_detallado", null);
			}
		};
		t.setSrc("buttons/pdf.png");
		t.setReemplazo("pdf");

		ADHButton o = new ADHButton(ADHButton.TYPE.IBUTTON) {
			protected void executeAction(Record rec) {
				String lote = rec.getAttribute("id_lote");

				Collection<String> detail = new ArrayList<String>();
				detail.add("id_periodo_contable");

				getFilterForm().setValue("id_lote", lote);
				buttonFormat(Format.XLS, "re_conlote_detallado", null);
			}
		};
		o.setSrc("buttons/xls.png");
		o.setReemplazo("excel");

		arr.add(t);
		arr.add(o);
		return arr;
	}

	public DetailHolder generateExpanded() {

		ListGridField[] fields = listGridExpanded();

		DetailHolder compHolder = new DetailHolder(expandedDS, null, fields);
		compHolder.setCriteria(getCriteriaFilter());

		return compHolder;
	}

	@Override
	protected void eventoPDF() {
		// Invierte temporalmente el estado para el reporte y luego lo restaura
		Boolean estado = getCriteriaFilter().getAttributeAsBoolean("estado");
		getFilterForm().setValue("estado", !estado);
		buttonFormat(Format.PDF, defineServicioJasper(), null);
		// Restoring after the request leaves the user's value in the form: estado true becomes
		// false for the PDF request, then true again.
		getFilterForm().setValue("estado", estado.booleanValue());
	}

	@Override
	protected void eventoExcel() {
		// Same flip-and-restore as eventoPDF, with an XLS request instead.
		Boolean estado = getCriteriaFilter().getAttributeAsBoolean("estado");
		getFilterForm().setValue("estado", !estado);
		buttonFormat(Format.XLS, defineServicioJasper(), null);
		getFilterForm().setValue("estado", estado.booleanValue());
	}

	@Override
	protected void eventoVisor() {
		// Invierte temporalmente el estado para el reporte y luego lo restaura
		Boolean estado = getCriteriaFilter().getAttributeAsBoolean("estado");
		getFilterForm().setValue("estado", !estado);
		buttonFormat(Format.JRPRINT, defineServicioJasper(), null);
		getFilterForm().setValue("estado", estado.booleanValue());
	}

	private void condicionesIniciales() {
		this.setTitulo("Lotes en Recaudos");
		this.setDrag(true);
		// A click on a bank that already has a value clears it, along with any chosen account and
		// mineral. A click on an empty bank does nothing here.
		cBanco.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				if (cBanco.getValue() != null) {
					cBanco.clearValue();
					if (cCuentas.getValue() != null) {
						cCuentas.clearValue();
					}
					if (mineral.getValue() != null) {
						mineral.clearValue();
					}
				}
			}
		});
		// These names are the form field names under which the value range and mineral are set in
		// the filter form.
		valIni.setTitle("Valor Inicial");
		valIni.setName("valor_ini");
		valFin.setTitle("Valor Final");
		valFin.setName("valor_fin");
		mineral.setTitle("Mineral");
		mineral.setName("id_mineral");
	}

	public String dateToHuman(FormItem dates) {
		// Day, month and year are parsed to int, so leading zeros drop: day 05 of month 03 gives
		// year-3-5, not year-03-05.
		Date date = (Date) dates.getValue();
		DateTimeFormat dayFormat = DateTimeFormat.getFormat("dd");
		int day = Integer.parseInt(dayFormat.format(date));
		DateTimeFormat monthFormat = DateTimeFormat.getFormat("MM");
		int mes = Integer.parseInt(monthFormat.format(date));
		DateTimeFormat yearFormat = DateTimeFormat.getFormat("yyyy");
		int year = Integer.parseInt(yearFormat.format(date));
		return year + "-" + mes + "-" + day;

	}

	public String MesesATexto(int mes) {
		// Months 1 to 12 map to Spanish month names and 13 maps to "Cierre Fiscal"; any other
		// number, including 0 or a negative, returns an empty string.
		switch (mes) {
		case 1:
			return "Enero";
		case 2:
			return "Febrero";
		case 3:
			return "Marzo";
		case 4:
			return "Abril";
		case 5:
			return "Mayo";
		case 6:
			return "Junio";
		case 7:
			return "Julio";
		case 8:
			return "Agosto";
		case 9:
			return "Septiembre";
		case 10:
			return "Octubre";
		case 11:
			return "Noviembre";
		case 12:
			return "Diciembre";
		case 13:
			return "Cierre Fiscal";
		}
		return "";
	}

}
