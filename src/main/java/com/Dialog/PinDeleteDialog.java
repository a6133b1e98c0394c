/*
 * Asks for the existing application code and, when it matches the stored one, deletes it through
 * SecurityCode and switches the AjustesFragment toggle off. An empty or wrong code shows a toast
 * and keeps the dialog open. Cancel closes the dialog and sets the toggle back on. The views are
 * looked up in onCreateDialog before the two helper methods attach listeners to them, so that
 * order must be kept.
 */
package com.Dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.PelroDex.SecurityCode;
import com.melrivio.AjustesFragment;
import com.melrivio.R;

public class PinDeleteDialog extends DialogFragment {

    private Button btn_aceptar;
    private Button btn_cancelar;
    private EditText pin;

    @SuppressLint("InflateParams")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());

        final View view = getActivity().getLayoutInflater().inflate(R.layout.pin_clear_dialog_layout, null);

        pin = (EditText) view.findViewById(R.id.pin_entry);
        btn_aceptar = (Button) view.findViewById(R.id.accept_button);
        btn_cancelar = (Button) view.findViewById(R.id.cancel_button);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            view.setBackgroundColor(getResources().getColor(R.color.white));
        }

        dialog.setTitle("Ingresar código existente");
        dialog.setView(view);

        Onclick_aceptar();
        Onclick_cancelar();

        return dialog.create();
    }

    /**
     * The dialog only closes once validateCode succeeds, so the toggle turns off only after the
     * stored code was deleted.
     */
    private void Onclick_aceptar() {
        btn_aceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String _pin = pin.getText().toString();
                if (_pin.matches("")) {
                    Toast.makeText(getActivity(), "Código invalido", Toast.LENGTH_SHORT).show();
                } else {

                    if (validateCode(_pin)) {
                        AjustesFragment.setToggle(false);
                        PinDeleteDialog.this.dismiss();
                    } else {
                        Toast.makeText(getActivity(), "Código invalido", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    private void Onclick_cancelar() {
        btn_cancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PinDeleteDialog.this.dismiss();
                // Turns the toggle back on, since cancelling leaves the stored code in place.
                AjustesFragment.setToggle(true);
            }
        });
    }

    /**
     * Parses the entry as an int and checks it with ifpin; on a match the stored pin is deleted
     * before true is returned, so this check also changes state.
     */
    private boolean validateCode(String code) {
        SecurityCode _code = new SecurityCode(getActivity());
        boolean z = false;
        if (_code.ifpin(Integer.parseInt(code))) {
            _code.Deletepin();
            z = true;
        }
        return z;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Opens the soft keyboard as soon as the dialog appears so the code can be typed at once.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }
}
