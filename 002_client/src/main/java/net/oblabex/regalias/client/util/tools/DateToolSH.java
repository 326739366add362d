/*
 * Client-side date helpers built on GWT DateTimeFormat. They format dates as "yyyy-MM-dd" or
 * "yyyy-MM-dd HH:mm:ss", rewrite date values in query criteria and records into that text, and
 * parse it back. They also keep two date items in order, step a year/month period and add one year
 * to a date. All methods are static and share no state.
 */
package net.oblabex.regalias.client.util.tools;

import com.google.gwt.i18n.client.DateTimeFormat;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.util.BooleanCallback;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;

import java.util.Date;

import net.oblabex.regalias.client.util.CcDateItem;

public class DateToolSH {

	/**
	 * Joins separate year, month and day patterns, e.g. 5 March 2024 gives "2024-03-05"; null
	 * gives an empty string.
	 */
	public static String formatDate(Date fecha){
		if (fecha == null){
			return "";
		}
		Date date = (Date) fecha;
        DateTimeFormat dayFormat = DateTimeFormat.getFormat("dd");
        String day = dayFormat.format(date);
        
        DateTimeFormat monthFormat = DateTimeFormat.getFormat("MM");
        String mes = monthFormat.format(date);
        
        DateTimeFormat yearFormat = DateTimeFormat.getFormat("yyyy");
        String year = yearFormat.format(date);
        
		return year+"-"+mes+"-"+day;
	}
	
	public static String formatDateHour(Date fecha){
		if (fecha == null){
			return "";
		}	
		DateTimeFormat fmt = DateTimeFormat.getFormat("yyyy-MM-dd HH:mm:ss");
		String dateHour = fmt.format(fecha);
		return dateHour;
	}
	
	/**
	 * Starts from all form values as criteria and overwrites, under each listed item's name, its
	 * Date value with "yyyy-MM-dd" text. Null items and null values are skipped, leaving the
	 * form's own value; a non-Date value fails the cast.
	 */
	public static Criteria mapDateToCriteria(DynamicForm fConsulta, FormItem[] dates){
		Criteria temp = fConsulta.getValuesAsCriteria();
		if (dates != null){
			
			for (int i=0;i<dates.length;i++){
				if (dates[i] != null){
					Date date = (Date) dates[i].getValue();
					if (date != null){
				        DateTimeFormat dayFormat = DateTimeFormat.getFormat("dd");
				        String day = dayFormat.format(date);
				        
				        DateTimeFormat monthFormat = DateTimeFormat.getFormat("MM");
				        String mes = monthFormat.format(date);			        
				        
				        DateTimeFormat yearFormat = DateTimeFormat.getFormat("yyyy");
				        String year = yearFormat.format(date);		
				        temp.setAttribute(dates[i].getName(), year+"-"+mes+"-"+day);
					}
				}
			}
		}
		return temp;
	}
	
	public static Record mapDateToRecord(Record recordInfo){
		
		// Each attribute whose name contains "fecha" (case-sensitive) is rewritten in place as
		// "yyyy-MM-dd". If reading it as a date throws, the exception is swallowed and the value
		// stays unchanged; the same record is returned.
		for (String s : recordInfo.getAttributes()){
			if (s.contains("fecha")){
				try {
					Date date = recordInfo.getAttributeAsDate(s);
					recordInfo.setAttribute(s, formatDate(date));
				} catch (Exception e) {
					
				}
			}
		}
		return recordInfo;
	}
	
	public static String getYear(Date date){
		DateTimeFormat yearFormat = DateTimeFormat.getFormat("yyyy");
		return yearFormat.format(date);  
	}	
	
	public static String getMonth(Date date){
		DateTimeFormat monthFormat = DateTimeFormat.getFormat("MM");
		return monthFormat.format(date);
	}
	
	public static String getDay(Date date){
		DateTimeFormat dayFormat = DateTimeFormat.getFormat("dd");
		return dayFormat.format(date);
	}
	
