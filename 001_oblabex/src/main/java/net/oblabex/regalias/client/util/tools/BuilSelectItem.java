package net.oblabex.regalias.client.util.tools;

import com.smartgwt.client.types.MultipleAppearance;
import com.smartgwt.client.widgets.form.fields.SelectItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

/**
 * Static helpers that build SmartGWT SelectItem controls from string arrays.
 */
public class BuilSelectItem {
	
	/**
	 * BUILD SELECT PARA VIGENCIA DESDE EL ANHO PASO POR ARGUMENTO HASTA EL ACTUAL
	 * @param name nombre del control
	 * @param title titulo del control
	 * @param vigenciaIni ano desde
	 * @return
	 */
	public static SelectItem buildVigencia(String name,String title,int vigenciaIni) {
		
		Date actual = new Date();
		
		Collection<String> anyos = new ArrayList<String>();
		// The empty first option lets the user leave the year unselected.
		anyos.add("");
		
		int i=vigenciaIni;
		// The year comes from the client clock. With vigenciaIni one below the current year the
		// options are "", that year and the current year. If vigenciaIni is later than the current
		// year, only "" is listed and the default is vigenciaIni - 1.
		for(; i<=Integer.valueOf(DateToolSH.getYear(actual)); i++){
			anyos.add(String.valueOf(i));
		}

		String[] ss = anyos.toArray(new String[0]);

		//el ultimo anho agregado (el actual) queda como valor por defecto
		return BuilSelectItem.buildSelectItem(name,title,ss, String.valueOf(i-1));
	}
	
	/**
	 * CREA UN SELECT
	 * @param name - nombre del control
	 * @param title titulo del control
	 * @param values lista de valores
	 * @param defaultValue valor por defecto
	 */
	public static SelectItem buildSelectItem (String name,String title,String [] values,String defaultValue){
		
		SelectItem uniqueSelect = new SelectItem();
		uniqueSelect.setName(name);
		uniqueSelect.setTitle(title);
		
		// A null default sets no default value.
		if(defaultValue!=null)
			uniqueSelect.setDefaultValue(defaultValue);
		
		Collection<String> valores = new ArrayList<String>();
		// values must not be null here, unlike the multiple variant, which skips the value map on
		// null.
		for(String s:values) {
			valores.add(s);
		}
		uniqueSelect.setValueMap(valores.toArray(new String[0]));
		
		return uniqueSelect;
	}
	
	/**
	 * CREA UN SELECT TIPO LISTA DE SELECCION MULTIPLE
	 * @param name - nombre del control
	 * @param title titulo del control
	 * @param values lista de valores
	 * @param defaultValue valor por defecto
	 */
	public static SelectItem buildSelectItemMultiplePickList (String name,String title,String [] values, String defaultValue){
		
		SelectItem multipleSelect = new SelectItem();
		multipleSelect.setName(name);
		multipleSelect.setTitle(title);
		
		multipleSelect.setMultiple(true);
        multipleSelect.setMultipleAppearance(MultipleAppearance.PICKLIST);
        
        if(defaultValue!=null)
			multipleSelect.setDefaultValue(defaultValue);
		
        if(values!=null) {
			Collection<String> anyos = new ArrayList<String>();
			for(String s:values) {
				anyos.add(s);
			}
			multipleSelect.setValueMap(anyos.toArray(new String[0]));
        }
		
		return multipleSelect;
	}
	
}
