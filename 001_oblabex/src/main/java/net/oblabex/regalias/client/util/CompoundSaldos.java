package net.oblabex.regalias.client.util;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.DataSource;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.rpc.RPCResponse;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.AnimationEffect;
import com.smartgwt.client.types.AutoFitWidthApproach;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.CellFormatter;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.layout.HLayout;
import com.smartgwt.client.widgets.layout.VLayout;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.oblabex.regalias.client.ds.UserDS;
import net.oblabex.regalias.client.util.modales.WinModalError;

/**
 *
 * This Object splits the view very clearly in functions, allowing one to modify
 * it at any stage.
 */
public class CompoundSaldos extends VLayout {

   // The main datasource.
   private DataSource universalDS;
   // A datasource for the grid
   private DataSource gridDS;
   // A datasource for the form
   private DataSource formDS;

   /**
    * Essential things
    */
   // The form
   private DynamicForm form;
   // The grid
   private ListGrid grid;

   /**
    * Form fields that need being identified for modifying later
    */
   private IButton saveButton;
   private IButton editButton;
   private IButton newButton;
   private IButton deleteButton;
   private IButton cancelButton;

   private boolean hasRunInit = false;
   private String[] form_item_names;

   // A layout with everything related to saving/cancelling elements
   private HLayout saveLayout;
   // A layout which starts up with the editor form for the object
   private VLayout editorLayout;

   // CellFormatter to format grid fields upon grid init
   private Map<String, CellFormatter> cellFormatters;

   /**
    * The grid and form do not exist yet, so both setters only store the datasource here. setFormDS
    * also records the field names that replaceFormItems later uses for ordering.
    */
   public CompoundSaldos(DataSource datasource) {
      super();

      // Grid and form start out with the same datasource
      this.universalDS = datasource;
      this.cellFormatters = new LinkedHashMap<String, CellFormatter>();
      this.setGridDS(datasource);
      this.setFormDS(datasource);
   }


   /**
    * init() sets hasRunInit only at its end. A caller that ran init() explicitly before drawing
    * therefore avoids a second build here.
    */
   @Override
   protected void onInit() {
      super.onInit();
      if (!this.hasRunInit) {
         init();
      }
   }

   private void initForm() {
      // Generate the Form object
      form = new DynamicForm();
      form.setIsGroup(true);
      form.setDataSource(formDS);
      form.setNumCols(3);
   }

   private void initGrid() {

      final Criteria idCiaCrit = new Criteria();


      // Generate grid; every fetch is combined with idCiaCrit
      grid = new ListGrid() {
         @Override
         public void fetchData() {
            // The no-argument fetch skips the call while the grid field is still unassigned, for
            // example during the ListGrid's own construction.
            if (gridDS instanceof UserDS) {
               super.fetchData(idCiaCrit);
            } else if (grid != null) {
               super.fetchData();
            }

         }

         @Override
         public void fetchData(Criteria criteria, DSCallback callback) {
            criteria.addCriteria(idCiaCrit);
            super.fetchData(criteria, callback);
         }

         @Override
         public void fetchData(Criteria criteria, DSCallback callback, DSRequest requestProperties) {
            criteria.addCriteria(idCiaCrit);
            super.fetchData(criteria, callback, requestProperties);
         }
      };
      grid.setWidth(800);
      grid.setHeight(350);
      grid.setDataSource(gridDS);
      // The automatic fetch on draw also goes through the overrides above, so it carries
      // idCiaCrit.
      grid.setAutoFetchData(true);
      grid.setAutoFitWidthApproach(AutoFitWidthApproach.BOTH);
      grid.setShowFilterEditor(true);

      applyCellFormatters();
   }

