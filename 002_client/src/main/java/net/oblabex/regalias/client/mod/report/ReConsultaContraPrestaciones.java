/*
 * A query screen for a report on collections of contraprestaciones, built on ConsultaTR. The
 * constructor calls condicionesYeventos, which uses the items that generarFilterItems creates, so
 * the base constructor must have built the filter form first. The "tipo" radio group switches
 * between two views. "Por Ultimo Lote" uses RecaudoContraDS and Jasper service re_con_contrap, and
 * it disables the three extra buttons and turns the admin URL on. "Por Lotes y Distribución" uses
 * EstadoRecaudoLoteDS and re_est_rec_lot and enables the buttons. The buttons export CSV from a
 * list URL, generate a file through ReEsrRecLotDS, or open the reporter URL directly.
 */
package net.oblabex.regalias.client.mod.report;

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
import net.oblabex.regalias.client.ds.lineaGWT.ReEsrRecLotDS;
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

public class ReConsultaContraPrestaciones extends ConsultaTR{

    private CcDateItem fecha_ini;
    private CcDateItem fecha_fin;
    private CcMineral mineral;
    private CcMaeTer minero;
    private CcBancos cBanco;
    private CcCuentas cCuentas;
    private DetailHolder compHolder;
    private CcTipoMovimiento conceptoRecaudo;
    private CcTextItem documento;
    private CheckboxItem exacto;
    private CcTextItem valIni;
    private CcTextItem valFin;
    private CcTextItem valExc;
    private CcTipoClasificacion tipclas;
    /**
     * These labels are also the radio values, and every branch compares the current value against
     * them with equalsIgnoreCase. Changing the text therefore changes which view is chosen.
     */
    public final String UTL_LOTE="Por Ultimo Lote";
    public final String ULT_LOTE_DISTRI="Por Lotes y Distribuci\u00f3n";
    private CcRadioGroupItem combo; 
    
    public ReConsultaContraPrestaciones(){
        super();
        condicionesYeventos();
    }
    
    /**
     * Metodo que genera los items que usara el filtro de consulta
     * @return Arreglo de formitems
     */
    protected FormItem[] generarFilterItems(){
        fecha_ini=new CcDateItem("fecha_ini","Fecha inicial", true);
        fecha_fin=new CcDateItem("fecha_fin","Fecha final", false);
        cBanco=new CcBancos();
        // The account item receives the bank item, and the mineral item receives both, so they
        // must be created in this order.
        cCuentas =new CcCuentas(cBanco);
        mineral=new CcMineral(cBanco, cCuentas);
        minero=new CcMaeTer();
        conceptoRecaudo=new CcTipoMovimiento();
        documento=new CcTextItem("numero_doc", "Documento");
        exacto=new CheckboxItem();
        valIni=new CcTextItem("valor_ini", "Valor Inicial");
        valFin=new CcTextItem("valor_fin", "Valor Final");
        valExc=new CcTextItem("valor_exacto", "Valor Exacto");
        valIni.setName("valor_ini");
        valFin.setName("valor_fin");
        valExc.setName("valor_exacto");
        exacto.setName("exacto");
        // Each change first enables all three buttons and then disables them again if the last-lot
        // view is chosen. For example, picking the distribution label leaves buttons 1 to 3
        // enabled and sets the admin URL to false.
        combo= new CcRadioGroupItem("tipo", "Visualizar por"){
            public void onChangeEvent(ChangedEvent  event) {
                getButton1().enable();
                getButton2().enable();
                getButton3().enable();
                
                if(combo.getValueAsString().equalsIgnoreCase(UTL_LOTE)){

                    getButton1().disable();
                    getButton2().disable();
                    getButton3().disable();
                    setUrlAdmin(true);                    
                }else{
                    setUrlAdmin(false);   
                }
                
            }
        };
        // Redrawing on change refreshes the form so the new radio value takes effect.
        combo.setRedrawOnChange(true);
        combo.setValueMap(new String[] {UTL_LOTE,ULT_LOTE_DISTRI});
        // This default matches the starting state set in condicionesYeventos, where the buttons
        // are disabled and the admin URL is on.
        combo.setDefaultValue(UTL_LOTE);
        combo.setVertical(true);
       
        tipclas = new CcTipoClasificacion();
        tipclas.setColSpan(4);

        // The order of this array is the order in which the items are handed to the base class for
        // the filter form.
        FormItem[] array={
            fecha_ini,
            fecha_fin,
            cBanco,
            cCuentas,
            conceptoRecaudo,
            documento,
            minero,
            mineral,
            tipclas,
            exacto,
            valExc,
            valIni,
            valFin,
            combo
        };
        return array;
    }
    
