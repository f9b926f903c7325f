/*
 * Polls for a message each time the broadcast arrives and shows it as a notification. onReceive
 * calls goAsync so the broadcast stays open while a new thread asks ServiceWCF for the inspector's
 * latest message. A text longer than one character, and not "null" as StringUtils.comparaString
 * compares it, is passed to notificar, and the pending result is finished in a finally block.
 * notificar posts the text under notification id 1 with an intent for the MENSAGEM action, so a
 * newer message replaces the one already shown.
 */
package br.com.allanex.smartapp.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * Receiver of the message alarm that LoginActivity repeats every 60 seconds: asks the web service
 * for the inspector's latest message and, when there is one, notifies it. The notification opens
 * MENSAGEM with the message (NotificationId 1 and Mensagem, as MensagemActivity reads them).
 */
public class MsgsNotificationsService extends BroadcastReceiver {

    /**
     * Same channel id as MyServiceNotificationMsgs, created with the same name and importance, so
     * whichever class posts first creates the channel for both.
     */
    private static final String CANAL = "mensagens_vistoriador";

    @Override
    public void onReceive(final Context context, Intent intent) {
        // Keeps the broadcast open after onReceive returns, so the web service call can run on its
        // own thread instead of the main thread.
        final PendingResult pendingResult = goAsync();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String mensagem = new ServiceWCF(context).BuscarMensagensVistoriador();
                    // A reply of one character or less, such as "" or "0", or the text "null",
                    // posts nothing.
                    if (mensagem.length() > 1 && !StringUtils.comparaString(mensagem, "null"))
                        notificar(context, mensagem);
                } finally {
                    // Runs even when the fetch throws, so the broadcast is released in every case.
                    pendingResult.finish();
                }
            }
        }).start();
    }

    private void notificar(Context context, String mensagem) {
        Intent it = new Intent("MENSAGEM");
        // Limits the MENSAGEM action to activities of this app's package.
        it.setPackage(context.getPackageName());
        // The extras the message screen reads: the notification id and the text.
        it.putExtra("NotificationId", 1);
        it.putExtra("Mensagem", mensagem);
        // Request code 1 with FLAG_UPDATE_CURRENT reuses one PendingIntent and swaps in the latest
        // message's extras, while FLAG_IMMUTABLE stops other apps from changing them.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, it, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O on; creating an existing channel again keeps its
        // importance, so doing it for every message is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            manager.createNotificationChannel(new NotificationChannel(CANAL, "Mensagens do vistoriador", NotificationManager.IMPORTANCE_DEFAULT));

        // Id 1 is also the one MyServiceNotificationMsgs uses, so each message replaces the
        // previous one; auto-cancel clears it when it is tapped.
        manager.notify(1, new NotificationCompat.Builder(context, CANAL)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle("Aviso - Vistoriador +")
                .setContentText(mensagem)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build());
    }
}