   public void init() {
      // Initiate form
      initForm();

      // A layout where the editor will be located
      editorLayout = new VLayout(5);
      editorLayout.setWidth(800);

      // The layout where the buttons will be located
      HLayout buttonLayout = new HLayout(5);
      buttonLayout.setWidth(360);
      buttonLayout.setHeight(30);
      buttonLayout.setLayoutAlign(Alignment.CENTER);

      // A layout where the save/cancel buttons will be located
      saveLayout = new HLayout(5);
      saveLayout.setWidth(280);
      saveLayout.setHeight(30);
      saveLayout.setLayoutAlign(Alignment.CENTER);

      // EDIT BUTTON:
      editButton = new IButton("Regenerar saldos");
      editButton.setIcon("./buttons/arrow-circle.png");
      editButton.setWidth(150);
      editButton.setLayoutAlign(Alignment.CENTER);
      editButton.addClickHandler(new ClickHandler() {

         @Override
         public void onClick(ClickEvent event) {
            // The selected record is loaded into the hidden form and saved at once, without being
            // shown for editing.
            if (grid.getSelectedRecord() != null) {
               form.setGroupTitle("Regenerar");
               form.editRecord(grid.getSelectedRecord());
               form.saveData();
            } else {
               AlertMessagePanel.getInstance().warningMessage("Debe Seleccionar un registro primero");
            }
         }
      });

      // NEW BUTTON
      newButton = new IButton("Generar siguiente");
      newButton.setIcon("./icon/add.png".toString());
      newButton.setWidth(150);
      newButton.setLayoutAlign(Alignment.CENTER);

      // Efecto al hacer clic sobre el boton:
      newButton.addClickHandler(new ClickHandler() {

         @Override
         public void onClick(ClickEvent event) {

            hideFormElements();
            // Sends an add request with an empty record. The response always goes to
            // WinModalError.mostrarMensaje, and the confirmation appears only on STATUS_SUCCESS.
            grid.addData(new Record(), new DSCallback() {
               public void execute(DSResponse response, Object rawData, DSRequest request) {
                  WinModalError.mostrarMensaje(response, rawData, request);
                  if (response.getStatus() == RPCResponse.STATUS_SUCCESS) {
                     SC.say("Finalizo correctamente.");
                  }
               }
            });

         }
      });

      // DELETE BUTTON
      deleteButton = new IButton("Borrar ultimo");
      deleteButton.setWidth(150);
      deleteButton.setIcon("./icon/trash.png".toString());
      deleteButton.setLayoutAlign(Alignment.CENTER);

      // Evento: onClick del boton delete
      deleteButton.addClickHandler(new ClickHandler() {

         @Override
         public void onClick(ClickEvent event) {
            hideFormElements();
            // Removes whatever record sits at row 0 in the grid's current order and filter.
            // Nothing is removed when the grid shows no rows.
            if (grid.getRecords().length > 0) {
               grid.removeData(grid.getRecord(0));
            } else {
               AlertMessagePanel.getInstance().warningMessage("Grilla Vacia");
            }

         }
      });

      // CANCEL BUTTON: 
      // It should simply hide the elements
      cancelButton = new IButton("Cancelar");
      cancelButton.setLayoutAlign(Alignment.CENTER);

      cancelButton.addClickHandler(new ClickHandler() {

         @Override
         public void onClick(ClickEvent event) {
            hideFormElements();
         }
      });

      // SAVE BUTTON
      saveButton = new IButton("Aceptar");
      saveButton.setLayoutAlign(Alignment.CENTER);

      // on-click event
      saveButton.addClickHandler(new ClickHandler() {

         @Override
         public void onClick(ClickEvent event) {
            if (form.getDataSource() instanceof UserDS) {
            }

            // Validate the form, if possible
            if (form.validate()) {
               // Save and hide the form
               form.saveData();
               hideFormElements();

               // Reassign the grid's datasource when form and grid use different ones
               if (formDS.equals(gridDS)) {
               } else {
                  setGridDS(gridDS);
               }

            }
         }
      });

      // Layout Client management:
      saveLayout.addMember(saveButton);
      saveLayout.addMember(cancelButton);

      // Layout Table management:
      buttonLayout.addMember(editButton);
      buttonLayout.addMember(newButton);
      buttonLayout.addMember(deleteButton);

      editorLayout.addMember(buttonLayout);

      // First: the form and saveLayout must be hidden
      form.hide();
      saveLayout.hide();
      editorLayout.addMember(form);
      editorLayout.addMember(saveLayout);

      initGrid();
      // Inside the anonymous handler "this" is the handler, so the layout is captured here for the
      // print preview.
      final VLayout parent = this;

      IButton printPreviewButton;
      printPreviewButton = new IButton("Imprimir");
      printPreviewButton.addClickHandler(new ClickHandler() {

         public void onClick(final ClickEvent event) {
            Canvas.showPrintPreview(parent);
         }
      });
      // Members stack in insertion order: the print button, then the grid, then the editor area.
      addMember(printPreviewButton);

      // Polish and readiness
      this.addMember(grid);
      this.addMember(editorLayout);
      hasRunInit = true;

   }

