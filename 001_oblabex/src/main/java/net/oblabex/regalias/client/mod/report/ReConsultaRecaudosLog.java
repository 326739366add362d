/*
 * Builds a screen for querying collected payments ("recaudos") from a filter form with a required
 * date range, a bank, an account, a miner, a mineral, a document type, a movement type, a
 * classification and an amount range. "Filtrar" builds a grid definition and the filter criteria
 * and shows the results in a detail window. The PDF, Excel and viewer buttons each open a Jasper
 * report URL built from the same form values. The account and mineral combos are built from the
 * bank combo, so clearing the bank also clears them.
 */
package net.oblabex.regalias.client.mod.report;

import com.google.gwt.http.client.URL;
import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.i18n.client.NumberFormat;
import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.util.Page;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.Label;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.ComboBoxItem;
import com.smartgwt.client.widgets.form.fields.DateItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextItem;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.grid.CellFormatter;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;
import com.smartgwt.client.widgets.layout.HLayout;
import com.smartgwt.client.widgets.layout.VLayout;

import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import net.oblabex.regalias.client.ds.RecaudoDS;
import net.oblabex.regalias.client.mod.cc.CcBancos;
import net.oblabex.regalias.client.mod.cc.CcCuentas;
import net.oblabex.regalias.client.mod.cc.CcMaeTer;
import net.oblabex.regalias.client.mod.cc.CcMineral;
import net.oblabex.regalias.client.mod.cc.CcTipoClasificacion;
import net.oblabex.regalias.client.mod.cc.CcTipoDocumento;
import net.oblabex.regalias.client.mod.cc.CcTipoMovimiento;
import net.oblabex.regalias.client.util.DetailHolder;
import net.oblabex.regalias.client.util.DetailWindowVisualizer;
import net.oblabex.regalias.client.util.MoneyFormatter;
import net.oblabex.regalias.client.util.ServicesPropertiesHandler;
import net.oblabex.regalias.client.util.OblabexDateUtil;

/**
 * Lays itself out as a vertical stack of the title, the filter form and the button row, and the
 * constructor draws it right away.
 */
public class ReConsultaRecaudosLog extends VLayout {
	/**
	 * Filled by initDefault from the service properties.
	 */
	private int vig;
	private int per;
	/**
	 * Kept as a field and created in the constructor, where it spans all four form columns.
	 */
	private CcTipoClasificacion tipclas;

	// Holder para el panel de detalle
	DetailHolder compHolder = null;

