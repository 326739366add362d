/*
 * Builds a lot search screen on top of ConsultaGenerica. generarFilterItems creates the filter
 * widgets, condicionesIniciales sets their defaults and interactions, and eventoFiltrar opens a
 * two-level grid of lots with their related collection movements nested beneath each lot. Each lot
 * row has PDF and Excel buttons that run the detailed report for that lot by briefly swapping
 * id_lote in the filter form. The three summary exports share the service from
 * defineServicioJasper and invert the estado value in the form around the call. The widget fields
 * are shared state: they are assigned in generarFilterItems and read by every other method.
 */
package net.oblabex.regalias.client.mod.report;

import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.form.fields.CheckboxItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.events.BlurEvent;
import com.smartgwt.client.widgets.form.fields.events.BlurHandler;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.form.fields.events.ItemHoverEvent;
import com.smartgwt.client.widgets.form.fields.events.ItemHoverHandler;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.regalias.client.ds.LotesDS;
import net.oblabex.regalias.client.ds.LotesRelRecaudoDS;
import net.oblabex.regalias.client.ds.SUMLotesDS;
import net.oblabex.regalias.client.mod.cc.CcBancos;
import net.oblabex.regalias.client.mod.cc.CcCuentas;
import net.oblabex.regalias.client.mod.cc.CcMaeTer;
import net.oblabex.regalias.client.mod.cc.CcMineral;
import net.oblabex.regalias.client.util.ADHButton;
import net.oblabex.regalias.client.util.CcDateItem;
import net.oblabex.regalias.client.util.CcTextItem;
import net.oblabex.regalias.client.util.ConsultaGenerica;
import net.oblabex.regalias.client.util.DetailHolder;
import net.oblabex.regalias.client.util.DetailWindowVisualizer;
import net.oblabex.regalias.client.util.MoneyFormatter;

public class ReConsultaLotes extends ConsultaGenerica 
{
	
    /**
     * Filter widgets, assigned only in generarFilterItems and null until it runs.
     */
    private CcBancos cBanco;
	private CcCuentas cCuentas;
	private CheckboxItem exacto;
	private CheckboxItem anulados;
	private CheckboxItem sin_saldo;
	private CcTextItem valIni;
	private CcTextItem valFin;
	private CcTextItem valExc;
	private CcMineral mineral;
	private CcMaeTer minero;
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin; 
	
	public ReConsultaLotes()
	{
		super();
		// condicionesIniciales dereferences every widget field, so generarFilterItems must already
		// have run by this point, or the first call throws a NullPointerException.
		condicionesIniciales();
	}
	
	@Override
	protected FormItem[] generarFilterItems() 
	{
		cBanco = new CcBancos();
		// The account selector is built from the bank selector, and the mineral selector from
		// both, so they must be created in this order.
		cCuentas = new CcCuentas(cBanco);
		exacto = new CheckboxItem(); 
		anulados = new CheckboxItem();
		sin_saldo = new CheckboxItem();
		valIni = new CcTextItem("valor_ini","Valor Inicial");
		valFin = new CcTextItem("valor_fin","Valor Final");
		valExc = new CcTextItem("valor_exacto","Valor Exacto");
		mineral = new CcMineral(cBanco, cCuentas);
		minero = new CcMaeTer();
		fecha_ini = new CcDateItem("fecha_ini","Fecha inicial",true);
		fecha_fin = new CcDateItem("fecha_fin","Fecha final",false);

		// The order of this array is the order in which the items are handed back to the base
		// class.
		FormItem[] array = {fecha_ini, fecha_fin, cBanco, cCuentas, exacto, valExc, valIni, valFin, anulados};
		
		return array;
	}
	
	@Override
	protected FormItem[] filterFechas() 
	{
		// Only the two date items, which condicionesIniciales marks as required.
		final FormItem[] array = {fecha_ini, fecha_fin};
		
		return array;
	}

