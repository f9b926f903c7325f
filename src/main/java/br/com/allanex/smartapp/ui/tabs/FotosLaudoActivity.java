/*
 * Shows a grid of photo slots for one collection, opens an external "EDITOR" activity to take or
 * replace the photo of a slot, and offers a long-press menu to replace, relabel or delete it.
 * onCreate copies the intent extras into fields and wires the grid listeners. onResume runs the
 * critique check and calls carregarGridFotos, which rebuilds lista from one of two business
 * sources, filters it and installs a new GridFotosAdapter. The listeners store the touched index
 * in _position, and the dialogs and menu actions that run later read the slot from it. Returning
 * from the editor triggers onResume again, so the grid reloads with the new photo state.
 */
package br.com.allanex.smartapp.ui.tabs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.allanex.smart.library.Keyboard;
import br.com.allanex.smart.library.Toasty;
import br.com.allanex.smartapp.business.ClienteFotoTipoBusiness;
import br.com.allanex.smartapp.business.ColetaBusiness;
import br.com.allanex.smartapp.business.ColetaSolicitanteBusiness;
import br.com.allanex.smartapp.business.ColetaVeiculoBusiness;
import br.com.allanex.smartapp.business.DocumentosPorSolicitacaoBusiness;
import br.com.allanex.smartapp.business.FotosBusiness;
import br.com.allanex.smartapp.entities.Coleta;
import br.com.allanex.smartapp.entities.ColetaSolicitante;
import br.com.allanex.smartapp.entities.ColetaVeiculo;
import br.com.allanex.smartapp.entities.Fotos;
import br.com.allanex.smartapp.ui.R;
import br.com.allanex.smartapp.ui.RoboActivity;
import br.com.allanex.smartapp.util.Biblio;
import br.com.allanex.smartapp.util.Constants;
import br.com.allanex.smartapp.util.DialogoUtils;
import br.com.allanex.smartapp.util.GPSTracker;
import br.com.allanex.smartapp.util.GridFotosAdapter;
import br.com.allanex.smartapp.util.InterpretaModulos;
import br.com.allanex.smartapp.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_fotos_laudo)
public class FotosLaudoActivity extends RoboActivity {

	public static Integer Teste = 0;

	private LocationManager locationManager;
	/**
	 * Parsed from the "ColetaID" string extra, 0 when absent; it keys every database filter here
	 * and is sent to the editor.
	 */
	public int ColetaID;
    private String NrSolicitacao;
	private Integer ClienteId;
	private Integer NsuSeguradora;
	private Integer ProdutoId;
	private String Produto;
    /**
     * Stays 0 unless the "ColetaIDAllanex" extra is present; onResume passes it to
     * verificaCriticas.
     */
    private int ColetaIDAllanex = 0;
    private Integer UniAllanex;
    private Integer Seguimento;


	/**
	 * When true, tapping and long-pressing a slot do nothing, because both listeners skip their
	 * whole body.
	 */
	boolean TransmitidaSucesso;
	private GridFotosAdapter gridFotosAdapter;
	private Biblio biblio;
	private InterpretaModulos interpreta;

	@InjectView(R.id.gridView)
	private GridView gridViewFotos;

	private final HashMap<String, ArrayList<?>> CamposRegras = new HashMap<String, ArrayList<?>>();

	/**
	 * Request code used by every EDITOR launch in this class.
	 */
	private final int TIRAR_FOTO = 1100;

	ArrayList<Fotos> list = new ArrayList<Fotos>();

	/**
	 * Grid index of the slot last tapped or long-pressed; the dialog callbacks run after the
	 * listener returns, so they read the slot from here.
	 */
	private int _position = 0;
	private final boolean AskAnotherActivity = false;
	private final boolean AskFinishing = false;
	private final int resultCode = 0;
	/**
	 * Current grid contents, replaced on each carregarGridFotos; the adapter holds this same list,
	 * so edits to its items show after a refresh.
	 */
	private ArrayList<Fotos> lista = new ArrayList<Fotos>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        biblio = new Biblio(this);

