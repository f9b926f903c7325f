package br.com.allanex.smartapp.util;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import br.com.allanex.smart.library.DateUtils;
import br.com.allanex.smart.library.DeviceUtils;
import br.com.allanex.smart.library.PreferenceHelper;
import br.com.allanex.smartapp.business.ClienteBusiness;
import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.entities.ClienteProdutoModulo;
import br.com.allanex.smartapp.entities.ColetaVeiculo;
import br.com.allanex.smartapp.entities.MarcacaoVP;
import br.com.allanex.smartapp.entities.Usuarios;
import br.com.allanex.smartapp.ui.R;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The app's shared helpers: dates, messages and dialogs (on the calling Activity), and the rules
 * read from the reference tables (products, clients, working hours).
 */
public class Biblio {

	private final Context context;

	public Biblio(Context context) {
		this.context = context;
	}

	/* ---------- textos e datas ---------- */

	public boolean comparaString(String sVal1, String sVal2) {
		return StringUtils.comparaString(sVal1, sVal2);
	}

	/**
	 * "dd/MM/yy" or "dd/MM/yyyy", anything after the date ignored, becomes "yyyy-MM-dd"; a text that
	 * is no such date comes back as it is.
	 */
	public String converteDataParaEn(String data) {
		String[] p = data.trim().split(" ")[0].split("/");
		if (p.length != 3)
			return data;
		return (p[2].length() == 2 ? "20" + p[2] : p[2]) + "-" + p[1] + "-" + p[0];
	}

	/**
	 * "yyyy-MM-dd", with the time after it kept, becomes "dd/MM/yyyy"; other texts come back as they are.
	 */
	public String converteDataParaPt(String data) {
		String[] d = data.trim().split(" ", 2);
		String[] p = d[0].split("-");
		if (p.length != 3)
			return data;
		return p[2] + "/" + p[1] + "/" + p[0] + (d.length > 1 ? " " + d[1] : "");
	}

	public String retornaDataAtualString(String formato) {
		return new SimpleDateFormat(formato).format(new Date());
	}

	public String retornaHoraAtual(String formato) {
		return new SimpleDateFormat(formato).format(new Date());
	}

	public static String replaceSpecialCaractersFromDate(String data) {
		return data.replaceAll("[^0-9A-Za-z]", "");
	}

	public static String generateNrSolicitacao() {
		return DateUtils.gerarNrSolicitacao();
	}

	public String getPeriodo(String periodo) {
		return new MyUtils(context).getPeriodo(periodo);
	}

	/**
	 * A booking for the desired date ("dd/MM/yyyy") and period is within its deadline until the end
	 * of that period: noon for the morning ("M"), 18:00 for the afternoon and business hours. A date
	 * that can't be read counts as within.
	 */
	public static boolean verificaPrazoRealizacao(String dataDesejada, String periodo) {
		try {
			Date prazo = new SimpleDateFormat("dd/MM/yyyy HH:mm").parse(dataDesejada.trim().substring(0, 10)
					+ (StringUtils.comparaString(periodo, "M") ? " 12:00" : " 18:00"));
			return !new Date().after(prazo);
		} catch (Exception e) {
			return true;
		}
	}

	public boolean LanguageIsEnglish() {
		return Locale.getDefault().getLanguage().equals("en");
	}

	public String getDeviceName() {
		return DeviceUtils.getDeviceName();
	}

	public ArrayList<String> getEstados() {
		return new ArrayList<String>(Arrays.asList("", "AC", "AL", "AM", "AP", "BA", "CE", "DF", "ES", "GO", "MA",
				"MG", "MS", "MT", "PA", "PB", "PE", "PI", "PR", "RJ", "RN", "RO", "RR", "RS", "SC", "SE", "SP", "TO"));
	}

