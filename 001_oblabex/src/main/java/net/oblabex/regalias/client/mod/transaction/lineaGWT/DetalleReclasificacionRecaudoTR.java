/*
 * Lets the user record and edit reclassification novedades for one recaudo, working as a child
 * editor over NovedadReclasificacionRecaudoDS. The parent screen sets the selected recaudo record
 * and the INICIALIZAR action, then invokes this editor. actualizarEstadoItem then draws a header
 * from that record, fills the hidden id_recaudo filter, and fetches only that recaudo's novedades.
 * Button1 fixes the initial classification and limits the final one before the form opens. Button2
 * ("Editar") locks both classifications. After any CRUD action the post-sequence returns to the
 * parent and refreshes its list.
 */
package net.oblabex.regalias.client.mod.transaction.lineaGWT;

import com.google.gwt.i18n.client.NumberFormat;
import com.smartgwt.client.widgets.form.fields.FormItem;

import java.util.LinkedHashMap;

import net.oblabex.regalias.client.ds.lineaGWT.NovedadReclasificacionRecaudoDS;
import net.oblabex.regalias.client.ds.lineaGWT.ReclasificacionRecaudoDS;
import net.oblabex.regalias.client.mod.cc.CcTipoClasificacion;
import net.oblabex.regalias.client.util.CcTextItem;
import net.oblabex.regalias.client.util.FechaProceso;
import net.oblabex.regalias.client.util.ServicesPropertiesHandler;
import net.oblabex.regalias.client.util.interfaces.PostSecuencia;
import net.oblabex.regalias.client.util.transactions.CompoundEditorTR;
import net.oblabex.regalias.client.util.transactions.ConstanteItem;

