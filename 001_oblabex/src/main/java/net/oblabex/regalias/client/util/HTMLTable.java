/*
 * Builds HTML for a list of string rows, emitting each row as its own table of the configured
 * pixel width, with cells alternating between a coloured label style and a white value style. The
 * markup can be returned as a string or wrapped in an HTMLPane, Label or Canvas; once an HTMLPane
 * has been rendered, addRows replaces the rows and rewrites that pane.
 */
package net.oblabex.regalias.client.util;

import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.HTMLPane;
import com.smartgwt.client.widgets.Label;

import java.util.ArrayList;
import java.util.Collection;

public class HTMLTable {

	private Collection<String> titles;
	private Collection<String[]> rows;
	private String style;
	private int maxCols;
	
	private static final String infoColStyle = "style=\"background-color: white; border-width: 1px; border-style: inset; " +
										        "border-style: solid; border-color: #F0F0F0;\"";
	private static final String mainColStyleI = "style=\"background-color: ";
	private static final String mainColStyleE = "; border-width: 1px; border-style: inset; " +
                                                "border-style: solid; border-color: #F0F0F0;\"";
	private static final String tableIniI = "<table border=\"0\"";
	private static final String tableIniE = ">";
	private static final String colIniS = "<td ";
	private static final String colIniE = "> ";
	private static final String colEnd = "</td> ";
	private static final String rowIni = "<tr>";
	private static final String rowEnd = "</tr>";
	private static final String tableEnd = "</table>";
	
	/**
	 * Read at render time, so setWidth affects only markup produced afterwards.
	 */
	private int width = 700;
	
	/**
	 * Set by renderAsHTMLPane and so also by renderAsCanvas; while it is non-null, addRows
	 * replaces content instead of appending.
	 */
	private HTMLPane pane;
	
	/**
	 * Colour from the last render, reused by refreshView when addRows rewrites the pane.
	 */
	private String color;
	
	// Constructors.-
	public HTMLTable() {
		rows = new ArrayList<String[]>();
		titles = new ArrayList<String>();
	}
	
	// Public Methods.-
	public void addTitle(String title) {
		titles.add(title);
	}
	
	/**
	 * Without a rendered pane, rows accumulate across calls. With one, earlier rows and titles are
	 * discarded, the new rows added, and the pane resized and refilled.
	 */
	public void addRows(String[][] rows) {
		
		if (pane != null)
			resetView();
		
		for (String[] cols : rows) {
			addRow(cols);
		}
			
		if (pane != null)
			refreshView();
		
	}
	
	private void resetView() {
		rows = new ArrayList<String[]>();
		titles = new ArrayList<String>();
		maxCols = 0;
	}
	
	private void refreshView() {// se llama desde addRows
		// Height grows linearly with row count; for example five rows give a 110-pixel pane.
		pane.setHeight(rows.size()*22); // *22 Aprox altura pixeles fila
		pane.setContents(renderAsString(color));
	}
	
	public void addRow(String... cols) {
		rows.add(cols);
		maxCols = cols.length > maxCols? cols.length: maxCols;
	}
	
	public void setStyle(String style) {
		this.style = style;
	}
	
	public HTMLPane renderAsHTMLPane(String color) {
		pane = new HTMLPane();
		this.color = color;
		pane.setContents(renderAsString(color));
		return pane;
	}
	
	public Label renderAsLabel(String color) {
		Label label = new Label();
		this.color = color;
		label.setContents(renderAsString(color));
		return label;
	}
	
	public Canvas renderAsCanvas(String color) {
		Canvas tabCanvas = this.renderAsHTMLPane("#d7e6ec");
	    tabCanvas.setAutoHeight();	    
		return tabCanvas;
	}
	
	public String renderAsString(String color) {
		
		StringBuffer sbf = new StringBuffer();
		
		boolean odd = true; // Style row flag
		String colspan = "";
		for (String[] row : rows) {
			// Start
			sbf.append(tableIniI);
			sbf.append(" width=\"" + width + "px\" ");
			sbf.append(tableIniE);
			sbf.append(rowIni);
				// Reset for every row, so the first cell of each row always gets the coloured
				// label style and the cells then alternate.
				odd = true; // Let we set the style odd-even + --
				for (String value : row) {
					sbf.append(colIniS);
					sbf.append(colspan);
						if (odd) {
							sbf.append(mainColStyleI);
							sbf.append(color); 
							sbf.append(mainColStyleE);
							sbf.append(" width=\"20%\" ");
						}
						else {
							sbf.append(infoColStyle);
							// For a four-cell row this gives (100 - 40) / 2 = 30%, so the widths
							// are 20, 30, 20, 30 and sum to 100; with six cells integer division
							// gives 13%, totalling 99.
							sbf.append(" width=\"" + ( 100-(row.length*10) )/(row.length/2) +"%\" ");
						}		
					sbf.append(colIniE);					
					sbf.append(value);
					sbf.append(colEnd);
					odd = !odd;
				}
				//row
			sbf.append(rowEnd);
			// table
			sbf.append(tableEnd);
			
		}
		
		return sbf.toString();
	}

	// Getters & Setters.-
	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}
	
}