	public Document getDomElement(String xml) {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Text of the first descendant with the tag, "" when there is none or it is empty.
	 */
	public String getNodeValueByTagName(Node node, String tagName) {
		Element elem = (Element) node;
		if (elem.getElementsByTagName(tagName).getLength() == 0 || !elem.getElementsByTagName(tagName).item(0).hasChildNodes())
			return "";
		return elem.getElementsByTagName(tagName).item(0).getChildNodes().item(0).getNodeValue();
	}

	/* ---------- placas e números ---------- */

	/** Old plate (ABC1234) or Mercosul plate (ABC1D23). */
	public boolean validaPlacaGlobal(String placa) {
		return placa != null && placa.toUpperCase().matches("[A-Z]{3}[0-9][A-Z0-9][0-9]{2}");
	}

	/** A Mercosul plate has a letter in its fifth place. */
	public boolean verificaPlacaMercosul(String placa) {
		return placa != null && placa.length() == 7 && Character.isLetter(placa.charAt(4));
	}

	/**
	 * "" when the whole value matches the expression, otherwise the message to show.
	 */
	public String validaCampoExpressao(String valor, String expressao) {
		if (valor != null && valor.matches(expressao))
			return "";
		return context.getString(R.string.util_msg_campo_invalido, valor);
	}

	public static boolean isVeiculoSemPlaca(String placa) {
		return placa == null || placa.trim().length() == 0;
	}

	public static boolean isVeiculoSemPlaca(ColetaVeiculo veiculo) {
		return veiculo != null && isVeiculoSemPlaca(veiculo.getPlaca());
	}

	/**
	 * Prévia and Financeira (products 1 and 2) take 10 digits, or 10 or 12 for the insurer's own codes
	 * (isCodigosCiaPorto); every other product 10 or 12. With usarPopup a wrong length is told.
	 */
	public boolean isValidNumberCharacters(boolean usarPopup, String nrColeta, int clienteId, int produtoId) {
		int tamanho = nrColeta == null ? 0 : nrColeta.length();
		boolean so10 = isPreviaOuFinanceira(produtoId) && !isCodigosCiaPorto(clienteId);
		if (tamanho == 10 || (!so10 && tamanho == 12))
			return true;
		if (usarPopup)
			dialogMensagem((Activity) context, context.getString(so10 ? R.string.util_msg_10_digitos : R.string.util_msg_10_ou_12_digitos),
					context.getString(R.string.util_titulo_validacao));
		return false;
	}

	/**
	 * A report number is digits only; for a given unit (other than 0) it starts with the unit's code.
	 */
	public boolean verificaUnidadeNrLaudo(String nrLaudo, int unidade) {
		return nrLaudo != null && nrLaudo.matches("[0-9]+") && (unidade == 0 || nrLaudo.startsWith(String.valueOf(unidade)));
	}

	/* ---------- regras de produto e cliente ---------- */

	/** Prévia (1) and Financeira (2). */
	public static boolean isPreviaOuFinanceira(Integer produtoId) {
		return produtoId != null && (produtoId == 1 || produtoId == 2);
	}

	/** A claim product: its name in tblProduto says SINISTRO. */
	public boolean VerificaAllanexSinistro(Integer produtoId) {
		return produtoId != null && !consulta("tblProduto.db",
				"SELECT 1 FROM tblProduto WHERE ProdutoId=? AND UPPER(Nome) LIKE '%SINISTRO%'", produtoId).isEmpty();
	}

	/** A retail product (TipoBackoffice 1 in tblProduto, as tblColeta marks retail inspections). */
	public boolean verificarProdutoVarejo(int produtoId) {
		return !consulta("tblProduto.db", "SELECT 1 FROM tblProduto WHERE ProdutoId=? AND TipoBackoffice=1", produtoId).isEmpty();
	}

	/**
	 * The products whose inspection number the app numbers itself (the sequence
	 * SelClienteProdutoActivity counts): these wholesale products and every retail one.
	 */
	public boolean VerificaProdutoNrColetaAutomatico(Integer produtoId) {
		return produtoId != null && (Arrays.asList(1, 2, 3, 4, 12, 14, 15, 16, 18, 33).contains(produtoId)
				|| verificarProdutoVarejo(produtoId));
	}

	/** A client of the insurer Porto (its name in tblCliente), whose numbers may have 12 digits. */
	public boolean isCodigosCiaPorto(Integer clienteId) {
		return clienteId != null && !consulta("tblCliente.db",
				"SELECT 1 FROM tblCliente WHERE ClienteId=? AND (UPPER(Nome) LIKE '%PORTO%' OR UPPER(RazaoSocial) LIKE '%PORTO%')",
				clienteId).isEmpty();
	}

	/**
	 * The client has the rule: a field of that name linked to it in tblClienteModuloCampo.
	 */
	public boolean ClientePossuiRegra(String regra, Integer clienteId) {
		for (String[] campo : consulta("tblModuloCampo.db", "SELECT ModuloCampoId FROM tblModuloCampo WHERE CampoNome=?", regra)) {
			if (!consulta("tblClienteModuloCampo.db", "SELECT 1 FROM tblClienteModuloCampo WHERE ClienteId=? AND CampoId=?",
					clienteId, campo[0]).isEmpty())
				return true;
		}
		return false;
	}

	/**
	 * The km field of a frustrated visit shows when the client's product has the field KmRodado
	 * visible.
	 */
	public boolean PermiteExibirKmRegraProjetoKM(Integer clienteId, String produtoId) {
		try {
			for (Object campo : new ClienteBusiness(context).GetClienteProdutoModulo(clienteId, Integer.valueOf(produtoId), ""))
				if (StringUtils.comparaString(((ClienteProdutoModulo) campo).getCampoNome(), "KmRodado"))
					return true;
		} catch (Exception e) {
		}
		return false;
	}

	/** A wholesale booking: no retail partner. */
	public static boolean vistoriaAtacado(MarcacaoVP marcacaoVP) {
		return marcacaoVP.getParceiroId() == 0;
	}

	/** A body model was chosen for the retail vehicle; if not, the user is told to choose one. */
	public boolean isCarroceriaSelecionada(int coletaId) {
		List<String[]> v = consulta("tblColeta.db", "SELECT 1 FROM tblColetaVeiculoVarejo WHERE ColetaId=? AND CarroceriaModeloId > 0", coletaId);
		if (v.isEmpty())
			Toast.makeText(context, R.string.util_msg_carroceria, Toast.LENGTH_SHORT).show();
		return !v.isEmpty();
	}

	/** The structure item a body item stands for (its Referencia in tblCarroceriaItens), 0 if none. */
	public int colunas(int carroceriaItemId) {
		List<String[]> r = consulta("tblCarroceriaItens.db", "SELECT Referencia FROM tblCarroceriaItens WHERE CarroceriaItemId=?", carroceriaItemId);
		return r.isEmpty() ? 0 : StringUtils.ifNullGetInt(r.get(0)[0]);
	}

	public static int checkQndPictures(Activity activity, int coletaId, int constatacao, int fotoTipoId) {
		return new Biblio(activity).consulta("tblFotos.db", "SELECT 1 FROM tblFotos WHERE ColetaID=? AND Constatacao=? AND FotoTipoID=?",
				coletaId, constatacao, fotoTipoId).size();
	}

	/* ---------- sessão ---------- */

	/**
	 * Open to the inspector only within the working hours the server set for him (tblHorarioBloqueio,
	 * "HH:mm", a span past midnight allowed) unless it lets him work at any time. No row: no limit.
	 */
	public boolean PermiteAcessoAoSistema(int vistoriadorId) throws ParseException {
		List<String[]> r = consulta("tblColeta.db",
				"SELECT PermiteTransmissao, HoraInicioJornada, HoraFimJornada FROM tblHorarioBloqueio WHERE VistoriadorId=?", vistoriadorId);
		if (r.isEmpty() || StringUtils.comparaString(r.get(0)[0], "1"))
			return true;
		SimpleDateFormat hhmm = new SimpleDateFormat("HH:mm");
		Calendar c = Calendar.getInstance();
		c.setTime(hhmm.parse(r.get(0)[1]));
		int inicio = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
		c.setTime(hhmm.parse(r.get(0)[2]));
		int fim = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
		c = Calendar.getInstance();
		int agora = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
		return inicio <= fim ? agora >= inicio && agora <= fim : agora >= inicio || agora <= fim;
	}

	/**
	 * The two-factor validation holds for TempoExpiracaoMobile minutes (the login answer's setting)
	 * after the time the page confirmed it (TwoFactorDataExpiracao, "yyyy-MM-dd HH:mm:ss"). None yet:
	 * expired.
	 */
	public static boolean isTokenExpirado(Activity activity, Usuarios usuario) {
		try {
			Object minutos = new PreferenceHelper(activity).getPref("TempoExpiracaoMobile");
			Date validado = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(usuario.getTwoFactorDataExpiracao().trim());
			long validade = validado.getTime() + (minutos == null ? 0 : ((Number) minutos).longValue()) * 60000L;
			return System.currentTimeMillis() >= validade;
		} catch (Exception e) {
			return true;
		}
	}

	/** With no one logged in (the process lost the session), back to login. */
	public static void verificaUsuarioLogado(Activity activity) {
		if (Usuarios._Usuario == null || Usuarios._Senha == null || Usuarios._Usuario.length() == 0 || Usuarios._Senha.length() == 0) {
			activity.startActivity(new Intent().setClassName(activity, "br.com.allanex.smartapp.ui.LoginActivity"));
			activity.finish();
		}
	}

	/** Stops the session's inactivity watch and the message alarm. */
	public static void pararServicos(Context context) {
		context.stopService(new Intent().setClassName(context, "br.com.allanex.smartapp.service.InatividadeService"));
		PendingIntent alarme = PendingIntent.getBroadcast(context.getApplicationContext(), 0,
				new Intent().setClassName(context.getApplicationContext(), "br.com.allanex.smartapp.util.MsgsNotificationsService"), PendingIntent.FLAG_NO_CREATE);
		if (alarme != null)
			((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(alarme);
	}

	/* ---------- telas e mensagens ---------- */

	public void invocarInformacaoTecnica(Integer clienteId, int coletaId, int[] grupos) {
		Constants.execOnPause = false;
		Bundle bundle = new Bundle();
		bundle.putInt("ClienteID", clienteId);
		bundle.putInt("ColetaID", coletaId);
		bundle.putIntArray("informacaotecnicagrupoid", grupos);
		context.startActivity(new Intent("INFORMACOES_TEC").putExtras(bundle));
	}

	/** The client's instructions for the product (tblClienteProduto), when it has any. */
	public void dialogInstrucao(Integer clienteId, Integer produtoId) {
		List<String[]> r = consulta("tblClienteProduto.db", "SELECT Instrucao FROM tblClienteProduto WHERE ClienteId=? AND ProdutoId=?", clienteId, produtoId);
		if (!r.isEmpty() && StringUtils.ifNullGetString(r.get(0)[0]).trim().length() > 0)
			dialogMensagem((Activity) context, r.get(0)[0], context.getString(R.string.util_titulo_instrucoes));
	}

	public void dialogConfirmeRetornoLaudo(Activity activity) {
		new DialogoUtils(activity).showDialogToLeaveInspection();
	}

	public void dialogMensagem(Activity activity, String mensagem, String titulo) {
		AlertDialog.Builder builder = new AlertDialog.Builder(DialogoUtils.janela(activity)).setMessage(mensagem)
				.setPositiveButton(R.string.util_ok, null);
		if (titulo != null && titulo.length() > 0)
			builder.setTitle(titulo);
		builder.show();
	}

	public void exibirDialogoConexao() {
		dialogMensagem((Activity) context, context.getString(R.string.util_msg_sem_conexao), context.getString(R.string.util_titulo_conexao));
	}

	public void Mens(String mensagem, Activity activity) {
		dialogMensagem(activity, mensagem, "");
	}

	public void MensPersonalizado(String mensagem, String titulo, Activity activity) {
		dialogMensagem(activity, mensagem, titulo);
	}

	public void mensAlertaValidacaoInteracao(String mensagem) {
		dialogMensagem((Activity) context, mensagem, context.getString(R.string.util_titulo_validacao));
	}

	/** The alert, then the field to mend gets the focus. */
	public void mensAlertaValidacaoInteracao(String mensagem, final EditText campo) {
		new AlertDialog.Builder(DialogoUtils.janela((Activity) context)).setTitle(R.string.util_titulo_validacao).setMessage(mensagem)
				.setPositiveButton(R.string.util_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						campo.requestFocus();
					}
				}).show();
	}

	public void mensToast(String mensagem, boolean longo) {
		Toast.makeText(context, mensagem, longo ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	/** Alternating row backgrounds. */
	public int alternaCorLista(int posicao) {
		return posicao % 2 == 0 ? R.color.util_lista_par : R.color.util_lista_impar;
	}

	public int alternaCorListaPreto(int posicao) {
		return posicao % 2 == 0 ? R.color.util_lista_preto_par : R.color.util_lista_preto_impar;
	}

	/**
	 * The rows of a query on one table file, each column as text; none when the file or the table
	 * isn't there (the reference tables come with the database packages).
	 */
	List<String[]> consulta(String banco, String sql, Object... valores) {
		List<String[]> linhas = new ArrayList<String[]>();
		if (!context.getDatabasePath(banco).exists())
			return linhas;
		String[] args = new String[valores.length];
		for (int i = 0; i < valores.length; i++)
			args[i] = String.valueOf(valores[i]);
		DBHelper helper = new DBHelper(context, banco);
		try {
			Cursor c = helper.getDb().rawQuery(sql, args);
			while (c.moveToNext()) {
				String[] linha = new String[c.getColumnCount()];
				for (int i = 0; i < linha.length; i++)
					linha[i] = c.getString(i);
				linhas.add(linha);
			}
			c.close();
		} catch (Exception e) {
		} finally {
			helper.close();
		}
		return linhas;
	}
}
