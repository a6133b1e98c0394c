/*
 * Sends a text message, reports the result on screen, then shows the next incoming message in a
 * dialog. sendSMS registers two receivers on the stored context: one for the "SMS_SENT" broadcast
 * fired through p1 and one for SMS_RECEIVED. Each receiver unregisters itself after its first
 * broadcast. The sent receiver maps the result code to a toast and, on a generic failure, opens
 * the messaging app with the same number and text. The incoming receiver joins the message parts
 * and passes body and sender to displayAlert.
 */
package com.Model;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.widget.Toast;

public class SMS {
    private PendingIntent p1, p2;
    private BroadcastReceiver sentRecived ;
    private Context context;
    /**
     * Cell and Mensaje hold the arguments of the last send so that the failure fallback can reuse
     * them.
     */
    private String Cell;
    private String Mensaje;
    private static final String ACTION = "android.provider.Telephony.SMS_RECEIVED";

    public SMS(Context c){
        context=c;
        sentRecived = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The result code is the one SmsManager sets on p1; codes not listed here show
                // nothing.
                switch (this.getResultCode()) {
                    case Activity.RESULT_OK:
                        Toast.makeText(context, "SMS enviado", Toast.LENGTH_SHORT).show();
                        break;
                    case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                        Toast.makeText(context, "Error genérico", Toast.LENGTH_SHORT).show();
                        // Fall back to the system SMS app with the message prefilled
                        try
                        {
                            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                            sendIntent.putExtra("sms_body", Mensaje);
                            sendIntent.putExtra("address", Cell);
                            sendIntent.setType("vnd.android-dir/mms-sms");
                            context.startActivity(sendIntent);

                        }catch (Exception e){
                            Toast.makeText(context, "Se a producido un error, intentelo nuevamente!", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }

                        break;
                    case SmsManager.RESULT_ERROR_RADIO_OFF:
                        Toast.makeText(context, "Radio apagada", Toast.LENGTH_SHORT).show();
                        break;
                    case SmsManager.RESULT_ERROR_NULL_PDU:
                        Toast.makeText(context, "Null PDU", Toast.LENGTH_SHORT).show();
                        break;
                    case SmsManager.RESULT_ERROR_NO_SERVICE:
                        Toast.makeText(context, "Sin servicio", Toast.LENGTH_SHORT).show();
                        break;
                }
                // Undoes the registration made in sendSMS, so this receiver handles one status
                // broadcast per send.
                context.unregisterReceiver(this);
            }
        };


    }

    public void sendSMS(String cell, String command){
        IntentFilter mIntentFilter = new IntentFilter(ACTION);
        // Both receivers are registered before the message goes out so that the status broadcast
        // is not missed.
        context.registerReceiver(sentRecived, new IntentFilter("SMS_SENT"));
        context.registerReceiver(mReceivedSMSReceiver, mIntentFilter);

        // Both use request code 0 and flags 0 and are told apart only by their action strings.
        p1= PendingIntent.getBroadcast(context, 0, new Intent("SMS_SENT"), 0);
        p2= PendingIntent.getBroadcast(context, 0, new Intent("SMS_DELIVERED"), 0);
        SmsManager sms = SmsManager.getDefault();
        // Stored before sending, because the failure branch of sentRecived reads these when the
        // status arrives.
        Mensaje=command;
        Cell=cell;
        sms.sendTextMessage(cell,null,command,p1,p2);
    }

    /**
     * The field initializer runs before the constructor body, so this receiver already exists when
     * sendSMS registers it.
     */
    private final BroadcastReceiver mReceivedSMSReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            switch (getResultCode()) {
                case Activity.RESULT_OK:
                    if (bundle != null) {
                        try {
                            Object[] pdusObj = (Object[]) bundle.get("pdus");
                            String message = "";
                            String senderNum = "";
                            // A long message can arrive split across several PDUs; bodies are
                            // joined in order and the sender is taken from the last part, so parts
                            // "ARM" and "ADO OK" show as "ARMADO OK".
                            for (int i = 0; i < pdusObj.length; i++) {
                                SmsMessage currentMessage = SmsMessage.createFromPdu((byte[]) pdusObj[i]);
                                senderNum = currentMessage.getDisplayOriginatingAddress();
                                message += currentMessage.getDisplayMessageBody();
                            }
                            displayAlert(message,senderNum);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case Activity.RESULT_CANCELED:
                    Toast.makeText(context, "SMS no entregado", Toast.LENGTH_SHORT).show();
                    break;
            }
            // Only the first broadcast after a send is handled; later incoming messages are
            // ignored until sendSMS runs again.
            context.unregisterReceiver(this);
        }
    };

    /**
     * The dialog is built on the constructor's context, so that context must be able to show
     * windows, as an Activity does.
     */
    private void displayAlert(String Mensaje,String Nro) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(Mensaje);
        builder.setTitle("Recibido de: " + Nro);
        builder.setPositiveButton("OK",new  DialogInterface.OnClickListener() {
            public  void  onClick(DialogInterface dialog,  int  which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }
}
