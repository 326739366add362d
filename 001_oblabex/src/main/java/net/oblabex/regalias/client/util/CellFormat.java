package net.oblabex.regalias.client.util;

import com.google.gwt.i18n.client.NumberFormat;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.FormItemValueFormatter;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.CellFormatter;
import com.smartgwt.client.widgets.grid.ListGridRecord;
import com.smartgwt.client.widgets.viewer.DetailFormatter;
import com.smartgwt.client.widgets.viewer.DetailViewerField;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

/**
 * Returned formatters read this instance's formats, token and tag fields each time they run. A
 * later build call, setToken or setPersonalTag on the same instance therefore changes formatters
 * built earlier, so use one instance per formatter.
 */
public class CellFormat {

	
	
	private String tokenField=null;
	private String tokenValue=null;
	private boolean tokenActive=false;
	private String tag="";
	private String endTag="";
	private String valueCell="";
	private String personalTag="";
	private String endPersonalTag="";
	private double val=0;
	private boolean secondFormat=false;
	
	public enum Format{MONEY, PERCENT, TOKEN_STRONG, TOKEN_PERSONAL};
	Collection<Format> formats;
	
	/**
	 * Objeto para dar formato a los ValuesItems y CellFormatter
	 */
	public CellFormat(){	}

	/**
	 * Devuelve un Objeto CellFormatter para ser asociado al CellFormater de un ListFieldItem 
	 * @param format Tipo o tipos de formato.
	 * @return CellFormatter
	 */
	public CellFormatter buildCellFormatter(final Format ... format){
		
		// Formats run in the order given. A null array leaves the value as its toString text.
		if (format!=null){
			this.formats=new ArrayList<Format>(Arrays.asList(format));
		}else{
			this.formats=null;
		}
		
		CellFormatter formatter= new CellFormatter( ){
		    public String format(Object value, ListGridRecord record, int rowNum, int colNum) {
		    	String recordTokenField=null;
		    	
		    	if (tokenField!=null){
					recordTokenField=record.getAttribute(tokenField);
				}
		    	
		    	if (recordTokenField==null){
		    		recordTokenField="";
		    	}
		    	
		    	// Null values stay null and get no tags.
		    	if (value==null){
		    		return null;
		    	}else{
		    		// Reset on every call because tag state lives in fields shared across calls.
		    		tag="";
		    		endTag="";
		    		valueCell=value.toString();
		    		// Se ejecuta los formatos indicados en formats
		    		if(formats!=null){
		    			for(Format f : formats ){
		    				if (f.equals(Format.MONEY)){
		    					moneyFormat();
		    				}else if (f.equals(Format.PERCENT)){
		    					percentFormat();
		    				}else if (f.equals(Format.TOKEN_STRONG)){
		    					// With tokenActive, only records whose tokenField attribute equals
		    					// tokenValue are tagged, and a missing attribute is compared as
		    					// "". A null tokenValue never matches.
		    					if (tokenActive==true){
		    						if(recordTokenField.equals(tokenValue)){
		    							strongTag();
		    						}
		    					}else{
		    						strongTag();
		    					}
		    				}else if (f.equals(Format.TOKEN_PERSONAL)){
		    					if (tokenActive==true){
		    						if(recordTokenField.equals(tokenValue)){
		    							personalTag();
		    						}
		    					}else{
		    						personalTag();
		    					}
		    				}
		    			}
		    		}
		    		// Each tag wraps the earlier ones. TOKEN_STRONG then TOKEN_PERSONAL with <em>
		    		// gives <em><strong>v</strong></em>.
		    		return tag + valueCell + endTag;
			    }
		    }
		};
		return formatter;
		}
	