		try {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

			// If there are no extras, the first getString throws; the catch below then leaves
			// every field at its default and the title unset.
			Bundle parametros = getIntent().getExtras();

			String coletaIDSTRING = parametros.getString("ColetaID");
            String coletaIdAllanexString = parametros.getString("ColetaIDAllanex");

			// A missing ID extra becomes "0" so parseInt succeeds; a non-numeric value still
			// throws and is caught below.
			if (coletaIDSTRING == null) {
				coletaIDSTRING = "0";
			}

            if (coletaIdAllanexString == null) {
                coletaIdAllanexString = "0";
            }

			ColetaID = Integer.parseInt(coletaIDSTRING);
            ColetaIDAllanex = Integer.parseInt(coletaIdAllanexString);

            // Bundle.getInt returns 0 for an absent key, so these Integer fields are 0 rather than
            // null once this line runs.
            ClienteId = parametros.getInt("ClienteId");
			ProdutoId = parametros.getInt("ProdutoId");
			NsuSeguradora = parametros.getInt("NsuSeguradora");
			NrSolicitacao = parametros.getString("NrSolicitacao");
			Produto = parametros.getString("Produto");
            UniAllanex = parametros.getInt("UniAllanex");
            Seguimento = parametros.getInt("Seguimento");
			TransmitidaSucesso = parametros.getBoolean("TransmitidaSucesso");

			boolean coletaSemSolicitacao = parametros.getBoolean("ColetaSemSolicitacao");

			// For a collection without a request, the request number comes from the
			// ColetaSolicitante row of this ColetaID and replaces the extra.
			if (coletaSemSolicitacao) {
				ColetaSolicitanteBusiness colSolicitanteB = new ColetaSolicitanteBusiness(this);

				String FiltraColetaSolicitante = "ColetaID=" + ColetaID;
				ColetaSolicitante colSolicitante = (ColetaSolicitante) colSolicitanteB.GetById(FiltraColetaSolicitante);

				NrSolicitacao = colSolicitante.getNrSolicitacao();
			}

			setTitle("Solicitação nrº " + NrSolicitacao);

		} catch (Exception e) {
			Log.d("Error: ", e.getMessage());
		}

        // Registered outside the try, so the listeners are attached even when reading the extras
        // failed.
        gridViewFotos.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				String FotoTipoID;

