package net.oblabex.regalias.client.util.tools;

import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.user.datepicker.client.CalendarUtil;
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

/**
 * Client-side date helpers built on GWT DateTimeFormat and CalendarUtil; dates are read and
 * written in the browser time zone.
 */
public class DateToolSH {
	
	private static String texto_validar="";
	
	/*
	 * FORMAT DE FECHAS
	 */
	public static String formatDate(Date fecha){
		
		if (fecha == null) {
			return "";
		}
		Date date = fecha;
		// Same yyyy-MM-dd result as formatDate(fecha, "yyyy-MM-dd").
		DateTimeFormat dateFormat = DateTimeFormat.getFormat("dd");
		String day = dateFormat.format(date);
		DateTimeFormat dateFormat4 = DateTimeFormat.getFormat("MM");
		String mes = dateFormat4.format(date);
		DateTimeFormat dateFormat2 = DateTimeFormat.getFormat("yyyy");
		String year = dateFormat2.format(date);
		String dateMedidasModulado = year + "-" + mes + "-" + day;	
	
		return dateMedidasModulado;
	}
	
	/*
	 * FORMAT DE FECHAS
	 */
	public static String formatDate(Date fecha,String format){
		if (fecha == null) {
			return "";
		}
		
		// A null date gives "", but a pattern that fails to format gives null.
		try{
			DateTimeFormat fmt = DateTimeFormat.getFormat(format);
			String dateHour = fmt.format(fecha);
			return dateHour;
		} catch (Exception e)
		{
			return null;
		}
	
	}
	
	/*
	 * FORMAT DE FECHAS Y HORAS
	 */
	public static String formatDateHour(Date fecha){
		
		if (fecha == null) {
			return "";
		}
		
		DateTimeFormat fmt = DateTimeFormat.getFormat("yyyy-MM-dd HH:mm:ss");
		String dateHour = fmt.format(fecha);	
	
		return dateHour;
	}
	
	/**
	 * CONVIERTE EL FORMATO DE UNA FECHA DE UN DYNAMICFORM(java.util.Date)	
	 * A FORMATO yyyy-MM-dd EN LOS CRITERIOS DEL FORMULARIO
	 * @param fConsulta
	 * @param dates
	 * @return
	 */
	public static Criteria mapDateToCriteria(DynamicForm fConsulta,FormItem [] dates){
        
		// Each listed item holding a Date replaces its criterion with yyyy-MM-dd text. Null items
		// and empty values keep what the form returned, and a non-Date value throws
		// ClassCastException.
		Criteria temp = fConsulta.getValuesAsCriteria();
		
		if (dates != null) {
			for (int i = 0; i < dates.length; i++) {
				if (dates[i] == null) continue;
				Date date = (Date) dates[i].getValue();
				if (date != null) {
					DateTimeFormat dateFormat = DateTimeFormat.getFormat("dd");
					String day = dateFormat.format(date);
					DateTimeFormat dateFormat4 = DateTimeFormat.getFormat("MM");
					String mes = dateFormat4.format(date);
					DateTimeFormat dateFormat2 = DateTimeFormat.getFormat("yyyy");
					String year = dateFormat2.format(date);
					String dateMedidasModulado = year + "-" + mes + "-" + day;	
					temp.setAttribute(dates[i].getName(),dateMedidasModulado);
				}
			}
		}
		return temp;
	}
	
	/**
	 * CONVIERTE EL FORMATO DE LAS FECHAS DE UN RECORD(java.util.Date) 
	 * A FORMATO yyyy-MM-dd (ATRIBUTOS CUYO NOMBRE CONTIENE "fecha")
	 * @param recordInfo
	 * @return
	 */
	public static Record mapDateToRecord(Record recordInfo){

		//CONVERSION FECHAS
		
		for(String s:recordInfo.getAttributes()){
			// The name match is case-sensitive on "fecha". A null date becomes "", and values that
			// cannot be read as dates are left as they are.
			if(s.contains("fecha")){
				try{
					Date date = recordInfo.getAttributeAsDate(s);
					recordInfo.setAttribute(s,formatDate(date));
				}catch(Exception ex){
				}
			}
		}
		
	return recordInfo;	
	}
	
	/**
	 * OBTIENE EL ANHO DE LA FECHA PASADA POR PARAMETRO
	 * @param date
	 * @return
	 */
	public static String getYear(Date date){
		
		// getYear and the getters below do not check for null.
		DateTimeFormat dateFormat2 = DateTimeFormat.getFormat("yyyy");
		String year = dateFormat2.format(date);
		
		return year;
	}
	
	/**
	 * OBTIENE EL MES DE LA FECHA PASADA POR PARAMETRO
	 * @param date
	 * @return
	 */
	public static String getMonth(Date date){
		
		DateTimeFormat dateFormat3 = DateTimeFormat.getFormat("MM");
		String mes = dateFormat3.format(date);
		
		return mes;
	}
	