	@Override
	protected String defineServicioJasper() 
	{
		// Summary report used by the PDF, Excel and viewer events; the per-lot buttons use
		// re_conlote_detallado instead.
		return "re_conlote_resumido";
	}
	
	@Override
	protected DetailWindowVisualizer eventoFiltrar() 
	{
		int index = 0;
		
		// The array length must equal the number of assignments below (15). An extra column
		// overflows the array, and a missing one leaves a null slot.
		final ListGridField[] fields = new ListGridField[15];
	    fields[index++] = new ListGridField("id_ts_mov_banc", "Id Mov Banc", 80); 
	    fields[index++] = new ListGridField("descripcion_bn", "Banco", 150);
	    fields[index++] = new ListGridField("numero_cuenta", "Cuenta", 70);
	    fields[index++] = new ListGridField("descripcion_mb","Tipo Movimiento",150);
	    fields[index++] = new ListGridField("fecha","Fecha del Movimiento",110);
	    fields[index++] = new ListGridField("fecha_proc","Fecha Proceso",100);
	    fields[index++] = new ListGridField("documento", "Documento", 80);
	    fields[index++] = new ListGridField("descripcion_td","Tipo Documento",150);
	    fields[index] = new ListGridField("valor_recaudo","Valor Recaudo",120);
	    // Only the two money columns get the shared money formatter.
	    fields[index].setCellFormatter(MoneyFormatter.getInstance());
	    index++;
	    fields[index] = new ListGridField("saldo","Saldo",120);
	    fields[index].setCellFormatter(MoneyFormatter.getInstance());
	    index++;
	    fields[index++] = new ListGridField("num_doc", "Documento Tercero",90);
	    fields[index++] = new ListGridField("razon_soc", "Tercero",200);
	    fields[index++] = new ListGridField("placa_rmn","Registro Minero", 100);
	    fields[index++] = new ListGridField("cod_mineral","Codigo Mineral",80);
	    fields[index++] = new ListGridField("descripcion","Mineral", 100);	    
	    
	    // Attribute names passed to setChild together with compHolder.
	    final Collection<String> moviQueryFields = new ArrayList<String>();
	    moviQueryFields.add("id_lote");
	    moviQueryFields.add("estado");
	    moviQueryFields.add("valor");
		
		// Unlike the parent holder, the child is given no summary data source.
		final DetailHolder compHolder = new DetailHolder(LotesRelRecaudoDS.getInstance(), null, fields);
		// The child receives the criteria here, before the estado value is flipped further down.
		compHolder.setCriteria(getCriteriaFilter());
		
		index=0;
   	 	// Ten columns. The pdf and excel columns hold no data; their names match setReemplazo and
   	 	// setButtonNamesGrid so the buttons can use them.
   	 	final ListGridField[] fieldsD = new ListGridField[10];
   	 	fieldsD[index++] = new ListGridField("id_lote","Lote", 60);
   	 	fieldsD[index++] = new ListGridField("fecha_crea","Fecha Creacion", 95);
   	 	fieldsD[index++] = new ListGridField("estado","Activo", 50);
   	 	fieldsD[index++] = new ListGridField("fecha_anu","Fecha de Anulado", 105);
   	 	fieldsD[index++] = new ListGridField("motivo_anu","Motivo Anulacion", 150);
   	 	fieldsD[index++] = new ListGridField("completo_bn","Banco", 110);
   	 	fieldsD[index++] = new ListGridField("numero_cuenta","Cuenta", 72);
   	 	fieldsD[index] = new ListGridField("valor","Valor", 100);
   	 	fieldsD[index].setCellFormatter(MoneyFormatter.getInstance());
   	 	index++;
   	 	fieldsD[index] = new ListGridField("pdf","PDF", 60);
   	 	fieldsD[index].setAlign(Alignment.CENTER);
   	 	index++;
   	 	fieldsD[index] = new ListGridField("excel","EXCEL", 60);
   	 	fieldsD[index].setAlign(Alignment.CENTER);
   	 	index++;
   	 	
   	 	ArrayList<ADHButton> arr = new ArrayList<ADHButton>();
   	 	
   	 	ADHButton pdfButton = new ADHButton(ADHButton.TYPE.IBUTTON) {
			@Override
			protected void executeAction(Record rec) {
				// Puts the row's lot into the form's id_lote only for the length of the report
				// call. For example, an empty id_lote becomes 42 for row lot 42, then becomes
				// empty again. The restore must come after buttonFormat, or the summary filter
				// keeps the lot.
				String lote = rec.getAttribute("id_lote");
				Collection<String> detail = new ArrayList<String>();
				detail.add("id_periodo_contable");
				String anterior = getFilterForm().getValueAsString("id_lote");
				getFilterForm().setValue("id_lote", lote);
				buttonFormat(Format.PDF, "re_conlote_detallado", null);
				getFilterForm().setValue("id_lote", anterior);
			}
   	 	};
   	 	pdfButton.setSrc("buttons/pdf.png");
   	 	// Matches the "pdf" column in fieldsD and the first name given to setButtonNamesGrid.
   	 	pdfButton.setReemplazo("pdf");
   	 	ADHButton excelButton = new ADHButton(ADHButton.TYPE.IBUTTON) {
			@Override
			protected void executeAction(Record rec) {
				// Same save, swap and restore sequence as the PDF button, but exporting XLS.
				String lote = rec.getAttribute("id_lote");
				Collection<String> detail = new ArrayList<String>();
				detail.add("id_periodo_contable");
				String anterior = getFilterForm().getValueAsString("id_lote");
				getFilterForm().setValue("id_lote", lote);
				buttonFormat(Format.XLS, "re_conlote_detallado", null);
				getFilterForm().setValue("id_lote", anterior);
			}
   	 	};
   	 	excelButton.setSrc("buttons/xls.png");
   	 	// Matches the "excel" column name.
   	 	excelButton.setReemplazo("excel");
   	 	
   	 	arr.add(pdfButton);
   	 	arr.add(excelButton);
   	 	
   	 	DetailHolder expander = new DetailHolder(LotesDS.getInstance(), SUMLotesDS.getInstance(), fieldsD);
   	 	// The "Anulados" checkbox maps to "estado"; the query expects the inverse (active) flag
   		getCriteriaFilter().setAttribute("estado", !getCriteriaFilter().getAttributeAsBoolean("estado"));
   	 	// The expander gets the criteria after the flip above.
   	 	expander.setCriteria(getCriteriaFilter());
   	 	expander.setChild(moviQueryFields, compHolder);
   	 	expander.setAutoExpand(false);
   	 	// Only the id_lote cells are shown in bold.
   	 	expander.setUniqueBoldCells("id_lote");
   	 	expander.setButtonNamesGrid("pdf", "excel");
		expander.setButtonsGrid(arr);
   	 	// The window title appends the filter number from the base class.
   	 	DetailWindowVisualizer win = new DetailWindowVisualizer("Consultar de Lotes "+getNumFiltro(), 0,expander,850);
   	 	
   	 	return win;
	}
	
