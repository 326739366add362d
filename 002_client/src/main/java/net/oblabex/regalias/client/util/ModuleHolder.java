/*
 * Fetches the current module's menu from the server once and turns menu commands into screen
 * components, in a lazily created singleton. The constructor sends an asynchronous GET and fills
 * the id-to-command map only when the response arrives, so getModNameById returns null for every
 * id until then. getContentByIdMenu works on the command string alone: it records it in
 * ServicesPropertiesHandler, then compares it case-insensitively against a list of known commands
 * to pick the screen. A command that matches nothing yields a notification, and a failure while
 * building yields a warning; both paths return null.
 */
package net.oblabex.regalias.client.util;

import com.google.gwt.http.client.Request;
import com.google.gwt.http.client.RequestBuilder;
import com.google.gwt.http.client.RequestCallback;
import com.google.gwt.http.client.RequestException;
import com.google.gwt.http.client.Response;
import com.google.gwt.json.client.JSONArray;
import com.google.gwt.json.client.JSONObject;
import com.google.gwt.json.client.JSONParser;
import com.google.gwt.json.client.JSONValue;
import com.google.gwt.user.client.Window;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.Canvas;

import java.util.LinkedHashMap;
import java.util.Map;

import net.oblabex.regalias.client.ds.ContraprestacionDS;
import net.oblabex.regalias.client.ds.FirmaDS;
import net.oblabex.regalias.client.ds.InformeFirmaDS;
import net.oblabex.regalias.client.ds.MineralesDS;
import net.oblabex.regalias.client.ds.PeriodoDS;
import net.oblabex.regalias.client.ds.RegeneradorSaldosDS;
import net.oblabex.regalias.client.ds.TipoBeneficiarioDS;
import net.oblabex.regalias.client.ds.lineaGWT.TerceroRegaliasDS;
import net.oblabex.regalias.client.mod.report.ReConsultaContraPrestaciones;
import net.oblabex.regalias.client.mod.report.ReConsultaHistoricoRegalias;
import net.oblabex.regalias.client.mod.report.ReConsultaLog;
import net.oblabex.regalias.client.mod.report.ReConsultaLotes;
import net.oblabex.regalias.client.mod.report.ReConsultaMaestraContraprestaciones;
import net.oblabex.regalias.client.mod.report.ReConsultaRecaudosEnLotes;
import net.oblabex.regalias.client.mod.report.ReConsultaRecaudosLog;
import net.oblabex.regalias.client.mod.report.ReDistriYPagoContraprestaciones;
import net.oblabex.regalias.client.mod.report.ReGestionPagoRegalias;
import net.oblabex.regalias.client.mod.report.ReInformeObligacionDistri;
import net.oblabex.regalias.client.mod.report.ReResumenDistribucion;
import net.oblabex.regalias.client.mod.report.ReResumenTransferencia;
import net.oblabex.regalias.client.mod.report.lineaGWT.InfRecursosPendientesGiroTR;
import net.oblabex.regalias.client.mod.report.lineaGWT.ReEstadoGeneralEmbargosTR;
import net.oblabex.regalias.client.mod.report.lineaGWT.ReEstadoPagosObligacionesTR;
import net.oblabex.regalias.client.mod.report.lineaGWT.ReGestionAplicacionEmbargosTR;
import net.oblabex.regalias.client.mod.report.lineaGWT.ReInformeConsolRegaliasTR;
import net.oblabex.regalias.client.mod.report.lineaGWT.ReInformeReclasificacionRecaudoTR;
import net.oblabex.regalias.client.mod.report.lineaGWT.ReLibroContraprestacionesTR;
import net.oblabex.regalias.client.mod.report.lineaGWT.TipoClasificacionTR;
import net.oblabex.regalias.client.mod.transaction.CeAnularDescuentosPagosTR;
import net.oblabex.regalias.client.mod.transaction.CeAplicaDescuentos;
import net.oblabex.regalias.client.mod.transaction.CeAutorizaBenef;
import net.oblabex.regalias.client.mod.transaction.CeClaDesPago;
import net.oblabex.regalias.client.mod.transaction.CeDescuento;
import net.oblabex.regalias.client.mod.transaction.CeDistribuciones;
import net.oblabex.regalias.client.mod.transaction.CeEmbargosSobrePagos;
import net.oblabex.regalias.client.mod.transaction.CeLiquidacion;
import net.oblabex.regalias.client.mod.transaction.CeLote;
import net.oblabex.regalias.client.mod.transaction.CeReclasificacionBene;
import net.oblabex.regalias.client.mod.transaction.CeRegistroACH;
import net.oblabex.regalias.client.mod.transaction.ImportarObligacionesTR;
import net.oblabex.regalias.client.mod.transaction.lineaGWT.GeneracionLoteRecaudoSCEMTR;
import net.oblabex.regalias.client.mod.transaction.lineaGWT.NovedadReclasificacionRecaudoTR;