	/**
	 * OBTIENE EL DIA DE LA FECHA PASADA POR PARAMETRO
	 * @param date
	 * @return
	 */
	public static String getDay(Date date){
		
		DateTimeFormat dateFormat = DateTimeFormat.getFormat("dd");
		String day = dateFormat.format(date);
		
		return day;
	}
	/**
	 * OBTIENE laq HORA DE LA FECHA PASADA POR PARAMETRO
	 * @param Date date
	 * @return
	 */
	public static String getHora(Date date){
		
		DateTimeFormat dateFormat = DateTimeFormat.getFormat("HH");
		String day = dateFormat.format(date);
		
		return day;
	}
	
	/**
	 * OBTIENE los minutos DE LA FECHA PASADA POR PARAMETRO
	 * @param Date date
	 * @return
	 */
	public static String getMinutos(Date date){
		
		DateTimeFormat dateFormat = DateTimeFormat.getFormat("mm");
		String day = dateFormat.format(date);
		
		return day;
	}
	
	/**
	 * OBTIENE laq segundos DE LA FECHA PASADA POR PARAMETRO
	 * @param Date date
	 * @return
	 */
	public static String getSegundos(Date date){
		
		DateTimeFormat dateFormat = DateTimeFormat.getFormat("ss");
		String day = dateFormat.format(date);
		
		return day;
	}
	
	
	/**
	 * FECHA COMPLETA PARA USARLA COMO CODIGO DE CONTROL EVENTUAL
	 * @param date
	 * @return
	 */
	
	public static String getcodigoTimeLog(Date date){
		
		// 14 digits in the order yyyyMMddHHmmss, each part zero-padded.
		String codigoTimeLog = getYear(date) + getMonth(date) + getDay(date) + getHora(date) + getMinutos(date) + getSegundos(date);
		
		return codigoTimeLog;
	}
	
	/**
	 * CONVIERTE UNA FECHA EN FORMATO yyyy-MM-dd A JAVA.UTIL.DATE
	 * @param formatSH
	 * @return
	 */
	public static Date invertFormat(String formatSH){
		
		DateTimeFormat dtf = DateTimeFormat.getFormat("yyyy-MM-dd");
		// Text not in yyyy-MM-dd makes DateTimeFormat.parse throw IllegalArgumentException.
		Date date = dtf.parse(formatSH);
		
		return date;
	}
	
	public static void validarRangoFechas(final CcDateItem fechaIni,final CcDateItem fechaFin){
		validarRangoFechas(fechaIni,fechaFin,texto_validar);
	}
	