	@Override
	protected void eventoPDF() 
	{
		// Writes the inverse of the criteria's estado into the form for the report call, then
		// writes the criteria value back. For example, a criteria value of true puts false in the
		// form during the export and true again afterwards.
		getFilterForm().setValue("estado", !getCriteriaFilter().getAttributeAsBoolean("estado"));
		buttonFormat(Format.PDF, defineServicioJasper(), null);
		getFilterForm().setValue("estado", getCriteriaFilter().getAttributeAsBoolean("estado"));  
	}
	@Override
	protected void eventoExcel() 
	{
		// Same invert, export and restore sequence as eventoPDF, for XLS.
		getFilterForm().setValue("estado", !getCriteriaFilter().getAttributeAsBoolean("estado"));
		buttonFormat(Format.XLS, defineServicioJasper(), null); 
		getFilterForm().setValue("estado", getCriteriaFilter().getAttributeAsBoolean("estado"));
	}

	@Override
	protected void eventoVisor() 
	{
		// Same invert and restore sequence, for the JRPRINT viewer format.
		getFilterForm().setValue("estado", !getCriteriaFilter().getAttributeAsBoolean("estado"));
		buttonFormat(Format.JRPRINT, defineServicioJasper(), null);
		getFilterForm().setValue("estado", getCriteriaFilter().getAttributeAsBoolean("estado"));  
	}