    /**
     * Metodo que genera arreglo de fechas para control de rango
     * @return Arreglo de FormItem para fechas
     */
    protected FormItem[] filterFechas(){
		// Used by eventoBoton1 to map the date fields into the request criteria.
		FormItem[] dates={fecha_ini,fecha_fin};
		return dates;
	}
    
    /**
     * Metodo para especificar el servicio para el reporte Jasper
     * Debe ir en lowerCase
     * @return El servicio sin paginacion de datos
     */
    protected String defineServicioJasper() {
        /*
         * Se debe verificar cual servicio se debe mostrar de acuerdo seleccion
         */
        if(combo.getValueAsString().equalsIgnoreCase(UTL_LOTE))
            return "re_con_contrap";
        else if(combo.getValueAsString().equalsIgnoreCase(ULT_LOTE_DISTRI))
            return "re_est_rec_lot";
        else
            return null;
    }
    
    private void condicionesYeventos(){
        fecha_ini.setRequired(true);
        fecha_fin.setRequired(true);
        // Both dates are required and are also checked as a range, so validation fails if either
        // is missing or the range is invalid.
        DateToolSH.validarRangoFechas(fecha_ini,fecha_fin);
        // The Jasper button is hidden, so only the three custom buttons are offered.
        getJasperButton().setVisible(false);
        
        getButton1().setVisible(true);
        getButton1().setTitle("CSV");
        getButton1().setIcon("silk/csv.png");
        
        // Disabled at start because the default view is the last lot, which does not use these
        // buttons.
        getButton1().disable();
        
        getButton2().setVisible(true);
        getButton2().setTitle("Generar Archivo");
        getButton2().setWidth(150);
        getButton2().setIcon("icon/start.png");
        
        getButton2().disable();

        getButton3().setVisible(true);
        getButton3().setTitle("Archivo CSV");
        getButton3().setWidth(150);
        getButton3().setIcon("silk/csv.png");
        
        getButton3().disable();
        
        // With these flags on, clicking a filled item clears it, so a filter can be dropped
        // without deleting its text by hand.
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
        // Checked by default, which is why the range fields are hidden at the end of this method
        // and only the exact value is active.
        exacto.setDefaultValue(true);
        
        exacto.addChangedHandler((new ChangedHandler() {
            
            public void onChanged(ChangedEvent event) {
           
                // Checking the box hides and clears the range fields and enables the exact field;
                // unchecking clears and disables the exact field and shows the range. Either way,
                // values from the inactive mode do not remain in the form.
                if(exacto.getValueAsBoolean()){
                    valIni.hide();
                    valFin.hide();
                    valIni.clearValue();
                    valFin.clearValue();
                    valExc.enable();
                }else{
                    valExc.clearValue();
                    valExc.disable();
                    valIni.show();
                    valFin.show();
                }
            }
        }));
        setTitulo("Informe Recaudos de Contraprestaciones");
        valIni.hide();
        valFin.hide();
        // Matches the default radio value, the last lot.
        setUrlAdmin(true);
        setDrag(true);
    }
    
