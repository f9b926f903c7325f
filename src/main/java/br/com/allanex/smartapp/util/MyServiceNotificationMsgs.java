/*
 * Shows one notification for each start command that carries a message in the "intntdata" extra,
 * then stops. A start with no intent or no extra posts nothing but still stops the service. The
 * notification matches MsgsNotificationsService's: same channel, id 1 and MENSAGEM intent with
 * NotificationId and Mensagem, so the two replace each other's notification.
 */
package br.com.allanex.smartapp.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

/**
 * Start-only service that notifies the inspector's message handed in the "intntdata" extra
 * (ProfileActivity fetches it); the notification opens MENSAGEM with the message.
 */
public class MyServiceNotificationMsgs extends Service {

	private static final String CANAL = "mensagens_vistoriador";

	@Override
	public IBinder onBind(Intent intent) {
		// Started only, never bound, so no binder is returned.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Handles a null intent as well as a missing extra; both go straight to stopSelf.
		String mensagem = intent == null ? null : intent.getStringExtra("intntdata");
		if (mensagem != null) {
			Intent it = new Intent("MENSAGEM");
			it.setPackage(getPackageName());
			it.putExtra("NotificationId", 1);
			it.putExtra("Mensagem", mensagem);
			// Request code 1 and FLAG_UPDATE_CURRENT share the PendingIntent with the receiver's
			// notification and refresh its message.
			PendingIntent pendingIntent = PendingIntent.getActivity(this, 1, it, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

			NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
				manager.createNotificationChannel(new NotificationChannel(CANAL, "Mensagens do vistoriador", NotificationManager.IMPORTANCE_DEFAULT));
			manager.notify(1, new NotificationCompat.Builder(this, CANAL)
					.setSmallIcon(android.R.drawable.stat_notify_chat)
					.setContentTitle("Aviso - Vistoriador +")
					.setContentText(mensagem)
					.setContentIntent(pendingIntent)
					.setAutoCancel(true)
					.build());
		}
		// stopSelf with this startId stops the service only if no later start has come in, so a
		// second message arriving meanwhile is not cut off.
		stopSelf(startId);
		// The service is not recreated after being killed, so a message that was not posted is
		// dropped.
		return START_NOT_STICKY;
	}
}
