/*
 * A settings screen whose list offers four actions: an external-storage notice, deleting photos,
 * viewing the error log and clearing it. onCreate builds the labels, gives them to the list
 * adapter and routes each tap by comparing the tapped label with string resources. Photo handling
 * goes through the dialog built in onCreateDialog. That dialog either deletes photos linked to
 * transmitted ColetaTransmissao records or drops a temporary vehicle table. Exceptions in these
 * handlers are only logged at debug level, and back presses are handled by IntentUtils.sair.
 */
package br.com.allanex.smartapp.ui.menu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import br.com.allanex.smart.library.AlertExternalStorage;
import br.com.allanex.smart.library.Toasty;
import br.com.allanex.smartapp.business.ColetaTransmissaoBusiness;
import br.com.allanex.smartapp.business.LogsBusiness;
import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.entities.ColetaTransmissao;
import br.com.allanex.smartapp.entities.Logs;
import br.com.allanex.smartapp.entities.Status;
import br.com.allanex.smartapp.entities.Usuarios;
import br.com.allanex.smartapp.ui.R;
import br.com.allanex.smartapp.ui.RoboActivity;
import br.com.allanex.smartapp.ui.adapter.ConfiguracoesAdapter;
import br.com.allanex.smartapp.util.Biblio;
import br.com.allanex.smartapp.util.DialogoUtils;
import br.com.allanex.smartapp.util.IntentUtils;
import br.com.allanex.smartapp.util.SliptFotos;

import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_lista_menu)
public class ConfiguracoesActivity extends RoboActivity {

	@InjectView(R.id.lstMenuPrincipal) ListView lstMenuPrincipal;

	private IntentUtils intentUts;
	private String[] values;
	/**
	 * Dialog ID passed to showDialog when the photo item is tapped.
	 */
	private int DIALOG_FOTOS = 1;
	private Biblio bb;
	/**
	 * Kept so the anonymous listeners can reach the activity as a Context.
	 */
	private Activity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		activity = this;
		bb = new Biblio(this);
		intentUts = new IntentUtils(this);

		try {
			// The array order sets the list positions, and the click handler maps a position back
			// to its label through values[arg2], so this array must match what the adapter shows.
			values = new String[] {
					getString(R.string.str_menu_external_storage),
					getString(R.string.str_menu_apagar_fotos),
					getString(R.string.str_menu_log_de_erros),
					getString(R.string.str_menu_apagar_log_de_erros) };

			preencheLista(values);
		} catch (Exception ex) {
			Log.d("Error: ", ex.getMessage());
		}

