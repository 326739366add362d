/*
 * Builds a filter screen and result window for a historical report of royalty distributions per
 * beneficiary, with one amount column per month of the selected vigencia. The filter combos are
 * created in generarFilterItems and configured in condicionesIniciales. When filtering,
 * eventoFiltrar assembles the grid columns, the criteria and the header rows into a DetailHolder
 * and shows it in a DetailWindowVisualizer. The cell formatters share the depto1 and colorPar
 * fields through generarColor, so row colors depend on the order in which cells are formatted. The
 * PDF, Excel and viewer actions send the period text to the Jasper service "re_hist_regcom".
 */
package net.oblabex.regalias.client.mod.report;

import com.google.gwt.i18n.client.NumberFormat;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DataSource;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.CellFormatter;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.regalias.client.ds.HistoricoRegaliasDS;
import net.oblabex.regalias.client.ds.LotesRelRecaudoDS;
import net.oblabex.regalias.client.ds.SumHistoricoRegaliasDS;
import net.oblabex.regalias.client.mod.cc.CcDepartamentos;
import net.oblabex.regalias.client.mod.cc.CcMaeTer;
import net.oblabex.regalias.client.mod.cc.CcMineral;
import net.oblabex.regalias.client.mod.cc.CcPer;
import net.oblabex.regalias.client.mod.cc.CcTipoBeneficiario;
import net.oblabex.regalias.client.mod.cc.CcVig;
import net.oblabex.regalias.client.util.ADHButton;
import net.oblabex.regalias.client.util.ConsultaGenerica;
import net.oblabex.regalias.client.util.DetailHolder;
import net.oblabex.regalias.client.util.DetailWindowVisualizer;
import net.oblabex.regalias.client.util.ServicesPropertiesHandler;

@SuppressWarnings("rawtypes")
public class ReConsultaHistoricoRegalias extends ConsultaGenerica {

	/**
	 * The filter combos have no field initializers, so values assigned to them before this class's
	 * constructor body runs are not reset afterwards.
	 */
	private CcMineral mineral;
	private CcVig vigencia;
	private CcPer periodo;
	private CcMaeTer tercero;
	private CcTipoBeneficiario tipoBen;
	private CcDepartamentos deptos;

	/**
	 * These flags select which optional parts eventoFiltrar adds to the DetailHolder; as set here,
	 * it adds the sum datasource and the header rows, but no row expansion or grid buttons.
	 */
	private boolean hasButtonsOnGrid = false;
	private boolean hasExpanded = false;
	private boolean hasTotalSum = true;
	
	private boolean hasHeader = true;
	
	/**
	 * Color-alternation state for generarColor, shared by every cell formatter of the grid.
	 */
	private boolean colorPar = true;
	private DataSource grillaDS = HistoricoRegaliasDS.getInstance();
	private DataSource sumaGrillaDS = SumHistoricoRegaliasDS.getInstance();

	/**
	 * Last department code seen by generarColor; it starts as a placeholder, so the first real
	 * code always counts as a change.
	 */
	String depto1 = "otro";
	
	private String[] keysExpanded = new String[] {};
	private String[] buttonGridNames = new String[] {};
	private String windowTitle = "Historico de Distribuciones de Contraprestaciones";
	private String[] uniqueBoldCells = new String[] {};

	public ReConsultaHistoricoRegalias() {

		// condicionesIniciales dereferences the combos, so generarFilterItems must already have
		// run by this point, or a NullPointerException follows.
		condicionesIniciales();
	}

	@Override
	protected FormItem[] generarFilterItems() {
		mineral = new CcMineral(null, null);
		vigencia = new CcVig();
		periodo = new CcPer();
		tercero = new CcMaeTer();
		tercero.setTitle("Beneficiario");
		tipoBen = new CcTipoBeneficiario();
		deptos = new CcDepartamentos();
		// The array order sets the order of the items on the filter form.
		FormItem[] array = { vigencia, periodo, tercero, tipoBen, mineral, deptos};
		return array;
	}

	@Override
	protected FormItem[] filterFechas() {
		// Returning null means this screen adds no date-range filter items.
		return null;
	}

	@Override
	protected String defineServicioJasper() {
		return "re_hist_regcom";
	}