    /**
     * Metodo que retorna el componente de visualizacion de datos.
     * Debe retornar un widget o cualquier vista que mostrara el resultado de
     * los datos.
     * @return Parte visual de visualizacion de datos.
     */
    public Canvas visualizarComponent() {
        // Both data sources and fields stay null if the radio value matches neither label, and
        // DetailHolder then receives nulls.
        DataSource ds=null; DataSource dsSum=null;
        ListGridField[] fields=null;
        // The alternate title is reset on every call, so the distribution title does not carry
        // over after switching back to the last-lot view.
        setTituloAlterno(getTitulo());
        
        /*
         * Se debe colocar el DS correcto para la consulta de los datos.
         */
           if(combo.getValueAsString().equalsIgnoreCase(UTL_LOTE)){
               ds=RecaudoContraDS.getInstance();
               dsSum=SumRecaudoContraPrestacionesDS.getInstance();
               fields=RecaudoContraDS.getInstance().getFieldsLabel();
           }

           // The distribution view uses the consulta data source for rows and the
           // EstadoRecaudoLoteDS instance itself for the summary.
           if(combo.getValueAsString().equalsIgnoreCase(ULT_LOTE_DISTRI) ){
               ds=EstadoRecaudoLoteDS.getInstance().getConsultaDS();
               dsSum=EstadoRecaudoLoteDS.getInstance();
               fields=EstadoRecaudoLoteDS.getInstance().defineListGridFields();
               setTituloAlterno("Estado Recaudo Lotes ");
           }

        compHolder=new DetailHolder(ds,dsSum,fields);
        // The grid is loaded with criteria taken from the current filter form.
        compHolder.setCriteria(getCriteriaFilter());
        return compHolder;
    }
    
    protected void eventoBoton1(){
        // Nothing opens unless the form validates, which includes the required date range.
        if(getFilterForm().validate()){
            String url =ServicesPropertiesHandler.getInstance().getServiceHtml_url()+
                        "re_est_rec_lot"+"/"+"list"+
                        ServicesPropertiesHandler.getInstance().getAdicionalesSF();

            // Dates are mapped into criteria, and each attribute is appended to the URL as
            // "&name=value". For example, attribute fecha_ini adds "&fecha_ini=" followed by its
            // value.
            Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(getFilterForm(), filterFechas() );
            for(String s:cri.getAttributes()){
               url+="&"+s+"="+cri.getAttribute(s);
            }
            Window.open(url, "", "");
        }
    }
    
    protected void eventoBoton2(){
        // The base behaviour runs before the fetch.
        super.eventoBoton2();
                    ReEsrRecLotDS.getInstance().fetchData(getCriteriaFilter(),new DSCallback() {
                        public void execute(DSResponse response,
                                            Object rawData, DSRequest request) {
                           // The response is passed to WinModalError.mostrarMensaje before its
                           // status is checked.
                           WinModalError.mostrarMensaje(response, rawData, request);
                           // Status 0 is treated as success: a confirmation is shown and the
                           // reporter URL with "re_estreclot" opens. Any other status only shows a
                           // warning.
                           if(response.getStatus()==0){
                               AlertMessagePanel.getInstance()
                               .importantMessage("Archivo generado exitosamente.");
                               String url=AppPropertiesHolder.
                                           getInstance().
                                           getPropiedadAplicacion("url_shreporter").
                                           getValue();
                               Window.open(url+"re_estreclot", "", "");
                           }else 
                               AlertMessagePanel.getInstance().
                                                 warningMessage("Salida de archivo con errores.");
                            }
                            });

    }
    
    protected void eventoBoton3(){
            // Opens the same reporter page as a successful button 2, but without validating the
            // form or fetching first.
            String url=AppPropertiesHolder.
                        getInstance().
                        getPropiedadAplicacion("url_shreporter").
                        getValue();
                Window.open(url+"re_estreclot", "", "");
        }
    
    
}
