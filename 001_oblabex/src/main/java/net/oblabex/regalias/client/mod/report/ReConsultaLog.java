/*
 * Builds a screen for querying a log: a filter form with a date range, report, record number,
 * third-party, operation and observation items, plus four buttons below it. The Filtrar button
 * opens a window that lists log rows from LogDS, filtered by the form's values. The viewer, PDF
 * and Excel buttons all call buttonFormatDate, which turns the form values into a report URL and
 * opens it in a new browser window. initDefault must run before the year and period items are
 * created, because its results seed their values. Changes to either of those items refill the
 * start and end day lists through populateComboBoxDates.
 */
package net.oblabex.regalias.client.mod.report;

import com.google.gwt.http.client.URL;
import com.google.gwt.i18n.client.NumberFormat;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.Label;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.ComboBoxItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.grid.CellFormatter;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;
import com.smartgwt.client.widgets.layout.HLayout;
import com.smartgwt.client.widgets.layout.VLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import net.oblabex.regalias.client.ds.LogDS;
import net.oblabex.regalias.client.mod.cc.CcInformes;
import net.oblabex.regalias.client.mod.cc.CcMaeTer;
import net.oblabex.regalias.client.mod.cc.CcOperaciones;
import net.oblabex.regalias.client.mod.cc.CcPer;
import net.oblabex.regalias.client.mod.cc.CcVig;
import net.oblabex.regalias.client.util.CcDateItem;
import net.oblabex.regalias.client.util.DetailHolder;
import net.oblabex.regalias.client.util.DetailWindowVisualizer;
import net.oblabex.regalias.client.util.ServicesPropertiesHandler;
import net.oblabex.regalias.client.util.OblabexDateUtil;

/**
 * Formulario de consulta del LOG.
 */
public class ReConsultaLog extends VLayout {

	/**
	 * Default year and period read from the service properties; the constructor presets an item
	 * only when its value is not -1.
	 */
	private int vig;
	private int per;
	

	
	
	/**
	 * Replaced on every Filtrar click by a holder bound to the criteria of that moment.
	 */
	DetailHolder compHolder = null;
	
