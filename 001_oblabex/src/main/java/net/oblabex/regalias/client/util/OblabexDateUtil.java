package net.oblabex.regalias.client.util;

/**
 * Clase que implementa utilidades relacionadas con manejo de fechas
 * 
 *
 */
public class OblabexDateUtil {

	
	/**
	 * Returns one "yyyy-MM-dd" string per day of the month. For example, (2012, 2) gives 29
	 * entries, from "2012-02-01" to "2012-02-29". A month above 12 is printed as 12.
	 */
	public static String[] getStringNumDaysMonth (int theYear,int numMonth){		
		String[] res =new String[getNumDaysMonth(theYear, numMonth)];
		for (int i=0;i<res.length;i++){
			res[i] = theYear +"-"+ ( (numMonth<13) ? ((numMonth>9) ? numMonth : "0"+numMonth) : 12 ) + "-"+( (i+1 >9 ) ? i+1 : "0"+(i+1) );			
		} 
		return res;		
	}
	
	/**
	 * Any month other than 2, 4, 6, 9 and 11 gets 31 days, including 0, negative values and 13.
	 */
	public static int getNumDaysMonth (int theYear,int numMonth){
		boolean leap = isLeapYear(theYear);
		int numDays = 0; 
		switch (numMonth) {
			case 2 : numDays = leap ? 29 : 28;
				break;
			case 4 : case 6 : case 9 : case 11 : numDays = 30;	
				break;
			default: numDays = 31;	
				break;
		}
		return numDays;
	}
	
		
	//Validar si un año es bisiesto; los años de dos digitos se llevan a cuatro (19xx o 20xx)
	private static boolean isLeapYear(int theYear){
		boolean leap = false;	  
		// Two-digit years 41 to 99 become 1941 to 1999, and 0 to 40 become 2000 to 2040.
		if(theYear < 100)
			if(theYear > 40)
			 theYear += 1900;
			else
			theYear += 2000;
	  // By this rule 1900 is not a leap year and 2000 is.
	  if((theYear % 4) == 0)
		if((theYear % 100) != 0)
		  leap = true;
		else if((theYear % 400) == 0)
		    leap = true;
		else
		  leap = false;
	  else
	    leap = false;
	  return leap;
	  
	}

}
