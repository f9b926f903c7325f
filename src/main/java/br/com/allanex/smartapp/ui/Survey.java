/*
 * Collects a customer feedback survey, validates it and sends it to a web service. The client,
 * product and client-location ids come from the launching intent and are sent with each
 * submission. When Send is pressed, Enviar runs ValidarCampos and then builds a SurveyObj from the
 * form. pesquisa starts a looper thread that runs SurveyAsyncTask, which shows a progress dialog
 * and calls ServiceWCF.EnviaSurvey. On success the form is cleared and a thank-you toast is shown;
 * on failure an error toast is shown instead.
 */
package br.com.allanex.smartapp.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.allanex.smartapp.entities.SurveyObj;
import br.com.allanex.smartapp.util.ServiceWCF;
import br.com.allanex.smartapp.util.ToastUtils;

import java.util.ArrayList;

import roboguice.activity.RoboActivity;
import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 
 *         Classe para criar o formulário para fazer pesquisa Feed Back
 */

@ContentView(R.layout.activity_survey)
public class Survey extends RoboActivity {
	/**
	 * Gate read by pesquisa: the send task starts only while this is 0, and the Send button sets
	 * it to 0 just before calling Enviar.
	 */
	private static int DIALOG_PESQUISA = 0;

	//Variaveis utilizadas nesta classe
	private int ClienteId, ClienteLocalId, ProdutoId;
	ArrayAdapter<String> arraySimNao;
	private ProgressDialog pd;
	private Handler handler = new Handler();
	private ArrayList<String> listaSimNao = new ArrayList<String>();
	/**
	 * 11 marks "no rating chosen yet": ValidarCampos rejects it, so the user must move the seek
	 * bar before the survey can be sent.
	 */
	int progress = 11;
	private ToastUtils toast;