				try {
					// A new tracker is built on each tap; without a location it shows the settings
					// message and starts no photo flow.
					GPSTracker gpsTracker = new GPSTracker(FotosLaudoActivity.this);

                    if (!gpsTracker.canGetLocation()) {
                        gpsTracker.mostrarMensagemConfiguracao();
                    } else if (!TransmitidaSucesso) {
                        // For products that pass this check, an empty slot whose instructions are
                        // not the text "null" shows the instructions first and returns; the
                        // dialog's button then launches the editor for _position. A slot that
                        // already has a photo skips the dialog.
                        if (biblio.VerificaAllanexSinistro(ProdutoId))
                            if (StringUtils.comparaString(lista.get(position).getPathFoto(), ""))
                                if (!StringUtils.comparaString(lista.get(position).getInstrucoes(), "null")) {
                                    _position = position;
                                    dialogConfirme(lista.get(position).getInstrucoes());
                                    return;
                                }

                        Constants.execOnPause = false;
                        Intent intent = new Intent("EDITOR");
                        Fotos foto = lista.get(position);
                        FotoTipoID = foto.getFotoTipoID();
                        // A non-numeric FotoTipoID throws here; the catch logs it and nothing is
                        // launched.
                        int PtoID = Integer.parseInt(FotoTipoID);

                        Bundle intent_param = new Bundle();
                        // Id joins request number and photo type, e.g. "12345_451"; "position"
                        // carries the type id, while DescricaoFoto carries the grid index, e.g.
                        // index 3 gives "_03" and index 12 gives "_012".
                        intent_param.putString("Id", NrSolicitacao + "_" + PtoID);
                        intent_param.putInt("position", PtoID);
                        intent_param.putString("DescricaoFoto", "_0" + position);
                        intent_param.putInt("ColetaID", ColetaID);

                        intent_param.putBoolean("Frustrada", false);
                        intent_param.putBoolean("trocaFoto", false);
                        intent_param.putInt("AllanexSinistro", foto.getAllanexSinistro());
                        intent_param.putString("DescricaoSinistro", foto.getDescricao());
                        // Of the three editor launches in this class, only this tap path sends the
                        // location origin.
                        intent_param.putString("OrigemLocalizacao", gpsTracker.OrigemLocalizacao);
                        intent_param.putString("NrSolicitacao", NrSolicitacao);

                        // Type 451 is opened with fotoGaleria set; for other types the key is
                        // simply absent.
                        if (PtoID == 451) {
                            intent_param.putBoolean("fotoGaleria", true);
                        }

                        boolean fotoFullFull = false;

                        // Only an AltaQualidade of exactly 1 requests full quality; any other
                        // value sends false.
                        if (foto.getAltaQualidade() == 1) {
                            fotoFullFull = true;
                        }

                        intent_param.putBoolean("QualidadeFull", fotoFullFull);
                        intent.putExtras(intent_param);

                        startActivityForResult(intent, TIRAR_FOTO);
                    }
				} catch (Exception e) {
					Log.d("Error: ", e.getMessage());
				}
			}
		});

		// Returning true consumes the long press, so the item click listener does not also fire
		// for the same touch.
		gridViewFotos.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
				try {
					if (!TransmitidaSucesso) {
						Constants.execOnPause = false;
						_position = position;
						exibirDialogoOpcoesFoto(FotosLaudoActivity.this, position);
					}
				} catch (Exception e) {
					Log.d("Error: ", e.getMessage());
				}
				return true;
			}
		});
	}


	/**
	 * Builds the same editor bundle as the tap path, but from _position, without repeating the GPS
	 * check and without OrigemLocalizacao; "Fechar" only dismisses.
	 */
	public void dialogConfirme(String mensagem) {
		try {
			new AlertDialog.Builder(this).setTitle("Siga as instruções").setMessage(mensagem).setPositiveButton("Bater foto", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					String FotoTipoID;
					Constants.execOnPause = false;
					Intent intent = new Intent("EDITOR");
					Fotos foto = lista.get(_position);
					FotoTipoID = foto.getFotoTipoID();

					int PtoID = Integer.parseInt(FotoTipoID);

					Bundle intent_param = new Bundle();

					intent_param.putString("Id", NrSolicitacao + "_" + PtoID);
					intent_param.putInt("position", PtoID);
					intent_param.putString("DescricaoFoto", "_0" + _position);
					intent_param.putInt("ColetaID", ColetaID);

					intent_param.putBoolean("Frustrada", false);
					intent_param.putBoolean("trocaFoto", false);
					intent_param.putInt("AllanexSinistro", foto.getAllanexSinistro());
					intent_param.putString("DescricaoSinistro", foto.getDescricao());
					intent_param.putString("NrSolicitacao", NrSolicitacao);

					if (PtoID == 451) {
						intent_param.putBoolean("fotoGaleria", true);
					}

					boolean fotoFullFull = false;
					if (foto.getAltaQualidade() == 1) {
						fotoFullFull = true;
					}

					intent_param.putBoolean("QualidadeFull", fotoFullFull);

					intent.putExtras(intent_param);
					startActivityForResult(intent, TIRAR_FOTO);
				}
			}).setNegativeButton("Fechar", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				}
			}).create().show();
		} catch (Exception e) {
			e.getMessage();
		}
	}

	/**
	 * Resets the pause flag, runs the "Fotos" critique check, then reloads the grid so a photo
	 * taken in the editor appears on return.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Constants.execOnPause = false;
		interpreta = new InterpretaModulos(this, this, Seguimento);
		interpreta.verificaCriticas(ColetaIDAllanex, "Fotos");
		this.carregarGridFotos();
	}

	/**
	 * super is not called, so back does not close the activity here; leaving is left to the
	 * dialog.
	 */
	public void onBackPressed() {
		new DialogoUtils(this).showDialogToLeaveInspection();
	}

	/**
	 * The protocol type is removed first, then the digital-CRLV types when the vehicle is not
	 * digital. Filters run only on a non-empty load; if filtering empties the list, an empty
	 * adapter is set and no toast shows.
	 */
	public void carregarGridFotos() {
		lista = buscarListaFotos();
		if (!lista.isEmpty()) {

			lista = removeItemListaProtocolo(lista);
			if (isNotCRLVDigital())
				lista = removeItemListaCRLVDigital(lista);

			gridFotosAdapter =
					new GridFotosAdapter(
							getApplicationContext(),
							lista,
							ColetaID,
							ClienteId);
			gridViewFotos.setAdapter(gridFotosAdapter);

		} else {
			// On an empty load the previous adapter stays on the grid; on the first load the grid
			// has none.
			Toasty.exibir(this, getString(R.string.str_alert_list_photos_empty), Toast.LENGTH_LONG);
		}
	}

	/**
	 * True only when a vehicle row exists with CRLVDigital equal to 0. With no row it returns
	 * false, so the digital-CRLV types stay in the grid.
	 */
	private boolean isNotCRLVDigital() {
		ColetaVeiculoBusiness coletaVeiculoBusiness = new ColetaVeiculoBusiness(this);
		ColetaVeiculo coletaVeiculo = (ColetaVeiculo)coletaVeiculoBusiness.GetById("ColetaId='"+ColetaID+"'");
		return coletaVeiculo != null && coletaVeiculo.getCRLVDigital() == 0;
	}

	/**
	 * Returns a new list and leaves the argument untouched; a non-numeric FotoTipoID throws out of
	 * this method.
	 */
	private ArrayList<Fotos> removeItemListaCRLVDigital(ArrayList<Fotos> lista) {
		ArrayList<Fotos> listaSemCRLVDigital = new ArrayList<>();
		for (Fotos foto : lista) {
			int fotoTipoId = Integer.parseInt(foto.getFotoTipoID());
			// photo types 449, 450 and 451 belong to the digital CRLV
			if (fotoTipoId != 449 &&
					fotoTipoId != 450 &&
					fotoTipoId != 451)
				listaSemCRLVDigital.add(foto);
		}
		return listaSemCRLVDigital;
	}

	/**
	 * The product check selects the source: products that pass use the per-request document list,
	 * others the client's photo types filtered by segment and product. Any exception, including a
	 * failed cast to ArrayList, yields an empty list, which carregarGridFotos reports with a
	 * toast.
	 */
	public ArrayList<Fotos> buscarListaFotos() {
		ArrayList<Fotos> lista = new ArrayList<Fotos>();

		try {
			ClienteFotoTipoBusiness clienteFotoTipoBusiness = new ClienteFotoTipoBusiness(this);
			DocumentosPorSolicitacaoBusiness docPorSolicitaBusiness = new DocumentosPorSolicitacaoBusiness(this);
			if (biblio.VerificaAllanexSinistro(ProdutoId)) {
				lista = (ArrayList<Fotos>) docPorSolicitaBusiness.GetListLaudo("", "FotoTipoId", ColetaID, NrSolicitacao, 1);
			} else {
				lista = (ArrayList<Fotos>) clienteFotoTipoBusiness.GetListLaudo("", ColetaID, ClienteId,
						"", Seguimento, String.valueOf(ProdutoId));
			}

		} catch (Exception e) {
			Log.d("Error: ", e.getMessage());
		}

		return lista;
	}

	/**
	 * Reads the slot from _position, set by the long-press handler, and marks the launch with
	 * trocaFoto true; no GPS check is made here.
	 */
	public void trocarFoto(int posicao) {
		try {
			Intent intent = new Intent("EDITOR");
			Fotos foto = lista.get(_position);
			String FotoTipoID = foto.getFotoTipoID();

			int PtoID = Integer.parseInt(FotoTipoID);

			Bundle intent_param = new Bundle();

			intent_param.putString("Id", NrSolicitacao + "_" + PtoID);
			intent_param.putInt("position", PtoID);
			intent_param.putString("DescricaoFoto", "_0" + _position);
			intent_param.putInt("ColetaID", ColetaID);

			intent_param.putBoolean("Frustrada", false);
			intent_param.putBoolean("trocaFoto", true);
			intent_param.putInt("AllanexSinistro", foto.getAllanexSinistro());
			intent_param.putString("DescricaoSinistro", foto.getDescricao());
			intent_param.putString("NrSolicitacao", NrSolicitacao);

			if (PtoID == 451) {
				intent_param.putBoolean("fotoGaleria", true);
			}

			boolean fotoFullFull = false;
			if (foto.getAltaQualidade() == 1) {
				fotoFullFull = true;
			}

			intent_param.putBoolean("QualidadeFull", fotoFullFull);

			intent.putExtras(intent_param);
			startActivityForResult(intent, TIRAR_FOTO);

		} catch (Exception e) {
			Log.d("Error: ", e.getMessage());
		}
	}

	/**
	 * Loads the stored photo row by collection, type and Constatacao=0 and prefills the field with
	 * its label. Saving empty text keeps the dialog open with a toast. Unchanged text just
	 * dismisses. Changed text updates the list item, rebuilds the adapter and writes the row back
	 * with the same filter.
	 */
	public void renomearFoto(final Context context, final int posicao) {

		try {

			final Dialog dialog;
			final String filtro_foto = "ColetaID=" + ColetaID + " AND FotoTipoID='" + lista.get(_position).getFotoTipoID() + "' and Constatacao=0";
			final FotosBusiness fotoB = new FotosBusiness(this);
			final Fotos foto = (Fotos)fotoB.GetById(filtro_foto);
			dialog = new Dialog(context);
			dialog.setContentView(R.layout.dialog_elegance_edittext_with_button);
			dialog.setTitle(context.getResources().getString(R.string.str_tab_photos_option_relabel));
			final EditText edtResposta = (EditText) dialog.findViewById(R.id.edtResposta);
			edtResposta.setHint("example");

			TextView txtRespEdit = (TextView)dialog.findViewById(R.id.txtRespEdit);
			txtRespEdit.setText(getString(R.string.str_tab_photos_enter_name_photo));

			Button btnSave = (Button) dialog.findViewById(R.id.btnSave);
            if (foto.getRotulo() != null) {
                edtResposta.setText(foto.getRotulo());
            }

			btnSave.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					String resp = edtResposta.getText().toString();
					if (resp.length() > 0) {
						if (!resp.equals(lista.get(_position).getRotulo())) {

							lista.get(_position).setRotulo(edtResposta.getText().toString());
							gridFotosAdapter = new GridFotosAdapter(getApplicationContext(), lista, ColetaID, ClienteId);
							gridViewFotos.setAdapter(gridFotosAdapter);
							foto.setRotulo(resp);
							fotoB.Update(foto, filtro_foto);
						}
						dialog.dismiss();
					} else {
						Keyboard.hideKeyboard(FotosLaudoActivity.this, v);
						Toasty.exibirToastCustom(FotosLaudoActivity.this, getString(R.string.str_alert_field_empty), Toast.LENGTH_LONG);
					}
				}
			});

			Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);

			btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();

		} catch (Exception e) {
			Log.d("Error: ", e.getMessage());
		}
	}

	/**
	 * Options are built from the collection's product and the stored picture count for the slot's
	 * type. "Change" is always offered. Products other than 12 and 18 add delete when count is
	 * non-zero; products 12 and 18 add relabel and delete when count is non-zero. With a zero
	 * count, only "change" appears.
	 */
	public void exibirDialogoOpcoesFoto(final Context context, final int posicao) {

		final Resources res = getResources();
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(res.getString(R.string.str_tab_photos_options));

		final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, android.R.layout.select_dialog_item);
		arrayAdapter.add(res.getString(R.string.str_tab_photos_option_change));

		ColetaBusiness coletaBusiness = new ColetaBusiness(this);

		String filtroColeta = "ColetaID=" + ColetaID ;
		// Runs outside any try here; a failure propagates to the long-press listener, whose catch
		// logs it and shows no menu.
		Coleta coleta = (Coleta) coletaBusiness.GetById(filtroColeta);


        if (coleta.getProdutoID() != 12 && coleta.getProdutoID() != 18) {
            if (Biblio.checkQndPictures(FotosLaudoActivity.this, ColetaID, 0, Integer.parseInt(lista.get(_position).getFotoTipoID())) != 0) {
                arrayAdapter.add(res.getString(R.string.action_excluir));
            }
        }

        if (((coleta.getProdutoID() == 12 || coleta.getProdutoID() == 18)
                && Biblio.checkQndPictures(FotosLaudoActivity.this, ColetaID, 0, Integer.parseInt(lista.get(_position).getFotoTipoID())) != 0)) {
            arrayAdapter.add(res.getString(R.string.str_tab_photos_option_relabel));
            arrayAdapter.add(res.getString(R.string.action_excluir));
        }

		builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The adapter holds plain strings, so the chosen option is matched by its label
				// text.
				String strName = arrayAdapter.getItem(which);

				if (strName.equals(res.getString(R.string.str_tab_photos_option_change))) {

					trocarFoto(posicao);
				} else if (strName.equals(res.getString(R.string.str_tab_photos_option_relabel))) {
					renomearFoto(context, posicao);
				} else if(strName.equals(res.getString(R.string.action_excluir))){
					// posicao and _position both hold the long-pressed index at this point.
					Fotos foto = lista.get(_position);
					exibirDialogoExcluirFoto(context, _position, foto);
				}

			}
		});
		builder.show();
	}

	/**
	 * The message appends the photo description and a question mark; only the positive button
	 * deletes, and failures are swallowed silently.
	 */
	public void exibirDialogoExcluirFoto(final Context context, final int posicao, final Fotos foto) {
		try {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
			alertDialogBuilder.setTitle(R.string.title_excluir);
			alertDialogBuilder
					.setMessage(getString(R.string.info_confirmacao_exclusao_foto) + " " + foto.getDescricao() + "?")
					.setPositiveButton(R.string.action_excluir, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							excluirFoto(context, posicao, foto);
						}
					})
					.setNegativeButton(R.string.str_options_button_cancel, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
						}
					});

			alertDialogBuilder.create();
			alertDialogBuilder.show();
		} catch (Exception ex) {
		}
	}

	/**
	 * Deletes the stored row only if one matches collection, type and Constatacao=0; then it
	 * clears the slot's path in memory so the grid shows it empty. With no matching row, nothing
	 * changes and no toast appears.
	 */
	public void excluirFoto(Context context, int posicao, Fotos foto) {
		try {
			String filtro = "ColetaID=" + ColetaID
					+ " AND FotoTipoID='" + Integer.parseInt(foto.getFotoTipoID())
					+ "' and Constatacao=0";

			FotosBusiness fotoB = new FotosBusiness(this);

			Fotos fotoDel = (Fotos) fotoB.GetById(filtro);

			if (fotoDel != null) {

				fotoB.Delete(filtro);
				Toast.makeText(context, getString(R.string.info_foto_excluida_com_sucesso, foto.getDescricao()), Toast.LENGTH_LONG).show();
				lista.get(posicao).setPathFoto("");
				// This refreshes the grid's adapter, built in carregarGridFotos or renomearFoto,
				// which holds this same lista.
				gridFotosAdapter.notifyDataSetChanged();
			}

		} catch (Exception e) {
			Log.d("Error: ", e.getMessage());
		}
	}

	/**
	 * Returns a new list without type 9, keeping the order of the others.
	 */
	private ArrayList<Fotos> removeItemListaProtocolo(ArrayList<Fotos> lista) {
		ArrayList<Fotos> listaSemProtocolo = new ArrayList<>();
		for (Fotos foto : lista) {
			int fotoTipoId = Integer.parseInt(foto.getFotoTipoID());
			// photo type 9 is the protocol
			if (fotoTipoId != 9)
				listaSemProtocolo.add(foto);
		}
		return listaSemProtocolo;
	}

	/**
	 * The extras are read but not stored; the grid refresh after the editor returns comes from
	 * onResume, not from here.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			Bundle bundle = data.getExtras();
			bundle.getInt("ColetaID");
			bundle.getString("NrSolicitacao");
			bundle.getString("NrSolicitacao");
		}
	}
}