		lstMenuPrincipal.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
									long arg3) {

				try {

					// Dispatch is by label text, not by position. Each branch matches only if
					// getString returns the same string that was used to build values.
					String sender = values[arg2];

					if (sender.equals(getString(R.string.str_menu_external_storage))) {
						// The alert gets its text before init is called.
						AlertExternalStorage externalStorageAlert = new AlertExternalStorage(
								ConfiguracoesActivity.this);

						externalStorageAlert
								.setText(getString(R.string.str_alert_external_storage));
						externalStorageAlert.init(1);
					} else if (sender.equals(getString(R.string.str_menu_version_history)))
						showDialogVersionHistory();
					else if (sender.equals(getString(R.string.str_menu_apagar_fotos)))
						showDialog(DIALOG_FOTOS);
					else if (sender.equals(getString(R.string.str_menu_log_de_erros))) {
						// Opens the log database only to count rows. The cursor and the database
						// are closed before navigating, so neither stays open while the LOGS
						// screen runs.
						DBHelper db = new DBHelper(activity, "tblLog.db");

						SQLiteDatabase database = db.getDb();

						Cursor cursor = database.rawQuery(
								"SELECT * FROM TBLLOG ORDER BY HORA DESC", null);

						Integer cont;

						cont = cursor.getCount();
						cursor.close();
						database.close();

						// If TBLLOG has no rows, an info dialog is shown instead of starting the
						// LOGS action.
						if (cont > 0)
							intentUts.invocar(new Intent("LOGS"));
						else
							new DialogoUtils(activity)
									.showDialogInfo(
											getString(R.string.str_titulo_validacao),
											getString(R.string.str_alert_nao_existe_nenhum_log_registrado));

					}

					else if (sender.equals(getString(R.string.str_menu_apagar_log_de_erros))) {

						// Asks for confirmation before the log is cleared.
						AlertDialog.Builder builder = new AlertDialog.Builder(
								activity);

						builder.setTitle(R.string.str_menu_apagar_log_de_erros);
						builder.setMessage(R.string.str_menu_apagar_log_de_erros_descricao)

								.setPositiveButton(R.string.action_apagar,
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {


												LogsBusiness logBusiness = new LogsBusiness(
														ConfiguracoesActivity.this);
												// Passes an empty string to LogsBusiness.Delete. The
												// "logs deleted" toast that follows does not depend
												// on any result from that call.
												String sql = "";
												logBusiness.Delete(sql);

												Toasty.exibir(
														ConfiguracoesActivity.this,
														getResources()
																.getString(
																		R.string.str_menu_log_de_erros_excluidos),
														Toast.LENGTH_LONG);
											}
										})
								.setNegativeButton(
										R.string.str_options_button_cancel,
										new DialogInterface.OnClickListener() {
											// Cancel only closes the dialog.
											public void onClick(
													DialogInterface dialog,
													int id) {
											}
										});

						builder.create();
						// The dialog cannot be cancelled, so back presses and taps outside it do
						// not close it and the user must choose a button.
						builder.setCancelable(false);
						builder.show();

					}

				} catch (Exception ex) {
					Log.d("Error: ", ex.getMessage());
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Back presses leave through IntentUtils.sair, and the base implementation is not called.
		intentUts.sair();
	}

	private void preencheLista(String[] values) {

		try {

			// Any exception while building the adapter is logged, and the list then stays without
			// items.
			ConfiguracoesAdapter adapter = new ConfiguracoesAdapter(
					getApplicationContext(), R.layout.activity_lista_menu,
					values);

			lstMenuPrincipal.setAdapter(adapter);
		} catch (Exception ex) {
			Log.d("Error: ", ex.getMessage());
		}
	}

	/**
	 * The framework calls this on the first showDialog(DIALOG_FOTOS), then keeps the returned
	 * dialog and reuses it for later calls.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (DIALOG_FOTOS) {
		case 1:

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getResources().getString(R.string.str_menu_apagar_fotos))

					.setItems(R.array.array_menu_fotos,

					new DialogInterface.OnClickListener() {
						// which is the tapped index in R.array.array_menu_fotos: 0 deletes photos
						// after a confirmation, and 1 drops the temporary table.
						public void onClick(DialogInterface dialog, int which) {

							if (which == 0) {

								// A second, confirming dialog is opened on top of the item list
								// before anything is deleted.
								AlertDialog.Builder builder = new AlertDialog.Builder(activity);
								builder.setTitle(R.string.str_menu_apagar_fotos);
								builder.setMessage(R.string.str_menu_apagar_fotos_descricao)

										.setPositiveButton(R.string.action_apagar,
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int id) {

														ColetaTransmissaoBusiness coletaTransmissaoBusiness = new ColetaTransmissaoBusiness(
																ConfiguracoesActivity.this);
														// The Status filter is built by concatenating
														// Status.COLETA_TRANSMISSAO_OK into a quoted string,
														// and the second argument is empty. The list is
														// untyped, so each element is cast in the loop.
														List<?> transmitidos = coletaTransmissaoBusiness
																.GetList2(
																		"Status= '"+Status.COLETA_TRANSMISSAO_OK+"'",
																		"");

														// Becomes true once any record reports that photos
														// were deleted.
														boolean fotosDeletadas = false;

														// AQUI VAMOS EXCLUIR TODAS AS FOTOS QUE TENHAM A COLETA ID IGUAL A COLETA ID DA COLETA TRANSMITIDA
														for(int i = 0; i < transmitidos.size(); i++){

															// The SliptFotos instance receives the record's
															// coleta ID, and every other argument is an empty
															// string or zero.
															SliptFotos fotos = new SliptFotos(
																	ConfiguracoesActivity.this, 
																	"", 
																	0, 
																	((ColetaTransmissao) transmitidos.get(i)).getColetaID(), 
																	"", 
																	"", 
																	0, 
																	0, 
																	"", 
																	0, 
																	0, 
																	0, 
																	0);

															// Calling deletaFotosPorColetaID before the OR makes
															// every record get processed even after one has
															// returned true. For example, results false, true,
															// false leave the flag true after all three calls.
															fotosDeletadas = fotos.deletaFotosPorColetaID() || fotosDeletadas;
														}

														// The toast appears when at least one deletion
														// returned true. An empty list, or all false
														// results, gives the "no photos" info dialog.
														if (fotosDeletadas){
															Toasty.exibir(
																	ConfiguracoesActivity.this,
																	"Todas as fotos vinculadas a vistoria deletadas.",
																			Toast.LENGTH_LONG);
														}else
															new DialogoUtils(activity)
																	.showDialogInfo(
																			getString(R.string.str_titulo_validacao),
																			"Não existem fotos de vistorias para serem apagadas.");
													}
												})
										.setNegativeButton(
												R.string.str_options_button_cancel,
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int id) {
													}
												});

								builder.create();
								builder.setCancelable(false);
								builder.show();

							}
							else if(which == 1){

								// Records a "TABELA CONFIG" log entry, then drops tblVeiculoTemp0
								// from tblVeiculo.db. If either step throws, the exception message
								// is written as a new log entry.
								LogsBusiness log = new LogsBusiness(
										ConfiguracoesActivity.this);
								try {

									Logs l = new Logs();

									l.setColetaID(0);
									l.setDescricao("TABELA CONFIG");
									l.setHora("1");
									l.setNrSolicitacao("");
									l.setUsuario(Usuarios._Usuario);
									log.Insert(l);

									DBHelper db = new DBHelper(ConfiguracoesActivity.this, "tblVeiculo.db");
									// DROP TABLE without IF EXISTS throws when the table is
									// missing, and the catch below then records that message.
									db.getDb().execSQL("DROP TABLE tblVeiculoTemp0");
								} catch (Exception ex) {
									String strError = ex.getMessage();
									strError.toString();

									Logs l = new Logs();

									l.setColetaID(0);
									l.setDescricao(strError);
									l.setHora("1");
									l.setNrSolicitacao("");
									l.setUsuario(Usuarios._Usuario);
									log.Insert(l);
								}
								// This runs after the try/catch, so the success toast appears
								// whether or not the drop succeeded.
								Toasty.exibir(
										ConfiguracoesActivity.this,
										"Tabelas temporárias apagadas com sucesso.",
										Toast.LENGTH_LONG);
							}
						}
					});
			// The dialog is returned for the framework to show and cache.
			return builder.create();
		}
		return null;
	}

	/**
	 * Lists the version-history entries. Only index 0 has an action, which starts the
	 * BASE_UPDATE_HISTORY action through a new IntentUtils.
	 */
	private void showDialogVersionHistory() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(
				getResources().getString(R.string.str_menu_version_history))

				.setItems(R.array.array_menu_version_history,

						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

								if (which == 0)
									new IntentUtils(
											ConfiguracoesActivity.this)
											.invocar(new Intent(
													"BASE_UPDATE_HISTORY"));

							}
						});
		builder.create().show();
	}
}
