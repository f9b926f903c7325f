package br.com.allanex.smartapp.util;

/**
 * The app's fixed values.
 */
public class Constants {

	/** The two-factor page; the web-service server setting points it at another server. */
	public static String SERVICE_MFA_URI = "https://integracao.example/SmartMobile/MFA/Validar";

	/** Set, the inspection screen closes when paused; cleared before a screen opens another. */
	public static boolean execOnPause = false;

	/** user_version of the app's own table files. */
	public static int VERSAO = 1;

	/** Downloads: timeouts in ms, and the buffer, one progress step a buffer. */
	public static int setConnectTimeout = 30000;
	public static int setReadTimeout = 60000;
	public static int dataBufferDownload = 1024;
	public static int factorMb = 1024;

	/** Location updates: metres, minutes, and the proximity radius in metres. */
	public static int minDistance = 100;
	public static Integer minTime = 5;
	public static int radiusValue = 100;

	/** Sends of an inspection before the sender gives up on it. */
	public static int tentativasTransmissao = 3;
}