public class ModuleHolder {

	/**
	 * Menu id (parsed from id_credencial) to command, in the order the server listed them; rows
	 * with an absent or empty command are never stored, so no value here is null or empty.
	 */
	private Map<Integer, String> mod_names;

	/**
	 * Created by the first getInstance call, so only that call sends the menu request.
	 */
	private static ModuleHolder instance = null;

	private ModuleHolder() {
		mod_names = new LinkedHashMap<Integer, String>();
		String command = "jsonFwd.php?q=";
		// With list_menu "m" and module "3" the URL is "jsonFwd.php?q=m?id_mod=3"; it is built
		// before the null check below, which keeps a null module from ever being sent.
		String url = command + ServicesPropertiesHandler.getInstance().list_menu + "?id_mod=" + ServicesPropertiesHandler.getInstance().getModulo();
		RequestBuilder builder = new RequestBuilder(RequestBuilder.GET, url);
		try {
			if (ServicesPropertiesHandler.getInstance().getModulo() != null) {
				// sendRequest returns at once, so the constructor finishes with an empty map,
				// which the callback fills later.
				builder.sendRequest(null, new RequestCallback() {

					public void onError(Request request, Throwable exception) {
						Window.alert("Ocurrio un error al intentar conectar");
					}

					public void onResponseReceived(Request request, final Response response) {
						// Any status other than 200 skips parsing and reaches the alert at 109,
						// leaving the map empty.
						if (200 == response.getStatusCode()) {
							String respuesta = response.getText();
							JSONValue value = JSONParser.parse(respuesta);

							// The body is read as {"response":{"data":[...]}}, each element an
							// object holding id_credencial and comando as JSON strings.
							JSONObject root = value.isObject();
							JSONObject responseObject = root.get("response").isObject();
							JSONArray dataSourceArray = responseObject.get("data").isArray();

							if (dataSourceArray != null) {
								for (int i = 0; i < dataSourceArray.size(); i++) {
									JSONObject dataSourceObj = dataSourceArray.get(i).isObject();
									// id_credencial must be a JSON string holding a decimal
									// integer, e.g. "15", which becomes key 15 at 102.
									String id = dataSourceObj.get("id_credencial").isString().stringValue();
									String comando = "";
									// If comando is missing or not a string, get or isString gives
									// null and the resulting exception is swallowed, so comando
									// stays "" and the row is dropped at 101.
									try {
										comando = dataSourceObj.get("comando").isString().stringValue();
									} catch (Exception e) {
									}
									// A repeated id overwrites the earlier command while keeping
									// the earlier position in the LinkedHashMap.
									if (comando != null && !comando.isEmpty()) {
										mod_names.put(Integer.parseInt(id), comando);
									}
								}
							} else {
								Window.alert("Error Objetual");
							}
						} else {
							Window.alert("Ocurrio un error 404 al intentar conectar");
						}
					}
				});
			} else {
				// Without a module no request is sent, so the map stays empty for the life of the
				// singleton.
				Window.alert("Ocurrio un error Sin Modulo.");
			}
		} catch (RequestException e) {
			Window.alert("Ocurrio un error al intentar conectar");
		}
	}

