/*
 * Lets the user pick a reason for not accepting a scheduled request and sends that refusal to the
 * remote service. onCreate reads NrSolicitacao from the launching intent and wires the OK button,
 * and onResume refills the spinner from MotivoNaoAcatadoBusiness each time the screen comes back.
 * NaoAcatar runs the service call on a worker thread. On success it marks the local tblMarcacaoVP
 * row as Status.NaoAcatado. Closing the progress dialog and showing error messages are posted back
 * to the UI thread through the handler field.
 */
package br.com.allanex.smartapp.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import br.com.allanex.smart.library.Toasty;
import br.com.allanex.smartapp.business.MarcacaoVPBusiness;
import br.com.allanex.smartapp.business.MotivoNaoAcatadoBusiness;
import br.com.allanex.smartapp.entities.MotivoNaoAcatado;
import br.com.allanex.smartapp.entities.Status;
import br.com.allanex.smartapp.util.IntentUtils;
import br.com.allanex.smartapp.util.ServiceWCF;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.motivo_nao_acatado)
public class MotivoDeNaoAcatar extends RoboActivity {

	/**
	 * Created along with the activity on the main thread, so runnables posted here from the worker
	 * thread run on the UI thread.
	 */
	private Handler handler = new Handler();
	private ProgressDialog pd;
	private Intent it;
	private Bundle params;
	private ArrayAdapter<MotivoNaoAcatado> arrayAdapter;
	private List<MotivoNaoAcatado> motivos = new ArrayList<MotivoNaoAcatado>();
	private Bundle bundle = new Bundle();
	private IntentUtils intentUtils;

	/**
	 * Request number from the extras, used both for the service call and for the local UPDATE.
	 */
	private String NrSolicitacao;

	@InjectView(R.id.btnOk)
	Button btnOk;
	@InjectView(R.id.spiMotivoNaoAcatado)
	Spinner spiMotivoNaoAcatado;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		it = getIntent();
		params = it.getExtras();
		intentUtils = new IntentUtils(this);
		// Throws if the activity was started without extras, since params would then be null.
		NrSolicitacao = params.getString("NrSolicitacao");

		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A primeira posicao do spinner nao e um motivo valido
				if (spiMotivoNaoAcatado.getSelectedItemPosition() > 0) {
					NaoAcatar(NrSolicitacao);
				} else {
					Toasty.exibir(MotivoDeNaoAcatar.this, "Escolha um motivo.", Toast.LENGTH_SHORT);
				}
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Reloaded on every resume, with an empty first argument and "Descricao" as the
			// second. A failure is only logged and leaves the spinner with its previous adapter,
			// or with none.
			motivos = populaSppiner();
			arrayAdapter = new ArrayAdapter<MotivoNaoAcatado>(this, android.R.layout.simple_spinner_item, motivos);
			arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spiMotivoNaoAcatado.setAdapter(arrayAdapter);
		} catch (Exception e) {
			Log.d("Error: ", e.getMessage());

		}
	}

	@Override
	public void onBackPressed() {
		intentUtils.sair();
	}

	private ArrayList<MotivoNaoAcatado> populaSppiner() {
		MotivoNaoAcatadoBusiness business = new MotivoNaoAcatadoBusiness(this);

		return (ArrayList<MotivoNaoAcatado>) business.GetListSpinner("", "Descricao");
	}

	public void NaoAcatar(final String NrSolicitacao) {
		// Created indeterminate and non-cancelable, then made cancelable at once, so the back key
		// can close the dialog while the thread keeps running.
		pd = ProgressDialog.show(this, "Processando", this.getResources().getString(R.string.info_loading_please_wait), true, false);
		pd.setCancelable(true);
		new Thread() {

			@Override
			public void run() {

				try {
					// Gives this thread its own Looper, whose queue is drained by Looper.loop
					// below.
					Looper.prepare();
					ServiceWCF ws = new ServiceWCF(MotivoDeNaoAcatar.this);
					// Sends NrSolicitacao with false, an empty string, the id of the reason
					// selected in the spinner, and 0. The adapter position is the same as the
					// spinner position.
					boolean acatarAgendamento = ws.AcatarAgendamento(NrSolicitacao, false, "", arrayAdapter.getItem(spiMotivoNaoAcatado.getSelectedItemPosition()).getMotivoNaoAcatadoId(), 0);
					if (acatarAgendamento) {
						MarcacaoVPBusiness business = new MarcacaoVPBusiness(MotivoDeNaoAcatar.this);
						// The local row changes only after the service confirms. literalSql quotes
						// the number, so 123 becomes '123'.
						business.execSqlFree("UPDATE tblMarcacaoVP SET status='" + Status.NaoAcatado + "' WHERE NrSolicitacao=" + literalSql(NrSolicitacao));
						intentUtils.sair();
					}
					// Runs whether or not the call succeeded, so the progress dialog is closed in
					// both cases.
					AtualizaTela(true);
					// Quits once the messages already queued have been handled.
					new Handler(Looper.myLooper()).post(new Runnable() {
						@Override
						public void run() {
							Looper.myLooper().quit();
						}
					});
					// Blocks here, handling whatever was queued on this thread's Looper, until the
					// posted quit runs.
					Looper.loop();
				} catch (Exception e) {
					// On failure the dialog is dismissed too, and the message is posted to the
					// main thread.
					AtualizaTela(true);
					handler.post(new Runnable() {
						@Override
						public void run() {
							Toasty.exibir(MotivoDeNaoAcatar.this, "Erro ao enviar. Verifique a conexao.", Toast.LENGTH_SHORT);
						}
					});
					// String.valueOf turns a null message into the text "null".
					Log.d("Error: ", String.valueOf(e.getMessage()));
				}
			}
		}.start();

	}

	/**
	 * Wraps the value in single quotes and doubles any quote inside it, so O'B becomes 'O''B'. A
	 * null value becomes the quoted text 'null'.
	 */
	private static String literalSql(String valor) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(valor));
	}

	private void AtualizaTela(boolean erro) {
		// pd.dismiss must run on the UI thread, so it is posted through the main-thread handler.
		handler.post(new Runnable() {
			@Override
			public void run() {
				pd.dismiss();
			}
		});
	}

}