	//InjectView....
	@InjectView(R.id.edtFirst) EditText edtFirst;
	@InjectView(R.id.edtSurname) EditText edtSurname;
	@InjectView(R.id.edtZip) EditText edtZip;
	@InjectView(R.id.edtEmail) EditText edtEmail;
	@InjectView(R.id.edtHouse) EditText edtHouse;
	@InjectView(R.id.edtCity) EditText edtCity;
	@InjectView(R.id.edtMobile) EditText edtMobile;
	@InjectView(R.id.spiHaveYesNo) Spinner spiHaveYesNo; 
	@InjectView(R.id.edtWhat) EditText edtWhat;
	@InjectView(R.id.seekBar1) SeekBar seekBar;
	@InjectView(R.id.textView1a10) TextView textView;
	@InjectView(R.id.checkEmail) CheckBox checkEmail;
	@InjectView(R.id.checkHome) CheckBox checkHome;
	@InjectView(R.id.checkText) CheckBox checkText;
	@InjectView(R.id.btnSend) TextView btnSend;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try{
			toast = new ToastUtils(this);	
			Intent it = getIntent();
			Bundle params = it.getExtras();
			// Ids from the launching intent are copied into the SurveyObj by Enviar. If the extras
			// are missing, the exception is caught below, which skips the remaining listener setup
			// but not the spinner adapter.
			ClienteId = params.getInt("ClienteId");
			ProdutoId = params.getInt("ProdutoId");
			ClienteLocalId = params.getInt("ClienteLocalId");

			//Preenche o array
			listaSimNao.add("");
			// Index 0 is the blank "not answered" entry that ValidarCampos rejects, so Yes is
			// position 1 and No is position 2.
			listaSimNao.add("Yes");
			listaSimNao.add("No");

			//Evento do seekbar
			seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					// The label only refreshes when the drag ends. For example, a progress of 7 on
					// a bar with max 10 reads "7/10".
					textView.setText(String.valueOf(progress) + "/" + seekBar.getMax());
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
					// Every change, including ones that do not come from the user, overwrites the
					// rating that Enviar sends.
					progress = progresValue;

				}
			});

			//Evento do CheckBox Email
			checkEmail.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					if (((CheckBox)v).isChecked())
					{
						// Each checkbox enables its own input fields only while it is ticked.
						// Enviar still reads the field text whatever the box state and sends the
						// box as the flag "1" or "0".
						edtEmail.setEnabled(true); 
						edtEmail.setFocusable(true);
					}
					else
						edtEmail.setEnabled(false); 
				}
			});

			//Evento do CheckBox Home
			checkHome.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					if (((CheckBox)v).isChecked())
					{
						edtHouse.setEnabled(true); 
						edtHouse.setFocusable(true);
						edtCity.setEnabled(true); 
					}
					else{
						edtHouse.setEnabled(false); 
						edtCity.setEnabled(false); 
					}
				}
			});

			//Evento do CheckBox Text
			checkText.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					if (((CheckBox)v).isChecked())
					{
						edtMobile.setEnabled(true); 
						edtMobile.setFocusable(true);
					}
					else
						edtMobile.setEnabled(false); 
				}
			});

			//Evento do botão Enviar
			btnSend.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					DIALOG_PESQUISA = 0;
					Enviar();
				}
			});

		}
		catch (Exception e)
		{
		}

		//Popula o spinner com o sim ou nao
		arraySimNao = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, listaSimNao);
		// Runs outside the try block, so the spinner always gets its three entries even when the
		// setup above fails.
		arraySimNao.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spiHaveYesNo.setAdapter(arraySimNao);
	}

	//Preparara os dados a serem enviados
	public void Enviar(){

		String returnValidation = ValidarCampos();
		// ValidarCampos returns an empty string when every field passes; any other value is the
		// message to show.
		if (returnValidation.equals(""))
		{
			SurveyObj s = new SurveyObj();

			s.setName(edtFirst.getText().toString());
			s.setSurname(edtSurname.getText().toString());
			s.setZipCode(edtZip.getText().toString());

			String email = (checkEmail.isChecked()) ? "1" : "0";
			s.setEmailCheck(email);
			s.setEmail(edtEmail.getText().toString());

			String home = (checkHome.isChecked()) ? "1" : "0";
			s.setHomeCheck(home);
			s.setHome(edtHouse.getText().toString());
			s.setCity(edtCity.getText().toString());

			String text = (checkText.isChecked()) ? "1" : "0";
			s.setTextMessageMobileCheck(text);
			s.setTextMessageMobile(edtMobile.getText().toString());

			// Validation has already rejected position 0, so in practice position 1 maps to "YES"
			// and position 2 to "NO".
			String YesNp = spiHaveYesNo.getSelectedItemPosition() == 1 ? "YES" : "NO";
			s.setHaveYou(YesNp);
			s.setWhatMade(edtWhat.getText().toString());
			// The raw seek-bar value is sent as text, for example "7".
			s.setHowLikely(String.valueOf(progress));
			s.setProdutoId(ProdutoId);
			s.setClienteId(ClienteId);
			s.setClienteLocalId(ClienteLocalId);
			pesquisa(s);
		}
		else
			toast.show(R.drawable.ic_cancel_white_48dp,returnValidation);

	}



	public String ValidarCampos(){

		// Checks run in form order and only the first failing field's message is returned. For
		// example, an empty surname with a blank spinner reports only the surname.
		if (edtFirst.getText().toString().length() == 0)
			return "Please enter your First Name";
		else if (edtSurname.getText().toString().length() == 0)
			return  "Please enter your Surname";
		else if (edtZip.getText().toString().length() == 0)
			return  "Please enter your Zip Code";
		else if (spiHaveYesNo.getSelectedItemPosition() == 0)
			return  "Answer the option -> Have you visited a ALLANEX station before?";
		else if (edtWhat.getText().toString().length() == 0)
			return "Answer the field -> What made you choose ALLANEX?";
		else if (progress == 11)
			return "Please select one of these options.";

		return "";
	}

	public void LimparCampos(){
		edtFirst.setText("");
		edtSurname.setText("");
		edtZip.setText("");
		checkEmail.setChecked(false); 
		edtEmail.setText("");
		checkHome.setChecked(false);  
		edtHouse.setText("");
		edtCity.setText("");
		checkText.setChecked(false);
		edtMobile.setText("");
		// Resets the spinner to the blank entry, so the yes/no question must be answered again.
		// The rating and the seek bar are not reset here.
		spiHaveYesNo.setSelection(0,true);
		edtWhat.setText("");
	}

	public void pesquisa(final SurveyObj s) {
		// Cria a thread para enviar a pesquisa.
		new Thread() {
			public void run() {
				// Gives this worker thread a Looper so the AsyncTask can be started from it. The
				// looper blocks in Looper.loop until the progress dialog's dismiss listener quits
				// it, and then the thread ends.
				Looper.prepare();

				if (Survey.DIALOG_PESQUISA == 0) {
					SurveyAsyncTask cadastroTask = new SurveyAsyncTask();
					cadastroTask.execute(s);
				}

				Looper.loop();
			}
		}.start();
	}

	//Fecha o dialogo de progresso.
	private void AtualizaTela(final boolean exibeMensagem) {
		// Posts the dismiss through the activity's Handler, which was created on the UI thread.
		handler.post(new Runnable() {
			public void run() {
				pd.dismiss();
			}
		});
	}

	//Chama o web service metodo de envio
	public class SurveyAsyncTask extends AsyncTask<SurveyObj, Integer, Boolean> {

		protected void onPreExecute() {
			// The dialog is not cancelable, so it stays up until onPostExecute dismisses it.
			pd = ProgressDialog.show(Survey.this, "Sending", " wait ...", true, false);
			// onPreExecute runs on the thread that called execute, which is the pesquisa worker.
			// Dismissing the dialog therefore quits that worker's looper.
			final Looper looper = Looper.myLooper();
			pd.setOnDismissListener(new DialogInterface.OnDismissListener() {
				public void onDismiss(DialogInterface dialog) {
					looper.quit();
				}
			});

		}

		@Override
		protected Boolean doInBackground(SurveyObj... arg0) {
			SurveyObj s = arg0[0];

			ServiceWCF wcf = new ServiceWCF(Survey.this);
			// Runs off the UI thread. The Boolean result decides which toast onPostExecute shows.
			return wcf.EnviaSurvey(s);
		}

		@Override
		protected void onPostExecute(Boolean returnAddEditSurvey) {				
			// Only a successful send clears the form. A failure keeps the entered answers so the
			// user can retry.
			if (returnAddEditSurvey) {							
				LimparCampos();
				toast.show(R.drawable.ic_check_successfully,"Thank you for answering the Survey");
				AtualizaTela(true);
			}
			else
				toast.show(R.drawable.ic_cancel_white_48dp,"Error, try again !");

			// Dismisses the dialog on both outcomes, which also quits the worker thread's looper.
			pd.dismiss();

		}
	}
}