	/**
	 * Each test is a separate if rather than else-if, so every comparison runs; because the listed
	 * commands differ from one another, at most one assigns res. Matching ignores case, so
	 * "RE_LOTES" selects the same screen as "re_lotes". A null comand throws at the first
	 * comparison and ends in the warning at 346.
	 */
	public Canvas getContentByIdMenu(Integer id_menu, String comand) {
		Canvas res = null;
		try {
			// Stored before any screen is built, so the handler holds this command even when
			// nothing matches or construction throws.
			ServicesPropertiesHandler.getInstance().setComando(comand);

			// Width in pixels given to the CompoundEditor screens below, which are also centered.
			int size_mini = 850;

			if (comand.equalsIgnoreCase("re_adm_firma")) { // re_adm_firma
				res = new CeBasic(FirmaDS.getInstance());
			}

			if (comand.equalsIgnoreCase("re_asig_firma")) {
				res = new CeBasic(InformeFirmaDS.getInstance());
			}

			if (comand.equalsIgnoreCase("re_regsal")) {
				res = new CompoundSaldos(RegeneradorSaldosDS.getInstance());
			}

			if (comand.equalsIgnoreCase("re_conlog")) {
				res = new ReConsultaLog();
			}

			if (comand.equalsIgnoreCase("re_periodo")) {
				CompoundEditor t = new CompoundEditor(PeriodoDS.getInstance(), "periodo");
				t.setWidth(size_mini);
				t.setAlign(Alignment.CENTER);
				res = t;
			}

			if (comand.equalsIgnoreCase("re_tip_cont")) {
				CompoundEditor t = new CompoundEditor(ContraprestacionDS.getInstance(), "tip_contrap");
				t.setWidth(size_mini);
				t.setAlign(Alignment.CENTER);
				res = t;
			}

			if (comand.equalsIgnoreCase("re_mineral")) {
				res = new CeBasic(MineralesDS.getInstance());
			}

			if (comand.equalsIgnoreCase("re_descto")) {
				// Obtained through getInstance rather than constructed here, unlike the other
				// screens.
				res = CeDescuento.getInstance();
			}

			if (comand.equalsIgnoreCase("re_cla_liq")) {
				CompoundEditor t = new CeLiquidacion();
				t.setWidth(size_mini);
				t.setAlign(Alignment.CENTER);
				res = t;
			}

			if (comand.equalsIgnoreCase("re_tip_bene")) {
				CompoundEditor t = new CompoundEditor(TipoBeneficiarioDS.getInstance(), "tipo_beneficiario");
				t.setWidth(size_mini);
				t.setAlign(Alignment.CENTER);
				res = t;
			}

			if (comand.equalsIgnoreCase("re_cla_des_pago")) {
				CompoundEditor t = new CeClaDesPago();
				t.setWidth(size_mini);
				t.setAlign(Alignment.CENTER);
				res = t;
			}

			if (comand.equalsIgnoreCase("re_tercero_reg")) {
				res = new CeBasic(TerceroRegaliasDS.getInstance());
			}

			// Here and in the other getComponent cases the created object is a builder and only
			// its component is returned.
			if (comand.equalsIgnoreCase("re_tip_clasif")) {
				// 1TipoClasificacion
				res = new TipoClasificacionTR().getComponent();
			}

			if (comand.equalsIgnoreCase("re_gen_lot_rec_scem")) {
				// 2GeneracionLoteRecaudoSCEM
				res = new GeneracionLoteRecaudoSCEMTR().getComponent();
			}

			// This known command maps to no screen, so it ends in the notification at 343.
			if (comand.equalsIgnoreCase("re_gen_distri_trans_scem")) {
				res = null;
			}

			if (comand.equalsIgnoreCase("re_lotes")) {
				// 4Lote
				res = new CeLote();
			}

			if (comand.equalsIgnoreCase("re_distri")) {
				// 5Distri
				res = new CeDistribuciones(0);
			}

			if (comand.equalsIgnoreCase("re_transfer")) {
				// 6Transfer
				res = new CeDistribuciones(1);
			}

			if (comand.equalsIgnoreCase("re_imp_oblig")) {
				// 7ImportarObligaciones
				res = new ImportarObligacionesTR().getComponent();
			}

			if (comand.equalsIgnoreCase("re_regach")) {
				// 8RegistroACH
				res = new CeRegistroACH();
			}

			if (comand.equalsIgnoreCase("re_auto_susp_bene")) {
				// 9AutorizaBenef
				res = new CeAutorizaBenef();
			}

			if (comand.equalsIgnoreCase("re_des_pago")) {
				// 10EmbargosSobrePagos
				res = new CeEmbargosSobrePagos();
			}

			if (comand.equalsIgnoreCase("re_apl_des_pago")) {
				// 11AplicarDescuento
				res = new CeAplicaDescuentos();
			}

			if (comand.equalsIgnoreCase("re_anu_des_pago")) {
				// 12AnularDescuentosYPagos
				res = new CeAnularDescuentosPagosTR().getComponent();
			}

			if (comand.equalsIgnoreCase("re_recla_bene")) {
				// 13ReclasificacionBene
				res = new CeReclasificacionBene().getComponent();
			}

			if (comand.equalsIgnoreCase("re_novedad_reclasif_rec")) {
				// 17NovedadReclasificacionRecaudo
				res = new NovedadReclasificacionRecaudoTR().getComponent();
			}

			// Consultas

			if (comand.equalsIgnoreCase("re_recaudo")) {
				res = new ReConsultaRecaudosLog();
			}

			if (comand.equalsIgnoreCase("re_conlote")) {
				// r2ReConsultaLotes
				res = new ReConsultaLotes();
			}

			if (comand.equalsIgnoreCase("re_con_contrap")) {
				res = new ReConsultaContraPrestaciones().getComponent();
			}

			if (comand.equalsIgnoreCase("re_hist_regcom")) {
				// r4ConsultaHistoricoRegalias
				res = new ReConsultaHistoricoRegalias();
			}

			if (comand.equalsIgnoreCase("re_inf_mae_contra")) {
				// r5ReConsultaMaestraContraprestaciones
				res = new ReConsultaMaestraContraprestaciones();
			}

			if (comand.equalsIgnoreCase("re_lot_rec")) {
				// r6RecaudosEnLotes
				res = new ReConsultaRecaudosEnLotes();
			}

			if (comand.equalsIgnoreCase("re_resumen_distri")) {
				// r7InformeResumenDistribucion
				res = new ReResumenDistribucion().getComponent();
			}

			if (comand.equalsIgnoreCase("re_resumen_transfer")) {
				// r8ResumenTransferencia
				res = new ReResumenTransferencia().getComponent();
			}

			if (comand.equalsIgnoreCase("re_ges_dis_pago_contrap")) {
				res = new ReDistriYPagoContraprestaciones().getComponent();
			}

			if (comand.equalsIgnoreCase("re_libro_contrap")) {
				res = new ReLibroContraprestacionesTR().getComponent();
			}

			if (comand.equalsIgnoreCase("re_ges_apl_emb")) {
				res = new ReGestionAplicacionEmbargosTR().getComponent();
			}

			if (comand.equalsIgnoreCase("re_est_gen_emb")) {
				res = new ReEstadoGeneralEmbargosTR().getComponent();
			}

			if (comand.equalsIgnoreCase("re_ges_pago_reg")) {
				res = new ReGestionPagoRegalias().getComponent();
			}

			if (comand.equalsIgnoreCase("re_est_pago_obl")) {
				res = new ReEstadoPagosObligacionesTR().getComponent();
			}

			if (comand.equalsIgnoreCase("re_inf_consol_reg")) {
				res = new ReInformeConsolRegaliasTR().getComponent();
			}

			if (comand.equalsIgnoreCase("re_inf_reclasif_rec")) {
				res = new ReInformeReclasificacionRecaudoTR().getComponent();
			}

			if (comand.equalsIgnoreCase("re_inf_obliga_distri")) {
				res = new ReInformeObligacionDistri().getComponent();
			}

			if (comand.equalsIgnoreCase("re_inf_recur_pend_giro")) {
				res = new InfRecursosPendientesGiroTR().getComponent();
			}

			// Centering is applied to every built screen, on top of any alignment set in the
			// branches above.
			if (res != null) {
				res.setAlign(Alignment.CENTER);
			} else {
				// Shows e.g. "Funcionalidad en proceso de desarrollo re_x" for an unmatched
				// command and returns null to the caller.
				AlertMessagePanel.getInstance().notificationMessage("Funcionalidad en proceso de desarrollo " + comand);
			}
		} catch (Exception e) {
			// Any exception thrown while building a screen is reported as a warning dialog instead
			// of the notification, and the caller receives null.
			SC.warn(e.getLocalizedMessage());
			res = null;
		}
		return res;
	}

	/**
	 * Returns null both for an id the server did not list and for every id while the menu response
	 * is still pending; because null values are never stored, a null here always means absence.
	 */
	public String getModNameById(Integer id_menu) {

		if (mod_names.containsKey(id_menu)) {
			return mod_names.get(id_menu);
		}

		return null;
	}

	/**
	 * Lazy creation without locking; the first caller triggers the menu request and every later
	 * caller shares the same map.
	 */
	public static ModuleHolder getInstance() {
		if (null == instance) {
			instance = new ModuleHolder();
		}

		return instance;
	}
}