	private void condicionesIniciales()
	{
		exacto.setName("exacto");
		exacto.setTitle("Valor Exacto");
		// The Anulados checkbox is named estado, which is the value that eventoFiltrar and the
		// export events invert.
		anulados.setName("estado");
		anulados.setTitle("Anulados");
		sin_saldo.setName("sin_saldo");
		sin_saldo.setTitle("Sin Saldo");
		sin_saldo.setDefaultValue(true);
		anulados.setDefaultValue(true);
		
		// The prompt text is set on each hover rather than once.
		sin_saldo.addItemHoverHandler(new ItemHoverHandler() 
		{ 
	   		public void onItemHover(ItemHoverEvent event) 
	   		{
	   			final String prompt = "Seleccionelo, para mostrar los recaudos sin saldo";
				sin_saldo.setPrompt(prompt);
				}		});
		anulados.addItemHoverHandler(new ItemHoverHandler() 
		{  
	       	public void onItemHover(ItemHoverEvent event) 
	       	{
	       		final String prompt = "Seleccionelo, para mostrar los lotes anulados";
			    anulados.setPrompt(prompt);
	       	}		});
		
		mineral.setOnClickClear(true);
		minero.setOnClickClear(true);
		
		// Clicking a bank that has a value clears it, and also clears the account when one is
		// selected, because the account list was built from this bank.
		cBanco.addClickHandler(new ClickHandler() 
		{
			@Override
			public void onClick(ClickEvent event) 
			{
				if (cBanco.getValue() != null) 
				{
					cBanco.clearValue();
					if (cCuentas.getValue() != null) cCuentas.clearValue();
				}
			}
		});
		
		cCuentas.setOnClickClear(true);
		// The account value can be resolved even when it is not in the loaded list.
		cCuentas.setFetchMissingValues(true);
		valIni.setOnClickClear(true);
		valFin.setOnClickClear(true);
		valExc.setOnClickClear(true);
		// Leaving the exact value field with something entered clears the range fields, so exact
		// and range values are never kept together after a blur.
		valExc.addBlurHandler(new BlurHandler() 
		{
			@Override
			public void onBlur(BlurEvent event) 
			{
				if (valExc.getValue() != null) 
				{
					valIni.clearValue();
					valFin.clearValue();
				}
			}
		});
//	Condiciones iniciales fecha
		
		fecha_ini.setRequired(true);
		// Both dates are required, matching the pair returned by filterFechas.
		fecha_fin.setRequired(true);
		exacto.setDefaultValue(true);
		// Checking exacto hides and clears the range fields and enables the exact field.
		// Unchecking it clears and disables the exact field and shows the range.
		exacto.addChangedHandler(new ChangedHandler() 
		{
			public void onChanged(ChangedEvent event) 
			{
				if(exacto.getValueAsBoolean())
				{
					valIni.hide();
					valFin.hide();
					valIni.clearValue();
					valFin.clearValue();
					valExc.setDisabled(false);
				}
				else
				{
					valExc.clearValue();
					valExc.setDisabled(true);
					valIni.show();
					valFin.show();
				}
					
			}
		});
		
//	Generalidades
			
		cBanco.setTitle("Banco");
		cCuentas.setTitle("Cuenta");
		// All three value fields share one mask, so range and exact amounts are entered the same
		// way.
		valIni.setMask("$############");
		valFin.setMask("$############");
		valExc.setMask("$############");
		// Hidden at start to match exacto defaulting to true, because the changed handler only
		// runs on later edits.
		valIni.hide();
		valFin.hide();
		
		setTitulo("Consulta de Lotes");
		setDrag(true);
	}
}
