/*
 * A date field whose latest selectable date is the moment it is built. It can start on the first
 * day of the configured period and can remember its value across instances. On construction the
 * start-of-period value is set first, and a remembered value, when present, then overrides it. On
 * blur the current value is saved under the item's name. Helpers set the value to the first or
 * last day of a month and format it as yyyy-MM-dd.
 */
package net.oblabex.regalias.client.util;

import com.google.gwt.i18n.client.DateTimeFormat;
import com.smartgwt.client.widgets.form.fields.DateItem;
import com.smartgwt.client.widgets.form.fields.events.BlurEvent;
import com.smartgwt.client.widgets.form.fields.events.BlurHandler;

import java.util.Date;

public class CcDateItem extends DateItem {

    /**
     * Only item names matching these constants, compared case-insensitively, are remembered, and
     * the constant's text is the stored key.
     */
    public enum names{
        fecha_ini,fecha_fin
    }

    private boolean rememberDate;
    private boolean fecha_ini;


    public CcDateItem(String name,String title,boolean fecha_ini){
        super(name, title);
        this.fecha_ini = fecha_ini;
        this.rememberDate = false;
        Date temp = new Date();
        // endDate is the last date the picker offers.
        setEndDate(new Date(temp.getTime()));
        inicializar();
    }

    public CcDateItem(String name,String title,boolean fecha_ini,boolean rememberDate){
        super(name, title);
        this.fecha_ini = fecha_ini;
        this.rememberDate = rememberDate;
        Date temp = new Date();
        setEndDate(new Date(temp.getTime()));
        inicializar();
    }



    private void inicializar(){

        if(fecha_ini){
            Date date = (Date) getValue();
            try {
        	int year = ServicesPropertiesHandler.getInstance().getVigencia();
        	int month = ServicesPropertiesHandler.getInstance().getPeriodo();
        	DateTimeFormat allFormat = DateTimeFormat.getFormat("yyyy-MM-dd");
        	// Example: year 2021 and period 3 give the text "2021-3-01".
        	date = allFormat.parse(year + "-" + month + "-01");
        	setValue(date);
            } catch (NumberFormatException e) { }
        }

        if(rememberDate){
            for(names s:names.values()){
                if((this.getName().equalsIgnoreCase(s.toString()))
                        && (AppPropertiesHolder.getInstance().getProperty(s.toString())!=null)){
                    // The stored text is milliseconds since the epoch, as written by the blur
                    // handler.
                    Date date = new Date(Long.valueOf(AppPropertiesHolder.getInstance()
                            .getProperty(s.toString())));
                    setValue(date);
                    break;
                }
            }
        }

        addBlurHandler(new BlurHandler(){

            @Override
            public void onBlur(BlurEvent event) {
                if(rememberDate){
                    for(names s:names.values()){
                        if(CcDateItem.this.getName().equalsIgnoreCase(s.toString())){
                            // Saves the value as millisecond text so that a later item with the
                            // same name can restore it.
                            AppPropertiesHolder.getInstance().putProperty(s.toString(),
                                    String.valueOf(((Date)CcDateItem.this.getValue()).getTime()));
                            return;
                        }
                    }
                }
            }
        });
    }

    public void updateFirstDay(int year, int month){
        try {
    	    DateTimeFormat allFormat = DateTimeFormat.getFormat("yyyy-MM-dd");
    	    Date date = allFormat.parse(year + "-" + month + "-01");
    	    this.setValue(date);
        } catch (NumberFormatException e) {
    	    e.printStackTrace();
        }
    }

    public void updateLastDay(int year, int month){
	try {
	    // getDaysInMonth counts months from 0, so the month is lowered for that call and raised
	    // back for the text. Example: 2024 and 2 give day 29 and "2024-2-29".
	    month--;
	    int day = getDaysInMonth(year, month);
	    
    	    DateTimeFormat allFormat = DateTimeFormat.getFormat("yyyy-MM-dd");
    	    Date date;
            if(day > 9){
        	date = allFormat.parse(year + "-" + ++month + "-" + day);
            } else {
        	date = allFormat.parse(year + "-" + ++month + "-0" + day);
            }
    	    this.setValue(date);
	} catch (NumberFormatException e) {
    	    e.printStackTrace();
	}
    }
    
    public static int getDaysInMonth(Date date){
	// getYear counts from 1900 and getMonth counts from 0, which matches the other overload.
	return getDaysInMonth(date.getYear() + 1900, date.getMonth());
    }
    
    // month empieza en 0 (enero)
    public static int getDaysInMonth(int year, int month){
	switch (month) {
	    case 3:
	    case 5:
	    case 8:
	    case 10:
		return 30;
	    case 1:
		// A leap year is divisible by 4 but not by 100, or divisible by 400: 2000 gives 29 and
		// 1900 gives 28.
		return ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) 
			    ? 29 
			    : 28;
	}
	// Any other month number, including values outside 0 to 11, gives 31.
	return 31;
    }

    public String getValueAsStringOblaBex() {
        Date date = (Date) getValue();
        
        DateTimeFormat dayFormat = DateTimeFormat.getFormat("dd");
        String day = dayFormat.format(date);

        DateTimeFormat monthFormat = DateTimeFormat.getFormat("MM");
        String mes = monthFormat.format(date);
        
        DateTimeFormat yearFormat = DateTimeFormat.getFormat("yyyy");
        String year = yearFormat.format(date);
        
        // Each part is zero-padded; for example, 5 March 2024 gives "2024-03-05".
        return year + "-" + mes + "-" + day;
    }

    private CcDateItem() {

    }
}