	/**
	 * Reverses formatDate; text that does not fit the pattern makes GWT's parse throw
	 * IllegalArgumentException.
	 */
	public static Date invertFormat(String formatSH){

		  DateTimeFormat dtf = DateTimeFormat.getFormat("yyyy-MM-dd");
		  Date date =  dtf.parse(formatSH);

		  return date;
	}
	
	
	public static void validarRangoFechas(final CcDateItem fechaIni, final CcDateItem fechaFin){
		
		// Each handler compares only when both items hold dates. After the confirm dialog, the
		// changed item is reset to the other item's date whatever the answer, then refocused.
		fechaIni.addChangedHandler(new ChangedHandler() {
			public void onChanged(ChangedEvent event) {
				if (fechaIni.getValueAsDate() != null && fechaFin.getValueAsDate() != null && fechaIni.getValueAsDate().compareTo(fechaFin.getValueAsDate()) > 0){
					SC.confirm(fechaIni.getTitle(), "Fecha no puede ser mayor a "+fechaFin.getValueAsStringOblaBex(), new BooleanCallback() {															
						public void execute(Boolean value) {
							fechaIni.setValue(fechaFin.getValueAsDate());
							fechaIni.focusInItem();															
						}
					});				
				}
			}
		});
		
		fechaFin.addChangedHandler(new ChangedHandler() {
			public void onChanged(ChangedEvent event) {
				if (fechaFin.getValueAsDate() != null && fechaIni.getValueAsDate() != null && fechaFin.getValueAsDate().compareTo(fechaIni.getValueAsDate()) < 0){
					SC.confirm(fechaFin.getTitle(), "Fecha no puede ser menor a "+fechaIni.getValueAsStringOblaBex(), new BooleanCallback() {															
						public void execute(Boolean value) {
							fechaFin.setValue(fechaIni.getValueAsDate());
							fechaFin.focusInItem();															
						}
					});				
				}
				
			}
		});
	}
	
	/**
     * Retorna siguiente periodo
     * @param vigencia
     * @param periodo
     * @return
     */
    public static int[] getNextDate(int vigencia, int periodo){
        // December rolls over: (2023, 12) gives [2024, 1], while (2023, 5) gives [2023, 6]. Index
        // 0 holds the year and index 1 the month.
        int[] nextDate = new int[2];
        int anhoSig = 0;
        int mesSig = 0;

        if (periodo == 12) {
            anhoSig = vigencia + 1;
            mesSig = 1;
        }
        else{
            anhoSig = vigencia;
            mesSig = (periodo + 1);
        }
        nextDate[0]=anhoSig;
        nextDate[1]=mesSig;
        return nextDate;
    }
	
    /**
     * Agrega un año a una fecha.
     * @param ndate: Fecha actual.
     * @param restarDia: Indica si se debe reducir 1 día del valor absoluto calculado.
     * @return Una nueva fecha es el año + 1 de la fecha ingresada por parametro.
     */
    public static Date addYearToDate(Date ndate, boolean restarDia) {
        // El valor en milisegundos de 1 año, teniendo en cuenta el bisiesto está dado por 31 622 400 000
        // El valor en milisegundos de 1 año, teniendo en cuenta que no es bisiesto está dado por 31 536 000 000
        final long anhoBiciesto = 31622400000L;
        final long anhoNormal   = 31536000000L;
        // Los valores modificados
        long milisegundosBi  = 0L;
        long milisegundosNor = 0L;

        // getYear counts from 1900, so 2023 comes back as 123.
        int year = ndate.getYear() + 1900;
        // El año de la próxima fecha
        int nYear = year + 1;

        String month = ((ndate.getMonth() + 1) + "");
        String day  = (ndate.getDate() + "");

        if(day.length() == 1) {
            day = "0" + day;
        }

        // Month and zero-padded day join into month*100+day, e.g. 29 February gives 229, 1 March
        // gives 301 and 5 October gives 1005. Comparing this against 228 or 229 splits dates
        // before and after the end of February.
        int iMonth  = Integer.parseInt(month + "" + day);

        if(!restarDia) {
            milisegundosBi  = anhoBiciesto;
            milisegundosNor = anhoNormal;
        } else {
            // With restarDia both spans drop by one day: 365 days instead of 366, and 364 instead
            // of 365.
            milisegundosBi  = 31536000000L;
            milisegundosNor = 31449600000L;
        }
        Date date;
        
        // The 366-day span is used when a 29 February lies ahead within the year. That holds when
        // the start year is leap and the date is on or before 29 February, or when the next year
        // is leap and the date is after 28 February. For 1 March 2023, 2024 is leap and 301 > 228,
        // so 366 days are added, giving 1 March 2024.
        if(((year % 4 == 0) && (year % 100 != 0)) || (year % 400 == 0)) {
            if(iMonth <= 229) {
                date = new Date(ndate.getTime() + milisegundosBi);
            } else {
                date = new Date(ndate.getTime() + milisegundosNor);
            }
        } else {
            if(((nYear % 4 == 0) && (nYear % 100 != 0) ) || (nYear % 400 == 0)) {
                if(iMonth > 228) {
                    date = new Date(ndate.getTime() + milisegundosBi);
                } else {
                    date = new Date(ndate.getTime() + milisegundosNor);
                }
            } else {
                date = new Date(ndate.getTime() + milisegundosNor);
            }
        }
        return date;
    }
}