	/**
	 * Kept as fields so buttonFormatDate can hand them to mapDateToCriteria as the form's date
	 * items.
	 */
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	
	public ReConsultaLog(){
		
		HLayout buttonLayout = new HLayout();
		buttonLayout.setWidth(400);
        final VLayout layout = this;
				
		final DynamicForm fConsulta = new DynamicForm();
		
		// Must come before the items below read vig and per, otherwise both are still 0.
		initDefault();
		
		final FormItem cbVig = new CcVig();
		final FormItem cbPer = new CcPer();
		
		final TextItem noRegistro = new TextItem();
		final TextItem coment = new TextItem();
		

		// These reuse the names di_ini and di_fin of the date items; their day lists come from
		// populateComboBoxDates.
		final ComboBoxItem cbDiIni = new ComboBoxItem("di_ini","Fecha inicial");
	    final ComboBoxItem cbDiFin = new ComboBoxItem("di_fin","Fecha final");
	    fecha_ini = new CcDateItem("di_ini", "Fecha inicial", true, false);
	    fecha_fin = new CcDateItem("di_fin", "Fecha final", false, false);
	    
	    fecha_ini.setRequired(true);
	    fecha_fin.setRequired(true);
	    
		final FormItem [] fechas = {fecha_ini,fecha_fin};
				
		final CcInformes inf = new CcInformes();
		final FormItem cbTer = new CcMaeTer();
		final CcOperaciones cbOpe = new CcOperaciones();
		
		// The year is required, so the form will not accept a blank year even when no default
		// exists.
		if(vig!=-1)cbVig.setValue(vig);
		cbVig.setRequired(true);
		
		if(per!=-1)cbPer.setValue(per);
		// The period falls back to "1" as its default value when the form is reset.
		cbPer.setDefaultValue("1");
		
		noRegistro.setTitle("Numero Registro");
		noRegistro.setName("noRegistro");
		// Clicking the field wipes its current value, so each click starts a fresh entry; the
		// other click handlers below do the same.
		noRegistro.addClickHandler(new ClickHandler(){
			@Override
			public void onClick(ClickEvent event) {
				noRegistro.clearValue();
				
			}
		});
		coment.setTitle("Observacion");
		coment.setName("observacion");
		coment.setWidth(200);
		coment.addClickHandler(new ClickHandler(){
			@Override
			public void onClick(ClickEvent event) {
				coment.clearValue();
				
			}
		});
		
		
		// Fills the day lists once for the starting year and period; fHandler repeats this
		// whenever either item changes.
		populateComboBoxDates(cbVig.getValue().toString(), cbPer.getValue().toString(), cbDiIni, cbDiFin);
	    cbDiIni.setRequired(true);
	    cbDiIni.setWidth(100);
	    cbDiFin.setRequired(true);
	    cbDiFin.setWidth(100);
	    ChangedHandler fHandler = new ChangedHandler()
	    {
	     @Override
	     public void onChanged(ChangedEvent event)
	     {
	      populateComboBoxDates(cbVig.getValue().toString(), cbPer.getValue().toString(),cbDiIni, cbDiFin);
	     }
	    };
	    cbPer.addChangedHandler(fHandler);
	    cbVig.addChangedHandler(fHandler);
			
		// The name comando_informe is the key under which this value appears in the criteria and
		// report parameters.
		inf.setName("comando_informe");
		inf.addClickHandler(new ClickHandler(){

			@Override
			public void onClick(ClickEvent event) {
				inf.clearValue();
				// After clearing, the value is set to an empty string rather than left unset.
				inf.setValue("");
			}
			
		});
		cbOpe.addClickHandler(new ClickHandler(){

			@Override
			public void onClick(ClickEvent event) {
				cbOpe.clearValue();
				cbOpe.setValue("");
			}
			
		});
		cbTer.addClickHandler(new ClickHandler(){

			@Override
			public void onClick(ClickEvent event) {
				cbTer.clearValue();
			}
			
		});
		
		
		// The seven items flow in this order across four columns.
		fConsulta.setNumCols(4); 
		fConsulta.setItems(fecha_ini,fecha_fin,inf,noRegistro,cbTer,cbOpe,coment);
		
		fConsulta.setIsGroup(true);
		fConsulta.setGroupTitle("Filtro"); 
		fConsulta.setWidth("850px");
		fConsulta.setWrapItemTitles(false);
				    	    			   
		Label tit = new Label();
		tit.setWrap(false);
		tit.setContents("<h2>Consulta de LOG</h2>");
		tit.setHeight(35);
		layout.addMember(tit);
		layout.addMember(fConsulta);
		
		IButton filtrar = new IButton("Filtrar");
		filtrar.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler(){
			@Override
			public void onClick(com.smartgwt.client.widgets.events.ClickEvent event) {
				// The post-increment of i fills indexes 0 through 9, which matches the array
				// length of ten.
				int i=0;
				ListGridField [] fields = new ListGridField[10];
				
				fields[i++] = new ListGridField("id_log","Id. Log",40);
				fields[i++] = new ListGridField("id_tabla","Id. Tabla",50);
				fields[i++] = new ListGridField("id_vigencia","A\u00f1o",50);
				fields[i++] = new ListGridField("des_mae_bd","Tabla",80);
				fields[i++] = new ListGridField("des_ope_bd","Operaci\u00f3n",80);
				fields[i++] = new ListGridField("num_doc","Nit \u00f3 CC",80);
				fields[i++] = new ListGridField("razon_soc","Tercero",120);
				fields[i++] = new ListGridField("fecha_log","Fecha Log",120);
				fields[i++] = new ListGridField("funcionalidad","Funcionalidad",120);
				fields[i++] = new ListGridField("observacion","Observaci\u00f3n",350);
			    
				// The criteria are taken from the form at click time, and no detail fields are
				// configured; each click adds a new window as a child of this layout.
				compHolder = new DetailHolder(LogDS.getInstance(), null,fields);
				compHolder.setCriteria(fConsulta.getValuesAsCriteria());
				compHolder.setDetFields(new String[][] {});
				DetailWindowVisualizer win = new DetailWindowVisualizer("Consultar log", 170, compHolder,
				850); 
				layout.addChild(win);
			}
			
		});
		