	public static void validarRangoFechas(final CcDateItem fechaIni,final CcDateItem fechaFin,final String texto_validar){
		
		// Each call adds another handler pair, and the fields are not cleared. The start is reset
		// to the end date whatever the user answers in the dialog.
		fechaIni.addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
				
				if(fechaIni.getValueAsDate() != null && fechaFin.getValueAsDate() != null
						&& fechaIni.getValueAsDate().compareTo(fechaFin.getValueAsDate()) > 0){
					SC.confirm(fechaIni.getTitle(), "Fecha no puede ser mayor a "+ fechaFin.getValueAsStringOblaBex() + texto_validar,new BooleanCallback() {
						@Override
						public void execute(Boolean value) {
							fechaIni.setValue(fechaFin.getValueAsDate());
							fechaIni.focusInItem();		
						}
					});
				};	
			}
		});
		
		fechaFin.addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
				
				if(fechaFin.getValueAsDate() != null && fechaIni.getValueAsDate() != null
						&& fechaFin.getValueAsDate().compareTo(fechaIni.getValueAsDate()) < 0){
					SC.confirm(fechaFin.getTitle(), "Fecha no puede ser menor a "+ fechaIni.getValueAsStringOblaBex() + texto_validar,new BooleanCallback() {
						@Override
						public void execute(Boolean value) {
							fechaFin.setValue(fechaIni.getValueAsDate());
							fechaFin.focusInItem();					
						}
					});
				};	
			}
		});
	}
		
	/**
	 * Expects periodo from 1 to 12: (v, 12) gives (v+1, 1), (v, 5) gives (v, 6). Other values are
	 * not checked, so 13 gives 14.
	 */
	public static int[] getNextDate(int vigencia, int periodo){
		
		int[] nextDate = new int[2];
		int anhoSig=0;
		int mesSig=0;

		if(periodo==12){
			anhoSig=vigencia+1;
			mesSig=1;
		}else{
			anhoSig=vigencia;
			mesSig=periodo+1;			
		}
		
		nextDate[0]=anhoSig;
		nextDate[1]=mesSig;
		
		return nextDate;
	}
	
	/**
	 * Inverse of getNextDate: (v, 1) gives (v-1, 12).
	 */
	public static int[] getLastDate(int vigencia, int periodo){
		
		int[] nextDate = new int[2];
		int anhoSig=0;
		int mesSig=0;

		if(periodo==1){
			anhoSig=vigencia-1;
			mesSig=12;
		}else{
			anhoSig=vigencia;
			mesSig=periodo-1;			
		}
		
		nextDate[0]=anhoSig;
		nextDate[1]=mesSig;
		
		return nextDate;
	}
	
	/**
	 * Suma un anho a la fecha, considerando los anhos bisiestos
	 * @param Date ndate 
	 * @param boolean restarDia, indica si se debe restar o no un dia a fecha final
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static Date addYearToDate(Date ndate, boolean restarDia){

		long anhoNormal;
		long anhoBiciesto;

		if(!restarDia){
			// The long suffix makes the last product a long: 31,536,000 times 1000 is
			// 31,536,000,000 ms. restarDia subtracts one day, 86,400,000 ms.
			anhoNormal = 60*60*24*365*1000l;
			anhoBiciesto = 60*60*24*366*1000l;
		}else{
			anhoNormal = anhoNormal=(60*60*24*365*1000l) - (60*60*24*1000l);
			anhoBiciesto = anhoBiciesto = (60*60*24*366*1000l) - (60*60*24*1000l);
		}
		
		Date date;
		int year = ndate.getYear()+1900;
		int nYear = year+1;
		String month = (ndate.getMonth()+1)+"";
		String day = ndate.getDate()+"";
		if(day.length()==1)
			day = "0"+day;
		// Month and zero-padded day as one number, so it orders like month*100+day: January 5
		// gives 105, February 29 gives 229, March 1 gives 301.
		int iMonth = Integer.parseInt(month+""+day);
		
		// In a leap year, a date up to February 29 adds 366 days. In the year before a leap year,
		// a date from March 1 on crosses the next February 29 and also adds 366 days.
		if(((year % 4 == 0) && (year % 100 != 0)) || (year % 400 == 0)) {
			if(iMonth <= 229)
				date = new Date(ndate.getTime() + anhoBiciesto);
			else
				date = new Date(ndate.getTime() + anhoNormal);
		} else if(((nYear % 4 == 0) && (nYear % 100 != 0)) || (nYear % 400 == 0)) {
			if(iMonth > 228)
				date = new Date(ndate.getTime() + anhoBiciesto);
			else
				date = new Date(ndate.getTime() + anhoNormal);
		}else
			date = new Date(ndate.getTime() + anhoNormal);		
		
		return date;
	}
	
	/**
	 * FECHA AL ULTIMO DIA DEL MES
	 */
	@SuppressWarnings("deprecation")
	public static Date getLastOfMonth(Date date){
		// Changes the given Date and returns the same object; any day moves to the month's last
		// day, leap February included.
		CalendarUtil.setToFirstDayOfMonth(date);
		CalendarUtil.addMonthsToDate(date, 1);
		CalendarUtil.addDaysToDate(date, -1);
		 
		return  date;
	}
	
	/**
	 * METODO PARA SUMAR O RESTAR N MESES A LA FECHA
	 * @param date
	 * @param cant
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static Date addMonthsToDateSafe(Date date,int cant){
		 
		// Changes and returns the given Date.
		CalendarUtil.addMonthsToDate(date, cant);
		 		
		return date;
	}
	
	/**
	 * METODO PARA SUMA O RESTAR LA CANTIDAD DE DIAS A LA FECHA
	 * @param date
	 * @param cant
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static Date addDaysToDateSafe(Date date,int cant){
		 
		// Changes and returns the given Date.
		CalendarUtil.addDaysToDate(date, cant);
		
		return date;
	}
	
	
	/**
	 * Takes "HH:mm" strings and returns hours rounded to two decimals: "08:00" to "09:20" is 80
	 * minutes, 1.333, so 1.33. An end before the start gives a negative result. Seconds are
	 * ignored, and text without a colon or with non-numeric parts throws.
	 */
	public static double cantHorasTime(String hora_ini, String hora_fin) {
		
		String [] parts_ini = hora_ini.split(":");
		int hora_ini_part1 = Integer.parseInt(parts_ini[0]);
		int hora_ini_part2 = Integer.parseInt(parts_ini[1]);
		
		String [] parts_fin = hora_fin.split(":");	
		int hora_fin_part1 = Integer.parseInt(parts_fin[0]);
		int hora_fin_part2 = Integer.parseInt(parts_fin[1]);
		
		int minutos_ini = (hora_ini_part1*60) + hora_ini_part2;
		int minutos_fin = (hora_fin_part1*60) + hora_fin_part2;
		
		double dif_min = minutos_fin - minutos_ini;
		double result=dif_min/60.0;
		double redon = Math.round(result*100);
		double rest = redon/100;

		return rest;
	}
	
}