	/**
	 * Instancia la forma de consulta de recaudos
	 * 
	 */
	public ReConsultaRecaudosLog() {

		HLayout buttonLayout = new HLayout();
		buttonLayout.setWidth(400);

		// Panel de Edicion/Detalle
		final VLayout layout = this;

		// FILTRO DE BUSQUEDA

		final DynamicForm fConsulta = new DynamicForm();
		// Only loads vig and per; the default start date below reads the same properties again.
		initDefault();

		final FormItem cbTer = new CcMaeTer();
		final CcBancos cBanco = new CcBancos();
		// The account combo takes the bank combo, and the mineral combo takes both, so these two
		// depend on the bank selection.
		final CcCuentas cCuentas = new CcCuentas(cBanco);

		final CcTipoDocumento cTipDoc = new CcTipoDocumento();
		final CcTipoMovimiento cTipMB = new CcTipoMovimiento();
		tipclas = new CcTipoClasificacion();
		
		final TextItem valIni = new TextItem();
		final TextItem valFin = new TextItem();
		final CcMineral mineral = new CcMineral(cBanco, cCuentas);

		final DateItem fecha_ini = new DateItem("fecha_ini","Fecha inicial");
		final DateItem fecha_fin = new DateItem("fecha_fin","Fecha final");

		// Maneja el "click 2" del combo -->lo limpia
		
		cBanco.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				// A click on a filled bank clears it and also clears the account and mineral built
				// from it.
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
		
		// Clearing the account leaves the bank and the mineral untouched.
		cCuentas.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				if (cCuentas.getValue() != null) {
					cCuentas.clearValue();
				}
			}
		});
		
		mineral.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				if (mineral.getValue() != null) {
					mineral.clearValue();
				} 
			}
		});

		cTipDoc.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				if(cTipDoc.getValue()!=null){
					cTipDoc.clearValue();
				}
			}
		});
		
		cTipMB.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				if(cTipMB.getValue()!=null){
					cTipMB.clearValue();
				}
			}
		});

		valIni.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				if (valIni.getValue() != null) {
					valIni.clearValue();
				}
			}
		});
		valFin.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				if (valFin.getValue() != null) {
					valFin.clearValue();
				}
			}
		});
		// Unlike the other handlers, this one clears the miner on every click without checking for
		// a value.
		cbTer.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				cbTer.clearValue();

			}
		});


		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);
		// This read is overwritten below whenever the properties give a usable year and month.
		Date date = (Date) fecha_ini.getValue();
		try {
			int year = ServicesPropertiesHandler.getInstance().getVigencia();
			int month = ServicesPropertiesHandler.getInstance().getPeriodo();

			DateTimeFormat allFormat = DateTimeFormat.getFormat("yyyy-MM-dd");

			// For example, vigencia 2015 and periodo 3 build the text "2015-3-01", which sets the
			// first day of that period as the start date. Only NumberFormatException is caught; on
			// it the required start date stays empty for the user to fill.
			date = allFormat.parse(year + "-" + month + "-01");
			fecha_ini.setValue(date);
		} catch (NumberFormatException ex) {

		}

		cbTer.setTitle("Minero");
		cBanco.setTitle("Banco");
		cCuentas.setTitle("Cuenta");
		cTipDoc.setTitle("Tipo Documento");
		cTipMB.setTitle("Tipo de Movimiento");
		valIni.setTitle("Valor Inicial");
		// Item names become keys in the form values, so they name the criteria sent to the grid
		// and the PARAM_ entries of the report URL.
		valIni.setName("valor_ini");
		// The mask takes a dollar sign followed by up to twelve digits.
		valIni.setMask("$############");
		valFin.setTitle("Valor Final");
		valFin.setMask("$############");
		valFin.setName("valor_fin");
		mineral.setTitle("Mineral");
		mineral.setName("id_mineral");
		// A span of four puts the classification on a row of its own in the four-column form.
		tipclas.setColSpan(4);

		fConsulta.setNumCols(4);
		
		fConsulta.setItems(new FormItem[] { fecha_ini,fecha_fin, cBanco, cCuentas,
				cbTer, mineral, cTipDoc,cTipMB,tipclas, valIni, valFin });
				
		fConsulta.setIsGroup(true);
		fConsulta.setGroupTitle("Filtro");
		fConsulta.setWidth("600px");
		fConsulta.setWrapItemTitles(false);

		// TITULO
		Label tit = new Label();
		tit.setWrap(false);
		tit.setContents("<h2>Consulta de Recaudos</h2>");
		tit.setHeight(35);
		layout.addMember(tit);
		layout.addMember(fConsulta);

		// BOTON PARA APLICAR FILTRO
		IButton filtrar = new IButton("Filtrar");
		filtrar.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler() {
					public void onClick(
							com.smartgwt.client.widgets.events.ClickEvent event) {
						// Only the two required dates are checked; every other filter is optional.
						if (fecha_ini.validate() && fecha_fin.validate()) {
							int i = 0;
							// The array size must match the seventeen fields added below, so
							// adding a column means growing it, or the next index overflows.
							ListGridField[] fields = new ListGridField[17];
							fields[i] = new ListGridField("id_recaudo", "Id Recaudo", 80);
							// The id column is frozen so it stays visible while the other columns
							// scroll sideways.
							fields[i].setFrozen(true);
							i++;
							fields[i++] = new ListGridField("id_ts_mov_banc", "Id Mov Banc", 80);
							fields[i++] = new ListGridField("descripcion_bn", "Banco", 150);
							fields[i++] = new ListGridField("numero_cuenta", "Cuenta", 70);
							fields[i++] = new ListGridField("descripcion_mb", "Tipo Movimiento", 150);
							fields[i++] = new ListGridField("fecha", "Fecha del Movimiento", 110);
							fields[i++] = new ListGridField("fecha_proc", "Fecha Proceso", 100);
							fields[i++] = new ListGridField("documento", "Documento", 80);
							fields[i++] = new ListGridField("descripcion_td", "Tipo Documento", 150);
							fields[i] = new ListGridField("valor_recaudo", "Valor Recaudo", 120);
							// The index moves only after the formatter is set, because the same
							// slot is used twice; the saldo column follows the same pattern.
							fields[i].setCellFormatter(MoneyFormatter.getInstance());i++;
							fields[i] = new ListGridField("saldo", "Saldo", 120); 
							fields[i].setCellFormatter(MoneyFormatter.getInstance());i++;
							fields[i++] = new ListGridField("num_doc", "Documento Tercero", 90);
							fields[i++] = new ListGridField("razon_soc", "Tercero", 200);
							fields[i++] = new ListGridField("placa_rmn", "Registro Minero", 100);
							fields[i++] = new ListGridField("cod_mineral", "Codigo Mineral", 90);
							fields[i++] = new ListGridField("descripcion", "Mineral", 100);
							fields[i++] = new ListGridField("tipo_clasificacion", "Tipo Clasificación", 150);

							FormItem [] dates = {fecha_ini,fecha_fin};
							// Converts the date items through mapDateToCriteria, and the other
							// form values come along as criteria.
							Criteria out = ServicesPropertiesHandler
									.getInstance().mapDateToCriteria(fConsulta,dates);

							// Each click builds a new holder over the shared RecaudoDS instance,
							// replacing the previous one, with an empty detail-field list.
							compHolder = new DetailHolder(RecaudoDS.getInstance(),
									null, fields);
							compHolder.setCriteria(out);
							compHolder.setDetFields(new String[0][]);

						// The window gets a height of 170 and nearly the full page width. It is
						// added as a child on every click, so repeated filters add more windows.
						DetailWindowVisualizer win = new DetailWindowVisualizer(
								"Consultar de Recaudos", 170, compHolder,
								Page.getWidth() - 20);
						layout.addChild(win);
						}

					}
				});

		// BOTON PARA ENVIAR A JASPER
		IButton pdfButton = new IButton("PDF");
		pdfButton.setIcon("silk/pdf.jpg");
		pdfButton.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler() {
					public void onClick(
							com.smartgwt.client.widgets.events.ClickEvent event) {
						// All three report buttons call module re_recaudo with no detail list and
						// differ only in the format code.
						buttonFormat("PDF", "re_recaudo", fConsulta, null);
					}
				});

		// BOTON PARA EXCEL
		IButton excelButton = new IButton("Excel");
		excelButton.setIcon("silk/excel.png");
		excelButton.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler() {
					public void onClick(
							com.smartgwt.client.widgets.events.ClickEvent event) {
						buttonFormat("XLS", "re_recaudo", fConsulta, null);
					}
				});

		// BOTON PARA JASPER
		IButton jasperButton = new IButton("Ver en visor");
		jasperButton.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler() {
					public void onClick(
							com.smartgwt.client.widgets.events.ClickEvent event) {
						buttonFormat("JRPRINT", "re_recaudo", fConsulta, null);

					}
				});
		buttonLayout.addMember(filtrar);
		buttonLayout.addMember(jasperButton);
		buttonLayout.addMember(pdfButton);
		buttonLayout.addMember(excelButton);

		layout.addMember(buttonLayout);
		layout.draw();
	}

	public void initDefault() {
		vig = ServicesPropertiesHandler.getInstance().getVigencia();
		per = ServicesPropertiesHandler.getInstance().getPeriodo();

	}

	/**
	 * Appends "&name=value" with the encoded value for every field that has a value. The result
	 * has no PARAM_ prefix, a fixed id_cia of 1 and the given type. For example, id_mineral 7 adds
	 * "&id_mineral=7".
	 */
	public String DocumentsUrl(String service, String type,
			DynamicForm fConsulta) {
		String adicionales = "";
		FormItem[] fields = fConsulta.getFields();
		for (int i = 0; i < fields.length; i++) {
			FormItem temp = fields[i];
			if (temp.getValue() != null) {
				adicionales += "&" + temp.getName() + "=" + URL.encodeQueryString(String.valueOf(temp.getValue()));
			}
		}
		String url = ServicesPropertiesHandler.getInstance()
				.getServiceHtml_url()
				+ service
				+ "?id_cia="
				+ 1
				+ "&type="
				+ type
				+ adicionales;
		return url;
	}

	// Permite abrir la URL del reporte en el formato indicado.
	public void buttonFormat(String format, String modulo, DynamicForm form,
			Collection<String> detail) {
		// Parameters are appended after the Jasper base URL plus the module name, each one
		// prefixed by "&PARAM_".
		String url = ServicesPropertiesHandler.getInstance().getJasper_url()
				+ modulo;
		Map<String, Object> formValues = form.getValues();

		Iterator<Map.Entry<String, Object>> iter = formValues.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, Object> ent = iter.next();
			String llave = ent.getKey();
			// Keys starting with "fecha" (fecha_ini and fecha_fin) go through mapDateToCriteria
			// with a one-item array, so the report receives the same date text as the grid filter.
			// All other values are sent as their encoded string form.
			if (!llave.startsWith("fecha")) {
				url += "&PARAM_" + ent.getKey() + "=" + URL.encodeQueryString(String.valueOf(form.getValue(llave)));

			} else {
				FormItem[] arr = new FormItem[1];
				arr[0] = form.getField(llave);
				Criteria sal = ServicesPropertiesHandler.getInstance()
						.mapDateToCriteria(form, arr);
				url += "&PARAM_" + ent.getKey() + "=" + URL.encodeQueryString(String.valueOf(sal.getAttribute(llave)));

			}
		}

		// Each listed field name is looked up in the form and sent under its display field name,
		// carrying the value of that field.
		if (detail != null) {
			Iterator<String> iter1 = detail.iterator();
			while (iter1.hasNext()) {
				String fname = iter1.next();
				FormItem item = form.getField(fname);
				url += "&PARAM_" + item.getDisplayFieldName() + "="
						+ URL.encodeQueryString(String.valueOf(form.getValue(item.getName())));

			}
		}

		// The format code is appended last. Opening the URL with an empty window name lets the
		// browser open it in a new window.
		url += "&format=" + format;
		Window.open(url, "", "");
	}

	/**
	 * Expects a Number value and renders it as a percentage, so 0.25 becomes "25%".
	 */
	public CellFormatter porcentFormat() {
		CellFormatter forma = new CellFormatter() {
			public String format(Object value, ListGridRecord record,
					int rowNum, int colNum) {

				double num = ((Number) value).doubleValue();
				NumberFormat nf = NumberFormat.getPercentFormat();
				return nf.format(num);
			}
		};

		return forma;
	}

	/**
	 * Reads the selector item each time a cell is rendered, so changing it changes later renders.
	 * With "Miles", -1234567 becomes -1234.567 and is shown as "(1,235)"; otherwise it is shown as
	 * "(1,234,567.00)".
	 */
	public CellFormatter numberFormat(final FormItem formato) {
		CellFormatter forma = new CellFormatter() {
			public String format(Object value, ListGridRecord record,
					int rowNum, int colNum) {

				double val = ((Number) value).doubleValue();

				NumberFormat nf = null;

				if ("Miles".equals(formato.getValue())) {
					val = val / 1000;
					nf = NumberFormat.getFormat("#,##0");
				} else
					nf = NumberFormat.getFormat("#,##0.00");
				try {
					if (val < 0) {
						// Negative values are shown as their absolute value inside parentheses.
						val = (val < 0) ? -val : val;						
						return "(" + nf.format(val) + ")";
					} else
						return nf.format(val);
				} catch (Exception e) {
					// If formatting fails, the raw value text is shown instead.
					return value.toString();
				}
			}
		};
		return forma;

	}

	/**
	 * Year and month must parse as integers. Both combos get the month's day list; the start combo
	 * is set to the first entry and the end combo to the entry at numdias - 1, so a 30-day month
	 * selects index 29.
	 */
	private void populateComboBoxDates(String year, String month,
			ComboBoxItem cbDiIni, ComboBoxItem cbDiFin) {

		final int numdias = OblabexDateUtil.getNumDaysMonth(
				Integer.valueOf(year), Integer.valueOf(month));
		String[] dias = OblabexDateUtil.getStringNumDaysMonth(
				Integer.valueOf(year), Integer.valueOf(month));

		cbDiIni.setValueMap(dias);
		cbDiIni.setValue(dias[0]);
		cbDiFin.setValueMap(dias);
		cbDiFin.setValue(dias[numdias - 1]);
	}

}