   public DataSource getDatasource() {
      return this.universalDS;
   }

   /**
    * Requires init() to have run, since grid and form are used directly. The gridDS, formDS and
    * stored field names are left unchanged.
    */
   public void setDatasource(DataSource datasource) {
      this.universalDS = datasource;
      this.grid.setDataSource(datasource);
      this.form.setDataSource(datasource);
      this.grid.fetchData();
   }

   /**
    * Requires init(). Items follow the order of the form datasource's visible field names. A new
    * item replaces the one with the same name, and the last match wins on duplicates. Names with
    * no new item keep the current form's item. New items whose names are not in that list are
    * dropped.
    */
   public void replaceFormItems(FormItem... newItems) {
      editorLayout.removeMember(form);
      editorLayout.removeMember(saveLayout);

      // Order the items by the same name
      FormItem[] items = new FormItem[this.form_item_names.length];
      String itemName;
      for (int i = 0; i < items.length; i++) {
         itemName = form_item_names[i];  //in order
         boolean found = false;
         for (FormItem newItem : newItems) {
            if (itemName.equals(newItem.getName())) {
               items[i] = newItem;
               found = true;
            }
         }
         if (!found) {
            // Old items are read from the current form before it is cleared and replaced below.
            items[i] = this.form.getItem(itemName);
         }
      }

      form.clear();
      // This creates a new DynamicForm instance, so any form reference obtained earlier through
      // getForm() no longer points at the displayed form.
      initForm();
      form.setItems(items);
      form.hide();
      // The form and save layout are re-added after the button row, keeping the order set up in
      // init().
      editorLayout.addMember(this.form);
      editorLayout.addMember(this.saveLayout);
   }

   public DataSource getGridDS() {
      return this.gridDS;
   }

   public void setGridDS(DataSource gridDS) {
      this.gridDS = gridDS;
      {
         if (this.grid != null) {
            this.grid.setDataSource(gridDS);
         }
         for (String s : gridDS.getFieldNames()) {
         }
      }
   }

   public DataSource getFormDS() {
      return this.formDS;
   }

   public void setFormDS(DataSource formDS) {
      this.formDS = formDS;
      {
         if (this.form != null) {
            this.form.setDataSource(formDS);
         }
         // Passing true excludes hidden fields, so hidden fields are never placed by
         // replaceFormItems.
         form_item_names = formDS.getFieldNames(true);
      }
   }

   private void showFormElements() {
      // Both parts fade over 250 ms so the form and its buttons appear together.
      form.animateShow(AnimationEffect.FADE, null, 250);
      saveLayout.animateShow(AnimationEffect.FADE, null, 250);

   }

   private void hideFormElements() {
      form.animateHide(AnimationEffect.FADE, null, 250);
      saveLayout.animateHide(AnimationEffect.FADE, null, 250);

   }

   /**
    * Registers a CellFormatter for the field specified by the fieldName and
    * processes the formatters again if the grid already exists.
    */
   public void setGridFieldFormat(String fieldName, CellFormatter cellFormatter) {
      // LinkedHashMap keeps registration order. Registering a field again replaces its formatter
      // but keeps its original position.
      cellFormatters.put(fieldName, cellFormatter);
      if (grid != null) {
         applyCellFormatters();
      }
   }

   private void applyCellFormatters() {
      Iterator<Map.Entry<String, CellFormatter>> it = cellFormatters.entrySet().iterator();

      while (it.hasNext()) {
         Map.Entry<String, CellFormatter> entry = it.next();
      }
   }

   /**
    * Returns the editor form.
    */
   public DynamicForm getForm() {
      return this.form;
   }
}
