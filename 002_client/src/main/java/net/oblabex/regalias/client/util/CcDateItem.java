package net.oblabex.regalias.client.util;

import com.google.gwt.i18n.client.DateTimeFormat;
import com.smartgwt.client.widgets.form.fields.DateItem;
import com.smartgwt.client.widgets.form.fields.events.BlurEvent;
import com.smartgwt.client.widgets.form.fields.events.BlurHandler;

import java.util.Date;

/**
 * Date field that can preset itself to the first day of the configured period. It can also carry
 * its value to later instances through AppPropertiesHolder.
 */
public class CcDateItem extends DateItem {

    private boolean rememberDate;

    /**
     * The constant names are the property keys. Only an item whose name matches one of them,
     * ignoring case, is remembered.
     */
    public static enum names {

        fecha_ini, fecha_fin
    };
    private boolean fecha_ini;

    public CcDateItem(String name, String title, boolean fecha_ini) {
        super(
                name, title);
        this.fecha_ini = fecha_ini;
        rememberDate = false;
        Date temp = new Date();
        // The current moment is the latest date the picker offers.
        this.setEndDate(new Date(temp.getTime()));
        inicializar();
    }

    public CcDateItem(String name, String title, boolean fecha_ini,
            boolean rememberDate) {
        super(
                name, title);
        this.fecha_ini = fecha_ini;
        this.rememberDate = rememberDate;
        Date temp = new Date();
        this.setEndDate(new Date(temp.getTime()));
        inicializar();
    }

    private void inicializar() {
        // Presets day 1 of the configured year and month, for example 2020 and 3 give "2020-3-01".
        // A NumberFormatException leaves the value unchanged.
        if (fecha_ini) {
            Date date = (Date) this.getValue();
            //para que nuestro campo fecha muestre un formato establecido
            //necesitaremos crear un objeto DateTimeFormat
            try {
                int year = ServicesPropertiesHandler.getInstance().getVigencia();
                int month = ServicesPropertiesHandler.getInstance().getPeriodo();
                //una vez creado, indicamos el formato que necesitemos que tenga
                //en este caso el patron es yyyy-MM-dd
                DateTimeFormat allFormat = DateTimeFormat.getFormat("yyyy-MM-dd");
                date = allFormat.parse(year + "-" + month + "-01");
                this.setValue(date);
            } catch (java.lang.NumberFormatException nfe) {
            }
        }
        // This runs after the preset, so a remembered date replaces it.
        if (rememberDate) {
            for (names s : names.values()) {
                if (this.getName().equalsIgnoreCase(s.toString())
                        && AppPropertiesHolder.getInstance().getProperty(s.toString()) != null) {
                    // Stored values are epoch milliseconds written by the blur handler below.
                    Date date = new Date(Long.valueOf(AppPropertiesHolder.getInstance().getProperty(s.toString())));
                    this.setValue(date);
                    break;
                }
            }
        }
        BlurHandler blurHandler = new BlurHandler() {
            @Override
            public void onBlur(BlurEvent event) {
                if (rememberDate) {
                    for (names s : names.values()) {
                        // An empty field is not stored, so the last saved date stays.
                        if (getName().equalsIgnoreCase(s.toString()) && getValue() != null) {
                            AppPropertiesHolder.getInstance().putProperty(s.toString(),
                                    String.valueOf(((Date) getValue()).getTime()));
                            break;
                        }
                    }
                }
            }
        };
        this.addBlurHandler(blurHandler);
    }

    public void updateFirstDay(int year, int month) {
        try {
            //para que nuestro campo fecha muestre un formato establecido
            //necesitaremos crear un objeto DateTimeFormat
            //una vez creado, indicamos el formato que necesitemos que tenga
            //en este caso el patron es yyyy-MM-dd
            DateTimeFormat allFormat = DateTimeFormat.getFormat("yyyy-MM-dd");
            Date date = allFormat.parse(year + "-" + month + "-01");
            this.setValue(date);


        } catch (java.lang.NumberFormatException nfe) {
            nfe.printStackTrace();
        }
    }

    public void updateLastDay(int year, int month) {
        try {

            Date date;
            //para que nuestro campo fecha muestre un formato establecido
            //necesitaremos crear un objeto DateTimeFormat
            //una vez creado, indicamos el formato que necesitemos que tenga
            //en este caso el patron es yyyy-MM-dd
            month--;
            int day = getDaysInMonth(year, month);
            DateTimeFormat allFormat = DateTimeFormat.getFormat("yyyy-MM-dd");
            if (day > 9) {
                date = allFormat.parse(year + "-" + ++month + "-" + day);
            } else {
                date = allFormat.parse(year + "-" + ++month + "-" + "0" + day);
            }
            this.setValue(date);


        } catch (java.lang.NumberFormatException nfe) {
            nfe.printStackTrace();
        }
    }

    public static int getDaysInMonth(Date date) {
        // getYear counts from 1900 and getMonth is already 0-based.
        return getDaysInMonth(date.getYear() + 1900, date.getMonth());
    }

    // month is zero-based (0 = January)
    public static int getDaysInMonth(int year, int month) {
        switch (month) {
            case 1:
                // Gregorian leap rule: 2024 and 2000 give 29, 1900 gives 28.
                return ((year % 4 == 0) && !(year % 100 == 0))
                        || (year % 400 == 0) ? 29 : 28;
            // April, June, September and November, counted from 0.
            case 3:
            case 5:
            case 8:
            case 10:
                return 30;
            // Any other value, including one outside 0 to 11, gives 31.
            default:
                return 31;
        }
    }

    public String getValueAsStringOblaBex() {
        Date date = (Date) this.getValue();

        //para que nuestro campo fecha muestre un formato establecido
        //necesitaremos crear un objeto DateTimeFormat

        DateTimeFormat dayFormat = DateTimeFormat.getFormat("dd");
        String day = dayFormat.format(date);
        DateTimeFormat monthFormat = DateTimeFormat.getFormat("MM");
        String mes = monthFormat.format(date);
        DateTimeFormat yearFormat = DateTimeFormat.getFormat("yyyy");
        String year = yearFormat.format(date);
        return year + "-" + mes + "-" + day;

    }

    private CcDateItem() {
    }
}