	/**
	 * Devuelve un Objeto ItemFormatter para ser asignado al EditorValueFormatter de un ValueItem o subclases de ValueItem
	 * @param format Tipo de formato. Ej; MONEY, PERCENT, TOKEN_STRONG y TOKEN_PERSONAL 
	 * @return ItemFormatter
	 */
	public FormItemValueFormatter buildItemFormatter(final Format ... format){
		
		if (format!=null){
			this.formats=new ArrayList<Format>(Arrays.asList(format));
		}else{
			this.formats=null;
		}
		
		FormItemValueFormatter formatter= new FormItemValueFormatter(){
			@Override
			public String formatValue(Object value, Record record,
					DynamicForm form, FormItem item) {
				
				String recordTokenField=null;
				
				if (tokenField!=null){
					recordTokenField=record.getAttribute(tokenField);
				}
				
				if (recordTokenField==null){
		    		recordTokenField="";
		    	}
				
				if (value==null){
		    		return null;
		    	}else{
		    		tag="";
		    		endTag="";
		    		valueCell=value.toString();
		    		// Se ejecuta los formatos indicados en formats
		    		if(formats!=null){
		    			for(Format f : formats ){
		    				if (f.equals(Format.MONEY)){
			    				// When only the fallback parse succeeded, the value was already
			    				// formatted text, and the parsed number is written back into the
			    				// item. Exceptions from that write are ignored.
			    				if (moneyFormat()){
			    					try{
			    						if (secondFormat){
			    							item.setValue(val);	
			    						}
			    						
			    					}catch (Exception e){
			    						
			    					}
			    				}
		    				}else if (f.equals(Format.PERCENT)){
		    					percentFormat();
		    				}else if (f.equals(Format.TOKEN_STRONG)){
		    					if (tokenActive==true){
		    						if(recordTokenField.equals(tokenValue)){
		    							strongTag();
		    						}
		    					}else{
		    						strongTag();
		    					}
		    				}else if (f.equals(Format.TOKEN_PERSONAL)){
		    					if (tokenActive==true){
		    						if(recordTokenField.equals(tokenValue)){
		    							personalTag();
		    						}
		    					}else{
		    						personalTag();
		    					}
		    				}
		    			}
		    		}
		    				    			
		    		return tag + valueCell + endTag;
			    }
			}
		};
		return formatter;
	}
	
	/**
	 * Devuelve un Objeto DetailFormater para ser asignado al DetailFormater de un DetailViewer
	 * @param format Tipo de formato. Ej; MONEY, PERCENT, TOKEN_STRONG y TOKEN_PERSONAL 
	 * @return DetailFormatter
	 */	
	public DetailFormatter buildViewerFormatter(final Format ... format){
		if (format!=null){
			this.formats=new ArrayList<Format>(Arrays.asList(format));
		}else{
			this.formats=null;
		}
		
		DetailFormatter formatter= new DetailFormatter(){
			public String format(Object value, Record record, DetailViewerField field){
				String recordTokenField=null;
				
				if (tokenField!=null){
					recordTokenField=record.getAttribute(tokenField);
				}
				
				if (recordTokenField==null){
		    		recordTokenField="";
		    	}
				
				if (value==null){
		    		return null;
		    	}else{
		    		tag="";
		    		endTag="";
		    		valueCell=value.toString();
		    		// Se ejecuta los formatos indicados en formats
		    		if(formats!=null){
		    			for(Format f : formats ){
		    				if (f.equals(Format.MONEY)){
			    				moneyFormat();
		    				}else if (f.equals(Format.PERCENT)){
		    					percentFormat();
		    				}else if (f.equals(Format.TOKEN_STRONG)){
		    					if (tokenActive==true){
		    						if(recordTokenField.equals(tokenValue)){
		    							strongTag();
		    						}
		    					}else{
		    						strongTag();
		    					}
		    				}else if (f.equals(Format.TOKEN_PERSONAL)){
		    					if (tokenActive==true){
		    						if(recordTokenField.equals(tokenValue)){
		    							personalTag();
		    						}
		    					}else{
		    						personalTag();
		    					}
		    				}
		    			}
		    		}
		    				    			
		    		return tag + valueCell + endTag;
			    }
			}
		};
		return formatter;
	}
	
	/**
	 * Wraps outside any tag already applied. With no personal tag set, both parts add nothing.
	 */
	private void personalTag(){
	tag=personalTag + tag;
	endTag =  endTag + endPersonalTag ;
	}
		
	
	
