/*
 * Abstract query panel that stacks a hidden head area, a title label, a filter form with its
 * button row, and a results area, all built in the constructor. Subclasses supply the filter
 * items, the date items, the report service name and the result component. "Filtrar" validates the
 * form, maps it to criteria, counts the filter and either hands off to a transaction or adds the
 * returned component to the results. The report buttons build a URL from the same criteria and
 * open it in a new window.
 */
package net.oblabex.regalias.client.util;

import com.google.gwt.http.client.URL;
import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.VerticalAlignment;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.Label;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.layout.HLayout;
import com.smartgwt.client.widgets.layout.VLayout;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public abstract class ConsultaGenerica extends VLayout {

   // Una referencia hacia si mismo
   private ConsultaGenerica layout;
   private Label tit;
   private HLayout resultados;
   private HLayout buttonLayout;
   private VLayout filterLayout;
   private DynamicForm fConsulta;
   private FormItem[] array;
   /**
    * Last criteria mapped from the filter form; stays null while the form has no items.
    */
   private Criteria criteriaFilter;
   private String titulo;

   private IButton filtrarButton;
   private IButton pdfButton;
   private IButton excelButton;
   private IButton jasperButton;

   /**
    * Counts validated "Filtrar" clicks; it is incremented before eventoFiltrar runs, so subclasses
    * read the current count through getNumFiltro.
    */
   private int numFiltro;

   public static enum Format {

      PDF, XLS, JRPRINT, HTML
   };

   /**
    * Chooses between addChild and addMember when placing a result component in resultados.
    */
   private boolean addChild = false;
   private boolean urlAdmin = false;
   /**
    * When set, "Filtrar" calls this instead of adding the component, though eventoFiltrar still
    * runs first.
    */
   private itemTransaction transaction = null;
   /**
    * True only when generarFilterItems returned a non-null array without throwing; gates every
    * criteria mapping.
    */
   private boolean tieneFormItems;  //determina si hay alguno
   private VLayout headLayout;

   /**
    * Default constructor
    */
   public ConsultaGenerica() {
      super();
      inicializar();
   }

   private void inicializar() {
      layout = this;
      layout.setAutoHeight();
      numFiltro = 0;

      tit = new Label();
      tit.setWrap(false);
      this.titulo = "Consulta";
      tit.setContents("<h2>" + titulo + "</h2>");
      tit.setHeight(35);

      this.headLayout = new VLayout();
      headLayout.setAutoHeight();

      // fConsulta must exist before it is added to filterLayout and given its items further down.
      this.initFilterForm();

      filtrarButton = new IButton("Filtrar");
      filtrarButton.addClickHandler(new ClickHandler() {

         public void onClick(ClickEvent event) {
            if (layout.fConsulta.validate()) {
               try {
                  // if it has filter items -> map the criteria
                  if (isTieneFormItems()) {
                     // Maps the form values, treating the items from filterFechas as dates;
                     // without form items the previous criteria stay in place.
                     criteriaFilter = ServicesPropertiesHandler.getInstance().mapDateToCriteria(fConsulta, filterFechas());
                  }
                  layout.numFiltro++;
                  Canvas component = layout.eventoFiltrar();
                  // A transaction takes precedence, so any returned component is discarded.
                  if (transaction != null) {
                     transaction.eventoFiltrarTransaction();
                  } else if (component != null) {
                     if (layout.addChild) {
                        layout.resultados.addChild(component);
                     } else {
                        layout.resultados.addMember(component);
                     }
                  } else {
                     // Reached when eventoFiltrar returns null and no transaction is set.
                     SC.say("Sin Accion a Realizar o ERROR en Comunicacion");
                  }
               } catch (Exception e) {
                  // Failures are only printed, so the user gets no message.
                  e.printStackTrace();
               }
            }
         }
      });

      pdfButton = new IButton("PDF");
      pdfButton.setIcon("silk/pdf.jpg");
      pdfButton.addClickHandler(new ClickHandler() {

         public void onClick(ClickEvent event) {
            if (layout.fConsulta.validate()) {
               eventoPDF();
            }
         }
      });

      excelButton = new IButton("Excel");
      excelButton.setIcon("silk/excel.png");
      excelButton.addClickHandler(new ClickHandler() {

         public void onClick(ClickEvent event) {
            if (layout.fConsulta.validate()) {
               eventoExcel();
            }
         }
      });

      jasperButton = new IButton("Ver en visor");
      jasperButton.addClickHandler(new ClickHandler() {

         public void onClick(ClickEvent event) {
            if (layout.fConsulta.validate()) {
               eventoVisor();
            }
         }
      });

      buttonLayout = new HLayout();
      buttonLayout.setWidth("100%");
      buttonLayout.setAlign(VerticalAlignment.TOP);
      buttonLayout.setAlign(Alignment.CENTER);
      // The button row gets twice the height of a button
      buttonLayout.setHeight(filtrarButton.getHeight() * 2);
      buttonLayout.addMember(filtrarButton);
      buttonLayout.addMember(jasperButton);
      buttonLayout.addMember(pdfButton);
      buttonLayout.addMember(excelButton);

      resultados = new HLayout();
      resultados.setAutoHeight();

      filterLayout = new VLayout();
      filterLayout.setAutoHeight();
      filterLayout.addMember(fConsulta);
      filterLayout.addMember(buttonLayout);

      layout.addMember(headLayout);
      layout.addMember(tit);
      layout.addMember(filterLayout);
      layout.addMember(resultados);

      // Hidden at start; subclasses can fill it through getHeadLayout and show it.
      headLayout.hide();

      try {
         // A null result or an exception leaves tieneFormItems false, and the array is still
         // passed to setItems below.
         array = generarFilterItems();
         if (array == null) {
            tieneFormItems = false;
         } else {
            tieneFormItems = true;
         }
      } catch (Exception e) {
         e.printStackTrace();
         tieneFormItems = false;
      }
      fConsulta.setItems(array);

      // Report buttons are disabled when no Jasper service is defined
      try {
         // An exception from defineServicioJasper also disables all three report buttons.
         if (defineServicioJasper() == null) {
            pdfButton.disable();
            excelButton.disable();
            jasperButton.disable();
         }
      } catch (Exception e) {
         e.printStackTrace();
         pdfButton.disable();
         excelButton.disable();
         jasperButton.disable();
      }

   }

   protected void initFilterForm() {
      fConsulta = new DynamicForm();
      fConsulta.setNumCols(4);
      fConsulta.setIsGroup(true);
      fConsulta.setGroupTitle("Filtro");

      fConsulta.setWidth("100%");
      fConsulta.setWrapItemTitles(false);
      fConsulta.setAutoHeight();
   }

   protected void eventoVisor() {

      // No detail names are passed, so only the criteria values become report parameters.
      ConsultaGenerica.this.buttonFormat(Format.JRPRINT, defineServicioJasper(), null);


   }

   protected void eventoExcel() {
      ConsultaGenerica.this.buttonFormat(Format.XLS, defineServicioJasper(), null);
   }

   protected void eventoPDF() {
      ConsultaGenerica.this.buttonFormat(Format.PDF, defineServicioJasper(), null);
   }

   /**
    * Runs from the superclass constructor, before subclass field initializers have run.
    */
   protected abstract FormItem[] generarFilterItems();

   protected abstract FormItem[] filterFechas();

   protected abstract String defineServicioJasper();

   /**
    * The result is treated as a Canvas when it is placed in resultados.
    */
   protected abstract DetailWindowVisualizer eventoFiltrar();

   /**
    * Rebuilds the criteria from the filter form every time it is called, if the
    * form has items. The same mapping is used when filtering.
    */
   public Criteria getCriteriaFilter() {
      if (isTieneFormItems()) {
         criteriaFilter = ServicesPropertiesHandler.getInstance().mapDateToCriteria(fConsulta, filterFechas());
      }
      return criteriaFilter;
   }

   public String getTitulo() {
      return titulo;
   }

   public void setTitulo(String titulo) {
      // A null title is stored as an empty string, so the label shows an empty heading.
      if (titulo == null) {
         this.titulo = "";
      } else {
         this.titulo = titulo;
      }
      tit.setContents("<h2>" + this.titulo + "</h2>");
   }

   /**
    * Builds the report URL as base URL plus jasperName, then appends each parameter with "&", so
    * the base must already carry a query string. With criteria {anio=2020} and format PDF the tail
    * is "&PARAM_anio=2020&format=PDF" followed by the additional parameters.
    */
   protected void buttonFormat(Format format, String jasperName, Collection<String> detail) {
      String url = "";
      // urlAdmin chooses which base URL from ServicesPropertiesHandler is used.
      if (urlAdmin) {
         url = ServicesPropertiesHandler.getInstance().getJasper_url_admin() + jasperName;
      } else {
         url = ServicesPropertiesHandler.getInstance().getJasper_url() + jasperName;
      }

      // Without filter items, only the format and the additional parameters are appended.
      if (isTieneFormItems()) {
         Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(fConsulta, filterFechas());

         Map<String, Object> criteriaValues = cri.getValues();

         for (String s : criteriaValues.keySet()) {
            // Each value is turned into a string and query-encoded, so a null value is sent as the
            // text "null".
            url += "&PARAM_" + s + "=" + URL.encodeQueryString(String.valueOf(criteriaValues.get(s)));
         }

         // Each detail name is looked up in the filter form, and names with no matching field are
         // skipped. The parameter uses the item's display field name and display value instead of
         // its stored value.
         if (detail != null) {
            Iterator<String> iter = detail.iterator();
            while (iter.hasNext()) {
               String fname = iter.next();
               FormItem item = fConsulta.getField(fname);
               if (item != null) {
                  url += "&PARAM_" + item.getDisplayFieldName() + "=" + URL.encodeQueryString(String.valueOf(item.getDisplayValue()));
               }
            }
         }
      }

      // The enum constant name is used, for example "&format=XLS".
      url += "&format=" + format
              + ServicesPropertiesHandler.getInstance().getAdicionalesJasper();

      // Opens the report URL in a new browser window.
      Window.open(url, "", "");
   }

   protected IButton getFiltrarButton() {
      return filtrarButton;
   }

   protected IButton getPdfButton() {
      return pdfButton;
   }

   protected IButton getExcelButton() {
      return excelButton;
   }

   protected IButton getJasperButton() {
      return jasperButton;
   }

   /**
    * Lets subclasses tell the first filter from later ones.
    */
   protected int getNumFiltro() {
      return numFiltro;
   }

   /**
    * @return whether results are added as children instead of members
    */
   public boolean isDrag() {
      return addChild;
   }

   /**
    * @param addChild whether results are added as children instead of members
    */
   public void setDrag(boolean addChild) {
      this.addChild = addChild;
   }

   public DynamicForm getFilterForm() {
      return fConsulta;
   }

   protected void setFilterForm(DynamicForm filterForm) {
      this.fConsulta = filterForm;
   }

   public boolean isUrlAdmin() {
      return urlAdmin;
   }

   public void setUrlAdmin(boolean urlAdmin) {
      this.urlAdmin = urlAdmin;
   }

   public itemTransaction getTransaction() {
      return transaction;
   }

   public void setTransaction(itemTransaction transaction) {
      this.transaction = transaction;
   }

   public HLayout getResultados() {
      return resultados;
   }

   public HLayout getFilterButtonLayout() {
      return buttonLayout;
   }

   public VLayout getFilterLayout() {
      return this.filterLayout;
   }

   public VLayout getHeadLayout() {
      return this.headLayout;
   }

   /**
    * @return the tieneFormItems
    */
   public boolean isTieneFormItems() {
      return tieneFormItems;
   }
}