public class DetalleReclasificacionRecaudoTR extends CompoundEditorTR{
	/**
	 * Hidden filter item built in generarFilterItems and filled in actualizarEstadoItem, so the
	 * filter fetch returns only the novedades of the recaudo chosen in the parent.
	 */
	CcTextItem id_recaudo;
	public DetalleReclasificacionRecaudoTR(){
		super(NovedadReclasificacionRecaudoDS.getInstance());
		inicializar();
	}
	private void inicializar()
	{
		setVisibleVolverButton(true);
		getButton2().setTitle("Editar");
		getButton3().setVisible(false);
		getButton4().setVisible(false);
		getFilterForm().setVisible(false);
		getFiltrarButton().setVisible(false);
		setTitulo("Registrar Novedad al Recaudo");
		// After a create, update or delete finishes, the editor runs eventoVolverTransaction,
		// which refreshes the parent list and goes back to it.
		PostSecuencia post = new PostSecuencia() {
			
			@Override
			public void accionesPostSecuencia() {
				eventoVolverTransaction();
				
			}
		};
		setAccionesPostCRUD(post);	
		
	}
	@Override
	public void actualizarEstadoItem() {
    	// Header, defaults and filtering apply only when opened as a child and only for the
    	// INICIALIZAR action with a record that the parent has set.
    	if(getPadre()!=null){
        	if (getAccionItem().equals(ConstanteItem.INICIALIZAR))
        	{
        		if (getRecordItem() != null)
				{
        			// LinkedHashMap keeps the header labels in the order they are put. The first
        			// four entries carry field names, while the collected value is formatted here,
        			// e.g. 1234567.5 becomes "1,234,567.50".
        			LinkedHashMap<String, String> map = new LinkedHashMap <String, String> ();
        			map.put("No. Recaudo", ReclasificacionRecaudoDS.Fields.id_recaudo.toString());
        			map.put("Fecha Recaudo", ReclasificacionRecaudoDS.Fields.fecha_proc.toString());
        			map.put("Tipo Clasificación", ReclasificacionRecaudoDS.Fields.tipo_clasificacion.toString());
        			map.put("Tercero", ReclasificacionRecaudoDS.Fields.completo_tercero.toString());
        			NumberFormat nf = NumberFormat.getFormat ("#,##0.00");
        			// Double.parseDouble throws if valor_recaudo is missing or not numeric, so the
        			// parent's record must carry it.
        			double val = Double.parseDouble(getRecordItem().getAttribute(NovedadReclasificacionRecaudoDS.Fields.valor_recaudo.toString()));
        			map.put("Vlr. Recaudado", nf.format (val));
        			createHtmlHead(map, 1);
					
					// Filling the hidden filter makes eventoFiltrarTransaction below fetch just
					// this recaudo's rows. New novedades default to the record's classification as
					// the initial one and to its recaudo id.
					id_recaudo.setValue(getRecordItem().getAttribute(NovedadReclasificacionRecaudoDS.Fields.id_recaudo.toString()));
					this.editForm.getField(NovedadReclasificacionRecaudoDS.Fields.id_tipo_clasificacion_ini.toString()).setDefaultValue(getRecordItem().getAttribute(NovedadReclasificacionRecaudoDS.Fields.id_tipo_clasificacion.toString()));
					this.editForm.getField(NovedadReclasificacionRecaudoDS.Fields.id_recaudo.toString()).setDefaultValue(getRecordItem().getAttribute(NovedadReclasificacionRecaudoDS.Fields.id_recaudo.toString()));
					this.editForm.getField(NovedadReclasificacionRecaudoDS.Fields.id_recaudo.toString()).setVisible(false);
    				
				}
        	}
        	eventoFiltrarTransaction();
    	}
		// Runs with or without a parent: new rows default to the current process date and to the
		// logged-in user's id, parsed to Integer and kept hidden.
		editForm.getField(NovedadReclasificacionRecaudoDS.Fields.fecha_proc.toString()).setDefaultValue(FechaProceso.getInstance().getFechaProcesoDate());
		editForm.getField(NovedadReclasificacionRecaudoDS.Fields.id_usuario.toString()).setDefaultValue(Integer.valueOf(ServicesPropertiesHandler.getInstance().getUserId()));
		editForm.getField(NovedadReclasificacionRecaudoDS.Fields.id_usuario.toString()).setVisible(false);
		
    	
	}
    @Override
   	protected void eventoBoton1()
   	{
    	
    	if (getRecordItem()!=null){
    		this.editForm.getField(NovedadReclasificacionRecaudoDS.Fields.fecha_proc.toString()).setDefaultValue(FechaProceso.getInstance().getFechaProcesoDate());
    		// The initial classification is set to the record's current one and locked. The final
    		// list is filtered with id_tipo_clasificacion_dif set to that same value. These
    		// defaults must be set before super.eventoBoton1 opens the form.
    		this.editForm.getField(NovedadReclasificacionRecaudoDS.Fields.id_tipo_clasificacion_ini.toString()).setDefaultValue(getRecordItem().getAttribute(NovedadReclasificacionRecaudoDS.Fields.id_tipo_clasificacion.toString()));
    		this.editForm.getField(NovedadReclasificacionRecaudoDS.Fields.id_tipo_clasificacion_ini.toString()).setDisabled(true);
    		
    		this.editForm.getField(NovedadReclasificacionRecaudoDS.Fields.id_tipo_clasificacion_fin.toString()).setDisabled(false);
    		CcTipoClasificacion clasificacion_fin = ((CcTipoClasificacion)this.editForm.getField(NovedadReclasificacionRecaudoDS.Fields.id_tipo_clasificacion_fin.toString()));
    		clasificacion_fin.addAttributeFilter("id_tipo_clasificacion_dif", getRecordItem().getAttribute(NovedadReclasificacionRecaudoDS.Fields.id_tipo_clasificacion.toString()));
    	}
		super.eventoBoton1();
    	
   	}
    
    @Override
   	protected void eventoBoton2()
   	{
    	// Editing keeps the recaudo hidden and both classifications locked, so an edit cannot
    	// change which classification is moved.
    	if (getRecordItem()!=null){
    		this.editForm.getField(NovedadReclasificacionRecaudoDS.Fields.id_recaudo.toString()).setDefaultValue(getRecordItem().getAttribute(NovedadReclasificacionRecaudoDS.Fields.id_recaudo.toString()));
    		this.editForm.getField(NovedadReclasificacionRecaudoDS.Fields.id_recaudo.toString()).setVisible(false);
    		this.editForm.getField(NovedadReclasificacionRecaudoDS.Fields.id_tipo_clasificacion_ini.toString()).setDisabled(true);
    		this.editForm.getField(NovedadReclasificacionRecaudoDS.Fields.id_tipo_clasificacion_fin.toString()).setDisabled(true);
    	}
    		
	
		super.eventoBoton2();
    	
   	}
    
	@Override
	protected FormItem[] generarFilterItems() {
		id_recaudo= new CcTextItem(NovedadReclasificacionRecaudoDS.Fields.id_recaudo.toString(), "id_recaudo");
		id_recaudo.setVisible(false);
		FormItem [] array= {
			id_recaudo
		};
		return array;
	}
	@Override
	protected FormItem[] filterFechas() {
		return null;
	}
	@Override
	protected String defineServicioJasper() {
		return null;
	}
    @Override
    public void eventoVolverTransaction (){
		// The parent list is refreshed first, so saved changes already show when control returns
		// to it.
		getPadre().eventoFiltrarTransaction();
		super.eventoVolverTransaction();
    }
}