		IButton pdfButton = new IButton("PDF");
		pdfButton.setIcon("silk/pdf.jpg");
		pdfButton.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler(){

			@Override
			public void onClick(com.smartgwt.client.widgets.events.ClickEvent event) {
				// id_periodo_contable is sent as an extra parameter only if the form has a field
				// by that name; the same holds for the Excel and viewer buttons.
				Collection<String> detail = new ArrayList<String>();
				detail.add("id_periodo_contable");
				// The three report buttons differ only in the format string they pass: PDF, XLS or
				// JRPRINT.
				buttonFormatDate("PDF", "log", fConsulta, detail);				
			}
			
		});
		
		IButton excelButton = new IButton("Excel");
		excelButton.setIcon("silk/excel.png");
		excelButton.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler(){

			@Override
			public void onClick(com.smartgwt.client.widgets.events.ClickEvent event) {
				Collection<String> detail = new ArrayList<String>();
				detail.add("id_periodo_contable");
				buttonFormatDate("XLS", "log", fConsulta, detail);				
			}
			
		});
		
		IButton jasperButton = new IButton("Ver en visor");
		jasperButton.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler(){

			@Override
			public void onClick(com.smartgwt.client.widgets.events.ClickEvent event) {
				Collection<String> detail = new ArrayList<String>();
				detail.add("id_periodo_contable");
				buttonFormatDate("JRPRINT", "log", fConsulta, detail);				
			}
			
		});

		
		buttonLayout.addMember(filtrar);
		buttonLayout.addMember(jasperButton);
		buttonLayout.addMember(pdfButton);
		buttonLayout.addMember(excelButton);
		
		layout.addMember(buttonLayout);

		// Draws the layout once, after all of its members have been added.
		layout.draw();
		
	}		
	
	/**
	 * Both values come from the shared ServicesPropertiesHandler instance.
	 */
	public void initDefault(){
		vig = ServicesPropertiesHandler.getInstance().getVigencia();
		per = ServicesPropertiesHandler.getInstance().getPeriodo();
	}

	/**
	 * Builds the service base URL plus the service name, "?id_cia=1" and the type, then appends
	 * "&name=value" for each field whose value is not null, with the value URL-encoded; for
	 * example, observacion "a b" becomes "&observacion=a+b".
	 */
	public String DocumentsUrl(String service, String type, DynamicForm fConsulta)
	{
	    String adicionales = "";
	    FormItem [] fields = fConsulta.getFields();
	    for(int i=0 ; i<fields.length ; i++){
	        FormItem temp = fields[i];
	        if(temp.getValue()!=null)
	        	adicionales += "&" + temp.getName()+"="+URL.encodeQueryString(String.valueOf(temp.getValue()));
	    }
	   
	    
	    String url = ServicesPropertiesHandler.getInstance().getServiceHtml_url()+ service 
	    + "?id_cia=1" 
	    + "&type="+type 
	    + adicionales;
	    return url;
	    
	}

	/**
	 * Appends every form value as "&PARAM_key=value". Each detail field then adds its display
	 * field name and display value, followed by the company id and the format, and the result
	 * opens in a new window.
	 */
	public void buttonFormat(String format,String modulo,DynamicForm form,Collection<String> detail){
		
		String url = ServicesPropertiesHandler.getInstance().getJasper_url()+modulo;
		
		Map<String, Object> formValues = (Map)form.getValues();
		Iterator iter = formValues.entrySet().iterator();
		while (iter.hasNext())
		  {
			  Map.Entry ent = (Map.Entry)iter.next();
			  url+= "&PARAM_"+ent.getKey()+"="+URL.encodeQueryString(String.valueOf(ent.getValue()));
			  
		  }
		
		Iterator iter1 = detail.iterator();
		while (iter1.hasNext()){
			String fname = (String)iter1.next();
			// getField returns null when no field has that name, and the next line calls item
			// directly.
			FormItem item = form.getField(fname);			
			
			url+= "&PARAM_"+item.getDisplayFieldName()+"="+URL.encodeQueryString(String.valueOf(item.getDisplayValue()));
		}
		
		url+= "&PARAM_id_cia="+ServicesPropertiesHandler.getInstance().getCompanyId()+"&format="+format;
		com.google.gwt.user.client.Window.open(url, "", "");		
		
	}
	
	/**
	 * Metodo encargado de realizar la impresion en todos los formatos.
	 * Las fechas del formulario se envian como parametros al jasper, que se
	 * genera contra la url jasper_url_admin.
	 * @param format
	 * @param jasperName
	 * @param fConsulta
	 * @param detail
	 */
	protected void buttonFormatDate(String format,String jasperName,DynamicForm fConsulta, 
			Collection<String> detail){
		String url ="";
		Boolean urlAdmin=true;
		FormItem [] fechas = {fecha_ini,fecha_fin};
		if(urlAdmin){
			url = ServicesPropertiesHandler.getInstance().getJasper_url_admin()+jasperName;
		}
		else{
			url = ServicesPropertiesHandler.getInstance().getJasper_url()+jasperName;
		}
			// mapDateToCriteria converts the form and its two date items into criteria; each entry
			// then becomes "&PARAM_key=encoded value" in the URL.
			Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(fConsulta, fechas);
    		//Aqui pongo las fechas contra el JASPER
    		final Map<String, Object> criteriaValues = cri.getValues();
			for (String s: criteriaValues.keySet()) {
			  url+= "&PARAM_" + s + "=" + URL.encodeQueryString(String.valueOf(criteriaValues.get(s)));
			}
			
			if(detail!=null){
				Iterator iter = detail.iterator();
				while (iter.hasNext()){
					String fname = (String)iter.next();
					FormItem item = fConsulta.getField(fname);			
					if(item!=null){
						// The parameter takes its name from the item's display field name, but its
						// value is the raw form value and not the display text.
						url+= "&PARAM_"+item.getDisplayFieldName()+ "=" +URL.encodeQueryString(String.valueOf(fConsulta.getValue(item.getName())));
					}
				}
			}
			// The format and any extra Jasper parameters go last, after all the filter parameters.
			url+= "&format="+ format +ServicesPropertiesHandler.getInstance().getAdicionalesJasper();
			com.google.gwt.user.client.Window.open(url, "", "");	
	}
	
	
	/**
	 * Casts each cell value to Number and formats it with the locale's percent format, which
	 * scales by 100, so 0.25 shows as 25%.
	 */
	public CellFormatter porcentFormat(){
		final CellFormatter forma = new CellFormatter() {
			public String format(Object value, ListGridRecord record, int rowNum, int colNum)
	        { 
	           
	            double num = ((Number)value).doubleValue(); 	            
				NumberFormat nf = NumberFormat.getPercentFormat();
				return nf.format(num);				
	        }

		};
		return forma;
		
	}
	
	
	
	/**
	 * When formato holds "Miles", the value is divided by 1000 and shown with no decimals;
	 * otherwise it is shown with two decimals. Negative values lose the minus sign and are wrapped
	 * in parentheses. For example, -1234567 in Miles gives -1234.567 and shows "(1,235)"; without
	 * Miles it shows "(1,234,567.00)".
	 */
	public CellFormatter numberFormat(final FormItem formato){
		final CellFormatter forma = new CellFormatter() {
			public String format(Object value, ListGridRecord record, int rowNum, int colNum)
	        { 
	           
	            double val = ((Number)value).doubleValue(); 	            
				NumberFormat nf = null;
				if(("Miles").equals(formato.getValue())){
					val =val/1000;
					nf = NumberFormat.getFormat("#,##0");
				}else{
					nf = NumberFormat.getFormat("#,##0.00");
				}
				try{
					if(val<0){
						val = val<0 ? -val : val;
						return "("+nf.format(val)+")";
					}else{
						return nf.format(val);
					}
				}
				catch(Exception e){
					return value.toString();
				}
				
	        }

		};
		return forma;
		
	}
	
	/**
	 * Metodo encargado de poblar los dias con respecto al año y al mes.
	 * @param year
	 * @param month
	 * @param cbDiIni
	 * @param cbDiFin
	 */
	 private void populateComboBoxDates(String year, String month, ComboBoxItem cbDiIni, ComboBoxItem cbDiFin)
	 {
	  // Year and month are parsed with Integer.valueOf, so a non-numeric value throws
	  // NumberFormatException.
	  int numdias = OblabexDateUtil.getNumDaysMonth(Integer.valueOf(year), Integer.valueOf(month));
	  String[] dias = OblabexDateUtil.getStringNumDaysMonth(Integer.valueOf(year), Integer.valueOf(month));
	  cbDiIni.setValueMap(dias);
	  // The start day is set to the first entry and the end day to entry numdias - 1; for example,
	  // if numdias is 30, the end day gets dias[29]. This relies on dias having at least numdias
	  // entries.
	  cbDiIni.setValue(dias[0]);
	  cbDiFin.setValueMap(dias);
	  cbDiFin.setValue(dias[numdias - 1]);
	 }
	
	
	
}