	@Override
	protected DetailWindowVisualizer eventoFiltrar() {

		eventosAdicionales();
		
		ListGridField[] fieldsD = listGridPrincipal();
		DetailHolder expa = null;
		if (hasTotalSum) {

			// The sum datasource supplies the totals for the grid; without hasTotalSum the holder
			// gets null in its place.
			expa = new DetailHolder(grillaDS, sumaGrillaDS, fieldsD);
		} else {

			expa = new DetailHolder(grillaDS, null, fieldsD);
		}

		// The criteria take the form's filter values plus the period's display text added by
		// aditionalCriteria.
		expa.setCriteria(aditionalCriteria(getCriteriaFilter()));

		expa.setUniqueBoldCells(uniqueBoldCells);
		
		if (hasExpanded) {

			DetailHolder compHolder = generateExpanded();

			Collection<String> moviQueryFields = new ArrayList<String>();
			// keysExpanded is empty as declared, so a subclass that enables expansion must also
			// supply the key fields that link parent rows to child rows.
			for (int i = 0; i < keysExpanded.length; i++) {

				moviQueryFields.add(keysExpanded[i]);
			}

			expa.setChild(moviQueryFields, compHolder);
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

		// Three header rows of label/value pairs: vigencia and period first, then beneficiary
		// data, then mineral and department data.
		String[][] retorno = new String[3][];
		retorno[0] = new String[] {
				"Vigencia", vigencia.getValueAsString(),
				"Periodo", periodo.getDisplayValue() };

		// The beneficiary row holds both pairs only when both combos have a value, one pair when
		// only one does, and an empty array when neither does.
		if (tercero.getValue() == null || tipoBen.getValue() == null) {

			if (tercero.getValue() != null) {

				retorno[1] = new String[] { 
						"Beneficiario", tercero.getDisplayValue() };
			} else if (tipoBen.getValue() != null) {

				retorno[1] = new String[] { 
						"Tipo Beneficiario", tipoBen.getDisplayValue() };
			} else {
				
				retorno[1] = new String[] {};
			}
		} else {

			retorno[1] = new String[] { 
					"Beneficiario", tercero.getDisplayValue(), 
					"Tipo Beneficiario", tipoBen.getDisplayValue() };
		}
		
		// The same one, two or zero pair logic, applied to mineral and department.
		if (mineral.getValue() == null || deptos.getValue() == null) {

			if (mineral.getValue() != null) {

				retorno[2] = new String[] {
						"Mineral", mineral.getDisplayValue() };
			} else if (deptos.getValue() != null) {

				retorno[2] = new String[] {
						"Departamento", deptos.getDisplayValue() };
			} else {
				
				retorno[2] = new String[] {};
			}
		} else {

			retorno[2] = new String[] {
					"Mineral", mineral.getDisplayValue(),
					"Departamento", deptos.getDisplayValue() };
		}
		
		return retorno;
	}

	public void eventosAdicionales() {

	}
	
	public Criteria aditionalCriteria(Criteria crit) {

		// The period is sent by its display text, not by its id, under descripcion_mes.
		crit.addCriteria("descripcion_mes", periodo.getDisplayValue());
		return crit;
	}

	public ListGridField[] listGridPrincipal() {

		int i = 0;
		final String vig = vigencia.getValueAsString();

		// Fourteen columns: the beneficiary name, twelve monthly columns and the yearly total; the
		// loop below fills indexes 1 to 12.
		ListGridField[] fieldsD = new ListGridField[14];
		fieldsD[i] = new ListGridField("razon_soc", "Beneficiario", 150);
		fieldsD[i].setCellFormatter(new CellFormatter() {

			public String format(Object value, ListGridRecord record, int rowNum, int colNum) {

				String orden = record.getAttribute("orden");
				String bold = "";
				String endbold = "";
				// Rows with orden equal to "1" are rendered in bold.
				if (orden != null && orden.equalsIgnoreCase("1")) {

					bold = "<b>";
					endbold = "</b>";
				} 

				String depto = record.getAttribute("coddepto");
				// Each formatted cell calls generarColor, so every column of a row takes part in
				// the shared color toggle.
				String color = generarColor(depto);
				
				if (value == null) {

					return null;
				} else {

					return "<font color='" + color + "'>" + bold + value.toString() + endbold + "</font>";
				}
			}
		});
		fieldsD[i].setFrozen(true);
		i++;
		for (int w = 1; w <= 12; w++) {
			
			// The column header combines the month name and the selected vigencia, for example
			// "Giro Marzo - " followed by the vigencia text; the data field is mes1 to mes12.
			fieldsD[i] = new ListGridField("mes" + w, "Giro " + MesesATexto(w) + " - " + vig, 130);
			fieldsD[i].setCellFormatter(new CellFormatter() {
				
				public String format(Object value, ListGridRecord record, int rowNum, int colNum) {

					if (record != null) {

						String orden = record.getAttribute("orden");
						String bold = "";
						String endbold = "";
						if (orden != null && orden.equalsIgnoreCase("1")) {

							bold = "<b>";
							endbold = "</b>";
						} 
						
						String depto = record.getAttribute("coddepto");
						String color = generarColor(depto);
						
						if (value == null) {

							return null;
						} else {
							
							try {
								
								NumberFormat nf = NumberFormat.getFormat("#,##0.00");
								// Values that cannot be parsed as numbers fall through to the
								// catch block and are shown as raw text in the row color.
								double val = Double.parseDouble(value.toString());
								// In month columns, zero shows as "-", positives as "#,##0.00"
								// (1234.5 becomes "1,234.50"), and negatives as the raw double, so
								// -150 prints as "-150.0".
								if (val <= 0) {
									
									if (val<0) {
										
										return "<font color='" + color + "'>" + bold + val + endbold + "</font>";
									} else {
										
										return "<font color='" + color + "'>-</font>";
									}
								} else {

									return "<font color='" + color + "'>" + bold + nf.format(val) + endbold + "</font>";
								}
							} catch (Exception e) {

								return "<font color='" + color + "'>" + bold + value.toString() + endbold + "</font>";
							}
						}
					} else {
						
						return value.toString();
					}
				}
			});
			fieldsD[i].setAlign(Alignment.RIGHT);
			i++;
		}
		// Header reads "Total de giros a " plus the vigencia.
		fieldsD[i] = new ListGridField("total_giros", "Total de giros a " + vig, 130);
		fieldsD[i].setCellFormatter(new CellFormatter() {

			public String format(Object value, ListGridRecord record, int rowNum, int colNum) {

				String orden = record.getAttribute("orden");
				String bold = "";
				String endbold = "";
				if (orden != null && orden.equalsIgnoreCase("1")) {

					bold = "<b>";
					endbold = "</b>";
				} 
				
				String depto = record.getAttribute("coddepto");
				String color = generarColor(depto);
				
				if (value == null) {

					return null;
				} else {

					try {
						
						NumberFormat nf = NumberFormat.getFormat("#,##0.00");
						double val = Double.parseDouble(value.toString());
						if (val <= 0) {
							
							// In the total column a negative value becomes its absolute value in
							// parentheses, so -150 gives "(150.00)", without font color or bold.
							if (val<0) {
								
								val = val < 0 ? -val : val;
							    return "("+nf.format(val)+")";
							} else {
								
					        	return "<font color='" + color + "'>-</font>";
							}
						} else {

							return "<font color='" + color + "'>" + bold + nf.format(val) + endbold + "</font>";
						}
					} catch (Exception e) {

						return "<font color='" + color + "'>" + bold + value.toString() + endbold + "</font>";
					}
				}
			}
		});
		fieldsD[i].setAlign(Alignment.RIGHT);
		i++;
		
		return fieldsD;
	}

	// Alternates between two colors each time the department code changes
	public String generarColor(String depto) {

		String color1 = "77A35F";
		String color2 = "464D7A";
		String color = "#000000";
		
		// The toggle fires only when the code differs from the last one seen, ignoring case; with
		// codes 05, 05, 08 the first 05 flips colorPar to false (464D7A), the second 05 keeps it,
		// and 08 flips it back (77A35F).
		if (depto != null && !depto.equalsIgnoreCase(depto1)) {

			depto1 = depto;
			colorPar = !colorPar;
		} else if (depto == null) {

			return color;
		}
		
		if (colorPar) {
			
			color = color1;
		} else {
			
			color = color2;
		}
		
		return color;
	}
	
	public ListGridField[] listGridExpanded() {

		int i = 0;
		// No child columns are defined, so an expanded child grid built from this would show no
		// fields.
		ListGridField[] fields = new ListGridField[0];
		return fields;
	}
	
	public ArrayList<ADHButton> generarBotonesGrid() {

		ArrayList<ADHButton> arr = new ArrayList<ADHButton>();

		ADHButton botonPdf = new ADHButton(ADHButton.TYPE.IBUTTON) {

			@Override
			protected void executeAction(Record rec) {

				// The clicked row's id_lote is written into the filter form so that the detailed
				// lot report receives it together with the other filter values.
				String lote = rec.getAttribute("id_lote");
				Collection<String> detail = new ArrayList<String>();
				detail.add("id_periodo_contable");
				
				getFilterForm().setValue("id_lote", lote);
				// Requests the "re_conlote_detallado" report as PDF; the Excel button below does
				// the same with the XLS format.
				buttonFormat(Format.PDF, "re_conlote_detallado", null);
			}
		};
		botonPdf.setSrc("buttons/pdf.png");
		botonPdf.setReemplazo("pdf");

		ADHButton botonXls = new ADHButton(ADHButton.TYPE.IBUTTON) {

			@Override
			protected void executeAction(Record rec) {

				String lote = rec.getAttribute("id_lote");
				Collection<String> detail = new ArrayList<String>();
				detail.add("id_periodo_contable");
				
				getFilterForm().setValue("id_lote", lote);
				buttonFormat(Format.XLS, "re_conlote_detallado", null);
			}
		};
		botonXls.setSrc("buttons/xls.png");
		botonXls.setReemplazo("excel");

		arr.add(botonPdf);
		arr.add(botonXls);
		
		return arr;
	}

	public DetailHolder generateExpanded() {

		ListGridField[] fields = listGridExpanded();
		// The child holder reads from LotesRelRecaudoDS with the same filter criteria as the main
		// grid, without the descripcion_mes added by aditionalCriteria.
		DetailHolder compHolder = new DetailHolder(LotesRelRecaudoDS.getInstance(), null, fields);
		compHolder.setCriteria(getCriteriaFilter());
				
		return compHolder;
	}
	
	@Override
	protected void eventoPDF() {

		// The period text is copied into the form first, so the report receives the same
		// descripcion_mes value that aditionalCriteria adds to the grid query.
		getFilterForm().setValue("descripcion_mes", periodo.getDisplayValue());
		buttonFormat(Format.PDF, defineServicioJasper(), null);
	}

	@Override
	protected void eventoExcel() {

		getFilterForm().setValue("descripcion_mes", periodo.getDisplayValue());
		buttonFormat(Format.XLS, defineServicioJasper(), null);
	}

	@Override
	protected void eventoVisor() {

		getFilterForm().setValue("descripcion_mes", periodo.getDisplayValue());
		buttonFormat(Format.JRPRINT, defineServicioJasper(), null);
	}

	private void condicionesIniciales() {

		setTitulo("Historico de Distribuciones de Contraprestaciones");
		setDrag(true);
		// Vigencia and period are required and default to the values from
		// ServicesPropertiesHandler, so the month headers and the criteria normally have values to
		// use.
		vigencia.setRequired(true);
		vigencia.setDefaultValue(Integer.valueOf(ServicesPropertiesHandler.getInstance().getVigencia()));

		mineral.setOnClickClear(true);

		periodo.setOnClickClear(true);
		// This period marks the end of the range shown.
		periodo.setTitle("Periodo Fin");
		periodo.setRequired(true);
		periodo.setDefaultValue(Integer.valueOf(ServicesPropertiesHandler.getInstance().getPeriodo()));

		tipoBen.setOnClickClear(true);
		
		deptos.setOnClickClear(true);
	}

	/**
	 * Month numbers 1 to 12 map to Spanish month names and 13 to "Cierre Fiscal"; any other number
	 * gives an empty string, and this class only passes 1 to 12.
	 */
	public String MesesATexto(int mes) {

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
		default:
			break;
		}
		return "";
	}
}