	private void strongTag(){
		tag="<strong>" + tag;
		endTag =  endTag + "</strong>";
	}
	
	
	/**
	 * Tries a plain double first. Negatives are shown in parentheses, e.g. -1234.5 gives
	 * (1,234.50) under an English locale. On success val holds the number and secondFormat tells
	 * which parse worked.
	 */
	private boolean moneyFormat(){
		NumberFormat nf = NumberFormat.getFormat("#,##0.00");
		String num = valueCell;
		secondFormat=false;
		
		try{
			val=Double.parseDouble(valueCell);
			if (val<0){
				double val2=0;
				val2=val*(-1);
				valueCell="(" + nf.format(val2) + ")";
			}else{
				valueCell=nf.format(val);
			}
			return true;
		}catch(Exception e){
			// Retry reading the value as an already formatted amount
			num = num.replace(".", "");
			num = num.replace(",", ".");
			num = num.replace("(", "-");
			num = num.replace(")", "");
			try{
				val=Double.parseDouble(num);
				if (val<0){
					double val2=0;
					val2=val*(-1);
					valueCell="(" + nf.format(val2) + ")";
				}else{
					valueCell=nf.format(val);
				}
				secondFormat=true;
				return true;
			}catch(Exception e2){
				System.out.println("Falla Cambio de Formato a MONEY en CellFormat");
				return false;
			}
		}
		
	}
	
	/**
	 * The percent format scales by 100, so 0.25 gives 25%. On failure valueCell stays unchanged.
	 */
	private boolean percentFormat(){
		try{
			double num=Double.parseDouble(valueCell);
			NumberFormat nf=NumberFormat.getPercentFormat();
			valueCell=nf.format(num);
			return true;
		}
		catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}
	
	
	/**
	 * Settea el Compo en el que se evaluara para dar	formato especifico.
	 * @param tokenField Nombre del Campo en el que se evaluara el token
	 * @param tokenValue Valor con el que se evaluara el token
	 * @param tokenActive Activo = Se ejecuta el formato solo a un registro de forma puntual. No Active = Se ejecuta el Formato a todos los registros 
	 * @return si se configuro correctamente.
	 */
	public boolean setToken(String tokenField, String tokenValue, boolean tokenActive){
		// A null field is rejected and leaves the previous token settings untouched.
		if (tokenField==null){
			return false;
		}else{
			setTokenField(tokenField);
			setTokenValue(tokenValue);
			setTokenActive(tokenActive);
			return true;
		}
	}
	
	public String getTokenValue() {
		return tokenValue;
	}


	private void setTokenValue(String tokenValue) {
		this.tokenValue = tokenValue;
	}


	public String getTokenField() {
		return tokenField;
	}


	private void setTokenField(String tokenField) {
		this.tokenField = tokenField;
	}

	public boolean isTokenActive() {
		return tokenActive;
	}

	public void setTokenActive(boolean tokenActive) {
		// Ignored until a token field has been set.
		if (tokenField!=null){
			this.tokenActive = tokenActive;
		}
		
	}
	
	/**
	 * Define el Tag personalizado que se colocara al Token. Ejemplo: &lt;center>,&lt;/center>
	 * @param pTag tag de inicio. Ejemplo: &lt;center>,&lt;em>, &lt;tt>,etc
	 * @param endpTag tag de cierre. Ejemplo: &lt;/center>, &lt;/em>, &lt;/tt>,etc
	 * @return si se configuro correctamente.
	 */
	public boolean setPersonalTag(String pTag, String endpTag){
		// Both tags are required; if either is null, neither changes.
		if (pTag==null || endpTag==null){
			return false;
		}else{
			personalTag=pTag;
			endPersonalTag=endpTag;
			return true;
		}
	}
	
	/**
	 * Convierte los numeros a formato MONEY
	 * @param num Numero a formatear
	 * @return Numero formateado a MONEY
	 */
	public String parseToString(double num){
		// Returns the literal "Error" when the value cannot be parsed.
		valueCell=String.valueOf(num);
		if (moneyFormat()){
			return valueCell;
		}else{
			return "Error";
		}
	}
	
	
	/**
	 * Convierte los numeros a formato MONEY
	 * @param num Numero a formatear
	 * @return Numero formateado a MONEY
	 */
	public String parseToString(String num){
		valueCell=num;
		
		if (moneyFormat()){
			return valueCell;
		}else{
			return "Error";
		}
	}
	
	/**
	 * Convierte los numeros a double
	 * @param num Numero a formatear
	 * @return Numero double
	 */
	public double parseToDouble(String num){
		// Unparseable input gives 0.0, the same as a real zero. Also overwrites valueCell and val
		// on this instance.
		valueCell=num;
		if (moneyFormat()){
			return val;
		}else{
			return 0.00;
		}
	}
	
}
